/*
 * Confirms an exchange by taking a payment password from a code-entry view and posting it together
 * with the exchangeId extra. When entry completes, the listener sends one request, and
 * httpRequestSuccess routes the reply by its tag, hiding the input row and showing a SuccessDialog
 * when retCode is "00000". An EventBus subscription, registered in initPageView and removed in
 * onDestroy, lets a posted CloseTranBean close the screen. cancelAll, onLeftClick and the back key
 * each leave in one of three ways, chosen by which of the content and content1 extras the
 * launching intent carries.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SuccessDialog;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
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

public class TransferConfirm2Activity extends NewBaseActivity implements HttpRequestListener, TransCompleteMultiDialog.CancelAllListener {
    /**
     * Request tags are handed to WebHelper.post and come back in httpRequestSuccess, where they
     * pick the branch, so a request and its reply handler must use the same constant.
     */
    private static final String GET_CHAIN_CFM_TAG = "get_exchangeGPC2GRCfm_tag";
    private static final String ALL_REPAY = "all_repay_tag";
    private static final String GET_CHAIN_CFF_TAG = "get_exchangeGR2GPCCfm_tag";
    private String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
    private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";
    /**
     * Read from the launching intent in getData and sent as exchangeId in both confirmation
     * requests; null if the extra is absent.
     */
    private String exchangeId;
    private PasswordView pwdView;
    private VerificationCodeView pwd_input_view;
    private LinearLayout ll;
    /**
     * Holds the type extra, but the input listener reads the extra from the intent again instead
     * of using this field.
     */
    private String type;
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    private TextView tv_f;
    private long mExitTime;
    private ImageView iv_close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle rootView = getBundle(savedInstanceState, R.layout.activity_transfer_2confirm, 0,
                "", getString(R.string.confirm_payment), "", 0);
        super.onCreate(rootView);
        // A non-null state means the system is recreating this screen rather than launching it
        // fresh. Instead of restoring, it finishes, restarts the app at StartActivity as a new
        // task via makeRestartActivityTask, and ends the process with System.exit(0).
        if (savedInstanceState != null) {
            finish();
            Intent intent1 = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent1.getComponent()));
            //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            System.exit(0);
        }

    }

    @Override
    protected void getData() {
        exchangeId = getIntent().getStringExtra("exchangeId");
        type = getIntent().getStringExtra("type");
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so an ACTION_DOWN on
     * empty space hides the soft keyboard of the focused window; the event still goes on to the
     * superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (TransferConfirm2Activity.this.getCurrentFocus() != null && TransferConfirm2Activity.this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(TransferConfirm2Activity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void initPageView() {
        // This registration must stay paired with the unregister in onDestroy, or the default bus
        // keeps holding this activity after it is gone.
        EventBus.getDefault().register(this);
        pwd_input_view = findViewById(R.id.pwd_input_view);

        ll = findViewById(R.id.ll);
        tv_f = findViewById(R.id.tv_f);
        iv_close = findViewById(R.id.iv_close);
        // Fires once the code view reports that every digit has been entered. A type extra of "gr"
        // sends the GET_CHAIN_CFF_TAG request; any other value, including a missing extra, sends
        // GET_CHAIN_CFM_TAG.
        pwd_input_view.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String type = getIntent().getStringExtra("type");
                if ("gr".equals(type)) {
                    getHttpEx(pwd_input_view.getEditContent());
                } else {
                    getHttpEx1(pwd_input_view.getEditContent());
                }
            }

            @Override
            public void deleteContent(boolean b) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens UpdatePayPassActivity on top of this screen without finishing it, so returning
        // lands back here.
        tv_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferConfirm2Activity.this, UpdatePayPassActivity.class));
            }
        });

    }

    /**
     * Posts exchangeId, plus the digits currently in the code view as payPwd, to the address that
     * WebSite.exchangeGR2GPCCfm builds from the session token; the reply arrives tagged
     * GET_CHAIN_CFF_TAG.
     */
    private void getHttpEx(String content) {
        Map<Object, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        map.put("payPwd", pwd_input_view.getEditContent());
        WebHelper.post(tagList, this, this,
                map, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFF_TAG);
    }

    /**
     * Same body and address as getHttpEx; only the tag differs, so the reply lands in the
     * GET_CHAIN_CFM_TAG branch.
     */
    private void getHttpEx1(String content) {
        Map<Object, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        map.put("payPwd", pwd_input_view.getEditContent());
        WebHelper.post(tagList, this, this,
                map, WebSite.exchangeGR2GPCCfm(UserBean.getUserBean().getSessionToken()), GET_CHAIN_CFM_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> parms, String tag) {
        if (GET_CHAIN_CFF_TAG.equals(tag)) {
            String retCode = result.optString("retCode");
            // Both branches check retCode. Anything other than "00000" returns silently: the
            // input row stays visible and the entered digits are kept.
            if ("00000".equals(retCode)) {
                // The row is hidden and the digits are cleared before the dialog appears, so the
                // entered password is not left on screen behind it.
                ll.setVisibility(View.GONE);
                pwd_input_view.clearEditText();
                new SuccessDialog(this).show();
            } else {
                return;
            }
        } else if (GET_CHAIN_CFM_TAG.equals(tag)) {
            if ("00000".equals(result.optString("retCode"))) {
                ll.setVisibility(View.GONE);
                pwd_input_view.clearEditText();
                new SuccessDialog(this).show();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CloseTranBean posted on the default bus finishes this screen, whatever its contents.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }


    /**
     * Strips trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character. For example, "12.500" becomes "12.5" and "12.000" becomes "12." and then "12".
     * "100" has no dot and ".50" has its dot at index 0, so both come back unchanged.
     */
    private String trimZero(String content) {
        if (content.indexOf(".") > 0) {
            content = content.replaceAll("0+?$", "");//去掉多余的0
            content = content.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return content;
    }

    /**
     * Called by TransCompleteMultiDialog. With neither content nor content1, it closes the
     * helper's activities, finishes the transfer-initiate screens and opens MainMActivity. With
     * content, it first starts the external GoldPayActivity component and then does the same
     * closing. With only content1, it only does the closing.
     */
    @Override
    public void cancelAll() {
        if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
            CloseActivityHelper.closeActivity(getApplicationContext());
            // Matches by substring of the class name, so each tracked activity whose name contains
            // TransferInitiateActivity is finished.
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }

            startActivity(new Intent(this, MainMActivity.class));
        } else {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                // An explicit component in another package, told through the data_return extra
                // that the order succeeded.
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }
            } else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Follows the same three cases as cancelAll, except that without either extra it only finishes
     * this screen and opens nothing.
     */
    @Override
    public void onLeftClick(View view) {
        if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
            finish();
        } else {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }
            } else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like onLeftClick and is always consumed by returning true, so the default
        // back handling never runs for it; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                finish();
            } else {
                if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                    intent.putExtra("data_return", "orderSuccess");
                    startActivity(intent);
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity activity : CloseActivityHelper.activityList) {
                        if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                            activity.finish();
                        }
                    }
                } else {
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity activity : CloseActivityHelper.activityList) {
                        if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                            activity.finish();
                        }
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
