/*
 * Runs the password login and holds the static helpers that the other login and registration
 * screens share. The static type is the shared state. showType writes it from the tab the user
 * picks. onLogin reads it to choose which fields to check and send, and httpRequestSuccess reads
 * it to choose how saveUser stores the account. A 00000 reply flows through saveUser, which writes
 * the preference files, and then through goOn, which reads UserBean and picks the next screen. The
 * country list is an overlay: onSelectCountryCode fills it, and selectCountry or onHideView closes
 * it.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BackInto;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 密码登录
 *
 * Logs in with a phone number (area code picked from the country list) or an e-mail address and
 * the login password through WebSite.loginPassword. On 00000 the session is saved the way the
 * token login of StartActivity saves it and the user goes on to the pay request, the fund
 * approval or the main screen. The other replies are routed by ServerResponseErrorCode: 00011
 * (two-factor check), 00016, 01019 (new device), 01005 (wrong password, attempts left), 01002 and
 * 01020 (locked).
 */
public class LoginActivity extends NewBaseActivity implements HttpRequestListener, CountrySelectListener {

    /**
     * How the last login was made: "1" phone, "2" e-mail. ServerResponseErrorCode reads it to
     * keep the phone or the e-mail in "userPhoneNum" when a login reply is 00011 or 00016.
     */
    public static String type = "1";
    /**
     * Set by the gesture login when the reply asks for a second step; MainMActivity clears it.
     */
    public static boolean isLoginStuts = false;

    /**
     * The reply handler acts only on replies carrying this tag; ForgetGestureLogin uses the same
     * string for its own request.
     */
    private static final String LOGIN_PASSWORD_TAG = "login_password_tag";
    /**
     * Same tag as StartActivity's: the request runs without the loading dialog while this screen
     * closes.
     */
    private static final String USER_CONFIG_TAG = "user_config_tag8";

    /**
     * Header of the phone tab: its label and underline, which showType colours and shows when the
     * phone form is active.
     */
    private LinearLayout ll_phone;
    private TextView tv_phone;
    private View v_phone;
    /**
     * The same three views for the e-mail tab.
     */
    private LinearLayout ll_email;
    private TextView tv_email;
    private View v_email;
    /**
     * The two forms; showType keeps exactly one of them visible.
     */
    private LinearLayout ll_phone_main;
    private LinearLayout ll_email_main;
    /**
     * Holds the chosen area code; onLogin sends its text as it stands.
     */
    private TextView countryCode;
    private ImageView iv_img;
    private EditText phone;
    private EditText et_email;
    private EditText et_password;
    /**
     * Error line for the phone field; tv_error_email and tv_error_psw below serve the e-mail and
     * password fields.
     */
    private TextView tv_error;
    private TextView tv_error_email;
    private TextView tv_error_psw;
    private TextView tv_agreement;
    /**
     * The country list overlay, shown by onSelectCountryCode and hidden by selectCountry and
     * onHideView.
     */
    private RelativeLayout codeLayout;
    private ListView listView;
    private SearchView mSearchView;
    /**
     * Rebuilt each time the list opens, so it follows the current language.
     */
    private CountryCodeAdapter countryCodeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_login, 0, "",
                getString(R.string.parta_login_title), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initPageView() {
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        v_phone = findViewById(R.id.v_phone);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        tv_email = (TextView) findViewById(R.id.tv_email);
        v_email = findViewById(R.id.v_email);
        ll_phone_main = (LinearLayout) findViewById(R.id.ll_phone_main);
        ll_email_main = (LinearLayout) findViewById(R.id.ll_email_main);
        countryCode = (TextView) findViewById(R.id.countryCode);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        phone = (EditText) findViewById(R.id.phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.password);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_email = (TextView) findViewById(R.id.tv_error_email);
        tv_error_psw = (TextView) findViewById(R.id.tv_error_psw);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        listView = (ListView) findViewById(R.id.listView);
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        listView.setTextFilterEnabled(true);

        tv_agreement.setText(RichTextHelp.getClickableSpanLogin(this, currentLanguage));
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // The area code of the last phone login, else the first country of the list.
        SharedPreferences phoneNum = getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE);
        // The country list may be null or empty. In that case no country is selected here, and
        // countryCode keeps its layout text.
        List<CountryBean> countries = CountryCodeBean.getCountryCodeBean().getCountryCodes();
        String lastAreaCode = phoneNum.getString("areaCode", "");
        // Example: a last phone login left areaCode and headImg through saveUser, so the screen
        // reopens with that flag and the number filled in.
        if (!TextUtils.isEmpty(lastAreaCode)) {
            selectCountry(lastAreaCode, phoneNum.getString("headImg", ""));
            phone.setText(phoneNum.getString("userPhone", ""));
        } else if (countries != null && !countries.isEmpty()) {
            selectCountry(countries.get(0).getCountryCode(), countries.get(0).getCountryImg());
        }
        // The e-mail tab opens only when no area code is stored and an e-mail is. saveUser blanks
        // the other kind of account, so after one of its logins at most one of the two is
        // non-empty.
        if (TextUtils.isEmpty(lastAreaCode) && !TextUtils.isEmpty(phoneNum.getString("email", ""))) {
            et_email.setText(phoneNum.getString("email", ""));
            showType("2");
        } else {
            showType("1");
        }

