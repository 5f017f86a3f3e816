/*
 * Shows the account's security settings: bound email, phone, payment-password label, gesture-lock
 * switch, fund-approval phone and two-factor status. Values come from the UserBean singleton, the
 * "isGesture" SharedPreferences file and the base class's mySharedPreferences. initPageView fills
 * the static rows once, onResume refreshes the payment-password label and gesture rows on every
 * return, and EventBus events redraw email and phone after they change on other screens. Taps
 * reach onClick or the public View-taking handlers and open other activities. Email and phone
 * changes first require an existing payment password, otherwise SetPayPSWDialog is shown, and a
 * phone change waits for a server check in httpRequestSuccess.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ChangePhoneBean;
import com.ixvovex.goldgoldgold.bean.ShowEmailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.DobleVeifMainActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.user.activity.CheckPayCodeActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldPayShowActivity;
import com.ixvovex.goldgoldgold.user.activity.SetPSWActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The activity is its own listener for HTTP results, the set-pay dialog, row clicks and auth-info
 * results, so each of those flows ends in one of the callbacks below.
 */
public class SecuritySettingActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {
    TextView phone;
    TextView goldPay;
    TextView payCodeText;
    private TextView registerPhone;
    private FrameLayout switchGestureFl;
    private Switch switchGesture;
    private FrameLayout setGestureFl;
    private TextView setGestureTv;
    private ImageView arrowSetGestureIv;
    private RelativeLayout fundApprovalRl;
    private TextView fundApprovalPhoneTv;
    /**
     * Tag sent with the phone-change check request; httpRequestSuccess does not compare it, so any
     * successful post from this screen runs the same branch.
     */
    private static final String CHECK_DATE_TAG = "check_date_tag";
    /**
     * Set from the "CreateGestureActivity" extra in getData. onResume shows a toast when it equals
     * "setSuccess", then clears it so the toast appears only on the first resume.
     */
    private String activityType;
    /**
     * Private preferences file "isGesture" whose boolean key "isGesture" (default false) drives
     * the gesture switch and the visibility of the reset-gesture row.
     */
    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;

