/*
 * Turns the retCode string of a server JSON reply into a client reaction, which may be a localized
 * toast, a dialog, a jump to another screen, or a rewrite of the stored login data, and returns a
 * flag to the caller. The main entry is the static errorServerCode, a switch over retCode that
 * also tests the request tag by substring, so one code can act differently for different requests.
 * Replies that carry a login (00011, 00016 and 01019 on a login tag) are parsed into UserBean and
 * copied into the "user", "headPortraitGesture", "userPhoneNum" and "isGesture" preference files.
 * Code 00002 calls goAutoRegister, which replays a gesture login with the saved token and is held
 * back by the static isAutoLogin and time fields. The static flags isLianhua and isLianhua1 are
 * set here for other screens to read.
 */
package com.ixvovex.goldgoldgold.help;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.GestureErrorOutLimitActivity;
import com.ixvovex.goldgoldgold.activity.LoginTokenTimeOutActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.ClosedStarBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.home.activity.LoginDoble1Activity;
import com.ixvovex.goldgoldgold.home.activity.QiLoginDobleActivity;
import com.ixvovex.goldgoldgold.home.activity.StartVeif1Activity;
import com.ixvovex.goldgoldgold.home.fragment.Blank1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.LoginActivity;
import com.ixvovex.goldgoldgold.start.activity.NewDeviceLoginActivity;
import com.ixvovex.goldgoldgold.tools.SerializableMap;
import com.ixvovex.goldgoldgold.widget.ToastCommon2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class also implements HttpRequestListener through two empty callbacks, but every handler
 * below is static and takes its own Context and Activity, so none of them needs an instance.
 */
public class ServerResponseErrorCode implements HttpRequestListener{

    private SharedPreferences isGesture;
    private SharedPreferences.Editor isGestureEdit;
    /**
     * This context is used only by the instance, and the instance does nothing with it; the static
     * handlers never read it.
     */
    Context context;
    public ServerResponseErrorCode(Context context){
        this.context = context ;
    }