        // Each field clears only its own error line as it is edited.
        phone.addTextChangedListener(new ErrorHider(tv_error));
        et_email.addTextChangedListener(new ErrorHider(tv_error_email));
        et_password.addTextChangedListener(new ErrorHider(tv_error_psw));
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType("1");
            }
        });
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType("2");
            }
        });
    }

    /**
     * Shows the phone ("1") or the e-mail ("2") form and highlights its tab.
     */
    private void showType(String newType) {
        // Written to the static field, so the tab on screen is what onLogin, httpRequestSuccess
        // and ServerResponseErrorCode go by.
        type = newType;
        // Both tabs are reset first and then one is highlighted; the password error line is left
        // as it is.
        tv_phone.setTextColor(getResources().getColor(R.color.color_999));
        v_phone.setVisibility(View.INVISIBLE);
        tv_email.setTextColor(getResources().getColor(R.color.color_999));
        v_email.setVisibility(View.INVISIBLE);
        tv_error.setVisibility(View.GONE);
        tv_error_email.setVisibility(View.GONE);
        // Any value other than "1" shows the e-mail form.
        if ("1".equals(type)) {
            tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
            v_phone.setVisibility(View.VISIBLE);
            ll_phone_main.setVisibility(View.VISIBLE);
            ll_email_main.setVisibility(View.GONE);
        } else {
            tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
            v_email.setVisibility(View.VISIBLE);
            ll_phone_main.setVisibility(View.GONE);
            ll_email_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录
     */
    public void onLogin(View view) {
        Map<Object, Object> params = new HashMap<>();
        // Phone tab: the number is trimmed and checked only for emptiness. It is sent trimmed,
        // with the area code taken from the countryCode text.
        if ("1".equals(type)) {
            if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                tv_error.setText(getString(R.string.login_phone_not_empty_string));
                tv_error.setVisibility(View.VISIBLE);
                return;
            }
            params.put("areaCode", countryCode.getText().toString());
            params.put("userPhoneOrMail", phone.getText().toString().trim());
        } else {
            // E-mail tab: the address is trimmed and checked for emptiness before
            // AppHelper.isEmail, so an empty field gets its own message. No areaCode is sent for
            // it.
            String email = et_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                tv_error_email.setText(getString(R.string.email_not_empty_text));
                tv_error_email.setVisibility(View.VISIBLE);
                return;
            }
            if (!AppHelper.isEmail(email)) {
                tv_error_email.setText(getString(R.string.email_err));
                tv_error_email.setVisibility(View.VISIBLE);
                return;
            }
            params.put("userPhoneOrMail", email);
        }
        // The password is checked after the account and sent untrimmed. When both are missing,
        // only the account error shows.
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            tv_error_psw.setText(getString(R.string.login_psw_not_empty_string));
            tv_error_psw.setVisibility(View.VISIBLE);
            return;
        }
        params.put("userPassword", et_password.getText().toString());
        // Device fields are added last, once every check has passed.
        putDevice(this, params);
        WebHelper.post(tagList, this, this, params, WebSite.loginPassword, LOGIN_PASSWORD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Only a 00000 reply to the login request is handled here.
        if (LOGIN_PASSWORD_TAG.equals(tag) && "00000".equals(response.optString("retCode"))) {
            UserBean bean = new Gson().fromJson(response.toString(), UserBean.class);
            // UserBean must be set before goOn, which reads the user and the session token from
            // it.
            UserBean.setUserBean(bean);
            // The value of type when the reply arrives chooses the stored account: "1" keeps the
            // phone, anything else the e-mail.
            saveUser(this, bean, "1".equals(type));
            goOn(this, this);
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Device fields every login request carries: ANDROID_ID as deviceId on Huawei devices,
     * AppHelper's id on the others.
     */
    static void putDevice(Activity activity, Map<Object, Object> params) {
        // The manufacturer is lower-cased first, so "HUAWEI" and "Huawei" both take the ANDROID_ID
        // branch.
        if ("huawei".equals(Build.MANUFACTURER.toLowerCase())) {
            params.put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } else {
            params.put("deviceId", AppHelper.getDeviceId());
        }
        // Name, model and system version are added the same way on every device.
        params.put("deviceName", AppHelper.getDeviceName(activity));
        params.put("deviceModel", AppHelper.getDeviceModel());
        params.put("deviceSystem", AppHelper.getSystemVersion());
    }

    /**
     * Saves a login reply as the other login paths do: the "user" file (tokens, phone, name, user
     * id and flags, as the web pages' user info reads them), the portrait for the gesture screen,
     * the account of "userPhoneNum" (the phone with its area code and flag, or the e-mail) and the
     * gesture switch.
     */
    static void saveUser(Context context, UserBean bean, boolean byPhone) {
        ServerResponseErrorCode.time = 0;
        ServerResponseErrorCode.isAutoLogin = false;
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("areaCode", bean.getUser().getAreaCode());
        editor.putString("userPhone", bean.getUser().getPhone());
        editor.putString("name", bean.getUser().getName());
        editor.putString("userName", bean.getUser().getName());
        editor.putInt("userId", bean.getUser().getUserId());
        editor.putString("loginToken", bean.getLoginToken());
        editor.putString("sessionToken", bean.getSessionToken());
        editor.putBoolean("isShowadditionalAgreement", bean.getUser().isAdditionalAgreement());
        editor.putBoolean("twoFactorAuth", bean.getUser().isTwoFactorAuthStatus());
        editor.putBoolean("twoFactorAuthLogin", bean.getUser().isTwoFactorAuthLoginStatus());
        // commit writes synchronously, so each file is complete before goOn starts the next
        // screen.
        editor.commit();
        SharedPreferences.Editor portraitEditor = context.getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE).edit();
        portraitEditor.putString("headPortraitGesture", bean.getUser().getPortrait());
        portraitEditor.commit();
        // userPhoneNum keeps one account. The branch taken blanks the other kind, and initPageView
        // and ForgetGestureLogin.getData rely on that to pick a tab or an account.
        SharedPreferences.Editor phoneEditor = context.getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE).edit();
        if (byPhone) {
            phoneEditor.putString("userPhone", bean.getUser().getPhone());
            phoneEditor.putString("areaCode", bean.getUser().getAreaCode());
            phoneEditor.putString("email", "");
            // The flag is looked up by area code. If none matches, the previous headImg stays; if
            // several match, the last one wins.
            List<CountryBean> countries = CountryCodeBean.getCountryCodeBean().getCountryCodes();
            if (countries != null) {
                for (CountryBean country : countries) {
                    if (country.getCountryCode().equals(bean.getUser().getAreaCode())) {
                        phoneEditor.putString("headImg", country.getCountryImg());
                    }
                }
            }
        } else {
            // The e-mail branch leaves headImg as it was.
            phoneEditor.putString("email", bean.getUser().getUserEmail());
            phoneEditor.putString("userPhone", "");
            phoneEditor.putString("areaCode", "");
        }
        phoneEditor.commit();
        SharedPreferences.Editor gestureEditor = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE).edit();
        gestureEditor.putBoolean("isGesture", bean.getUser().isGesture());
        gestureEditor.commit();
    }

    /**
     * After a login, as StartActivity after its token login: a pay request from another app
     * ("content"/"content1") opens the transfer; an account waiting for fund approval opens
     * FundApprovalActivity; otherwise the main screen, with the two-factor tip when two-factor
     * authentication is on. The login screens are closed behind it.
     */
    static void goOn(NewBaseActivity activity, HttpRequestListener listener) {
        // Reads the extras of the screen that calls it, so a pay request is found only if it
        // reached that screen's intent.
        Intent source = activity.getIntent();
        if (source.hasExtra("content") || source.hasExtra("content1")) {
            EventBus.getDefault().post(new BackInto());
            Intent intent = new Intent(activity, TransferInitiateActivity.class);
            // If both extras exist, only "content" is forwarded; typeYuyu goes with either.
            if (source.hasExtra("content")) {
                intent.putExtra("content", source.getStringExtra("content"));
            } else {
                intent.putExtra("content1", source.getStringExtra("content1"));
            }
            intent.putExtra("typeYuyu", source.getStringExtra("typeYuyu"));
            activity.startActivity(intent);
        } else if (UserBean.getUserBean().getUser().isNeedApprove()) {
            activity.startActivity(new Intent(activity, FundApprovalActivity.class));
        } else if (!UserBean.getUserBean().getUser().isTwoFactorAuthStatus()) {
            activity.startActivity(new Intent(activity, MainMActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainMActivity.class).putExtra("isTwoFactorAuthTip", true));
            Map<Object, Object> params = new HashMap<>();
            params.put("key", "SHOW_TWO_FACTOR_AUTH_TIPS");
            params.put("value", "true");
            // No tag list: the request must outlive this screen, which closes right away.
            WebHelper.post(null, activity, listener, params,
                    WebSite.getGetUserConfig(UserBean.getUserBean().getSessionToken()), USER_CONFIG_TAG);
        }
        // Runs on every branch, after the next screen has been started.
        CloseActivityHelper.closeActivity(activity.getApplicationContext());
    }

    /**
     * 忘记密码: the login password recovery by phone or e-mail.
     */
    public void onForgetPassword(View view) {
        startActivity(new Intent(this, GetBackPassWordStepOneActivity.class));
    }

    /**
     * 选择国家区号: opens the country list.
     */
    public void onSelectCountryCode(View view) {
        // The keyboard is hidden so it does not cover the list overlay.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        // Rows are rebuilt on each opening from the shared country list.
        List<CountryBean> datas = countryRows(currentLanguage);
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), datas, this);
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    /**
     * The rows of the country list: each country's code, flag and name in the current language.
     */
    static List<CountryBean> countryRows(String currentLanguage) {
        List<CountryBean> datas = new ArrayList<>();
        List<CountryBean> countries = CountryCodeBean.getCountryCodeBean().getCountryCodes();
        if (countries != null) {
            for (CountryBean country : countries) {
                CountryBean countryBean = new CountryBean();
                // Each row carries one name for the current language. "CN" or "zh" sets
                // countryNameCn; "TW", "HK", "MO" or "tw" sets countryNameHk; anything else sets
                // countryNameEn. Example: "HK" fills only countryNameHk, and the adapter gets the
                // same language through setLau.
                if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
                    countryBean.setCountryNameCn(country.getCountryNameCn());
                } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
                    countryBean.setCountryNameHk(country.getCountryNameHk());
                } else {
                    countryBean.setCountryNameEn(country.getCountryNameEn());
                }
                countryBean.setCountryCode(country.getCountryCode());
                countryBean.setCountryImg(country.getCountryImg());
                datas.add(countryBean);
            }
        }
        return datas;
    }

    /**
     * Closes the country list.
     */
    public void onHideView(View view) {
        // Collapses the search view as the list closes.
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void selectCountry(String countryCode_, String imageurl_) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(countryCode_);
        // The flag is drawn cropped to a circle, with a placeholder until it loads, and cached on
        // disk.
        RequestOptions option = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(imageurl_).apply(option).into(iv_img);
    }

    /**
     * Filters the country list as the search text changes.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the text removes the filter, so the whole list returns.
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            // Returning true marks the change as handled.
            return true;
        }
    }

    /**
     * Hides an error line as soon as its field is edited.
     */
    private static class ErrorHider implements TextWatcher {
        /**
         * The error line this watcher hides; each field gets its own instance.
         */
        private final TextView error;

        ErrorHider(TextView error) {
            this.error = error;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            error.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
