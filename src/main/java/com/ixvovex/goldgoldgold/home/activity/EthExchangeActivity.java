/*
 * Converts between an ETH amount and a GR amount on a single screen. Typing in either field is
 * debounced by 300 ms and sent to the exchange-calculation service under GET_EGPCACULATION_TAG1,
 * and the reply fills the opposite field and the fee labels. The isSettingText flags make sure
 * that write does not start another request. Confirm validates the inputs and asks for a
 * forced-rate quote under GET_EGPCACULATION_TAG, which opens the ll_zong panel with a 30-second
 * countdown, and tv_commit then posts the exchange. Every server reply comes back through
 * httpRequestSuccess and is routed by its tag string, with isOut recording which field last drove
 * the calculation.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.StringMapHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequestListener so that every WebHelper.post made with this as the listener
 * reports back to httpRequestSuccess or httpRequestFail, along with the tag constant given when
 * the request was sent.
 */
public class EthExchangeActivity extends NewBaseActivity implements HttpRequestListener {
	private TextView tv_banlce;
	private EditText et_num, et_num_egp;
	private TextView tv_rate_main, tv_fee_main,tv_egp_num, tv_gr_num, tv_min, tv_timer, tv_rate, tv_fee, tv_ture_pay, tv_gas_fee, tv_pay, tv_commit;
	/**
	 * handler debounces runnable1 for the top field, and mHandler holds the runnable posted after
	 * the config reply; both are created in initPageView before the watchers are attached.
	 */
	private Handler handler, mHandler;
	private ImageView iv_back;
	private LinearLayout ll_zong;
	/**
	 * gasEth holds amountGasFee4String from the latest calculation reply and is shown in both
	 * tv_gas_fee and tv_pay.
	 */
	private String gasEth, fee, rate;
	private double feeTrue;
	private InputMethodManager imm;
	private RateBean rateBean;
	private String bottomRat = "VIP";
	List<String> rateList = new ArrayList<>();
	private Button bt_confirm;
	private TextView tv_close, tv_time;
	private CountDownTimer timer1;
	/**
	 * Stays "0" until the config reply supplies exchange_eth_to_gr_min.
	 */
	private String minNum = "0";
	private Runnable runnable;
	private boolean isM = true;
	private final static String GET_EGPCACULATION_TAG1 = "get_egp2grCalculation_tag1";
	/**
	 * isSettingText and isSettingText1 are set just before code writes et_num_egp or et_num, so
	 * that field's watcher skips its debounce once and then resets the flag. isOut is true when
	 * the top field drove the last calculation, and it decides whether getDate and getCommit send
	 * amountOut or amountIn.
	 */
	private boolean isSettingText = false, isSettingText1=false, isOut =true;
	private final static String GET_EXCHANGE_RATE_TAG = "get_exchange_rate_tag";
	private final static String GOLD_EXCHANGE_TAG = "gold_exchange_tag";
	private final static String GET_EGPCACULATION_TAG = "get_egp2grCalculation_tag";
	private final static String GET_CONFIGPARAM_TAG = "get_configParam_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(getBundle(savedInstanceState, R.layout.activity_eth_exchange, 0, "", "", "", 0));
		// A non-null saved state means the system is recreating the activity, so it finishes,
		// restarts the task at StartActivity and ends the process instead of restoring these
		// fields.
		if (savedInstanceState != null) {//出现程序重启的一些操作
			finish();
			Intent intentRestart = Intent.makeRestartActivityTask(new Intent(
					EthExchangeActivity.this, StartActivity.class).getComponent());
			startActivity(intentRestart);
			System.exit(0);
		}

	}

	@Override
	protected void initPageView() {
		super.initPageView();
		mHandler = new Handler();
		handler = new Handler();
        // Registered here and unregistered in onDestroy, so CloseTranBean events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
		et_num_egp = (EditText) findViewById(R.id.et_num_egp);
		et_num = (EditText) findViewById(R.id.et_num);
		tv_banlce = (TextView) findViewById(R.id.tv_banlce);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		tv_egp_num = (TextView) findViewById(R.id.tv_egp_num);
		tv_gr_num = (TextView) findViewById(R.id.tv_gr_num);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_zong = (LinearLayout) findViewById(R.id.ll_zong);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_ture_pay = (TextView) findViewById(R.id.tv_ture_pay);
		tv_gas_fee = (TextView) findViewById(R.id.tv_gas_fee);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		tv_rate_main = (TextView) findViewById(R.id.tv_rate_main);
		tv_fee_main = (TextView) findViewById(R.id.tv_fee_main);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_min = (TextView) findViewById(R.id.tv_min);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_close = (TextView) findViewById(R.id.tv_close);
		// Attached after both handlers exist, because each watcher posts its debounce runnable to
		// a handler.
		et_num_egp.addTextChangedListener(topTextWatcher);
		et_num.addTextChangedListener(bottomTextWatcher);
		// The balance comes from the "amountOfG" intent extra, which is also the upper limit
		// checked on confirm.
		tv_banlce.setText(getString(R.string.balance) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
		// Both requests fire at page creation, and their replies are handled asynchronously in
		// httpRequestSuccess.
		getConfigParam();
		getExchangeRate("EGP");
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first stops the countdown from ticking or hiding the panel again
				// after a manual close.
				if (null != timer1) {
					timer1.cancel();
				}
				ll_zong.setVisibility(View.GONE);
			}
		});

		tv_banlce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a positive balance is copied into the top field. setText already triggers
				// topTextWatcher, and the remove-then-post here folds any pending call into a
				// single one 300 ms later.
				if(Double.parseDouble(getIntent().getStringExtra("amountOfG"))>0) {
					et_num_egp.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
					handler.removeCallbacks(runnable1);
					handler.postDelayed(runnable1,300);
				}
			}
		});

		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String balance1 = tv_egp_num.getText().toString().trim();
				// The checks run in order: an empty field, a non-positive value, then an amount
				// above the balance. For example, a balance of "10" and an entry of "12" stop at
				// the ex_limit_string1 toast without sending a request.
				if (TextUtils.isEmpty(et_num_egp.getText().toString().trim()) || TextUtils.isEmpty(et_num.getText().toString().trim())) {
					Toast.makeText(EthExchangeActivity.this,getString(R.string.input_money_count_text),Toast.LENGTH_SHORT).show();
					return;
				}

				if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
					Toast.makeText(EthExchangeActivity.this,getString(R.string.perform_redemption),Toast.LENGTH_SHORT).show();
					return;
				}

				if (Double.parseDouble(et_num_egp.getText().toString().trim()) > Double.parseDouble(getIntent().getStringExtra("amountOfG"))) {
					Toast.makeText(EthExchangeActivity.this, getString(R.string.ex_limit_string1), Toast.LENGTH_SHORT).show();
					return;
				}

				if (Double.parseDouble(et_num_egp.getText().toString().trim()) <= 0 || Double.parseDouble(et_num.getText().toString().trim()) <= 0) {
					Toast.makeText(EthExchangeActivity.this,getString(R.string.perform_redemption),Toast.LENGTH_SHORT).show();
					return;
				}

				// The keyboard is hidden before the quote request, so the confirmation panel is
				// not covered when it opens.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_num_egp.getWindowToken(), 0);
				getDate(et_num_egp.getText().toString().trim());
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EthExchangeActivity.this.finish();
			}
		});
		// A click listener makes the overlay clickable, so taps on it are consumed and do not
		// reach the views underneath.
		ll_zong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tv_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCommit();
			}
		});
	}

	/**
	 * Returns only when both fields are empty. isOut picks the amount sent, and forceUpdateRate is
	 * true. The reply arrives under GET_EGPCACULATION_TAG, which fills and opens the confirmation
	 * panel.
	 */
	private void getDate(String egp) {
		if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
			return;
		}
		Map<Object, Object> map = new HashMap<>();
		if (isOut) {
			map.put("amountOut", egp);
			map.put("currencyIn", "VIP");
			map.put("currencyOut", "ETH");
			map.put("forceUpdateRate", true);
			WebHelper.post(tagList, this, this, map,
					WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
		} else {
			map.put("amountIn", et_num.getText().toString());
			map.put("currencyIn", "VIP");
			map.put("currencyOut", "ETH");
			map.put("forceUpdateRate", true);
			WebHelper.post(tagList, this, this, map,
					WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG);
		}
	}

	/**
	 * Sends an empty body. The reply supplies the minimum amount, the fee and the rate shown on
	 * the page.
	 */
	private void getConfigParam() {
		HashMap<Object, Object> map = new HashMap<>();
		WebHelper.post(tagList, this, this, map,
				WebSite.configParam1(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
	}

	/**
	 * Receives only touches that no child view consumed. A press on empty space hides the keyboard
	 * of whichever view has focus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sends the amount from the field that last drove the calculation, as recorded in isOut, so it
	 * matches the quote the panel showed.
	 */
	private void getCommit() {
		Map<Object, Object> map = new HashMap<>();
		if (isOut) {
			map.put("amountOut", et_num_egp.getText().toString());
		} else {
			map.put("amountIn", et_num.getText().toString());
		}
		map.put("currency", "ETH");
		WebHelper.post(null, this, this, map,
				WebSite.exchangeGRIn(UserBean.getUserBean().getSessionToken()), GOLD_EXCHANGE_TAG);
	}


	/**
	 * Asks for rates against the given base currency, with needVIP set. The reply is handled under
	 * GET_EXCHANGE_RATE_TAG.
	 */
	public void getExchangeRate(String currency) {
		Map<Object, Object> map = new HashMap<>();
		map.put("base", currency);
		map.put("needVIP", true);
		WebHelper.post(null, this, this, map,
				WebSite.getGetExchangeRate(UserBean.getUserBean().getSessionToken()), GET_EXCHANGE_RATE_TAG);
	}
	@Override
	public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> mapObject, String tag) {
		// Any retCode other than "03034" is parsed into RateBean and turned into rateList. For
		// "03034", the first element of opts is shown as an adjustment toast and stored through
		// setVipDigit.
		if (GET_EXCHANGE_RATE_TAG.equals(tag)) {
			if (!jsonObject.optString("retCode").equals("03034")) {
				rateBean = new Gson().fromJson(jsonObject.toString(), RateBean.class);
				rateList.clear();
				rateList = StringMapHelper.getMapList(rateBean.getExchangeRates());
			} else {
				try {
					if (!TextUtils.isEmpty(jsonObject.optJSONArray("opts").get(0) + "")) {
						Toast.makeText(EthExchangeActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
						MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (GOLD_EXCHANGE_TAG.equals(tag)) {
			// Only retCode "00000" closes the panel and shows the success dialog. Other codes
			// produce nothing in this branch.
			if (jsonObject.opt("retCode").equals("00000")) {
				ll_zong.setVisibility(View.GONE);
				SuccessDialog dialog = new SuccessDialog(EthExchangeActivity.this);
				dialog.setText(getString(R.string.exchange_success_text));
				dialog.show();
			}
		} else if (GET_CONFIGPARAM_TAG.equals(tag)) {
			// getJSONObject throws when "param" is absent, and that JSONException is rethrown as a
			// RuntimeException. The rate is passed through cutRate and trimZero before it is shown
			// in both rate labels.
			if (jsonObject.opt("retCode").equals("00000")) {
				try {
					minNum = jsonObject.getJSONObject("param").optString("exchange_eth_to_gr_min");
					tv_min.setText(String.format(getString(R.string.starting_pay_eth),minNum));
					fee = jsonObject.getJSONObject("param").optString("exchange_eth_to_gr_fee");
					rate = jsonObject.getJSONObject("param").optString("exchange_eth_to_gr_rate");
					tv_rate_main.setText("1 ETH ="+ConversionHelper.trimZero(ConversionHelper.cutRate(rate))+" GR");
					tv_rate.setText("1 ETH ="+ConversionHelper.trimZero(ConversionHelper.cutRate(rate))+" GR");
					CountDownTimer timer = new CountDownTimer(30 * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
						}
					}.start();
					runnable = new Runnable() {
						@Override
						public void run() {
						}
					};

					mHandler.postDelayed(runnable, 1000 * 30);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		} else if (GET_EGPCACULATION_TAG.equals(tag)) {
			// Fills the confirmation panel from the quote. feeCurrency "EGP" is labelled GP, "VIP"
			// is labelled GR, and any other code is shown as it is. The panel is then opened with
			// a new countdown.
			if (jsonObject.opt("retCode").equals("00000")) {
				gasEth = jsonObject.optString("amountGasFee4String");
				tv_egp_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountOut4String")) + " ETH");
				tv_gr_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountIn4String")) + " GR");
				tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " ETH");
				tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " ETH");
				if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
					tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
					tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
					tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
				} else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
					tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
					tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
					tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
				} else {
					tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
					tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
					tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
				}
				ll_zong.setVisibility(View.VISIBLE);
				// Ticks once a second. At 29500 ms remaining, 29500 / 1000 shows "29s". When the
				// countdown ends, the panel hides without committing.
				timer1 = new CountDownTimer(30 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						tv_timer.setText(millisUntilFinished / 1000 + "s");
					}

					@Override
					public void onFinish() {
						cancel();
						ll_zong.setVisibility(View.GONE);
					}

				}.start();

			}
		} else if (GET_EGPCACULATION_TAG1.equals(tag)) {
			// The live calculation writes into the field the user was not typing in, setting the
			// matching flag first. isOut true fills et_num from amountIn4String, and false fills
			// et_num_egp from amountOut4String.
			if (jsonObject.opt("retCode").equals("00000")) {
				gasEth = jsonObject.optString("amountGasFee4String");
				if (isOut) {
					// Without this flag, writing et_num would make bottomTextWatcher post a new
					// request, and the two fields would keep triggering each other.
					isSettingText1 = true;
					et_num.setText(ConversionHelper.trimZero(jsonObject.optString("amountIn4String")));
					tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " ETH");
					tv_gr_num.setText(jsonObject.optString("amountIn4String") + " GR");
					tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " ETH");
					if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
					} else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
					} else {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
					}
					tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " ETH");
				} else {
					isSettingText = true;
					et_num_egp.setText(ConversionHelper.trimZero(jsonObject.optString("amountOut4String")));
					tv_gr_num.setText(jsonObject.optString("amountIn4String") + " GR");
					if ("EGP".equals(jsonObject.optString("feeCurrency"))) {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GP");
						tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GP");
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GP");
					} else if ("VIP".equals(jsonObject.optString("feeCurrency"))) {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
						tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " GR");
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " GR");
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " GR");
					} else {
						tv_fee_main.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
						tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountFee4String"))) + " " + jsonObject.optString("feeCurrency"));
						tv_gas_fee.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
						tv_pay.setText(ConversionHelper.trimZero(gasEth) + " " + jsonObject.optString("feeCurrency"));
					}
					tv_ture_pay.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonObject.optString("amountOut4String"))) + " ETH");
				}
			}
		}
	}

	@Override
	public void httpRequestFail(VolleyError volleyError, String s) {

	}

	/**
	 * Builds a span over tv_time's current text. For CN, zh, TW, HK, MO and tw, it covers
	 * everything except the last 3 characters; for example, a length of 10 gives the range 0 to 7.
	 * Otherwise it covers index 13 to the end. The text must be long enough that the end is not
	 * below the start, or setSpan rejects the range.
	 */
	public SpannableString getClickableSpanLogin(final Context context, String language) {
		String sb = tv_time.getText().toString().trim();
		//点击事件
		SpannableString span = new SpannableString(sb);
		//CN
		if (("CN".equals(language)) || ("zh".equals(language))) {
			span.setSpan(new ClickableSpan() {//参数对象决定是什么事件 例如点击事件

				@Override
				public void updateDrawState(TextPaint textPaint) {
					super.updateDrawState(textPaint);
					// Removes the underline ClickableSpan normally draws, so the range shows only
					// the red colour.
					textPaint.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {

				}
			}, 0, sb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, sb.length() - 3, Spanned.SPAN_INTERMEDIATE);
		}
		//TW
		else if (("TW".equals(language)) || ("HK".equals(language)) || ("MO".equals(language)) || ("tw".equals(language))) {
			span.setSpan(new ClickableSpan() {//参数对象决定是什么事件 例如点击事件
				@Override
				public void updateDrawState(TextPaint textPaint) {
					super.updateDrawState(textPaint);
					textPaint.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {

				}
			}, 0, sb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, sb.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new ClickableSpan() {//参数对象决定是什么事件 例如点击事件
				@Override
				public void updateDrawState(TextPaint textPaint) {
					super.updateDrawState(textPaint);
					textPaint.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {

				}
			}, 13, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return span;
	}

	/**
	 * Runs 300 ms after the last change to the top field. An empty field clears the bottom field
	 * and resets the fee and pay labels. A value of zero or less sets the bottom field to "0".
	 * Otherwise it marks the top field as the source and asks for a calculation.
	 */
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			if (TextUtils.isEmpty(et_num_egp.getText().toString())) {
				isSettingText1 = true;
				et_num.setText("");
				tv_fee_main.setText("0 ETH");
				tv_pay.setText("0 ETH");
				return;
			}
			if (Double.parseDouble(et_num_egp.getText().toString()) <= 0) {
				isSettingText1 = true;
				et_num.setText("0");
				return;
			}
			isOut = true;
			getDate1(et_num_egp.getText().toString());
		}
	};

	/**
	 * Uses the top amount when egp is non-empty and the bottom amount otherwise, returning early
	 * on a value of zero or less. Unlike getDate, it sends no forceUpdateRate, and its reply is
	 * routed to GET_EGPCACULATION_TAG1.
	 */
	private void getDate1(String egp) {
		if (TextUtils.isEmpty(et_num_egp.getText().toString()) && TextUtils.isEmpty(et_num.getText().toString())) {
			return;
		}
		Map<Object, Object> map = new HashMap<>();
		if (!TextUtils.isEmpty(egp)) {
			if(Double.parseDouble(egp)<=0){
				return;
			}
			map.put("amountOut", egp);
			map.put("currencyIn", "VIP");
			map.put("currencyOut", "ETH");
			WebHelper.post(tagList, this, this, map,
					WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
		} else {
			if(Double.parseDouble(et_num.getText().toString())<=0){
				return;
			}
			map.put("amountIn", et_num.getText().toString());
			map.put("currencyIn", "VIP");
			map.put("currencyOut", "ETH");
			WebHelper.post(tagList, this, this, map,
					WebSite.exchangeCalculation(UserBean.getUserBean().getSessionToken()), GET_EGPCACULATION_TAG1);
		}

	}
	private final TextWatcher topTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// A lone "." is cleared. That setText calls onTextChanged again, which posts runnable1
			// against the now-empty field.
			if (et_num_egp.getText().toString().length() == 1&&".".equals(et_num_egp.getText().toString().substring(0, 1))) {
				et_num_egp.setText("");
			}
			// Removing the pending call before posting means only the last change within 300 ms
			// sends a request. For example, typing "1", "12" and "125" quickly sends a single
			// request for "125".
			if (!isSettingText) {
				handler.removeCallbacks(runnable1);
				handler.postDelayed(runnable1,300);
			}
			// Reset after every change, so a programmatic write skips exactly one debounce.
			isSettingText = false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			et_num_egp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The caret is forced to the end, so the deletion below always removes the last
			// character typed.
			et_num_egp.setSelection(et_num_egp.getText().toString().length());
			Editable editable = et_num_egp.getText();
			//开始光标位置
			int selectionStart = et_num_egp.getSelectionStart();

			//删除的光标位置
			int delectStart = selectionStart - 1;
			if (editable.toString().contains(".")) {
				// A length minus the dot index above 19 means more than 18 decimals. For example,
				// "1." plus 19 digits has a length of 21, and 21 - 1 = 20 > 19, so the last digit
				// is deleted.
				if ((editable.toString().length() - s.toString().indexOf(".")) > 19) {//限制小数位数不能输入超过18位数
					editable.delete(delectStart, selectionStart);
				}
			}
		}
	};
	/**
	 * Has its own handler and runnable, which shadow the activity fields of the same names, so the
	 * two fields debounce independently.
	 */
	private final TextWatcher bottomTextWatcher = new TextWatcher() {
		private Handler handler = new Handler();
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Set before any early return, so a later confirm or commit sends amountIn from
				// this field.
				isOut = false;
				if (TextUtils.isEmpty(et_num.getText().toString())) {
					isSettingText = true;
					et_num_egp.setText("");
					tv_fee_main.setText("0 ETH");
					tv_pay.setText("0 ETH");
					return;
				}
				if (Double.parseDouble(et_num.getText().toString()) <= 0) {
					isSettingText = true;
					return;
				}
				// An empty egp tells getDate1 to send et_num as amountIn.
				getDate1("");
			}
		};

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et_num.setSelection(et_num.getText().toString().length());
			if(et_num.getText().toString().length() == 1&&".".equals(et_num.getText().toString().substring(0, 1))){
				et_num.setText("");
			}
			if (!isSettingText1) {
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable,300);
			}
			isSettingText1 = false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			Editable editable = et_num.getText();
			//开始光标位置
			int selectionStart = et_num.getSelectionStart();

			//删除的光标位置
			int delectStart = selectionStart - 1;
			if (editable.toString().contains(".")) {
				// Allows at most 4 decimals. For example, "0.12345" gives 7 - 1 = 6 > 5, so the
				// last digit is removed, while "0.1234" gives 5 and is kept.
				if ((editable.toString().length() - s.toString().indexOf(".")) > 5) {//限制小数位数不能输入超过4位数
					editable.delete(delectStart, selectionStart);
				}
			}
		}
	};

    /**
     * Another screen can close this one by posting a CloseTranBean on the default EventBus.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity. The timer and the outer
        // handler's callbacks are cancelled so they do not touch views after destruction.
        EventBus.getDefault().unregister(this);
        if (null != timer1) {
            timer1.cancel();
        }
		mHandler.removeCallbacks(runnable);
		handler.removeCallbacks(runnable1);
    }

}
