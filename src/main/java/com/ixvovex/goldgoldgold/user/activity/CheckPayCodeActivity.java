/*
 * Asks for the payment password before a sensitive account change and then opens the matching next
 * screen. The "path" intent extra selects the case: rebinding phone, email or gold address,
 * changing the payment password, or deleting the account. initPageView uses that path to set the
 * title and the purpose string. inputFinish posts the password either to the delete endpoint or to
 * the password-check endpoint with that purpose. httpRequestSuccess branches on the path again to
 * forward the returned token or, after a deletion, to wipe local user data. The activity registers
 * with EventBus in getData and unregisters in onDestroy, so a posted ForgetPassBean can close it.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.BindGoldPayActivity;
import com.ixvovex.goldgoldgold.activity.GoldPayChangePayCodeActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.ForgetPassBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.setting.RechangePayCodeFirstActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPayCodeActivity extends NewBaseActivity implements OnPasswordInputFinish, HttpRequestListener, PasswordView.ForgetPayClick {
    /**
     * Request tag for the password-check call, passed to WebHelper.post; httpRequestSuccess does
     * not read the tag and branches on PATH instead.
     */
    private static final String CHECK_PAY_CODE_FRIEND_TAG = "check_pay_code_tag";
    /**
     * Editor and preferences for the "userPhoneNum" file, kept only so a successful account
     * deletion can clear that file.
     */
    private SharedPreferences.Editor myEditorPhoneNum;
    private SharedPreferences mySharedPreferencesPhoneNum;
    /**修改交易密码*/
    public static final String CHANGE_PAY_PATH="changePay";
    /**重新绑定手机*/
    public static final String CHANGE_PHONE_PATH="changePhone";
    /**重新绑定邮箱*/
    public static final String CHANGE_EMAIL_PATH="changeEmail";
    /**重新绑定金生地址*/
    public static final String CHANGE_GOLD_PATH="changeGold";
    /**注销账号*/
    public static final String LOG_OFF_PATH="logoff";
    /**
     * Holds the "path" extra read in getData and is compared against the *_PATH constants; until
     * getData runs it is the empty string, which matches no branch.
     */
    String PATH="";
    PasswordView pwdView;
    private LinearLayout ll;
    private SharedPreferences.Editor ed;
    private SharedPreferences.Editor edit;
    private SharedPreferences.Editor headPortraitGestureEdit;
    private SharedPreferences headPortraitGesture;
    private SharedPreferences shared;
    private SharedPreferences isShowAssets;
    /**
     * Purpose code sent with the password check; for the log-off path it is set but not sent,
     * because deletion uses a different endpoint.
     */
    String purpose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The change-phone string is only the initial title; initPageView replaces it according to
        // PATH.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_check_pay_code, 0, "",getString( R.string.change_phone_text),"",0));
        if (savedInstanceState != null) {
            //页面被系统回收后重建时，重新启动应用
            CheckPayCodeActivity.this.finish();
            // makeRestartActivityTask starts StartActivity as the root of a fresh task, and
            // System.exit then ends the process, so the app starts over instead of showing this
            // restored screen.
            Intent intent = Intent.makeRestartActivityTask(new Intent(CheckPayCodeActivity.this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    public void getData() {
        // Registration lets onEvent(ForgetPassBean) close this screen; onDestroy removes it again.
        EventBus.getDefault().register(this);
        PATH=getIntent().getStringExtra("path");
        // The four preference editors are opened here only so that the log-off branch of
        // httpRequestSuccess can clear and commit them.
        shared = getSharedPreferences("user", 0);
        ed = shared.edit();
        isShowAssets = getSharedPreferences("isShowAssets", 0);
        edit = isShowAssets.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        this.mySharedPreferencesPhoneNum = getSharedPreferences("userPhoneNum", MODE_PRIVATE);
        this.myEditorPhoneNum = this.mySharedPreferencesPhoneNum.edit();
        StatusbarUtils.enableTranslucentStatusbar1(this);

    }
    //获取虚拟按键的高度
    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // Looks up the platform's own "navigation_bar_height" dimension by name; getIdentifier
        // returns 0 when it does not exist, so the method then returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void initPageView() {
        pwdView = findViewById(R.id.pwdView);
        ll = findViewById(R.id.ll);
        pwdView.setOnFinishInput(this);
        pwdView.setOnForgetPayListener(this);
        pwdView.showForgetPay(true);
        // Each recognised path sets both the title and the purpose; for example, path
        // "changeEmail" with isUpdate true gives the change_email1 title and purpose
        // "PAYPWD_CHANGEEMAIL". An unrecognised path leaves the default title and a null purpose.
        if (PATH.equals(CHANGE_PHONE_PATH)){
            if (getIntent().getBooleanExtra("isUpdate",false)){
                title.setText(getString(R.string.set_phone_text));
            }else {
                title.setText(getString(R.string.bound_phone));
            }
                purpose = "PAYPWD_CHANGEPHONE";
        }
        else if (PATH.equals(CHANGE_GOLD_PATH)){
            title.setText(getString(R.string.rebind_gold_text));
            purpose = "PAYPWD_CHANGEGOLDPAY";
        }else if (PATH.equals(CHANGE_EMAIL_PATH)){
            if (getIntent().getBooleanExtra("isUpdate",false)){
                title.setText(getString(R.string.change_email1));
            }else {
                title.setText(getString(R.string.bound_email));
            }
            purpose = "PAYPWD_CHANGEEMAIL";
        }
        else if (PATH.equals(CHANGE_PAY_PATH)){
            title.setText(getString(R.string.modify_pay_code_text));
            purpose = "PAYPWD_MODIFYPAYPWD";
        }
        else if (PATH.equals(LOG_OFF_PATH)){
            title.setText(getString(R.string.delete_account));
            purpose = "LOG_OFF";
        }
        // 安卓15及以上系统，底部留出虚拟按键的高度
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The bottom margin of the container is set to the navigation bar height, so the
            // password keypad sits above the system buttons.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            mlp.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(mlp);
        }
    }


    @Override
    public void inputFinish(String pwd) {
        // Account deletion sends only the password to the delete endpoint under the tag "logoff";
        // every other path sends the password together with the purpose to the shared check
        // endpoint.
        if (PATH.equals(LOG_OFF_PATH)){
            Map<Object,Object> param = new HashMap<>();
            param.put("userPayPwd", pwd);
            WebHelper.post(tagList, this, this, param,
                    WebSite.userDelete(UserBean.getUserBean().getSessionToken()), "logoff");
        }else {
            Map<Object,Object> param = new HashMap<>();
            param.put("userPayPwd", pwd);
            param.put("purpose", purpose);
            WebHelper.post(tagList, CheckPayCodeActivity.this, CheckPayCodeActivity.this, param,
                    WebSite.getCheckPayPwd(UserBean.getUserBean().getSessionToken()), CHECK_PAY_CODE_FRIEND_TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> param, String tag) {
        // The server's "message" field is passed on as "checkToken" to the next screen, which
        // relies on it to prove the password was just checked.
        if (PATH.equals(CHANGE_PHONE_PATH)){
            // The "type" extra is forwarded only when it is non-empty; otherwise the next screen
            // receives only the token and the isUpdate flag.
            if (TextUtils.isEmpty(getIntent().getStringExtra("type")))
            {
                startActivity(new Intent(this,ChangeBindPhoneActivity.class).putExtra("checkToken",jsonObject.optString("message"))
                        .putExtra("isUpdate", getIntent().getBooleanExtra("isUpdate", false)));
            }else
            {
                startActivity(new Intent(this,ChangeBindPhoneActivity.class).putExtra("checkToken",jsonObject.optString("message"))
                        .putExtra("isUpdate", getIntent().getBooleanExtra("isUpdate", false)).putExtra("type",getIntent().getStringExtra("type")));
            }

        }else if (PATH.equals(CHANGE_GOLD_PATH)){
            startActivity(new Intent(this,BindGoldPayActivity.class).putExtra("checkToken",jsonObject.optString("message")));
        }else if (PATH.equals(CHANGE_PAY_PATH)){
            startActivity(new Intent(this, RechangePayCodeFirstActivity.class).putExtra("checkToken",jsonObject.optString("message"))
            .putExtra("PATH","PAYCODE"));
        }else if (PATH.equals(CHANGE_EMAIL_PATH)){
            startActivity(new Intent(this,SetEmailActivity.class).putExtra("checkToken",jsonObject.optString("message"))
            .putExtra("isUpdate", getIntent().getBooleanExtra("isUpdate", false)));
        }else if (PATH.equals(LOG_OFF_PATH)){
            // With retCode "00000" the deletion succeeded. The code clears and commits the user,
            // asset-visibility, head-portrait-gesture and phone-number preferences, posts
            // ClearCookieBean, empties the UserBean singleton and opens EntryActivity.
            if ((jsonObject.optString("retCode")).equals("00000")){
                Toast.makeText(this, getString(R.string.cc_zx), Toast.LENGTH_SHORT).show();
                ed.clear();
                ed.commit();
                edit.clear();
                edit.commit();
                headPortraitGestureEdit.clear();
                headPortraitGestureEdit.commit();
                myEditorPhoneNum.clear();
                myEditorPhoneNum.commit();
                EventBus.getDefault().post(new ClearCookieBean());
                UserBean.getUserBean().setUserBeanNull();
                Intent intent = new Intent(this, EntryActivity.class);
                startActivity(intent);
                // Other open activities are closed through the helper, and the main screen is
                // finished separately through its static instance when one exists.
                CloseActivityHelper.closeActivity(this.getApplicationContext());
                if (MainMActivity.instance != null) {
                    MainMActivity.instance.finish();
                }
            }
            else if ((jsonObject.optString("retCode")).equals("01048")){
                try {
                    JSONArray jsonArray=new JSONArray(jsonObject.optString("opts"));
                    Toast.makeText(this, String.format(getString(R.string.try_after),jsonArray.get(0).toString()), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        }
        // Runs for every path and every return code, so this screen always closes after a
        // successful response, including a deletion that returned another code.
        finish();
    }

    @Override
    public void onDestroyPage() {

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void onForgetClick() {
        // Opens the change-pay-code screen and leaves this one open; it closes only when a
        // ForgetPassBean event arrives.
        startActivity(new Intent(this, GoldPayChangePayCodeActivity.class));
    }

    /**
     * EventBus calls this on each posted ForgetPassBean and finishes the screen.
     */
    @Subscribe
    public void onEvent(ForgetPassBean bean)
    {
        finish();
    }
}
