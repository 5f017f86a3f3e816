/*
 * Shows a screen where the user confirms turning on two-factor authentication by entering a code,
 * which is then posted to the enable endpoint. On a "00000" reply it saves twoFactorAuth and
 * twoFactorAuthLogin as true in the "user" preferences, opens VeifFinishActivity and closes.
 * Failed requests are ignored. A posted EventViefFinishBean also closes the screen while it is
 * registered.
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
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class StartVeifActivity extends NewBaseActivity implements HttpRequestListener {


	/**
	 * Tag that routes the enable reply into httpRequestSuccess.
	 */
	private static final String OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG = "open_tow_factor_auth_valid_tag";

	private TextView tv_clip;
	private Button tv_go;
	private EditText et_by_code;
	private EditText et_code;
	private TextView tv_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getBundle(savedInstanceState, R.layout.activity_start_veif, 0, "",
				"", "", 0);
		super.onCreate(bundle);
		// A recreated instance restarts the task at StartActivity and ends the process.
		// System.exit does not return, so registration is skipped.
		if (savedInstanceState != null) {
			finish();
			Intent intent = Intent.makeRestartActivityTask(
					new Intent(this, StartActivity.class).getComponent()
			);
			startActivity(intent);
			System.exit(0);
		}
		// Needed for onEvent to receive EventViefFinishBean, and undone in onDestroy.
		EventBus.getDefault().register(this);
		StatusbarUtils.enableTranslucentStatusbar1(this);
	}


	@Override
	protected void initPageView() {
		super.initPageView();
		tv_clip = (TextView) findViewById(R.id.tv_clip);
		tv_go = (Button) findViewById(R.id.tv_go);
		et_by_code = (EditText) findViewById(R.id.et_by_code);
		leftImage = (ImageView) findViewById(R.id.leftImage);
		leftImage.setVisibility(View.VISIBLE);
		tv_error = (TextView) findViewById(R.id.tv_error);

		et_by_code.requestFocus();
		// Keeps the keyboard open on entry so the code can be typed at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		tv_clip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				et_by_code.setText(cmb.getText());
			}
		});

		tv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent while the field is empty. The error text is shown instead.
				if (!TextUtils.isEmpty(et_by_code.getText().toString())) {
					tv_error.setVisibility(View.GONE);
					httpOpen();
				} else {
					tv_error.setVisibility(View.VISIBLE);
					tv_error.setText(getString(R.string.use_two_factor_auth_s));
				}
			}
		});
		et_by_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the error as soon as the input changes.
				tv_error.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (et_by_code.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(et_by_code.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The typed text is posted as authCode, and the session token goes into the enable URL.
	 */
	private void httpOpen() {
		Map<Object, Object> map = new HashMap<>();
		map.put("authCode", et_by_code.getText().toString());
		WebHelper.post(null, this, this, map, WebSite.openTowFactorAuthValid(
				UserBean.getUserBean().getSessionToken()), OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG);
	}

	@Subscribe
	public void onEvent(EventViefFinishBean publicTextBean) {
		this.finish();
	}


	@Override
	public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {

		if (OPEN_TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)) {
			// Only "00000" saves the flags and moves on. Any other code leaves the user here with
			// no message.
			if (response.optString("retCode").equals("00000")) {
				hintKbTwo();
				// mySharedPreferences is not declared in this class, so it is a field inherited
				// from NewBaseActivity.
				mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
				SharedPreferences.Editor ed = mySharedPreferences.edit();
				ed.putBoolean("twoFactorAuth", true);
				ed.putBoolean("twoFactorAuthLogin", true);
				// commit writes synchronously, so both flags are saved before the finish screen
				// starts.
				ed.commit();

				Intent intent = new Intent(this, VeifFinishActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * A failed request shows nothing and changes no state, so the user can tap again.
	 */
	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hintKbTwo();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when nothing has focus or the focused view has no window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
