/*
 * Shows a code-entry screen reached with areaCode, userPhoneOrMail, shareCode and purpose extras,
 * where an empty areaCode means the contact is an email address. When VeifwordView reports a
 * finished code, inputFinish posts it to WebSite.testCode. On retCode 00000, httpRequestSuccess
 * opens CompleteInfoActivity for REGISTER or ImprovingEnterpriseInfoActivity for
 * REGISTER_ENTERPRISE, forwarding the contact details, code, shareCode and inviteName. onExit
 * clears the entered digits, requires a block-puzzle captcha and posts to WebSite.validShareCode.
 * The activity registers with EventBus in initPageView and unregisters in onDestroy, reacting to
 * SetVeifBean events.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.SetVeifBean;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.VeifwordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RegisterYzActivity extends NewBaseActivity implements OnPasswordInputFinish, HttpRequestListener, VeifwordView.ExitListener, VeifwordView.ExitListener1 {
    /**
     * Tags matched in httpRequestSuccess to tell the captcha-backed request from the code check.
     */
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    private BlockPuzzleDialog blockPuzzleDialog;
    private String shareCode;
    private TextView tv_send_info;
    private VeifwordView pwdView;
    private String areaCode;
    private String userPhoneOrMail;
    private String purpose;
    private LinearLayout ll;
    private TextView tv_title_remark;
    private String viefString = "";
    private String captchaVerification;

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_register_yz, 0, "", getString(R.string.register_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Registered here and unregistered in onDestroy, so SetVeifBean events reach onEvent only
        // while the screen exists.
        EventBus.getDefault().register(this);
        tv_send_info = findViewById(R.id.tv_send_info);
        pwdView = findViewById(R.id.pwdView);
        ll = findViewById(R.id.ll);
        tv_title_remark = findViewById(R.id.tv_title_remark);

        // This activity receives the finished code through inputFinish and handles both
        // VeifwordView exit callbacks.
        pwdView.setOnFinishInput(this);
        pwdView.star();
        pwdView.setLinstener2(this);
        pwdView.setLinstener1(this);
        if ("US".equals(currentLanguage)) {
        }
        areaCode = getIntent().getStringExtra("areaCode");
        userPhoneOrMail = getIntent().getStringExtra("userPhoneOrMail");
        shareCode = getIntent().getStringExtra("shareCode");
        // An empty or missing areaCode selects the email wording; otherwise the area code is shown
        // before the number.
        if (TextUtils.isEmpty(areaCode)) {
            tv_send_info.setText(getString(R.string.verification_code_sms_to) + " " + userPhoneOrMail);
            tv_title_remark.setText(getString(R.string.input_email));
        } else {
            tv_send_info.setText(getString(R.string.verification_code_sms_to) + " " + areaCode + " " + userPhoneOrMail);
            tv_title_remark.setText(getString(R.string.input_phone));
        }
        purpose = getIntent().getStringExtra("purpose");
        // On API 35 and later, the bottom row's margin is set to the navigation bar height so the
        // system bar does not cover it.
        if(android.os.Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight(); // 现代设备高度补丁
            ll.setLayoutParams(params);
        }
    }
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        // Reads the platform's navigation_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which yields a margin of 0.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void httpRequestSuccess(final JSONObject jsonObject, final Map<Object, Object> params, String httpFlag) {
        // Only a retCode of 00000 advances. Any other code, or a purpose other than the two
        // handled, leaves the user on this screen. String.valueOf turns a missing purpose into the
        // text null, which matches neither branch.
        if (httpFlag.equals(VERIFY_CODE_FROM_SERVER_TAG)) {
            if (jsonObject.optString("retCode").equals("00000")) {
                if (String.valueOf(params.get("purpose")).equals( "REGISTER")) {
                    Intent intent = new Intent(this, CompleteInfoActivity.class);
                    intent.putExtra("areaCode", (String) params.get("areaCode"));
                    intent.putExtra("userPhoneOrMail", (String) params.get("userPhoneOrMail"));
                    intent.putExtra("registrationCode", (String) params.get("verificationCode"));
                    // shareCode and inviteName are read from this activity's own intent, not from
                    // the request params.
                    intent.putExtra("shareCode", getIntent().getStringExtra("shareCode"));
                    intent.putExtra("inviteName", getIntent().getStringExtra("inviteName"));
                    startActivity(intent);
                } else  if (String.valueOf(params.get("purpose")).equals("REGISTER_ENTERPRISE")) {
                    Intent intent = new Intent(this, ImprovingEnterpriseInfoActivity.class);
                    intent.putExtra("areaCode", (String) params.get("areaCode"));
                    intent.putExtra("userPhoneOrMail", (String) params.get("userPhoneOrMail"));
                    intent.putExtra("registrationCode", (String) params.get("verificationCode"));
                    intent.putExtra("shareCode", getIntent().getStringExtra("shareCode"));
                    intent.putExtra("inviteName", getIntent().getStringExtra("inviteName"));
                    startActivity(intent);
                }

            }
        } else if (httpFlag.equals(GET_VERIFY_CODE_TAG)) {
            // After the captcha-backed request succeeds, pwdView.star() is called again, as it was
            // at startup.
            pwdView.star();
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String httpFlag) {

    }

    @Subscribe
    public void onEvent(SetVeifBean veifbean){
        pwdView.setF();
    }
    @Override
    public void inputFinish(String string) {
        viefString = string;

        // areaCode is sent only when non-empty, which matches the email case; purpose is forwarded
        // exactly as it was received.
        Map<Object, Object> params = new HashMap<>();
        params.put("userPhoneOrMail", userPhoneOrMail);
        params.put("verificationCode", viefString);
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        params.put("purpose", purpose);
        WebHelper.post(tagList, this, this, params, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);
    }

    @Override
    public void onDestroyPage() {
        finish();
    }

    @Override
    public void onExit() {
        // The entered digits are cleared before any early return, so a tap while the captcha is
        // open still empties the field.
        pwdView.delPassWord();
        if (blockPuzzleDialog != null && blockPuzzleDialog.isShowing()) {
            return;
        }
        blockPuzzleDialog = new BlockPuzzleDialog(this);
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String captchaVerification) {
                // The captcha token is kept in a field and also sent. shareCode is added only when
                // non-empty, while areaCode is sent even when absent.
                RegisterYzActivity.this.captchaVerification = captchaVerification;
                Map<Object, Object> params = new HashMap<>();
                params.put("areaCode", areaCode);
                params.put("userPhoneOrMail", userPhoneOrMail);
                params.put("purpose",purpose);
                if(!TextUtils.isEmpty(shareCode)){
                    params.put("shareCode",shareCode);
                }
                params.put("captchaVerification", captchaVerification);
                WebHelper.post(tagList, RegisterYzActivity.this, RegisterYzActivity.this, params, WebSite.validShareCode, GET_VERIFY_CODE_TAG);
            }
        });
        blockPuzzleDialog.show();
    }

    @Override
    public void onExit1() {

    }
}
