/*
 * Final step of a transfer: the user types the SMS PIN, which is posted with the transferId from
 * the launching intent to the transfer-confirm endpoint, and a completion dialog is shown on
 * success. A Handler-driven countdown, seeded from PhoneHelper's shared countDown and MAX_TIME,
 * keeps the resend button disabled until it runs out. Resend and confirm requests share one
 * success callback and are told apart by their tag. The dialog calls back into cancelAll to close
 * the flow.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransactionCompleteDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferFourPageActivity extends BaseActivity implements HttpRequestListener, TransactionCompleteDialog.CancelAllListener{

	/**
	 * Tags passed to WebHelper.post and handed back in httpRequestSuccess to tell which request
	 * answered.
	 */
	private static final String CONFIRM_TRANSFER_TAG = "confirm_transfer_tag";
	private static final String GET_TRANSACTION_TAG = "get_transaction_tag";
	
	EditText verifyCode;
	RelativeLayout layout;
	TextView getVerifyCode,title_dialog;
	
	/**
	 * Copied from PhoneHelper in onCreate; countDown is the number of seconds left and is reset to
	 * MAX_TIME when the countdown ends.
	 */
	int MAX_TIME;
	int countDown;
	String transferId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MAX_TIME = PhoneHelper.MAX_TIME;
		countDown = PhoneHelper.countDown;
		super.onCreate(getBundle(savedInstanceState,R.layout.activity_transfer_four_page,8,"Set Pay PSW"));
		// A recreated instance is not kept: the task is restarted at StartActivity and the process
		// is exited.
		if (savedInstanceState != null) {
			finish();
			Intent intent = new Intent(this,StartActivity.class);
			ComponentName cn = intent.getComponent();
			Intent mainIntent = Intent.makeRestartActivityTask(cn);
			startActivity(mainIntent);
			System.exit(0);
		}
	}
	
	@Override
	protected void getData() {
		transferId = getIntent().getStringExtra("transferId");
	}

	@Override
	protected void initPageView() {
		layout = (RelativeLayout) findViewById(R.id.layout);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
		
		title_dialog = (TextView) findViewById(R.id.title_dialog);
		title_dialog.setText(R.string.sms_verify_text);
		
		EmojiFilter filter = new EmojiFilter();
		verifyCode.setFilters(new InputFilter[]{filter});

		initListener();
	}

	private void initListener() {
		initEditTextAction();
	}
	
	/**
	 * 短信验证码输入框操作状态
	 */
	public void initEditTextAction()
	{
		//验证码输入框焦点
		verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					layout.setBackgroundResource(R.drawable.input_layout_shape);
				else
					layout.setBackgroundResource(R.drawable.input_on_force_shape);
			}
		});
		
		// Starts the countdown as soon as the page is set up, so the resend button begins
		// disabled.
		mHandler.sendEmptyMessage(0);
	}

    Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		// Each message with seconds left shows the count, disables the button, decrements and
    		// reposts itself one second later. For example, countDown 3 shows 3, 2 and 1 about a
    		// second apart, and the fourth message re-enables resend.
    		if(countDown > 0)
    		{
    			getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
        		getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
    			getVerifyCode.setEnabled(false);
    			countDown--;
    			mHandler.sendEmptyMessageDelayed(0, 1000);
    		}else
    		{
    			getVerifyCode.setText(getString(R.string.register_re_send));
    			getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
    			getVerifyCode.setEnabled(true);
    			// Resetting here means the next countdown, started after a successful resend, runs
    			// the full MAX_TIME again.
    			countDown = MAX_TIME;
    			// Drops any pending message with what 0, so nothing queued restarts the countdown
    			// after it has finished.
    			mHandler.removeMessages(0);
    		}
    	};
    };
	
    /**
     * 提交付款
     */
	public void onConfirm(View v)
	{
		// The request is sent only when verifyCodeError returns false for the typed code.
		if(!ErrorNoticeHelper.verifyCodeError(this,verifyCode.getText().toString()))
		{
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("transferId", transferId);
			params.put("pinCode", verifyCode.getText().toString());
			WebHelper.post(tagList, this, this, params,
					WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), CONFIRM_TRANSFER_TAG);
		}
	}
	
	/**
	 * 重新发送验证码
	 */
	public void onGetVerifyCode(View v)
	{
		// Resending needs only the transferId; the session token goes into the URL.
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("transferId", transferId);
		WebHelper.post(tagList, this, this, params, WebSite.getResendPhonePin(UserBean.getUserBean().getSessionToken())
				, GET_TRANSACTION_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject response,
			Map<Object, Object> params, String tag) {
		// A resend success restarts the countdown; any other tag is treated as a confirmed
		// transfer.
		if(tag.equals(GET_TRANSACTION_TAG))
		{
			mHandler.sendEmptyMessage(0);
			// Makes the PIN field focusable again and focuses it so the new code can be typed at
			// once.
			verifyCode.setFocusable(true);
			verifyCode.setFocusableInTouchMode(true);
			verifyCode.requestFocus();
		}else
		{
			TransactionCompleteDialog dialog;
			// If the transfer unit matches the currency of the first wallet, the amount is
			// formatted with getTwoDot, otherwise with getNewTwoDot; both dialogs show the
			// recipient's area code, phone number and unit.
			if(PhoneHelper.transferUnit.equals(((MoneyBean.Wallet) MoneyBean.getMoneyBean().getWallets().get(0)).getCurrencyUnit()))
			{
				dialog = new TransactionCompleteDialog(this,this, getString(R.string.send_success_text), getString(R.string.send_success_to_text)+PhoneHelper.transferAreaCode+" "+PhoneHelper.transferPhone, 
						getString(R.string.money_text)+ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))+" "+PhoneHelper.transferUnit, "");
				dialog.show();
			}else
			{
				dialog = new TransactionCompleteDialog(this,this, getString(R.string.send_success_text), getString(R.string.send_success_to_text)+PhoneHelper.transferAreaCode+" "+PhoneHelper.transferPhone, 
						getString(R.string.money_text)+ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))+" "+PhoneHelper.transferUnit, "");
				dialog.show();
			}
		}
	}

	@Override
	public void httpRequestFail(VolleyError error, String tag) {
		
	}

	@Override
	public void cancelAll() {
		// Called by TransactionCompleteDialog through CancelAllListener; it closes activities
		// through CloseActivityHelper using the application context.
		CloseActivityHelper.closeActivity(getApplicationContext());
	}
}
