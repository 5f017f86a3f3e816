/*
 * Confirms a company name change with a verification code sent to the approver's phone. The screen
 * shows the approver's area code and masked number, together with the new name from the
 * "newUserName" extra. The code button requests a code, and only after the server answers does a
 * 240-second countdown start, driven by Handler messages. The update button rejects an empty field
 * and otherwise posts the trimmed code. On success it posts NewNameBean, writes the new name into
 * the cached user and closes the screen.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.NewNameBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CheckingSettingNameActivity extends NewBaseActivity implements HttpRequestListener{
	/**
	 * Tag for the confirm request that submits the verification code.
	 */
	private static final String GET_UPDATE_COMFIRE="get_update_name_tag";
	/**
	 * Tag for the request that asks the server to send a code to the approver's phone.
	 */
	private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
	private TextView get_verify_code_tv_bt;
	private EditText verify_code_et;
	private Button update_bt;
	private RelativeLayout version_code_rl;
    private TextView tv_company_phone,tv_company_new_name;

	/**
	 * Countdown length in seconds; countDown starts from it and is reset to it when the countdown
	 * ends.
	 */
	int MAX_TIME = 240;
	int countDown = MAX_TIME;
	/**
	 * Each message shows the remaining seconds, keeps the button disabled, decrements countDown
	 * and schedules the next message after 1000 ms. When countDown reaches 0, it restores the
	 * resend text and enabled style and resets countDown to MAX_TIME. Starting from 240, the
	 * button shows 240 down to 1 over about 240 seconds and becomes usable on the next tick.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(countDown>0){
				get_verify_code_tv_bt.setText(String.format(getResources().getString(R.string.count_down_string),String.valueOf(countDown)));
				get_verify_code_tv_bt.setBackgroundResource(R.drawable.verify_code_sharp);
				get_verify_code_tv_bt.setEnabled(false);
				countDown--;
				mHandler.sendEmptyMessageDelayed(0,1000);
			}else{
				get_verify_code_tv_bt.setText(getString(R.string.register_re_send));
				get_verify_code_tv_bt.setBackgroundResource(R.drawable.verify_enable_shape);
				get_verify_code_tv_bt.setEnabled(true);
				countDown = MAX_TIME;
				// Removes any queued tick so that a stray message cannot start another countdown.
				mHandler.removeMessages(0);

			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_checking_setting_name, 0, "",
                getString(R.string.change_company_name),"",0));
		if (savedInstanceState != null) {
			// 页面被系统回收后重建时，重新启动应用
			CheckingSettingNameActivity.this.finish();
			Intent intent = Intent.makeRestartActivityTask(new Intent(
					CheckingSettingNameActivity.this, StartActivity.class)
                    .getComponent());
			startActivity(intent);
			System.exit(0);
        }
	}
	@Override
	protected void initPageView() {
		super.initPageView();
        tv_company_phone=findViewById(R.id.tv_company_phone);
        String phone= UserBean.getUserBean().getUser().getApprovePhone();
        // The approver number is shown only after passing through StringUtils.encryptionString,
        // with the area code placed before it.
        tv_company_phone.setText(getString(R.string.approver_mobile)+UserBean.getUserBean().getUser()
                .getApproveAreaCode()+" "+ StringUtils.encryptionString(phone));

        tv_company_new_name=findViewById(R.id.tv_company_new_name);
        // The new name comes from the "newUserName" extra, which is also written into the cached
        // user after a successful confirmation.
        tv_company_new_name.setText(getString(R.string.new_company_name)+getIntent().getStringExtra("newUserName"));
        version_code_rl = (RelativeLayout) findViewById(R.id.version_code_rl);
        verify_code_et = (EditText) findViewById(R.id.verify_code_et);
        get_verify_code_tv_bt = (TextView) findViewById(R.id.get_verify_code_tv_bt);
        update_bt = (Button) findViewById(R.id.update_bt);
		// Listeners are attached only after every view above has been looked up, because both
		// handlers use those fields.
		initClickListener();
	}

	private void initClickListener() {
		get_verify_code_tv_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});

		update_bt.setOnClickListener(new View.OnClickListener() {
            public String verifyCode;

            @Override
			public void onClick(View v) {
                // The field text is read into the listener's own verifyCode field; updateName
                // reads the EditText again rather than this value.
                verifyCode = verify_code_et.getText().toString();
                if(verifyCode==null){
                    ToastCommon.showToast(CheckingSettingNameActivity.this,getString(R.string.register_verify_empty_string));
                }else if("".equals(verifyCode)){
                    ToastCommon.showToast(CheckingSettingNameActivity.this,getString(R.string.register_verify_empty_string));
                }else {
                    updateName();
                }

			}

		});

	}
	/**
	 * Only the verification code is sent; the new name is not part of this request.
	 */
	private void updateName() {
		Map<Object,Object> param = new HashMap<>();
        param.put("verificationCode", verify_code_et.getText().toString().trim());
		WebHelper.post(tagList, this, this, param, WebSite.modifyUserName4Confirm(UserBean.getUserBean().getSessionToken()),
				GET_UPDATE_COMFIRE);
	}

	/**
	 * Sends an empty body; the session token in the URL identifies whose approver phone receives
	 * the code.
	 */
	private void getVerifyCode(){
		HashMap<Object, Object> param = new HashMap<>();
		WebHelper.post(tagList, this, this, param,
				WebSite.getApproveVerifyCode4ChangeUserName(UserBean.getUserBean().getSessionToken()), GET_VERIFY_CODE_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> param,
			String tag) {
		if (tag.equals(GET_VERIFY_CODE_TAG)){
			// The countdown starts only once the server has accepted the code request, so a failed
			// request leaves the button enabled.
			mHandler.sendEmptyMessage(0);
		}else if (tag.equals(GET_UPDATE_COMFIRE)){

			// NewNameBean tells other subscribers that the name changed. The cached user is then
			// updated so that screens reading UserBean show the new name without reloading it.
			EventBus.getDefault().post(new NewNameBean());
			UserBean.getUserBean().getUser().setName(getIntent().getStringExtra("newUserName"));
			finish();
		}

	}
	@Override
	public void httpRequestFail(VolleyError volleyError, String tag) {
	}

}
