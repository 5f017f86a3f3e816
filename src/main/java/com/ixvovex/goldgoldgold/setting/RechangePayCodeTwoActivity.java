/*
 * Confirming step of changing or recovering the payment PIN. It compares the re-entered PIN with
 * the one passed from the first step. On a match, it posts the PIN and check token to one of three
 * endpoints, chosen by the PATH extra. Any successful response marks the user as having a payment
 * PIN and sets the static isChangePayCode flag. It then posts ForgetPassBean so the first step
 * closes, and finishes. On a mismatch an error is shown and the page stays open for another try.
 */
package com.ixvovex.goldgoldgold.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RechangePayCodeTwoActivity extends NewBaseActivity implements OnPasswordInputFinish, HttpRequestListener {

    /**
     * Each tag is passed to WebHelper.post with its request. httpRequestSuccess treats all three
     * the same and never reads requestTAG.
     */
    private static final String RE_CHANGE_PAY_CODE_TAG = "re_change_pay_code_tag";
    private static final String GOLD_RE_CHANGE_PAY_CODE_TAG = "gold_re_change_pay_code_tag";
    private static final String FORGET_PASS_TAG = "forget_pass_pay_code_tag";
    PasswordView pwdView;
    TextView contentText;

    String passWord,checkToken,path="";
    /**
     * Public static, so it outlives this activity. This class only ever sets it to true.
     */
    public static Boolean isChangePayCode = false;

    private LinearLayout ll;

    @Override
    public AssetManager getAssets() {
        return super.getAssets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_pay_code, 0, "", getString(R.string.confirm_pay_code_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        passWord = getIntent().getStringExtra("passWord");
        checkToken = getIntent().getStringExtra("checkToken");
        // A missing PATH becomes "", so path.equals below cannot throw. A missing PATH also falls
        // through to the reset branch.
        path = getIntent().getStringExtra("PATH")==null?"":getIntent().getStringExtra("PATH");
    }


    @Override
    protected void initPageView() {
        pwdView = (PasswordView) findViewById(R.id.pwdView);
        contentText = (TextView) findViewById(R.id.contentText);
        ll = (LinearLayout) findViewById(R.id.ll);
        pwdView.setOnFinishInput(this);
        pwdView.showForgetPay(true);
        contentText.setText(getString(R.string.re_confirm_pay_text));

        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(params);
        }

    }
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void inputFinish(String password) {
        // password comes from the widget, and passWord from the first step's intent. If passWord
        // is null, equals returns false and the mismatch error is shown.
        if (password.equals(passWord)) {
            // Clears any earlier mismatch message before the request is sent.
            pwdView.showError("");
            Map<Object, Object> datas = new HashMap<>();
            datas.put("checkToken", checkToken);
            // PATH "PAYCODE" modifies the PIN: it sends checkToken and newUserPayPwd to
            // getModifyPayPwdByOld, tagged RE_CHANGE_PAY_CODE_TAG.
            if(path.equals("PAYCODE")){
                datas.put("newUserPayPwd",password);
                WebHelper.post(tagList,this,this,datas,WebSite.getModifyPayPwdByOld
                        (UserBean.getUserBean().getSessionToken()),RE_CHANGE_PAY_CODE_TAG);
            }else if("CARD_NUM".equals(path)){
                // 忘记交易密码，使用单独的接口
                datas.put("newPayPwd",password);
                // The first step adds this extra only when it is non-empty, so the value may be
                // null here.
                datas.put("verificationCode",getIntent().getStringExtra("verificationCode"));
                WebHelper.post(tagList,this,this,datas,WebSite.getForgetPayPwd
                        (UserBean.getUserBean().getSessionToken()),FORGET_PASS_TAG);
            }else{
                // 重置交易密码
                datas.put("newUserPayPwd",password);
                // Every other PATH, including the "" default, sends newUserPayPwd to the reset
                // endpoint. For example, PATH null → "" → getResetPayPwd with
                // GOLD_RE_CHANGE_PAY_CODE_TAG.
                WebHelper.post(tagList,this,this,datas,WebSite.getResetPayPwd
                        (UserBean.getUserBean().getSessionToken()),GOLD_RE_CHANGE_PAY_CODE_TAG);
            }
        } else {
            // Nothing is sent. The user stays on this page and can enter the PIN again.
            pwdView.showError(getString(R.string.pay_code_error_string));
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject obj, Map<Object, Object> datas, String requestTAG) {
        // The local user is updated without reading the response body in obj.
        UserBean.getUserBean().getUser().setPayPwd(true);
        isChangePayCode = true;
        // RechangePayCodeFirstActivity is subscribed to this event and finishes when it arrives.
        // This closes both steps.
        EventBus.getDefault().post(new ForgetPassBean());
        finish();
    }

    /**
     * Nothing is done on failure. The page stays open and no flags change.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestTAG) {

    }

    @Override
    public void onDestroyPage() {

    }
}