    /**
     * Maps one server retCode to a reaction and returns a flag set separately in each case. Many
     * error toasts set it to true, while success, the pass-through codes and the default branch
     * set it to false. activity is used to start screens and to read the current intent's extras,
     * context is used for strings, toasts and preferences, and json is the whole reply, read for
     * "opts", "message" or a full UserBean. Tag tests use contains, so "login" also matches
     * "loginGesture" and "loginPassword", and "register" also matches "register4Enterprise". A
     * null retCode makes the string switch throw NullPointerException.
     */
    public static boolean errorServerCode(final Activity activity, final Context context, String retCode , String tag , JSONObject json) {
        boolean isRet =false;
        // A string switch compares with equals, so each code must match exactly; "0700" has four
        // characters and differs from "00700".
        switch (retCode) {
            case "0700": //0700超时
                Toast.makeText(context, context.getString(R.string.timed_out), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // Success code. It can show several toasts, depending on which substrings the tag
            // holds, and then always returns false.
            case "00000":
                if (tag.contains("bindGoldpay") || tag.contains("changeGoldpay") ) {
                    Toast.makeText(activity, context.getString(R.string.operation_complete_string), Toast.LENGTH_SHORT).show();
                }
                // Both substrings must be present. The share toast is skipped when the current
                // activity's class name contains "GetMoneyActivity".
                if (tag.contains("makeRequest") && tag.contains("transfer")) {
                    if (!activity.getClass().getName().contains("GetMoneyActivity")) {
                        Toast.makeText(activity, context.getString(R.string.share_success_string), Toast.LENGTH_SHORT).show();
                    }
                }
                if (tag.contains("checkPayPwd") && tag.contains("getVerificationCode")) {
                    Toast.makeText(activity, context.getString(R.string.send_sms_success_string), Toast.LENGTH_SHORT).show();
                }
                // Any tag containing "register" passes this test, and that already covers a tag
                // such as "register4Enterprise".
                if (tag.contains("register") || tag.contains("register4Enterprise")) {
                    Toast.makeText(activity, context.getString(R.string.register_success_string), Toast.LENGTH_SHORT).show();
                }
                // After a successful gesture login this opens the main screen and closes the
                // tracked activities. Nothing happens if the application's transfer-initiate flag
                // is set or if the current intent carries a "content" or "content1" extra.
                if(tag.contains("loginGesture") && !GoldgoldgoldApplication.isTransInitiateActivity
                        && !activity.getIntent().hasExtra("content")
                        && !activity.getIntent().hasExtra("content1")){
                    activity.startActivity(new Intent(activity, MainMActivity.class));
                    CloseActivityHelper.closeActivity(context);
                }
                isRet = false;
                break;
            // Generic failure. The branch order decides the result: "appVersion" returns false
            // silently, any "register" tag shows the register failure and returns false, and every
            // other tag returns true. For example, the tag "register4Enterprise" shows
            // register_fail_string and returns false.
            case "00001":
                if (tag.contains("appVersion")) {
                    isRet = false;
                } else if (tag.contains("register")) {
                    Toast.makeText(context, context.getString(R.string.register_fail_string), Toast.LENGTH_SHORT).show();
                    isRet = false;
                } else if (tag.contains("bindGoldpay")) {
                    Toast.makeText(context, context.getString(R.string.bind_fail_string), Toast.LENGTH_SHORT).show();
                    isRet = true;
                } else if (tag.contains("contactUs")) {
                    Toast.makeText(context, context.getString(R.string.contact_fail_string), Toast.LENGTH_SHORT).show();
                    isRet = true;
                } else {
                    Toast.makeText(context, context.getString(R.string.op_fail_string), Toast.LENGTH_SHORT).show();
                    isRet = true;
                }
                break;
            // This sets the static flag on Blank1Fragment and then asks for an automatic re-login.
            // goAutoRegister may do nothing if an attempt is in flight or one started within the
            // last minute, but the result is still true.
            case "00002":
                Blank1Fragment.isAt = true;
                goAutoRegister(context, activity);
                isRet = true;
                break;
            case "00003":
                Toast.makeText(context, context.getString(R.string.complete_info_string), Toast.LENGTH_SHORT).show();
                // Returns false for tags containing "register" and true for all others; the toast
                // appears in both cases.
                isRet = !tag.contains("register");
                break;
            case "00004":
                try {
                    // opts comes in as a string and is parsed as a JSON array, and element 1 is
                    // read as a timestamp for the message. If opts is missing, optString yields an
                    // empty string and the JSONArray constructor throws. If the array has fewer
                    // than two items, get(1) throws. Either JSONException is logged and no toast
                    // appears, but the result stays true.
                    JSONArray opts = new JSONArray(json.optString("opts"));
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.over_sms_string), TimeHelper.stampToDate(opts.get(1).toString())), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "00007":
                // User type 0 gets the personal name message and type 10 gets the company name
                // message. Any other type shows no toast, yet the case still returns true. This
                // needs the UserBean singleton to hold a user.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    Toast.makeText(context, context.getString(R.string.name_not_match), Toast.LENGTH_SHORT).show();
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
                    Toast.makeText(context, context.getString(R.string.company_name_not_match), Toast.LENGTH_SHORT).show();
                }
                isRet = true;
                break;
            case "00008":
                Toast.makeText(context, context.getString(R.string.verification_first), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "00009":
                Toast.makeText(context, context.getString(R.string.verification_error), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // Since any tag containing "loginGesture" or "loginPassword" also contains "login",
            // this test reduces to whether the tag contains "login". For non-login tags, only a
            // "transactionPreview" tag does anything, setting isLianhua. Both paths then post
            // ClosedStarBean and open StartVeif1Activity, and the case returns false.
            case "00011": {
                if (!tag.contains("loginGesture") && !tag.contains("login") && !tag.contains("loginPassword")) {
                    if (tag.contains("transactionPreview")) {
                        isLianhua = true;
                    }
                } else {
                    // Gson maps the whole reply onto UserBean, and the result replaces the
                    // singleton outright. Every getUser() call below therefore assumes the reply
                    // carries a user object.
                    UserBean userBean = new Gson().fromJson(json.toString(), UserBean.class);
                    UserBean.getUserBean();
                    UserBean.setUserBean(userBean);
                    // These keys in the "user" file are the session values that later reads depend
                    // on, including loginToken, which goAutoRegister uses.
                    SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    editor.putString("areaCode", userBean.getUser().getAreaCode());
                    editor.putString("userPhone", userBean.getUser().getPhone());
                    editor.putString("name", userBean.getUser().getName());
                    editor.putString("loginToken", userBean.getLoginToken());
                    editor.putBoolean("isShowadditionalAgreement", userBean.getUser().isAdditionalAgreement());
                    editor.putBoolean("twoFactorAuth", userBean.getUser().isTwoFactorAuthStatus());
                    editor.putBoolean("twoFactorAuthLogin", userBean.getUser().isTwoFactorAuthLoginStatus());
                    editor.commit();
                    SharedPreferences.Editor portraitEditor = context.getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE).edit();
                    portraitEditor.putString("headPortraitGesture", userBean.getUser().getPortrait());
                    portraitEditor.commit();
                    SharedPreferences.Editor phoneEditor = context.getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE).edit();
                    // When LoginActivity.type is "1", the phone number and area code are kept and
                    // the email is blanked. For any other value the email is kept and the phone
                    // fields are blanked, so only one identity is remembered.
                    if (!"1".equals(LoginActivity.type)) {
                        phoneEditor.putString("email", userBean.getUser().getUserEmail());
                        phoneEditor.putString("userPhone", "");
                        phoneEditor.putString("areaCode", "");
                    } else {
                        phoneEditor.putString("userPhone", userBean.getUser().getPhone());
                        phoneEditor.putString("areaCode", userBean.getUser().getAreaCode());
                        phoneEditor.putString("email", "");
                    }
                    // This scans the country list for the user's area code and stores that entry's
                    // image as "headImg". Every match overwrites the previous one, so the last
                    // match wins. If nothing matches, any older headImg in the file is left in
                    // place. A null area code throws on equals.
                    for (int index = 0; index < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); index++) {
                        if (userBean.getUser().getAreaCode()
                                .equals(((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(index)).getCountryCode())) {
                            phoneEditor.putString("headImg",
                                    ((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(index)).getCountryImg());
                        }
                    }
                    phoneEditor.commit();
                    // The gesture flag is stored in its own file. goAutoRegister reads this file
                    // to choose between the gesture screen and a token login.
                    SharedPreferences.Editor gestureEditor = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE).edit();
                    gestureEditor.putBoolean("isGesture", userBean.getUser().isGesture());
                    gestureEditor.commit();
                }
                // These two steps run for login and non-login tags alike, so every 00011 reply
                // ends on StartVeif1Activity.
                EventBus.getDefault().post(new ClosedStarBean());
                activity.startActivity(new Intent(activity, StartVeif1Activity.class));
                isRet = false;
                break;
            }
            case "00012":
                Toast.makeText(context, context.getString(R.string.input_error_cz), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "00013":
                Toast.makeText(context, context.getString(R.string.authentication_code_err), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "00015":
                Toast.makeText(context, context.getString(R.string.number_invalids), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // For non-login tags this opens a two-step login screen, QiLoginDobleActivity for user
            // type 10 and LoginDoble1Activity for any other type. For login tags it stores the
            // reply as 00011 does, and the case returns true either way.
            case "00016": {
                if (!tag.contains("loginGesture") && !tag.contains("login") && !tag.contains("loginPassword")) {
                    if(UserBean.getUserBean().getUser().getUserType() == 10){
                        context.startActivity(new Intent(context, QiLoginDobleActivity.class));
                    }else {
                        context.startActivity(new Intent(context, LoginDoble1Activity.class));
                    }
                } else {
                    UserBean userBean = new Gson().fromJson(json.toString(), UserBean.class);
                    UserBean.getUserBean();
                    UserBean.setUserBean(userBean);
                    SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                    editor.putString("areaCode", userBean.getUser().getAreaCode());
                    editor.putString("userPhone", userBean.getUser().getPhone());
                    editor.putString("name", userBean.getUser().getName());
                    editor.putString("loginToken", userBean.getLoginToken());
                    editor.putBoolean("isShowadditionalAgreement", userBean.getUser().isAdditionalAgreement());
                    editor.putBoolean("twoFactorAuth", userBean.getUser().isTwoFactorAuthStatus());
                    editor.putBoolean("twoFactorAuthLogin", userBean.getUser().isTwoFactorAuthLoginStatus());
                    // The portrait file is committed before the "user" editor; the two write to
                    // separate files, so the order between them does not change what is stored.
                    SharedPreferences.Editor portraitEditor = context.getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE).edit();
                    portraitEditor.putString("headPortraitGesture", userBean.getUser().getPortrait());
                    portraitEditor.commit();
                    editor.commit();
                    SharedPreferences.Editor phoneEditor = context.getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE).edit();
                    if (!"1".equals(LoginActivity.type)) {
                        phoneEditor.putString("email", userBean.getUser().getUserEmail());
                        phoneEditor.putString("userPhone", "");
                        phoneEditor.putString("areaCode", "");
                    } else {
                        phoneEditor.putString("userPhone", userBean.getUser().getPhone());
                        phoneEditor.putString("areaCode", userBean.getUser().getAreaCode());
                        phoneEditor.putString("email", "");
                    }
                    for (int index = 0; index < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); index++) {
                        if (userBean.getUser().getAreaCode()
                                .equals(((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(index)).getCountryCode())) {
                            phoneEditor.putString("headImg",
                                    ((CountryBean) CountryCodeBean.getCountryCodeBean().getCountryCodes().get(index)).getCountryImg());
                        }
                    }
                    phoneEditor.commit();
                    SharedPreferences.Editor gestureEditor = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE).edit();
                    gestureEditor.putBoolean("isGesture", userBean.getUser().isGesture());
                    gestureEditor.commit();
                    EventBus.getDefault().post(new ClosedStarBean());
                    // Unlike the non-login path, this path always opens QiLoginDobleActivity,
                    // whatever the user type.
                    context.startActivity(new Intent(context, QiLoginDobleActivity.class));
                }
                isRet = true;
                break;
            }
            // Returns false for any tag containing "register" and true otherwise; the toast is
            // shown either way.
            case "01001":
                Toast.makeText(context, context.getString(R.string.different_one), Toast.LENGTH_SHORT).show();
                if (tag.contains("register") || tag.contains("register4Enterprise")) {
                    isRet = false;
                }else{
                    isRet = true;
                }
                break;
            case "01002":
                Toast.makeText(context, context.getString(R.string.login_error_phone_num_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01003":
                // A "register" tag gets the SMS-code message and false. Every other tag gets the
                // registration-code message and true.
                if (tag.contains("register")) {
                    Toast.makeText(context, context.getString(R.string.sms_code_error_string), Toast.LENGTH_SHORT).show();
                    isRet = false;
                } else {
                    Toast.makeText(context, context.getString(R.string.register_code_error_string), Toast.LENGTH_SHORT).show();
                    isRet = true;
                }
                break;
            case "01004":
                Toast.makeText(context, context.getString(R.string.gold_no_phone_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01005":
                try {
                    // Tags containing "login", "checkUserPwd" or "closeTowFactorAuthValid" get
                    // psw_wrong_string filled with opts[0]. Among the other tags, only
                    // "modifyPassword" gets a message, using the old-password text. Any remaining
                    // tag shows nothing and still returns true.
                    if (!tag.contains("login") && !tag.contains("checkUserPwd") && !tag.contains("closeTowFactorAuthValid")) {
                        if (tag.contains("modifyPassword")) {
                            // This needs opts to be present with at least one element. An empty
                            // array throws a JSONException, which is caught and only logged.
                            Toast.makeText(context, String.format(context.getResources().getString(R.string.old_psw_wrong_string), json.optJSONArray("opts").get(0)), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, String.format(context.getResources().getString(R.string.psw_wrong_string), json.optJSONArray("opts").get(0)), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "01006":
                Toast.makeText(context, context.getString(R.string.pay_code_no_num_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01008":
                Toast.makeText(context, context.getString(R.string.no_add_self), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01009": {   //账号冻结
                // The account is frozen. Four preference files are cleared and committed before
                // EntryActivity starts, so anything that screen reads from them is already empty.
                // The cookie-clear event is posted, the user singleton is nulled, and the main
                // screen is finished if its static instance is set.
                Toast.makeText(context, context.getString(R.string.account_ice_string), Toast.LENGTH_SHORT).show();
                SharedPreferences sp1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences sp2 = context.getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);
                SharedPreferences sp3 = context.getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
                SharedPreferences sp4 = context.getSharedPreferences("userPhoneNum", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp1.edit();
                SharedPreferences.Editor editor1 = sp2.edit();
                SharedPreferences.Editor editor2 = sp3.edit();
                SharedPreferences.Editor editor3 = sp4.edit();
                editor.clear();
                editor.commit();
                editor1.clear();
                editor1.commit();
                editor2.clear();
                editor2.commit();
                editor3.clear();
                editor3.commit();
                EventBus.getDefault().post(new ClearCookieBean());
                UserBean.getUserBean().setUserBeanNull();
                CloseActivityHelper.closeActivity(context.getApplicationContext());
                context.startActivity(new Intent(context, EntryActivity.class));
                if(null != MainMActivity.instance){
                    MainMActivity.instance.finish();
                }
                isRet = true;
                break;
            }
            case "01010": { //登陆令牌时效
                // Only the "user" file is cleared here. The portrait, phone and gesture files keep
                // their values while LoginTokenTimeOutActivity opens.
                SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                activity.startActivity(new Intent(activity, LoginTokenTimeOutActivity.class));
                isRet = true;
                break;
            }
            // Passed to the caller with no toast and no navigation.
            case "01011":
                isRet = false;
                break;
            case "01012":
                try {
                    // opts[0] is inserted into the pay-code error text. A missing or empty array
                    // leads to no toast, but the result is still true.
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.pay_code_error_text), json.optJSONArray("opts").get(0)), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "01013":
                Toast.makeText(context, context.getString(R.string.has_contact_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01014":
                Toast.makeText(context, context.getString(R.string.pay_code_same_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01015":
                // Only a "checkChangePhone" tag reacts. It builds the toast by concatenating a
                // prefix, the date made from timestamp opts[0], and a suffix, then returns true.
                // Any other tag returns false silently.
                if (tag.contains("checkChangePhone")) {
                    try {
                        Toast.makeText(context, context.getString(R.string.your_phone_string)
                                + TimeHelper.stampToDate(json.optJSONArray("opts").get(0).toString())
                                + context.getString(R.string.after_set_string), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isRet = true;
                } else {
                    isRet = false;
                }
                break;
            case "01016":
                Toast.makeText(context, context.getString(R.string.delet_contact), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01017":
                // The toast is shown, but the flag is false, so the caller's own handling still
                // runs.
                Toast.makeText(context, context.getString(R.string.user_true_name),Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "01018":
                Toast.makeText(context, context.getString(R.string.gold_no_bind_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01019": {
                // This test checks "loginGesture" and "loginPassword" but not the bare "login"
                // that 00011 and 00016 check. A tag of exactly "login" therefore takes this first
                // branch, where only "transactionPreview" acts, and ends with false and no
                // navigation.
                if (!tag.contains("loginGesture") && !tag.contains("loginPassword")) {
                    if (tag.contains("transactionPreview")) {
                        isLianhua1 = true;
                        // Any flow payload on the current intent is forwarded, and "content1"
                        // takes priority over "content" when both are present.
                        if(activity.getIntent().hasExtra("content1")){
                            activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class)
                                    .putExtra("content1", activity.getIntent().getStringExtra("content1")));
                        }else if(activity.getIntent().hasExtra("content")){
                            activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class)
                                    .putExtra("content", activity.getIntent().getStringExtra("content")));
                        }else{
                            activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class));
                        }
                    }
                } else {
                    // This builds the device details for NewDeviceLoginActivity. They are added
                    // only when a loginToken is already saved; otherwise an empty map is passed
                    // on.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
                    sharedPreferences.edit();
                    SerializableMap maps = new SerializableMap();
                    Map<Object, Object> map = new HashMap<>();
                    if (!TextUtils.isEmpty(sharedPreferences.getString("loginToken", ""))) {
                        map.put("loginToken", sharedPreferences.getString("loginToken", ""));
                        // The manufacturer name is lowercased before it is compared, so the match
                        // ignores case. For the one manufacturer string checked here, the device
                        // id is the Settings.Secure Android ID; on any other device, AppHelper
                        // supplies it.
                        String deviceBrand = Build.MANUFACTURER.toLowerCase();
                        boolean isHuawei = "huawei".equals(deviceBrand);
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        if (isHuawei) {
                            map.put("deviceId", androidId);
                        } else {
                            map.put("deviceId", AppHelper.getDeviceId());
                        }
                        map.put("deviceModel", AppHelper.getDeviceModel()); //  获取设备型号
                        map.put("deviceSystem", AppHelper.getSystemVersion()); //  获取设备操作系统
                        map.put("deviceName", AppHelper.getDeviceName(activity));
                    }
                    // The map is wrapped in SerializableMap so that it can travel as an intent
                    // extra.
                    maps.setMap(map);
                    // The map above already holds the loginToken saved before this reply. The
                    // editor below overwrites loginToken with the one from the reply, so the map
                    // and the stored value can differ.
                    SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Unlike 00011, this path keeps the existing singleton and copies only
                    // sessionToken and user into it. It also saves sessionToken to preferences,
                    // which the 00011 path does not.
                    UserBean userBean = new Gson().fromJson(json.toString(), UserBean.class);
                    UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                    UserBean.getUserBean().setUser(userBean.getUser());
                    editor.putString("areaCode", userBean.getUser().getAreaCode());
                    editor.putString("userPhone", userBean.getUser().getPhone());
                    editor.putString("loginToken", userBean.getLoginToken());
                    editor.putString("sessionToken", userBean.getSessionToken());
                    editor.putString("name", userBean.getUser().getName());
                    editor.putBoolean("twoFactorAuth", userBean.getUser().isTwoFactorAuthStatus());
                    editor.putBoolean("twoFactorAuthLogin", userBean.getUser().isTwoFactorAuthLoginStatus());
                    editor.commit();
                    SharedPreferences sp3 = context.getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = sp3.edit();
                    editor3.putString("headPortraitGesture",userBean.getUser().getPortrait());
                    editor3.commit();
                    // Posts TransferHttp and marks the application as auto-logged-in, as the
                    // success path in goAutoRegister also does.
                    EventBus.getDefault().post(new TransferHttp());
                    GoldgoldgoldApplication.autoLogin = true;

                    SharedPreferences sp2 = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp2.edit();
                    editor2.putBoolean("isGesture", userBean.getUser().isGesture());
                    editor2.commit();
                    // The new-device screen receives the device map, the sessionToken from the
                    // reply and any "content1" or "content" extra, in that order of preference.
                    if(activity.getIntent().hasExtra("content1")){
                        activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", maps)
                                .putExtra("content1", activity.getIntent().getStringExtra("content1"))
                                .putExtra("sessionToken", json.optString("sessionToken")));
                    }else if(activity.getIntent().hasExtra("content")){
                        activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", maps)
                                .putExtra("content", activity.getIntent().getStringExtra("content"))
                                .putExtra("sessionToken", json.optString("sessionToken")));
                    }else{
                        activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", maps)
                                .putExtra("sessionToken", json.optString("sessionToken")));
                    }
                }
                isRet = false;
                break;
            }
            case "01020":
                try {
                    // opts[0] is a timestamp, formatted by TimeHelper.stampToDate into the
                    // login-freeze message. 01021 below does the same with the payment-freeze
                    // message.
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.login_freeze_string), TimeHelper.stampToDate(json.optJSONArray("opts").get(0).toString())), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "01021":
                try {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.pay_freeze_string), TimeHelper.stampToDate(json.optJSONArray("opts").get(0).toString())), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "01023":
                Toast.makeText(context, context.getString(R.string.get_verify_code_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01031":
                // On a gesture login this code is passed back silently as false; the break inside
                // the if leaves the switch early. Every other tag shows psw_wrong_string with
                // opts[0] and returns true.
                if (tag.contains("loginGesture")) {
                    isRet = false;
                    break;
                }
                try {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.psw_wrong_string), json.optJSONArray("opts").get(0)), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "01032": {
                // Only loginToken is blanked, not the whole "user" file.
                // GestureErrorOutLimitActivity then opens, and the main screen is finished if its
                // static instance is set.
                SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                editor.putString("loginToken", "");
                editor.commit();
                activity.startActivity(new Intent(activity, GestureErrorOutLimitActivity.class));
                if(null != MainMActivity.instance){
                    MainMActivity.instance.finish();
                }
                isRet = true;
                break;
            }
            case "01034":
                Toast.makeText(context, context.getString(R.string.new_fund_phone_has_exist), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01035":
                Toast.makeText(context, context.getString(R.string.email_reed), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01036":
                Toast.makeText(context, context.getString(R.string.verification_out_of_time), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // 01038, 01039 and 01040 show a toast but return false, so the caller still runs its
            // own handling.
            case "01038":
                Toast.makeText(context, context.getString(R.string.user_name_already_exists), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "01039":
                Toast.makeText(context, context.getString(R.string.user_name_not_long_text), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "01040":
                Toast.makeText(context, context.getString(R.string.name_limit1), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "01043":
                Toast.makeText(context, context.getString(R.string.card_num_not_match) , Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01044":
                Toast.makeText(context, context.getString(R.string.get_verify_code_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01046":
                Toast.makeText(context, context.getString(R.string.code_is_incorrect), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01047":
                Toast.makeText(context, context.getString(R.string.get_your_verification), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "01049":
                Toast.makeText(context, context.getString(R.string.account_no_exit), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "01050":
                Toast.makeText(context, context.getString(R.string.invite_error), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02001":
                Toast.makeText(context, context.getString(R.string.type_not_exit_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02002":
                Toast.makeText(context, context.getString(R.string.ex_limit_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02003":
                Toast.makeText(context, context.getString(R.string.ex_no_0_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02004":
                Toast.makeText(context, context.getString(R.string.same_type_no_ex_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02005":
                // Swap messages use ToastCommon2 instead of the platform Toast; 02009 and 02010
                // below do the same.
                ToastCommon2.showToast(context, context.getString(R.string.swap_threshold));
                isRet = true;
                break;
            case "02006":
                Toast.makeText(context, context.getString(R.string.type_ice_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02007":
                try {
                    // The static ByGoldTransferActivity.typeGold chooses the wording. A value of 1
                    // uses the per-amount text; any other value uses the per-transfer limit text,
                    // and both are filled with opts[0].
                    if(ByGoldTransferActivity.typeGold==1){
                        Toast.makeText(context, String.format(context.getResources().getString(R.string.over_every_amount_string), json.optJSONArray("opts").get(0).toString()), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, String.format(context.getResources().getString(R.string.over_transfer_every_limit_string), json.optJSONArray("opts").get(0).toString()), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "02008":
                Toast.makeText(context, context.getString(R.string.ex_fail), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "02009":
                ToastCommon2.showToast(context, context.getString(R.string.swap_remain));
                isRet = true;
                break;
            case "02010":
                ToastCommon2.showToast(context, context.getString(R.string.swap_remain_later));
                isRet = true;
                break;
            case "03001":
                Toast.makeText(context, context.getString(R.string.account_no_enough_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03003":
                Toast.makeText(context, context.getString(R.string.pay_code_error_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03004":
                // Confirmation tags "transPwdConfirm" and "transferConfirm" return false with no
                // toast. Any other tag behaves like 00003, returning false for "register" tags and
                // true for the rest.
                if (tag.contains("transPwdConfirm") || tag.contains("transferConfirm")) {
                    isRet = false;
                } else {
                    Toast.makeText(context, context.getString(R.string.complete_info_string), Toast.LENGTH_SHORT).show();
                    isRet = !tag.contains("register");
                }
                break;
            case "03005":
                Toast.makeText(context, context.getString(R.string.sms_code_error_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03006":
                Toast.makeText(context, context.getString(R.string.not_send_to_self_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // Passed to the caller silently.
            case "03007":
                isRet = false;
                break;
            case "03010":
                Toast.makeText(context, context.getString(R.string.sms_code_error_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03011":
                Toast.makeText(context, context.getString(R.string.input_amount_error_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03012":
                Toast.makeText(context, context.getString(R.string.account_ice_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03013":
                Toast.makeText(context, context.getString(R.string.sms_code_error_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03015":
                Toast.makeText(context, context.getString(R.string.account_no_enough_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03016":
                Toast.makeText(context, context.getString(R.string.login_phone_edit_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03017":
                Toast.makeText(context, context.getString(R.string.send_amount_limit_text), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03018":
                Toast.makeText(context, context.getString(R.string.money_down_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03020":
                try {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.over_every_amount_string), json.optJSONArray("opts").get(0).toString()), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "03021":
                try {
                    // This needs at least two opts. The first is the amount, used as-is, and the
                    // second is a timestamp turned into a date; both are arguments to the format
                    // string. 03022 below uses the same layout for a count limit.
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.over_every_day_amount_string), json.optJSONArray("opts").get(0).toString(),TimeHelper.stampToDate(json.optJSONArray("opts").get(1).toString())), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "03022":
                try {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.over_every_day_count_string), json.optJSONArray("opts").get(0).toString(),TimeHelper.stampToDate(json.optJSONArray("opts").get(1).toString())), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "03024":
                // 03024, 03025 and 03026 toast and return false.
                Toast.makeText(context, context.getString(R.string.pay_pal_fail_string), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "03025":
                Toast.makeText(context, context.getString(R.string.insufficient_mup), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "03026":
                Toast.makeText(context, context.getString(R.string.pay_pal_fail_string), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "03027":
                Toast.makeText(context, context.getString(R.string.less_100_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03028":
                Toast.makeText(context, context.getString(R.string.pay_pal_max_string), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03029":
                Toast.makeText(context, context.getString(R.string.gold_out_close), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03030":
                Toast.makeText(context, context.getString(R.string.pay_pal_in_close), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03031":
                Toast.makeText(context, context.getString(R.string.gold_out_close), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03032":
                Toast.makeText(context, context.getString(R.string.before_payment), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03033":
                Toast.makeText(context, context.getString(R.string.verification_out_of_time), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03035":
                Toast.makeText(context, context.getString(R.string.no_payment_password), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "03036":
                // Opens the financial-safety AuthDialog through getKfm and ifVerif.
                getKfm(activity);
                isRet = true;
                break;
            case "03038":
                // Opens the review-wait dialog in mode 1 with an empty code string.
                getKfm1(activity,"");
                isRet = true;
                break;
            case "03039":
                try {
                    // getString throws if "message" is missing. The exception is logged, no dialog
                    // appears, and the result stays true.
                    getKfm2(activity,json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "03040":
                isRet = true;
                // The flag is set before the dialog is built, and the dialog uses the
                // re-verification text.
                ifVerif1(context);
                break;
            case "06001":
                Toast.makeText(context, context.getString(R.string.err_configuration), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06004": {
                // An expired order shows a toast and then launches an explicit component in
                // another package, with the extra "data_return" set to "orderSuccess".
                Toast.makeText(activity, context.getString(R.string.has_expired), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                ComponentName name = new ComponentName("com.yuyutech.hdm",
                        "com.yuyutech.hdm.activity.GoldPayActivity");
                intent.setComponent(name);
                intent.putExtra("data_return","orderSuccess");
                context.startActivity(intent);
                // Tracked activities are closed first. The loop then finishes any activity left in
                // CloseActivityHelper.activityList whose class name contains
                // "TransferInitiateActivity".
                CloseActivityHelper.closeActivity(context.getApplicationContext());
                for(Activity activity1:CloseActivityHelper.activityList){
                    if(activity1.getClass().getName().contains("TransferInitiateActivity")){
                        activity1.finish();
                    }
                }
                isRet = true;
                break;
            }
            case "06005":
                Toast.makeText(context, context.getString(R.string.err_order), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06006":
                Toast.makeText(context, context.getString(R.string.same_account), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06008":
                Toast.makeText(context, context.getString(R.string.err_min), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06012":
                Toast.makeText(context, context.getString(R.string.login_error_phone_num_string), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "06014":
                Toast.makeText(context, context.getString(R.string.timeout_please), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06016":
                Toast.makeText(context, context.getString(R.string.qkl_err), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06017":
                Toast.makeText(context, context.getString(R.string.dh_err), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06018":
                Toast.makeText(context, context.getString(R.string.sr_err), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "06019":
                Toast.makeText(context, context.getString(R.string.invalid_wallet), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "07003":
                try {
                    Toast.makeText(context, String.format(context.getResources().getString(R.string.vip_rule_error_prompt), json.optJSONArray("opts").get(0).toString()), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isRet = true;
                break;
            case "07005":
                Toast.makeText(context, context.getString(R.string.payment_times), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "07006":
                Toast.makeText(context, context.getString(R.string.available1_credit), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "07009":
                isRet = true;
                Toast.makeText(context,context.getString(R.string.cancelled_manually),Toast.LENGTH_SHORT).show();
                break;
            case "08001":
                Toast.makeText(context, context.getString(R.string.number_invalid), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "08002":
                Toast.makeText(context, context.getString(R.string.failed_verification_save), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            case "08004":
                Toast.makeText(context, context.getString(R.string.delivery_company), Toast.LENGTH_SHORT).show();
                isRet = false;
                break;
            case "08005":
                Toast.makeText(context, context.getString(R.string.status_of_delivery), Toast.LENGTH_SHORT).show();
                isRet = true;
                break;
            // These codes are handed back as false, with no toast and no navigation.
            case "10000":
            case "10001":
            case "20001":
            case "20002":
            case "20003":
            case "30001":
                isRet = false;
                break;
            // Any code without its own case lands here. The codes listed in the test, and an empty
            // retCode, show nothing; any other code shows the server's own message. The result is
            // false either way.
            default:
                // 这些错误码不显示服务器消息
				if(!("01048".equals(retCode) || "01002".equals(retCode) || "03034".equals(retCode)
						|| "07004".equals(retCode)||"".equals(retCode)
						|| "01042".equals(retCode) || "07008".equals(retCode)
						|| "01045".equals(retCode) || "01033".equals(retCode))) {
					// The message field is chosen by the saved language. "CN" uses msgCN; "TW",
					// "HK" or "MO" use msgHK; anything else, including an unset language, uses
					// msgEN. A missing field makes optString return "", so the toast is blank.
					SharedPreferences sp = activity.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
					String language = sp.getString("language", "");
					if ("CN".equals(language)) {
						Toast.makeText(context, json.optString("msgCN"), Toast.LENGTH_SHORT).show();
					} else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
						Toast.makeText(context, json.optString("msgHK"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, json.optString("msgEN"), Toast.LENGTH_SHORT).show();
					}
				}

                // The default branch always returns false, even after it shows a message.
                isRet = false;
                break;
        }
        return isRet;
    }

    /**
     * Shows the review-wait AuthDialog in mode 1 with the given code. Its only caller passes an
     * empty string.
     */
    private static void getKfm1(Activity activity,String code){
        String text = activity.getString(R.string.wait_for_review);
        new AuthDialog(activity,text,1,code,false).show();
    }

    /**
     * Shows the auth-failure AuthDialog in mode 3, with the server's message passed as the code.
     */
    private static void getKfm2(Activity activity,String code){
        String text = activity.getString(R.string.auth_fail);
        new AuthDialog(activity,text,3,code,false).show();
    }

    /**
     * Routes 03036 to ifVerif with the activity as its context.
     */
    private static void getKfm(Activity activity){
        ServerResponseErrorCode.ifVerif(activity);
    }

    static int i = 0;
    /**
     * Shows the financial-safety dialog through the two-argument AuthDialog constructor, so any
     * Context that can host a dialog works.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }

    /**
     * Same as ifVerif but with the re-verification text; used for 03040.
     */
    public static void ifVerif1(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety_re)).show();
    }

    /**
     * isLianhua is set by 00011 on a "transactionPreview" tag, and isLianhua1 by 01019 on the same
     * tag. This class only ever sets them to true.
     */
    public static boolean isLianhua = false;
    public static boolean isLianhua1 = false;
    /**
     * isAutoLogin marks an attempt in progress, and time holds the start time in milliseconds.
     * Together they gate goAutoRegister.
     */
    public static boolean isAutoLogin = false;
    public static long time = 0;
    /**
     * This is static synchronized, so concurrent callers run one at a time and the guard cannot
     * pass twice. Because time starts at 0, the first call passes. A call 30 s after an attempt
     * began is skipped, and a call 61 s later passes only if isAutoLogin has been cleared. Only
     * the HTTP callbacks clear isAutoLogin.
     */
    public static synchronized void goAutoRegister(Context context,Activity activity){
        if (!isAutoLogin && System.currentTimeMillis() - ServerResponseErrorCode.time >60*1000) {
            isAutoLogin = true;
            ServerResponseErrorCode.time = System.currentTimeMillis();
            SharedPreferences loginSp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences sp = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
            SharedPreferences isGesture = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE);
            Map<Object, Object> map = new HashMap<>();
            // A saved gesture preference wins over everything: the gesture login screen opens and
            // no request is sent, even when a token is stored.
            boolean isGestures = isGesture.getBoolean("isGesture", false);
            if (isGestures) {
                activity.startActivity(new Intent(context, GestureLoginActivity.class));
            } else if (TextUtils.isEmpty(loginSp.getString("loginToken", ""))) {
                context.startActivity(new Intent(context, EntryActivity.class));
            } else {
                // The request body is the saved loginToken plus the same device fields that the
                // 01019 login branch builds.
                map.put("loginToken", loginSp.getString("loginToken", ""));
                String deviceBrand = Build.MANUFACTURER.toLowerCase();
                boolean isHuawei = "huawei".equals(deviceBrand);
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


                if (isHuawei) {
                    map.put("deviceId", androidId);
                } else {
                    map.put("deviceId", AppHelper.getDeviceId());
                }
                map.put("deviceName", AppHelper.getDeviceName(activity));
                map.put("deviceModel", AppHelper.getDeviceModel()); //  获取设备型号
                map.put("deviceSystem", AppHelper.getSystemVersion()); //  获取设备操作系统

                // The request goes to WebSite.loginGesture under the name "login_tag", and its
                // reply is handled by the anonymous listener below.
                WebHelper.post(null, activity, new HttpRequestListener() {
                    @Override
                    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String requestName) {
                        // isAutoLogin is cleared before the reply is checked, so a new attempt
                        // becomes possible once a minute has passed since time, whatever code came
                        // back.
                        isAutoLogin = false;
                        // On success the session is stored as in the 01019 login branch: the
                        // singleton's sessionToken and user are updated, the "user" file is
                        // rewritten, TransferHttp is posted and autoLogin is set.
                        if (jsonObject.opt("retCode").equals("00000")) {
                            SharedPreferences userSp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userSp.edit();
                            UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                            UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                            UserBean.getUserBean().setUser(userBean.getUser());
                            editor.putString("areaCode", userBean.getUser().getAreaCode());
                            editor.putString("userPhone", userBean.getUser().getPhone());
                            editor.putString("loginToken", userBean.getLoginToken());
                            editor.putString("sessionToken", userBean.getSessionToken());
                            editor.putString("name", userBean.getUser().getName());
                            editor.putBoolean("twoFactorAuth" , userBean.getUser().isTwoFactorAuthStatus());
                            editor.putBoolean("twoFactorAuthLogin" , userBean.getUser().isTwoFactorAuthLoginStatus());
                            editor.commit();
                            EventBus.getDefault().post(new TransferHttp());
                            GoldgoldgoldApplication.autoLogin = true;
                        } else if ("01019".equals(jsonObject.opt("retCode"))) {
                            SerializableMap serializableMap = new SerializableMap();
                            serializableMap.setMap(params);
                            SharedPreferences userSp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userSp.edit();
                            UserBean userBean = new Gson().fromJson(jsonObject.toString(), UserBean.class);
                            UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                            UserBean.getUserBean().setUser(userBean.getUser());
                            editor.putString("areaCode", userBean.getUser().getAreaCode());
                            editor.putString("userPhone", userBean.getUser().getPhone());
                            editor.putString("loginToken", userBean.getLoginToken());
                            editor.putString("sessionToken", userBean.getSessionToken());
                            editor.putString("name", userBean.getUser().getName());
                            editor.putBoolean("twoFactorAuth" , userBean.getUser().isTwoFactorAuthStatus());
                            editor.putBoolean("twoFactorAuthLogin" , userBean.getUser().isTwoFactorAuthLoginStatus());
                            editor.commit();
                            EventBus.getDefault().post(new TransferHttp());
                            GoldgoldgoldApplication.autoLogin = true;
                            if(activity.getIntent().hasExtra("content1")){
                                activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", serializableMap)
                                        .putExtra("content1", activity.getIntent().getStringExtra("content1"))
                                        .putExtra("sessionToken", jsonObject.optString("sessionToken")));
                            }else if(activity.getIntent().hasExtra("content")){
                                activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", serializableMap)
                                        .putExtra("content", activity.getIntent().getStringExtra("content"))
                                        .putExtra("sessionToken", jsonObject.optString("sessionToken")));
                            }else{
                                activity.startActivity(new Intent(activity, NewDeviceLoginActivity.class).putExtra("maps", serializableMap)
                                        .putExtra("sessionToken", jsonObject.optString("sessionToken")));
                            }
                        }
                    }
                    @Override
                    public void httpRequestFail(VolleyError volleyError, String requestName) {
                        // A network failure clears both flags. time is not reset, so the next
                        // attempt still waits until 60 s after this one began.
                        GoldgoldgoldApplication.autoLogin = false;
                        isAutoLogin = false;
                    }
                }, map, WebSite.loginGesture, "login_tag");
            }
        }
    }

    /**
     * Returns true only when Build.VERSION.RELEASE contains the marker text tested here, and false
     * when the release string is null.
     */
    public static boolean isHarmonyOS(){
        String release = Build.VERSION.RELEASE;
        if(null != release){
            return release.contains("HarmonyOS");
        }else{
            return false;
        }
    }



    /**
     * The instance listener ignores successful replies.
     */
    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> data, String requestName) {

    }

    /**
     * The instance listener ignores failures too.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestName) {

    }
}