    private ImageView iv;
    private RelativeLayout rl_veif_again;
    private RelativeLayout rl_account_zx;
    private TextView tv_stuts_vief;
    private RelativeLayout email_layout;
    private TextView email_address;
    /**
     * Request code matched in onActivityResult together with result code 60 before the returned
     * email is read.
     */
    private int REQUEST_CODE = 20;//是用来判断你是哪个方式进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout and the screen title through getBundle before
        // registering for EventBus; onDestroy unregisters.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_security_setting, 0, "", getString(R.string.safe_set_text), "", 0));
        EventBus.getDefault().register(this);
        // When the system recreates this screen from saved state, it finishes, relaunches
        // StartActivity as a fresh task via makeRestartActivityTask, and ends the process with
        // System.exit instead of rebuilding this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        isGesture = getSharedPreferences("isGesture", Activity.MODE_PRIVATE);
        isGestureEdit = isGesture.edit();
    }

    @Override
    protected void getData() {
        activityType = getIntent().getStringExtra("CreateGestureActivity");
    }

    @Override
    public void initPageView() {
        registerPhone = (TextView) findViewById(R.id.register_phone);
        phone = (TextView) findViewById(R.id.phone);
        goldPay = (TextView) findViewById(R.id.goldPay);
        payCodeText = (TextView) findViewById(R.id.payCodeText);
        switchGestureFl = (FrameLayout) findViewById(R.id.switch_gesture_fl);
        switchGesture = (Switch) findViewById(R.id.switch_gesture);
        setGestureFl = (FrameLayout) findViewById(R.id.setGesture_fl);
        setGestureTv = (TextView) findViewById(R.id.setGesture_tv);
        arrowSetGestureIv = (ImageView) findViewById(R.id.arrow_setGesture_iv);
        fundApprovalRl = (RelativeLayout) findViewById(R.id.fund_approval_rl);
        fundApprovalPhoneTv = (TextView) findViewById(R.id.fund_approval_phone_tv);
        rl_veif_again = (RelativeLayout) findViewById(R.id.rl_veif_again);
        iv = (ImageView) findViewById(R.id.iv);
        rl_account_zx = (RelativeLayout) findViewById(R.id.rl_account_zx);
        tv_stuts_vief = (TextView) findViewById(R.id.tv_stuts_vief);
        email_layout = (RelativeLayout) findViewById(R.id.email_layout);
        email_address = (TextView) findViewById(R.id.email_address);
        // An empty or null email shows "unbound" in the accent colour; otherwise the address is
        // masked by settingemail and shown in grey.
        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())) {
            email_address.setText(getString(R.string.unbound));
            email_address.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            email_address.setText(settingemail(UserBean.getUserBean().getUser().getUserEmail()));
            email_address.setTextColor(getResources().getColor(R.color.color_999));

        }
        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone())) {
            phone.setText(getString(R.string.unbound));
            phone.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            // The phone is shown unmasked as area code, a space, then the number, e.g. "+1
            // 5551234".
            phone.setText(UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
            phone.setTextColor(getResources().getColor(R.color.color_999));
        }

        // User type 0 hides the fund-approval row. Type 10 relabels the register-phone row and
        // shows the approval phone, masked by StringUtils.encryptionString. Any other type leaves
        // the layout defaults.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            fundApprovalRl.setVisibility(View.GONE);
        } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
            registerPhone.setText(getString(R.string.register_phone));
            fundApprovalPhoneTv.setText(UserBean.getUserBean().getUser().getApproveAreaCode() + " " + StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone()));
        }

        fundApprovalRl.setOnClickListener(this);

        switchGestureFl.setOnClickListener(this);

        rl_veif_again.setOnClickListener(this);//认证

        email_layout.setOnClickListener(this);

        rl_account_zx.setOnClickListener(this);
        // The two-factor label is read only here, so a change made elsewhere shows up only when
        // this screen is created again.
        if (mySharedPreferences.getBoolean("twoFactorAuth", false)) {
            tv_stuts_vief.setText(getString(R.string.opend));
        } else {
            tv_stuts_vief.setText(getString(R.string.closed));
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("setSuccess".equals(activityType)) {
            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        }
        activityType = "";
        // The label only ever switches to "modify"; with no payment password it keeps its layout
        // text.
        if (UserBean.getUserBean().getUser().isPayPwd()) {
            payCodeText.setText(getString(R.string.modify_text));

            payCodeText.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_999));
        }
        // The switch only mirrors the stored flag. Changes go through a tap on switchGestureFl and
        // a password check, not through the switch's own listener.
        switchGesture.setChecked(isGesture.getBoolean("isGesture", false));
        if (isGesture.getBoolean("isGesture", false)) {
            setGestureFl.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            // The reset-gesture row gets its listener only while the gesture lock is on, because
            // it is hidden otherwise.
            setGestureFl.setOnClickListener(this);
        } else {
            iv.setVisibility(View.GONE);
            setGestureFl.setVisibility(View.GONE);
        }

    }

    /**
     * Posts empty params to the change-phone check URL built from the session token; the outcome
     * arrives in httpRequestSuccess.
     */
    public void onSetPhoneNumber(View view) {
        WebHelper.post(null, this, this, new HashMap<>(), WebSite.getCheckChangePhone(UserBean.getUserBean().getSessionToken()), CHECK_DATE_TAG);
    }

    @Subscribe
    public void onEventMainThread(ShowEmailBean showEmailBean) {
        email_address.setText(settingemail(showEmailBean.getEmail()));
        email_address.setTextColor(getResources().getColor(R.color.color_999));
    }

    @Subscribe
    public void onEventMainThread(ChangePhoneBean changePhoneBean) {
        phone.setText(UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
        phone.setTextColor(getResources().getColor(R.color.color_999));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onSetGesture(View view) {
        startActivity(new Intent(this, GestureSettingActivity.class));
    }

    /**
     * With a payment password set, opens the GoldPay screen; without one, shows the dialog, whose
     * callback gotSetPay opens SetPayCodeActivity.
     */
    public void onBindGoldPay(View view) {
        if (UserBean.getUserBean().getUser().isPayPwd()) {
            startActivity(new Intent(this, GoldPayShowActivity.class));
        } else {
            SetPayPSWDialog dialog = new SetPayPSWDialog(this, this, false);
            dialog.show();
        }
    }

    public void onModifyPassword(View view) {
        startActivity(new Intent(this, SetPSWActivity.class));
    }

    /**
     * An existing payment password leads to UpdatePayPassActivity with the flag passed as
     * "isPayPwd"; otherwise the user goes straight to setting one.
     */
    public void onSetPayCode(View view) {
        if (UserBean.getUserBean().getUser().isPayPwd()) {
            Intent intent = new Intent(this, UpdatePayPassActivity.class);
            intent.putExtra("isPayPwd", UserBean.getUserBean().getUser().isPayPwd());
            startActivity(intent);
        } else {
            startActivity(new Intent(this, SetPayCodeActivity.class));
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Only retCode "00000" acts. With a payment password the user must re-enter it in
        // CheckPayCodeActivity on path "changePhone", with "isUpdate" true when a phone is already
        // bound; without one, the set-password dialog appears.
        if ("00000".equals(response.optString("retCode"))) {
            if (UserBean.getUserBean().getUser().isPayPwd()) {
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getPhone())) {
                    startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changePhone"));
                } else {
                    startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changePhone").putExtra("isUpdate", true));
                }
            } else {
                SetPayPSWDialog dialog = new SetPayPSWDialog(this, this, false);
                dialog.show();
            }
        } else if ("01015".equals(response.optString("retCode"))) {

        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    public static String settingemail(String email) {
        if (email != null && email.contains("@")) {
            int j = email.indexOf('@');
            if (j >= 4) {
                maskedEmailPrefix = email.substring(0, 4);
            } else {
                maskedEmailPrefix = email.substring(0, 2);
            }
            String strCover = email.substring(j);
            email = maskedEmailPrefix + "****" + strCover;
        }
        return email;
    }

    /**
     * Static field shared by every call of settingemail; it holds the prefix from the most recent
     * masked address.
     */
    private static String maskedEmailPrefix;

    @Override
    public void gotSetPay(boolean gotSet) {
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Captured before the switch so both gesture rows pass the current lock state to
        // CheckPassWordActivity as "UserPwdPurpose".
        boolean UserPwdPurpose = switchGesture.isChecked();
        switch (v.getId()) {

            case R.id.rl_account_zx://注销

                startActivity(new Intent(this, LofOffActivity.class));

                break;
            case R.id.email_layout:
                // The email row follows the same rule as the phone: a payment password is
                // required, and "isUpdate" true marks an already-bound email.
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {

                        startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changeEmail"));
                    } else {
                        SetPayPSWDialog dialog = new SetPayPSWDialog(this, this, false);
                        dialog.show();
                    }
                } else {

                    if (UserBean.getUserBean().getUser().isPayPwd()) {

                        startActivity(new Intent(this, CheckPayCodeActivity.class).putExtra("path", "changeEmail").putExtra("isUpdate", true));
                    } else {
                        SetPayPSWDialog dialog = new SetPayPSWDialog(this, this, false);
                        dialog.show();
                    }
                }
                break;
            case R.id.rl_veif_again:
                // Fetches identity-verification info; the reply comes back through success below.
                GetAuthenInfoUtils.httpAuthInfo(this, this);
                break;
            case R.id.switch_gesture_fl:
                // Both gesture rows open the same password check; only the "switch" extra differs,
                // "close" for the switch row and "reset" for the set-gesture row.
                startActivity(new Intent(this, CheckPassWordActivity.class).putExtra("UserPwdPurpose", UserPwdPurpose).putExtra("switch", "close"));
                break;
            case R.id.setGesture_fl:
                startActivity(new Intent(this, CheckPassWordActivity.class).putExtra("UserPwdPurpose", UserPwdPurpose).putExtra("switch", "reset"));
                break;
            case R.id.fund_approval_rl:
                startActivity(new Intent(this, ChangeFundActivity.class));
                break;
        }
    }

    @Override
    public void success(int status, int type, String reason, String creationDate, String expirationDate, boolean isDefaultImage) {
        if (mySharedPreferences.getBoolean("twoFactorAuth", false)) {
            startActivity(new Intent(this, OpenedViefActivity.class));
        } else {
            startActivity(new Intent(this, DobleVeifMainActivity.class));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20 with result code 60 is handled; the "email" extra is masked and shown.
        if (requestCode == REQUEST_CODE && resultCode == 60) {
            String pay_email = data.getStringExtra("email");
            email_address.setText(settingemail(pay_email));
        }
    }

    /**
     * Static helper any screen can call with its Context to show the financial-safety verification
     * dialog.
     */
    public static void ifVerif(Context context) {
        AuthDialog dialog = new AuthDialog(context, context.getString(R.string.financial_safety));
        dialog.show();
    }
}
