/*
 * Binds an approving phone number for fund transfer. The user picks a country code from a
 * searchable overlay list, enters a phone number, requests a verification code, and submits.
 * Sending a code posts the area code and phone with GET_VERIFY_CODE_TAG; success starts a
 * countdown in mHandler that locks the send button. Submitting posts the area code, phone and code
 * with VERIFY_CODE_FROM_SERVER_TAG; on retCode "01033" it opens
 * CompletionChangeFundApprovalActivity with the first returned token. Country data comes from the
 * shared CountryCodeBean list, and the adapter reports a chosen row back through selectCountry.
 * EventBus events toggle between the list and iv_record.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.VerifyCodeBean;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 资金转出-绑定授权用户手机号
 *
 */
public class ChangeFundActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener, CountrySelectListener {

	private LinearLayout countryCodeLayout;
	private TextView countryCode;
	private ImageView selectCodeImage,iv_img;
	private EditText phone, verifyCode;
	private RelativeLayout layout,codeLayout,codeLayoutChangeFundRl;
	private TextView getVerifyCode;
	private Button registerBt;
	private TextView cancelText;
	private ListView listView;
	private ImageView iv_record;
	private CountryCodeAdapter countryCodeAdapter;

	private final static String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
	private final static String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
	private final static String GET_VERIFY_CODE_TAG_NEW = "get_verify_code_tag_new";
	/**
	 * Set to true when a code is requested. While true, the phone text watcher leaves
	 * getVerifyCode alone, so it cannot re-enable the button during the countdown.
	 */
	boolean getCoding = false;
	/**
	 * The countdown length in one-second handler ticks, so 240 ticks is about four minutes.
	 */
	int MAX_TIME = 240;
	/**
	 * The seconds still shown on the button. It counts down from MAX_TIME and is reset to MAX_TIME
	 * when it reaches zero.
	 */
	int countDown = MAX_TIME;
	/**
	 * Filled from the opts list of the submit response. Its first entry is passed on as
	 * checkToken.
	 */
	private List<String> verifyCheckToken;
	private SearchView mSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState,R.layout.activity_change_fund,0,"",getString(R.string.change_fund_approval_phone_number),"",0));
		if (savedInstanceState != null){
			finish();
			Intent intent = Intent.makeRestartActivityTask(new Intent(this,StartActivity.class).getComponent());
			startActivity(intent);
			System.exit(0);
		}

	}



	@Override
	protected void initPageView() {
		// This registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		codeLayoutChangeFundRl = (RelativeLayout) findViewById(R.id.codeLayout_change_fund_rl);
		countryCodeLayout = (LinearLayout) findViewById(R.id.countryCodeLayout);
		countryCode = (TextView) findViewById(R.id.countryCode);
		selectCodeImage = (ImageView) findViewById(R.id.selectCodeImage);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		phone = (EditText) findViewById(R.id.phone);
		layout = (RelativeLayout) findViewById(R.id.layout);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
		registerBt = (Button) findViewById(R.id.register_bt);
		codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
		cancelText = (TextView) findViewById(R.id.cancelText);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		cancelText.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		getVerifyCode.setOnClickListener(this);
		registerBt.setOnClickListener(this);
		countryCodeLayout.setOnClickListener(this);

		initListener();
		mSearchView = (SearchView) findViewById(R.id.mSearchView);
		mSearchView.setOnQueryTextListener(new QueryListener());
		// Text filtering on the list lets QueryListener narrow the country rows through
		// setFilterText.
		listView.setTextFilterEnabled(true);
		// The first entry of the shared country list is the default code and flag, so that list
		// must hold at least one entry or get(0) throws.
		countryCode.setText(CountryCodeBean.getCountryCodeBean()
				.getCountryCodes().get(0).getCountryCode());

		RequestOptions options = new RequestOptions()
				.circleCrop()
				.placeholder(R.drawable.china_tx)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		Glide.with(this)
				.load(CountryCodeBean.getCountryCodeBean().getCountryCodes()
						.get(0).getCountryImg())
				.apply(options)
				.into(iv_img);
		// The SearchView's inner text field is found by its framework resource name so its text
		// size can be set to 14sp.
		int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) mSearchView.findViewById(searchPlateId);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// An empty click listener makes the overlay clickable, so taps on it are consumed and do
		// not reach the form underneath.
		codeLayoutChangeFundRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//透明状态栏
		StatusbarUtils.enableTranslucentStatusbar1(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * MAIN thread mode delivers these events on the UI thread whatever thread posts them, which
	 * the view changes require. FitBean shows iv_record in place of the list, and FitBean1
	 * reverses that.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FitBean bean) {
		listView.setVisibility(View.GONE);
		iv_record.setVisibility(View.VISIBLE);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FitBean1 bean) {
		listView.setVisibility(View.VISIBLE);
		iv_record.setVisibility(View.GONE);
	}

	private class QueryListener implements SearchView.OnQueryTextListener {

		/**
		 * 单击搜索按钮时激发该方法
		 */
		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false leaves a submitted query to the SearchView's default handling;
			// filtering is done as the user types.
			return false;
		}

		//用户输入字符时激发该方法
		@Override
		public boolean onQueryTextChange(String newText) {
			// Empty text clears the filter so every country shows again; any other text filters
			// the rows through the adapter. Returning true marks the change as handled.
			if (TextUtils.isEmpty(newText)) {
				listView.clearTextFilter();
			} else {
				listView.setFilterText(newText);
				listView.dispatchDisplayHint(View.INVISIBLE);
			}

			return true;
		}
	}

	private void initListener() {
		phone.addTextChangedListener(mTextWatcher);
		initEditTextAction();
	}

	private final TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Outside a countdown, the send button is enabled exactly when the phone field is
			// non-empty.
			if (!getCoding) {
				if (!s.toString().equals("")) {
					getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
					getVerifyCode.setEnabled(true);
				} else { // 默认
					getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
					getVerifyCode.setEnabled(false);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {


		}

	};

	public void initEditTextAction() {

		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {


			}
		});

		verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {


			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.countryCodeLayout:
                // The keyboard is hidden before the country overlay opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                codeLayoutChangeFundRl.setVisibility(View.VISIBLE);
                Resources res = getResources();
                String[] countryCodeList = res.getStringArray(R.array.countrycode);
                String[] countryList = res.getStringArray(R.array.selectCountry);
                List<CountryBean> countryListString = new ArrayList<>();
                // One CountryBean is built per shared entry, and only the name field matching
                // currentLanguage is filled. "CN" or "zh" uses the Cn name; "TW", "HK", "MO" or
                // "tw" uses the Hk name; anything else uses the En name. For example, "HK" sets
                // only countryNameHk. The code and image are always copied.
                for (int i = 0; i < CountryCodeBean.getCountryCodeBean()
                        .getCountryCodes().size(); i++) {
                    CountryBean countryBea = new CountryBean();
                    if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
                        countryBea.setCountryNameCn(CountryCodeBean.getCountryCodeBean()
                                .getCountryCodes().get(i).getCountryNameCn());
                    } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
                        countryBea.setCountryNameHk(CountryCodeBean.getCountryCodeBean()
                                .getCountryCodes().get(i).getCountryNameHk());
                    } else {
                        countryBea.setCountryNameEn(CountryCodeBean.getCountryCodeBean()
                                .getCountryCodes().get(i).getCountryNameEn());
                    }
                    countryBea.setCountryCode(CountryCodeBean.getCountryCodeBean()
                            .getCountryCodes().get(i).getCountryCode());
                    countryBea.setCountryImg(CountryCodeBean.getCountryCodeBean()
                            .getCountryCodes().get(i).getCountryImg());
                    countryListString.add(countryBea);
                }

                // A new adapter is built each time the picker opens. Passing this as the listener
                // makes a tapped row call selectCountry, and setLau hands the adapter the same
                // language value.
                countryCodeAdapter = new CountryCodeAdapter(this, countryListString, this);
                countryCodeAdapter.setLau(currentLanguage);
                listView.setAdapter(countryCodeAdapter);
                break;
            case R.id.cancelText:
                // Collapsing the search view before hiding the overlay discards the typed query.
                mSearchView.setIconified(true);
                codeLayoutChangeFundRl.setVisibility(View.GONE);
                break;
            case R.id.codeLayout:
                codeLayout.setVisibility(View.GONE);
                break;
            case R.id.getVerifyCode: // 验证码
                getVerifyCodeFromClient();
                break;
			case R.id.register_bt: // 注册按钮
				// The request is sent only when both phoneError and verifyCodeError return false.
				// The server receives the area code, the phone number and the typed code.
				if (!ErrorNoticeHelper.phoneError(this,
						phone.getText().toString(), countryCode.getText()
								.toString()))
					if (!ErrorNoticeHelper.verifyCodeError(this,
							verifyCode.getText().toString())) {
						Map<Object, Object> params = new HashMap<>();
						params.put("approveAreaCode", countryCode.getText()
								.toString());
						params.put("approvePhone", phone.getText().toString());
						params.put("approveCode", verifyCode.getText()
								.toString());
						WebHelper.post(this.tagList, this, this, params,
								WebSite.getAddApprove(UserBean.getUserBean().getSessionToken()), VERIFY_CODE_FROM_SERVER_TAG);
					}

				break;
			default:
				break;
		}

	}


	/**
	 * The phone check is the same one used on submit. getCoding is set before posting, so the
	 * watcher stops touching the button from this point on.
	 */
	public void getVerifyCodeFromClient() {
		if (!ErrorNoticeHelper.phoneError(this, phone.getText().toString(),
				countryCode.getText().toString())) {
			getCoding = true;
			Map<Object, Object> params = new HashMap<>();
			params.put("approveAreaCode", countryCode.getText()
					.toString());
			params.put("approvePhone", phone.getText().toString());
			WebHelper.post(this.tagList, this, this, params,
					WebSite.getApproveVerifyCode4New(UserBean.getUserBean().getSessionToken()), GET_VERIFY_CODE_TAG);
		}
	}

	/**
	 * Each message shows the seconds left, keeps the button disabled, decrements countDown and
	 * posts the next tick after 1000 ms. Starting from 240, the button shows 240 down to 1. The
	 * next tick then restores the resend text, enables the button and resets countDown to 240.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (countDown > 0) {
				getVerifyCode.setText(String.format(getResources().getString(
						R.string.count_down_string), countDown + ""));
				getVerifyCode
						.setBackgroundResource(R.drawable.verify_code_sharp);
				getVerifyCode.setEnabled(false);
				countDown--;
				mHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				getVerifyCode.setText(getString(R.string.register_re_send));
				getVerifyCode
						.setBackgroundResource(R.drawable.verify_enable_shape);
				getVerifyCode.setEnabled(true);
				countDown = MAX_TIME;
				mHandler.removeMessages(0);
			}
		}
	};

	@Override
	public void httpRequestSuccess(JSONObject json,
			Map<Object, Object> opts, String tag) {
		// One immediate message starts the countdown, and focus moves to the code field for
		// typing.
		if (tag.equals(GET_VERIFY_CODE_TAG)) {// 获取验证码
			mHandler.sendEmptyMessage(0);
			verifyCode.setFocusable(true);
			verifyCode.setFocusableInTouchMode(true);
			verifyCode.requestFocus();

		} else if (tag.equals(VERIFY_CODE_FROM_SERVER_TAG)) {
			// The whole response is parsed with Gson to read its opts list. Only retCode "01033"
			// leads onward, and opts must then hold at least one entry for get(0).
			VerifyCodeBean verifyCodeBean = new Gson()
					.fromJson(json.toString(), VerifyCodeBean.class);
			verifyCheckToken = verifyCodeBean.getOpts();
			if (json.optString("retCode").equals("01033")) {
				Intent i =	new Intent(ChangeFundActivity.this,
							CompletionChangeFundApprovalActivity.class)
							.putExtra("phone", phone.getText().toString())
							.putExtra("areaCode",
									countryCode.getText().toString())
							.putExtra("checkToken",
									verifyCheckToken.get(0));
					startActivity(i);
			}
		}
	}

	@Override
	public void selectCountry(String country, String countryImg) {
		// Picking a country closes the overlay, shows the chosen code and loads its flag with the
		// same Glide options used on start-up.
		mSearchView.setIconified(true);
		codeLayoutChangeFundRl.setVisibility(View.GONE);
		countryCode.setText(country);

		RequestOptions options = new RequestOptions()
				.circleCrop()
				.placeholder(R.drawable.china_tx)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		Glide.with(this)
				.load(countryImg)
				.apply(options)
				.into(iv_img);
	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}

}
