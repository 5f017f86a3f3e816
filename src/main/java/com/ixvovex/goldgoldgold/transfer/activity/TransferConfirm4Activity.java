/*
 * Confirms a money transfer with a payment password. When the password view reports complete
 * input, the screen posts the transfer id, password, verification code, add-friend flag and, in
 * some cases, an address to the transfer-confirm endpoint. The HTTP callback branches on the
 * request mark, and a successful transfer opens a completion dialog that cannot be cancelled; its
 * cancelAll callback decides where the user lands. The dialog callback, the title-bar left button
 * and the back key all read the intent extras "content" and "content1" to choose between opening
 * another app's activity, closing the transfer activities, or simply finishing. An EventBus
 * subscription, registered in initPageView and released in onDestroy, lets a CloseTranBean event
 * close this screen.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMulti1Dialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.PasswordView;
import com.ixvovex.goldgoldgold.widget.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 转账确认支付密码
 */
public class TransferConfirm4Activity extends NewBaseActivity implements HttpRequestListener, TransCompleteMultiDialog.CancelAllListener, TransCompleteMulti1Dialog.CancelAllListener {

	/**
	 * Mark passed with the transfer-confirm post in getHttpEx; httpRequestSuccess uses it to pick
	 * the branch that builds the completion dialog.
	 */
	private String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
	private final static String ALL_REPAY = "all_repay_tag";
	private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
	private String exchangeId;
	private String type;
	private final static String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
	/**
	 * Marks for the two exchange confirmations; httpRequestSuccess handles both the same way,
	 * hiding the input area, clearing the password and showing a SuccessDialog when retCode is
	 * "00000".
	 */
	private final static String GET_CHAIN_CFF_TAG = "get_exchangeGR2GPCCfm_tag";//兑换确认
	private final static String GET_CHAIN_CFM_TAG = "get_exchangeGPC2GRCfm_tag";
	private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";
	private PasswordView pwdView;
	private VerificationCodeView pwd_input_view;
	private LinearLayout ll;
	private TextView tv_f;
	private ImageView iv_close;
	private long mExitTime;
	private String currency;
	/**
	 * Unit appended to the amount and fee in the completion dialog, chosen in initPageView from
	 * the wallet list.
	 */
	private String currencyUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getBundle packs the layout and the confirm-payment title, and super.onCreate receives
		// that bundle in place of the raw saved state.
		Bundle bundle = getBundle(savedInstanceState,R.layout.activity_transfer_2confirm,0,"",getString(R.string.confirm_payment),"", 0);
		super.onCreate(bundle);
		// A non-null saved state means the system is recreating this screen, for example after a
		// configuration change or process death. Instead of restoring it, the app finishes,
		// restarts StartActivity as the root of a fresh task and exits the process, so the
		// transfer flow always begins again from the start screen.
		if (savedInstanceState != null) {
			//这里需要判断一下状态，重启activity
			finish();
			Intent intent =new Intent(this, StartActivity.class);
			this.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
			System.exit(0);
		}
	}

	@Override
	protected void getData() {
		// exchangeId is read later by getHttpEx1 as the id of the exchange request.
		exchangeId=getIntent().getStringExtra("exchangeId");
		type=getIntent().getStringExtra("type");
	}

	@Override
	protected void initPageView() {
		// Registered here and unregistered in onDestroy, so CloseTranBean events reach this screen
		// only while it exists.
		EventBus.getDefault().register(this);
		pwd_input_view = (VerificationCodeView) findViewById(R.id.pwd_input_view);
		ll = (LinearLayout) findViewById(R.id.ll);
		tv_f = (TextView) findViewById(R.id.tv_f);
		iv_close=(ImageView)findViewById(R.id.iv_close);
		// Completing the password is what sends the transfer request; deleting digits triggers
		// nothing.
		pwd_input_view.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
			@Override
			public void inputComplete() {
				getHttpEx(pwd_input_view.getEditContent());
			}

			@Override
			public void deleteContent(boolean isDelete) {

				}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// iv_close only finishes this screen, without the "content"/"content1" routing
				// that onLeftClick and the back key apply.
				finish();
			}
		});
		tv_f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens UpdatePayPassActivity on top of this screen, which stays in the back
				// stack.
				startActivity(new Intent(TransferConfirm4Activity.this, UpdatePayPassActivity.class));
			}
		});
		// With a selected currency, the unit comes from the wallet whose currency equals it, and a
		// later match overwrites an earlier one. With no selection, the first wallet's unit is
		// used. Example: selectEgp "gr" and wallets whose currencies are [a, gr] gives the second
		// wallet's unit.
		currency=getIntent().getStringExtra("selectEgp");
		for(int i=0;i<MoneyBean.getMoneyBean().getWallets1().size();i++){
			if(!TextUtils.isEmpty(currency)) {
				if (currency.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {                                //判断是哪个币种单位
					currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
				}
			}else{
				currencyUnit=MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyUnit();
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no child view consumed. On ACTION_DOWN such
		// a touch hides the soft keyboard, and the event still gets the default handling.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		return super.onTouchEvent(event);
	}

	//转账接口
	private void getHttpEx(String s) {
		// The transfer id and verification code come from the previous step's intent extras; the
		// password is read from the input view.
		Map<Object, Object> map = new HashMap<>();
		map.put("transferId", getIntent().getStringExtra("transferId"));
		map.put("userPayPwd", pwd_input_view.getEditContent());
		map.put("pinCode", getIntent().getStringExtra("verifyCodeText"));
		map.put("addFriend", getIntent().getStringExtra("addFriend"));
		// address is sent only when one was passed and the selected currency is either absent or
		// exactly "gr". Any other currency leaves it out even if an address extra exists.
		if(TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){
			if(!TextUtils.isEmpty(getIntent().getStringExtra("address"))){
				map.put("address",getIntent().getStringExtra("address"));
			}
		}else{
			if("gr".equals(getIntent().getStringExtra("selectEgp"))){
				if(!TextUtils.isEmpty(getIntent().getStringExtra("address"))){
					map.put("address",getIntent().getStringExtra("address"));
				}
			}
		}

		// The session token is built into the endpoint URL. The response arrives in
		// httpRequestSuccess or httpRequestFail, carrying VERIFY_PAY_CODE_TAG as its mark.
		WebHelper.post(tagList, this, this, map, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
	}

	//兑换
	private void getHttpEx1(String s) {
		Map<Object, Object> map = new HashMap<>();
		map.put("exchangeId", exchangeId);
		map.put("payPwd", pwd_input_view.getEditContent());
		// The exchange confirmation is posted under GET_CHAIN_CFM_TAG, whose success branch shows
		// the dialog only for retCode "00000".
		WebHelper.post(tagList, this, this, map, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFM_TAG);
	}

	@Override
	public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String mark) {
		// Dispatch on the mark supplied by the matching post. A retCode other than "00000" leaves
		// the screen unchanged, with the typed password still in place.
		if (GET_CHAIN_CFF_TAG.equals(mark)) {
			if ("00000".equals(object.optString("retCode"))) {
				ll.setVisibility(View.GONE);
				pwd_input_view.clearEditText();
				new SuccessDialog(this).show();
			}
		} else if (GET_CHAIN_CFM_TAG.equals(mark)) {
			if ("00000".equals(object.optString("retCode"))) {
				ll.setVisibility(View.GONE);
				pwd_input_view.clearEditText();
				new SuccessDialog(this).show();
			}
		} else if (mark == VERIFY_PAY_CODE_TAG) {
			if ("00000".equals(object.optString("retCode"))) {
				// The input area is hidden before the dialog appears; unlike the exchange
				// branches, this branch does not clear the typed password.
				ll.setVisibility(View.GONE);
				TransCompleteMulti1Dialog dialog;                                                        //判断另一方是否注册
				// With no selected currency, Double.valueOf parses the transAmount and feeAmount
				// extras and getTwoDot formats them before trimZero, so a missing or non-numeric
				// extra throws here. With a selected currency, the raw strings go straight to
				// trimZero. In both cases a non-empty userAccount puts userName into the dialog's
				// second text (empty otherwise), and an empty userName replaces the sent-to name
				// with the unregistered text.
				if(TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
					if (!TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) && !"".equals(getIntent().getStringExtra("userAccount"))) {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									getIntent().getStringExtra("userName"),
									getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")).doubleValue())) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")).doubleValue())) + " " + currencyUnit);
						} else {                                                                                    //未注册的
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									getIntent().getStringExtra("userName"),
									getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")).doubleValue())) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")).doubleValue())) + " " + currencyUnit);
						}
					} else {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									"",
									getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")).doubleValue())) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")).doubleValue())) + " " + currencyUnit);
						} else {                                                                                        //未注册的
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									"",
									getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
									getString(R.string.get_num2),                                               //收到数量
									" " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")).doubleValue())) + " " + currencyUnit,                                    //数量
									getString(R.string.fee1),                                                   //手续费
									ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")).doubleValue())) + " " + currencyUnit);
						}
					}
				}else{                                                                   //判断是哪个币种，显示不一样的dialog
					// The same four recipient cases as above, but the amount and fee are shown as
					// passed, with only trailing zeros trimmed.
					if (!TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) && !"".equals(getIntent().getStringExtra("userAccount"))) {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									getIntent().getStringExtra("userName"),
									getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
						} else {                                                                                    //未注册的
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									getIntent().getStringExtra("userName"),
									getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
						}
					} else {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									"",
									getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"),
									getString(R.string.get_num2),                                          //收到数量
									" " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,                                        //数量
									getString(R.string.fee1),                                               //手续费
									ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
						} else {                                                                                        //未注册的
							dialog = new TransCompleteMulti1Dialog(this,
									this,
									getString(R.string.send_success),
									"",
									getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
									getString(R.string.get_num2),                                               //收到数量
									" " + ConversionHelper.trimZero(getIntent().getStringExtra("transAmount")) + " " + currencyUnit,                                    //数量
									getString(R.string.fee1),                                                   //手续费
									ConversionHelper.trimZero(getIntent().getStringExtra("feeAmount")) + " " + currencyUnit);
						}
					}
				}
				// Because the dialog is not cancelable, the back key cannot dismiss it; this
				// activity is passed as its CancelAllListener, so leaving goes through cancelAll.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	/**
	 * A failed request changes nothing on screen and the password stays typed in.
	 */
	@Override
	public void httpRequestFail(VolleyError volleyError, String mark) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initPageView, so a destroyed screen stops receiving
		// CloseTranBean events.
		EventBus.getDefault().unregister(this); //解除注册
	}

	/**
	 * 关闭转账
	 */
	@Subscribe
	public void onEventMainThread(CloseTranBean bean) {
			// @Subscribe has no threadMode here, so EventBus delivers on the posting thread and
			// finish runs on whichever thread posted the CloseTranBean.
			finish ();
	}
	//去掉字符串的小数点后面的0
	private String trimZero(String inputStr){
		// Only strings whose first dot sits after position 0 are trimmed. The lazy "0+?$" still
		// has to reach the end, so it removes every trailing zero, and the second pattern drops a
		// dot left dangling. Example: "12.500" becomes "12.5", and "12.000" becomes "12." and then
		// "12". "100" has no dot and stays "100"; ".50" has its dot at 0 and is also returned
		// unchanged.
		return inputStr.indexOf(".")>0 ? inputStr.replaceAll("0+?$", "").replaceAll("[.]$", "") : inputStr;
	}

	/**
	 * 转账成功跳转主页
	 */
	@Override
	public void cancelAll() {
		// The intent extras decide the route. With "content", an external activity is started with
		// data_return "orderSuccess"; with "content1" only, the transfer activities are closed;
		// with neither, they are closed and MainMActivity opens.
		if(getIntent().hasExtra("content") || getIntent().hasExtra("content1")){
			if (getIntent().hasExtra("content")) {
				Intent gptJump = new Intent();
				// An explicit component in another package; if it is not installed, startActivity
				// throws ActivityNotFoundException.
				gptJump.setComponent(new ComponentName("com.yuyutech.hdm","com.yuyutech.hdm.activity.GoldPayActivity"));
				gptJump.putExtra("data_return","orderSuccess");
				startActivity(gptJump);
				CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
				// Also finishes every tracked activity whose fully qualified class name contains
				// "TransferInitiateActivity", matched by substring.
				for(Activity ac :CloseActivityHelper.activityList){
					if(ac.getClass().getName().contains("TransferInitiateActivity")){
						ac.finish();
					}
				}
											}else{
				CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
				for(Activity ac :CloseActivityHelper.activityList){
					if(ac.getClass().getName().contains("TransferInitiateActivity")){
						ac.finish();
					}
				}
				}
		}else{
			CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
			for(Activity ac :CloseActivityHelper.activityList){
				if(ac.getClass().getName().contains("TransferInitiateActivity")){
					ac.finish();
				}
			}
			// Started after the transfer screens are told to finish, so the main screen becomes
			// the destination.
			startActivity(new Intent(this, MainMActivity.class));
		}
	}
	@Override
	public void onLeftClick(View v) {
		// The title-bar left button follows cancelAll's routing for the "content"/"content1"
		// cases, but with neither extra it only finishes this screen instead of opening
		// MainMActivity.
		if(getIntent().hasExtra("content") || getIntent().hasExtra("content1")){
			if (getIntent().hasExtra("content")) {
				Intent gptJump = new Intent();
				gptJump.setComponent(new ComponentName("com.yuyutech.hdm","com.yuyutech.hdm.activity.GoldPayActivity"));
				gptJump.putExtra("data_return","orderSuccess");
				startActivity(gptJump);
				CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
				for(Activity ac :CloseActivityHelper.activityList){
					if(ac.getClass().getName().contains("TransferInitiateActivity")){
						ac.finish();
					}
				}
			}else{
				CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
				for(Activity ac :CloseActivityHelper.activityList){
					if(ac.getClass().getName().contains("TransferInitiateActivity")){
						ac.finish();
					}
				}
			}
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats onLeftClick's routing and returns true, so the default back
		// handling never runs; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
				if (getIntent().hasExtra("content")) {
					Intent gptJump = new Intent();
					gptJump.setComponent(new ComponentName("com.yuyutech.hdm","com.yuyutech.hdm.activity.GoldPayActivity"));
					gptJump.putExtra("data_return","orderSuccess");
					startActivity(gptJump);
					CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
					for(Activity ac :CloseActivityHelper.activityList){
						if(ac.getClass().getName().contains("TransferInitiateActivity")){
							ac.finish();
						}
					}
				}else{
					CloseActivityHelper.closeActivity(this.getApplicationContext());                //关闭所有的Activity
					for(Activity ac :CloseActivityHelper.activityList){
						if(ac.getClass().getName().contains("TransferInitiateActivity")){
							ac.finish();
						}
					}
				}
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
