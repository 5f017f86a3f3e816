/*
 * Lets the user bind or change the account email in two steps: request a verification code for a
 * new address, then confirm it with that code. Both steps check the input on the device, post
 * through WebHelper with their own tag, and httpRequestSuccess acts on the reply by tag. A
 * successful first step starts a countdown, driven by mHandler, that keeps the send button
 * disabled. A successful second step clears the "user" preferences, finishes MainMActivity, calls
 * CloseActivityHelper.closeActivity and opens EntryActivity.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.MyBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Function：设置/修改邮箱
 */
public class SetEmailActivity extends MyBaseActivity implements View.OnClickListener, HttpRequestListener {
	
	private ImageView backIv;//返回ImageView
    private TextView title;//标题
    private RelativeLayout emailAddressRl;//邮箱Layout
    private EditText newEmailAddress;//新邮箱地址
    /**
     * Address read from the field on each click of either button, so each step uses whatever is
     * typed at that moment.
     */
    private String newEmail;
    private Button confirmBt;//确定按钮
    private LinearLayout codeVerificationLl;
    private RelativeLayout layout;
    private TextView tv_error_email,tv_error_verifyCode;
    private EditText verifyCode;
    private TextView getVerifyCode;
    /**
     * Tags for the two requests; httpRequestSuccess compares the reply's tag with these to tell
     * the confirm reply from the send-code reply.
     */
    private String MODIFY_EMAIL_TAG = "modify_email_tag";
    private String MODIFY_VEF_EMAIL_TAG = "modify_email_vefi_tag";
    /**
     * Preferences file "user", opened in initView and wiped after the email is changed
     * successfully.
     */
    private SharedPreferences sp;
	private SharedPreferences.Editor esp;
	private SharedPreferences headPortraitGesture;
	private SharedPreferences.Editor headPortraitGestureEdit;
	
