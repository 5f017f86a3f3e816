/*
 * Shows a screen for entering a two-factor code and sends it to the validation endpoint. A "00000"
 * reply leads to a transfer screen when a pending transfer is held in static fields of
 * StartActivity or TransferInitiateActivity, and to the main screen otherwise. Going back does one
 * of two things, chosen by the static ServerResponseErrorCode.isLianhua flag. When the flag is
 * false it logs out, clears three preference stores and opens the entry screen. When the flag is
 * true it drops the pending transfer and closes. The activity also closes itself when an
 * EventViefFinishBean is posted, while it is registered between onCreate and onDestroy.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.ClosePayBean;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.ContactCloseVeifActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StartVeif1Activity extends NewBaseActivity implements HttpRequestListener {


	/**
	 * Tag that sends the code-check reply into the first branch of httpRequestSuccess.
	 */
	private static final String TOW_FACTOOR_AUTH_CAOLD_TAG = "tow_factor_auth_valid_tag";
	private static final String LOGOUT_TAG = "logout_tag";
	/**
	 * This editor and the two below are kept only so the logout branch can clear all three stores.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor ed;
	private SharedPreferences.Editor edit;
	private SharedPreferences isShowAssets;//是否显示资产
	private SharedPreferences.Editor headPortraitGestureEdit;//是否手势
	private SharedPreferences headPortraitGesture;//是否手势
	private TextView tv_clip;
	private Button tv_go;
	private EditText et_code;
	private TextView tv_error;
	private TextView tv_cannot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getBundle(savedInstanceState, R.layout.activity_start_veif1, 0, "",
				"", "", 0);
		super.onCreate(bundle);
		// A non-null saved state means the activity is being recreated, so it restarts the task at
		// StartActivity and ends the process. System.exit does not return, so the EventBus
		// registration below is skipped in that case.
		if (savedInstanceState != null) {
			finish();
			Intent intent = Intent.makeRestartActivityTask(
					new Intent(this, StartActivity.class).getComponent()
			);
			startActivity(intent);
			System.exit(0);
		}
		// Needed for onEvent to receive EventViefFinishBean, and paired with the unregister call
		// in onDestroy.
		EventBus.getDefault().register(this);
		StatusbarUtils.enableTranslucentStatusbar1(this);
		shared = getSharedPreferences("user", MODE_PRIVATE);
		ed = shared.edit();

		isShowAssets = getSharedPreferences("isShowAssets", MODE_PRIVATE);
		edit = isShowAssets.edit();

		headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
		headPortraitGestureEdit = headPortraitGesture.edit();
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		tv_clip = (TextView) findViewById(R.id.tv_clip);
		tv_go = (Button) findViewById(R.id.tv_go);
		et_code = (EditText) findViewById(R.id.et_code);
		leftImage = (ImageView) findViewById(R.id.leftImage);
		leftImage.setVisibility(View.VISIBLE);
		tv_cannot = (TextView) findViewById(R.id.tv_cannot);
		tv_cannot.setVisibility(View.VISIBLE);
		tv_error = (TextView) findViewById(R.id.tv_error);

		et_code.requestFocus();
		// Keeps the keyboard open when the screen appears, so the user can type the code straight
		// away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isLianhua is false, the back icon logs out. When it is true, it clears both
				// pending transfer contents, resets the flag, posts ClosePayBean and closes this
				// screen. onKeyDown repeats the same choice for the hardware back key.
				if (!ServerResponseErrorCode.isLianhua) {
					onLogOut();
				} else {
					StartActivity.contentt = "";
					StartActivity.contentt1 = "";
					ServerResponseErrorCode.isLianhua=false;
					EventBus.getDefault().post(new ClosePayBean());
					finish();
				}
			}
		});

		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hides any earlier error as soon as the user edits the code.
				tv_error.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				et_code.setText(cmb.getText());
			}
		});

		tv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows the error text and sends nothing. Any non-empty text, even
				// spaces, is sent.
				if (!TextUtils.isEmpty(et_code.getText().toString())) {
					tv_error.setVisibility(View.GONE);
					httpOpen();
				} else {
					tv_error.setVisibility(View.VISIBLE);
					tv_error.setText(getString(R.string.use_two_factor_auth_s));
				}
			}
		});
		tv_cannot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartVeif1Activity.this,ContactCloseVeifActivity.class));
			}
		});
	}

	/**
	 * The userId goes in the body and the session token goes into the URL. The reply arrives under
	 * LOGOUT_TAG, and httpRequestFail also routes a failed logout there, so the local logout
	 * always goes ahead.
	 */
	public void onLogOut() {
		Map<Object, Object> map = new HashMap<>();
		map.put("userId", UserBean.getUserBean().getUser().getUserId());
		WebHelper.post(tagList, this, this, map,
				WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This activity method runs only for touches that no child view consumed, so tapping empty
		// space hides the keyboard.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (et_code.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(et_code.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void httpOpen() {
		Map<Object, Object> map = new HashMap<>();
		// The code is sent exactly as typed, without trimming.
		map.put("authCode", et_code.getText().toString());
		WebHelper.post(null, this, this, map, WebSite.towFactorAuthValid(
				UserBean.getUserBean().getSessionToken()), TOW_FACTOOR_AUTH_CAOLD_TAG);
	}

	@Subscribe
	public void onEvent(EventViefFinishBean publicTextBean) {
		this.finish();
	}


	@Override
	public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {

		if (TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)) {
			// Only "00000" is acted on. Any other code leaves the screen as it is, with no error
			// shown.
			if (response.optString("retCode").equals("00000")) {
				hintKbTwo();
				// Checks come in priority order: StartActivity.contentt, then contentt1, then the
				// isLianhua branch. Each transfer branch closes every activity in
				// CloseActivityHelper.activityList, passes the content with typeYuyu, and clears
				// the value it used so a later success does not replay it.
				if (!TextUtils.isEmpty(StartActivity.contentt)) {
					for (int i = 0; i < CloseActivityHelper.activityList.size(); i++) {
						CloseActivityHelper.activityList.get(i).finish();
					}
					Intent intentPay = new Intent(StartVeif1Activity.this, TransferInitiateActivity.class);
					intentPay.putExtra("content", StartActivity.contentt);
					intentPay.putExtra("typeYuyu", StartActivity.typeYuyuu);
					startActivity(intentPay);
					StartActivity.contentt = "";
					CloseActivityHelper.closeActivity(getApplicationContext());
				} else if (!TextUtils.isEmpty(StartActivity.contentt1)) {
					for (int i = 0; i < CloseActivityHelper.activityList.size(); i++) {
						CloseActivityHelper.activityList.get(i).finish();
					}
					Intent intentPay = new Intent(StartVeif1Activity.this, TransferInitiateActivity.class);
					intentPay.putExtra("content1", StartActivity.contentt1);
					intentPay.putExtra("typeYuyu", StartActivity.typeYuyuu);
					startActivity(intentPay);
					StartActivity.contentt1 = "";
					CloseActivityHelper.closeActivity(getApplicationContext());
				} else {
					// With no pending content and the flag unset, the user goes to the main
					// screen. With the flag set, the pending values of TransferInitiateActivity
					// are tried next. If both are empty, nothing starts and this screen stays
					// open.
					if (!ServerResponseErrorCode.isLianhua) {
						startActivity(new Intent(this,MainMActivity.class));
						finish();
					} else {
						ServerResponseErrorCode.isLianhua = false;
						if (!TextUtils.isEmpty(TransferInitiateActivity.contentt)) {
							for (int i = 0; i < CloseActivityHelper.activityList.size(); i++) {
								CloseActivityHelper.activityList.get(i).finish();
							}
							Intent intentPay = new Intent(this, TransferInitiateActivity.class);
							intentPay.putExtra("content", TransferInitiateActivity.contentt);
							intentPay.putExtra("typeYuyu", TransferInitiateActivity.typeYuyu);
							startActivity(intentPay);
							TransferInitiateActivity.contentt = "";
							CloseActivityHelper.closeActivity(getApplicationContext());
						} else if (!TextUtils.isEmpty(TransferInitiateActivity.contentt1)) {
							for (int i = 0; i < CloseActivityHelper.activityList.size(); i++) {
								CloseActivityHelper.activityList.get(i).finish();
							}
							Intent intentPay = new Intent(this, TransferInitiateActivity.class);
							intentPay.putExtra("content1", TransferInitiateActivity.contentt1);
							intentPay.putExtra("typeYuyu", TransferInitiateActivity.typeYuyu);
							startActivity(intentPay);
							TransferInitiateActivity.contentt1 = "";
							CloseActivityHelper.closeActivity(getApplicationContext());
						}
					}
				}
			}
		} else if (LOGOUT_TAG.equals(tag)) {
			// commit writes synchronously, so the stores are empty before the entry screen opens.
			ed.clear().commit();
			edit.clear().commit();
			headPortraitGestureEdit.clear().commit();
			EventBus.getDefault().post(new ClearCookieBean());
			UserBean.getUserBean().setUserBeanNull();
			Intent intent = new Intent(this, EntryActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {
		if (LOGOUT_TAG.equals(tag)) {
			// A failed logout is replayed as a success with an empty object and a null map. The
			// LOGOUT branch reads neither, so it runs unchanged.
			httpRequestSuccess(new JSONObject(), null, tag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; it is consumed here, so the default back handling does
		// not run for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ServerResponseErrorCode.isLianhua) {
				onLogOut();
			} else {
				StartActivity.contentt = "";
				StartActivity.contentt1 = "";
				ServerResponseErrorCode.isLianhua=false;
				EventBus.getDefault().post(new ClosePayBean());
				finish();
			}
			// Returning true consumes the back key, so the default handling never closes the
			// screen without the logout or cleanup above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard on destroy, because the screen forced it visible on entry.
		hintKbTwo();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when no view has focus or the focused view is not attached to a window.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