	private int RESULT_CODE=60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//被系统回收后重建时，从启动页重新开始
		super.onCreate(savedInstanceState);
		// A non-null bundle means the system rebuilt the page after reclaiming it, so the page
		// finishes, restarts the task from StartActivity with a cleared stack, and ends the
		// process.
		if(savedInstanceState!=null){
			finish();
			Intent intent = new Intent(SetEmailActivity.this,StartActivity.class);
			startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
			System.exit(0);
		}
	}
	
	/**
	 * 倒计时的最大值
	 */
	
	int MAX_TIME = 240;
	
	/**
	 * Ticks left in the running countdown; it is reset to MAX_TIME once the countdown ends, ready
	 * for the next send.
	 */
	int countDown = MAX_TIME;
	
	/**
	 * Each message with what 0 is one tick: while ticks remain it shows the count, disables the
	 * button, decrements and posts itself again 1 s later. Example: the first message shows 240,
	 * the next 239, and so on; after the message showing 1, countDown is 0, so the next message
	 * restores the resend text, re-enables the button and resets the count.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (countDown > 0) {
				getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
				getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
				getVerifyCode.setEnabled(false);
				countDown--;
				mHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				getVerifyCode.setText(getString(R.string.register_re_send));
				getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
				getVerifyCode.setEnabled(true);
				countDown = MAX_TIME;
				// Drops any pending tick so that a stray queued message cannot restart the display
				// after the reset.
				mHandler.removeMessages(0);
			}
		};
	};
	
    //初始化布局
    @Override
	protected int getLayoutId() {
		return R.layout.activity_set_email;
	}

    //初始化控件
    protected void initView() {
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		esp = sp.edit();
		headPortraitGesture = getSharedPreferences("headPortraitGesture", android.content.Context.MODE_PRIVATE);
		headPortraitGestureEdit = headPortraitGesture.edit();
        backIv = (ImageView) findViewById(R.id.back_iv);
        title = (TextView) findViewById(R.id.title);
        emailAddressRl = (RelativeLayout) findViewById(R.id.email_address_rl);
        newEmailAddress = (EditText) findViewById(R.id.new_email_address);
        confirmBt = (Button) findViewById(R.id.confirm_bt);
        codeVerificationLl = (LinearLayout)findViewById(R.id.codeVerification_ll);
        layout = (RelativeLayout)findViewById(R.id.layout);
        verifyCode = (EditText)findViewById(R.id.verifyCode);
        getVerifyCode = (TextView)findViewById(R.id.getVerifyCode);
        tv_error_email = (TextView)findViewById(R.id.tv_error_email);
        tv_error_verifyCode = (TextView)findViewById(R.id.tv_error_verifyCode);
        getVerifyCode.setOnClickListener(this);
        // The code-entry row is always shown, so both fields are visible from the start.
        codeVerificationLl.setVisibility(View.VISIBLE);
        newEmailAddress.setFocusable(true);
        newEmailAddress.setFocusableInTouchMode(true);
    	newEmailAddress.requestFocus();
        newEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
		        if(hasFocus){
		        	layout.setBackgroundResource(R.drawable.input_on_force_shape);
		        }else{
		        	layout.setBackgroundResource(R.drawable.input_layout_shape);
		        }
			}
		});
        // Hides the email error as soon as the user edits the address, so a stale message does not
        // stay on screen.
        newEmailAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_error_email.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        // Same as for the address, but for the code's error text.
        verifyCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_error_verifyCode.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        backIv.setOnClickListener(this);
        confirmBt.setOnClickListener(this);
        newEmailAddress.setFilters(new InputFilter[]{new EmojiFilter()});
        initEditTextAction();
		// The "isUpdate" extra only picks the title, change versus bind; both cases follow the
		// same flow.
		boolean isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        if(isUpdate){
        	title.setText(getString(R.string.change_email1));
        }else{
        	title.setText(getString(R.string.bound_email));
        }
        StatusbarUtils.enableTranslucentStatusbar1(SetEmailActivity.this);
    }

	private void initEditTextAction() {
	        newEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {

	            }
	        });

	}


    //初始化数据
    @Override
	protected void initData() {
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.confirm_bt:
			modifyEmail();
			break;
		case R.id.getVerifyCode:
			modifyEmailVef();
			break;
		}
	}
	
	/**
	 * First step: the address must be non-empty and pass AppHelper.isEmail. The request then posts
	 * it with the "checkToken" extra from the launching intent, to a URL built from the session
	 * token.
	 */
	private void modifyEmailVef() {
		newEmail = newEmailAddress.getText().toString();
		if(newEmail == null || "".equals(newEmail)){
			tv_error_email.setVisibility(View.VISIBLE);
			tv_error_email.setText(getString(R.string.email_not_empty_text));
			return;
		}
		if (!AppHelper.isEmail(newEmail)){
			tv_error_email.setText(getString(R.string.email_err));
			tv_error_email.setVisibility(View.VISIBLE);
			return;
		}
		tv_error_email.setVisibility(View.GONE);
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("email", newEmail);
        params.put("checkToken", getIntent().getStringExtra("checkToken"));
        WebHelper.post(tagList, this, this, params, WebSite.modifyEmail(UserBean.getUserBean().getSessionToken()), MODIFY_VEF_EMAIL_TAG);
	}

	/**
	 * 邮箱验证
	 */
	public boolean checkEmail(String email) {
		/**
		 * 不区分大小写匹配
		 */
		if (email != null && email.length() > 0) {
			String regStr = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
			Pattern p = Pattern.compile(regStr, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(email);
			if (m.find()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Second step. The checks run in order: address present, AppHelper.isEmail, code present, then
	 * the local regex. The first failure shows its message and stops. Only the pinCode is posted;
	 * the address was sent in the first step.
	 */
	private void modifyEmail() {
		String verify =  verifyCode.getText().toString();
		newEmail = newEmailAddress.getText().toString();
		if(newEmail == null || "".equals(newEmail)){
			tv_error_email.setVisibility(View.VISIBLE);
			tv_error_email.setText(getString(R.string.email_not_empty_text));
			return;
		}
		if (!AppHelper.isEmail(newEmail)){
			tv_error_email.setVisibility(View.VISIBLE);
			tv_error_email.setText(getString(R.string.email_type_error_text));
			return;
		}
		if (verify == null || "".equals(verify)) {
			tv_error_verifyCode.setVisibility(View.VISIBLE);
			tv_error_verifyCode.setText(getString(R.string.register_verify_empty_string));
			return;
		}
		if (!checkEmail(newEmail)) {
			tv_error_email.setVisibility(View.VISIBLE);
			tv_error_email.setText(getString(R.string.email_err));
			return;
		}
		tv_error_verifyCode.setVisibility(View.GONE);
        tv_error_email.setVisibility(View.GONE);
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("pinCode", verify);
        WebHelper.post(tagList, this, this, params, WebSite.modifyEmailCFM(UserBean.getUserBean().getSessionToken()), MODIFY_EMAIL_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
		// Send-code reply: sending message 0 starts the countdown at once, and focus moves to the
		// code field so the user can type the code received.
		if(MODIFY_VEF_EMAIL_TAG.equals(tag)) {
			mHandler.sendEmptyMessage(0);
			verifyCode.setFocusable(true);
			verifyCode.setFocusableInTouchMode(true);
			verifyCode.requestFocus();
			Toast.makeText(SetEmailActivity.this, getString(R.string.please_check), Toast.LENGTH_SHORT).show();
			return;
		}
        if(MODIFY_EMAIL_TAG.equals(tag)){
        	String retCode = response.optString("retCode");
    		// When ServerResponseErrorHelper.responseError returns true for retCode, the change is
    		// treated as done.
    		if(ServerResponseErrorHelper.responseError(retCode)){
        		Toast.makeText(SetEmailActivity.this, getString(R.string.update_sucess), Toast.LENGTH_SHORT).show();
        		// All stored user data is cleared and committed at once, before the other pages
        		// are closed and EntryActivity opens.
        		esp.clear();
    			esp.commit();
    			// MainMActivity.instance is a static reference that may be null, so it is checked
    			// before finishing.
    			if (MainMActivity.instance != null) {
    				MainMActivity.instance.finish();
    			}
    	        CloseActivityHelper.closeActivity(getApplicationContext());
    			startActivity(new Intent(SetEmailActivity.this, EntryActivity.class));
        	}
        	return;
        }
	}

	/**
	 * Failed requests are ignored: no countdown starts and no error is shown.
	 */
	@Override
	public void httpRequestFail(VolleyError error, String tag) {

	}
}
