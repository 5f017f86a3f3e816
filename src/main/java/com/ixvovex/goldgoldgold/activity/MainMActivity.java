/*
 * Runs the main screen after sign-in: a two-page pager with a bottom tab bar, plus startup work
 * that sends the saved language to the server and may fetch a pending transfer's details. Replies
 * arrive in httpRequestSuccess, keyed by request tag, which routes to a detail screen. State is
 * shared through static fields: instance lets other screens finish this one, and flags held by the
 * login, start, registration and pay-code screens are read or cleared here. EventBus carries page
 * actions out to subscribers and a CloseMainBean in to close the screen.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.BaseHomePageActivity;
import com.ixvovex.goldgoldgold.bean.CloseMainBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.Exchange1bean;
import com.ixvovex.goldgoldgold.bean.Exchange2bean;
import com.ixvovex.goldgoldgold.bean.Exchangebean;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.HomePageFragment;
import com.ixvovex.goldgoldgold.home.activity.LoginDobleActivity;
import com.ixvovex.goldgoldgold.home.adapter.MainAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.setting.RechangePayCodeTwoActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeTwoStepActivity;
import com.ixvovex.goldgoldgold.start.activity.CompleteInfoActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.LoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.widget.NoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMActivity extends BaseHomePageActivity implements SetPayPSWDialog.SetPayListener, HttpRequestListener {

    private static final String SET_LANGUAGE_TAG = "set_language_tag";
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    private NoScrollViewPager vp;
    private LinearLayout ll_llq;
    private LinearLayout ll_jk;
    private ImageView iv_jk;
    private TextView tv_jk;
    private ImageView iv_llq;
    private TextView tv_llq;
    private LinearLayout ll;
    private String language;
    /**
     * Set in the normal onCreate path and read by the offline and token-timeout screens to finish
     * the main screen.
     */
    public static MainMActivity instance;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    public static String localLanguage;
    private String activityType;
    private int YOUR_REQUEST_CODE = 20;
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    private static final String GET_COUNTRY_CODE_TAG = "get_country_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a transfer-initiation flow reopens the main screen, every tracked activity is
        // closed except TransferInitiateActivity ones, only base setup runs through superOnCreate,
        // and the screen finishes itself, leaving the transfer screen on top. The flag is cleared
        // first so the next launch takes the normal path, and instance is not updated on this
        // path.
        if (GoldgoldgoldApplication.isTransInitiateActivity) {
            GoldgoldgoldApplication.isTransInitiateActivity = false;
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity"))
                    continue;
                activity.finish();
            }
            super.superOnCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            finish();
            return;
        }
        // Recreation from saved state restarts the app from StartActivity in a new task and exits
        // the process, so the rest of onCreate never runs on restored state.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(MainMActivity.this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        instance = this;
        // closeActivity runs before this instance is added to activityList, so that call cannot
        // reach this screen.
        CloseActivityHelper.closeActivity(getApplicationContext());
        CloseActivityHelper.activityList.add(this);
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_main_n));
        setContentView(R.layout.activity_main_n);

        // A transfer id left in BillDetail1Activity's static fields is followed up only if it
        // belongs to the signed-in user and the intent carries no noDetails extra. The reply comes
        // back under GET_TRANSFER_PAGE_TAG. Any exception is swallowed so that startup continues.
        try {
            if (!BillDetail1Activity.transferId.equals("") && BillDetail1Activity.userId == UserBean.getUserBean().getUser().getUserId() && TextUtils.isEmpty(getIntent().getStringExtra("noDetails"))) {
                Map<Object, Object> params = new HashMap<>();
                params.put("transferId", BillDetail1Activity.transferId);
                WebHelper.postReceive(this, this, params, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
            }
        }catch (Exception e){

        }

        sharedP = getSharedPreferences(
                "languageSelect", Context.MODE_PRIVATE);
        editorP = sharedP.edit();
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        // A language saved in the languageSelect preferences takes priority. With none saved,
        // AppHelper derives one from the app context, and either way the result is sent to the
        // server.
        if (TextUtils.isEmpty(sharedP.getString("language", ""))) {
            language = AppHelper.getServerRequireLanguage(getApplicationContext());
        } else {

            language = sharedP.getString("language", "");
        }
        setLanguageToServer(language);

        vp = (NoScrollViewPager) findViewById(R.id.vp);
        ll_llq = (LinearLayout) findViewById(R.id.ll_llq);
        ll_jk = (LinearLayout) findViewById(R.id.ll_jk);

        iv_jk = (ImageView) findViewById(R.id.iv_jk);
        tv_jk = (TextView) findViewById(R.id.tv_jk);
        iv_llq = (ImageView) findViewById(R.id.iv_llq);
        tv_llq = (TextView) findViewById(R.id.tv_llq);
        ll = (LinearLayout) findViewById(R.id.ll);

        FragmentManager fm = getSupportFragmentManager();
        vp.setAdapter(new MainAdapter(fm));
        // The tabs exclude each other. Each listener colours its own icon and text color_cf9f59,
        // greys the other to color_999, and switches the pager: ll_jk to page 0, ll_llq to page 1.
        ll_llq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_llq.setImageResource(R.drawable.llq_main_select);
                tv_llq.setTextColor(getResources().getColor(R.color.color_cf9f59));
                iv_jk.setImageResource(R.drawable.main_jk_no);
                tv_jk.setTextColor(getResources().getColor(R.color.color_999));
                vp.setCurrentItem(1);
            }
        });
        ll_jk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_llq.setImageResource(R.drawable.llq_main);
                tv_llq.setTextColor(getResources().getColor(R.color.color_999));
                iv_jk.setImageResource(R.drawable.jk_main);
                tv_jk.setTextColor(getResources().getColor(R.color.color_cf9f59));
                vp.setCurrentItem(0);
            }
        });

        // Reaching the main screen resets these flags kept by the start, login and gesture
        // screens.
        StartActivity.isOpen = false;
        LoginActivity.isLoginStuts = false;
        GestureLoginActivity.isOpened = false;
        // A freshly registered user whose type is not 10 is sent once to LoginDobleActivity.
        // Clearing isRegisterF stops this from repeating on a later onCreate.
        if (UserBean.getUserBean().getUser().getUserType() != 10 && CompleteInfoActivity.isRegisterF) {
            Intent intent = new Intent(MainMActivity.this, LoginDobleActivity.class);
            startActivity(intent);
            CompleteInfoActivity.isRegisterF = false;
        }

        StatusbarUtils.enableTranslucentStatusbar(this);
        // On API 33 and above, either a missing overlay permission or a missing notification
        // permission triggers the request. That request asks only for POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT >=  33) {
            if (!Settings.canDrawOverlays(this)||!checkNotificationPermission()) {
                requestNotificationPermission();
            }
        }

        if(Build.VERSION.SDK_INT>=35) {
            // keep the bottom bar above the system navigation bar
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            layoutParams.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(layoutParams);

        }
    }
    /**
     * Asks for POST_NOTIFICATIONS under YOUR_REQUEST_CODE. On API 33 and above it asks whether or
     * not a rationale should be shown; below 33 it asks only if the permission is not yet granted.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) { // Android 13 = API 33
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        YOUR_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        YOUR_REQUEST_CODE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        YOUR_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == YOUR_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    private boolean checkNotificationPermission() {
        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
    }

    private void getCountryCode() {
        Map<Object, Object> params = new HashMap<>();
        WebHelper.post(null, this, this, params, WebSite.getCountryCodes, GET_COUNTRY_CODE_TAG);
    }

    /**
     * Clears HomePageFragment.isExc before posting the language with the current session token.
     * httpRequestSuccess has no branch for SET_LANGUAGE_TAG, so the reply changes nothing, and any
     * exception while sending is swallowed.
     */
    public void setLanguageToServer(String language) {
        HomePageFragment.isExc = false;
        Map<Object, Object> params = new HashMap<>();
        params.put("language", language);
        try {
            WebHelper.post(null, this, this, params, WebSite.getSwitchLanguage(UserBean.getUserBean().getSessionToken()), SET_LANGUAGE_TAG);
        }catch (Exception e){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        localLanguage = getCurrentLanguage();
        if (RechangePayCodeTwoActivity.isChangePayCode) {//更换支付码完成
            Toast.makeText(this, getString(R.string.set_complete_string), Toast.LENGTH_SHORT).show();
        }
        if (SetPayCodeTwoStepActivity.SetNewPayCode) {//设置/忘记密码新支付码完成
            Toast.makeText(this, getString(R.string.operation_complete_string), Toast.LENGTH_SHORT).show();
        }
        if ("setSuccess".equals(activityType)) {//设置手势密码完成
            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        }
        // Resetting activityType and both pay-code flags after the checks makes each toast appear
        // once; a later resume finds them cleared.
        activityType = "";
        RechangePayCodeTwoActivity.isChangePayCode = false;
        SetPayCodeTwoStepActivity.SetNewPayCode = false;
    }


    /**
     * A tap on bottomSelect becomes an Exchange2bean event and a tap on topSelect an Exchangebean
     * event for EventBus subscribers. Any other view id does nothing.
     */
    public void onSelectMoneyType(View view) {
        switch (view.getId()) {
            case R.id.bottomSelect:
                EventBus.getDefault().post(new Exchange2bean());
                break;
            case R.id.topSelect:
                EventBus.getDefault().post(new Exchangebean());
                break;
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String tag) {
        // A missing "countryCodes" array throws JSONException, which is logged and stops parsing
        // before the cached bean is replaced.
        if (GET_COUNTRY_CODE_TAG.equals(tag)) {
            try {
                jsonObject.getJSONArray("countryCodes");
                Gson gson = new Gson();
                CountryCodeBean bean = gson.fromJson(jsonObject.toString(), CountryCodeBean.class);
                CountryCodeBean.getCountryCodeBean();
                CountryCodeBean.setCountryCodes(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A reply with retCode "00000" is routed by transferType. Types 5, 22, 23 and 24 open
        // TransferPage1Activity with a bean built from the reply; any other value opens
        // BillDetail1Activity, including 0 when the field is absent, since optInt defaults to 0.
        // For example, 22 goes to TransferPage1Activity and 3 to BillDetail1Activity.
        if (GET_TRANSFER_PAGE_TAG.equals(tag)) {
            if (jsonObject.opt("retCode").equals("00000")) {
                if (jsonObject.optInt("transferType") != 5 && jsonObject.optInt("transferType") != 22
                        && jsonObject.optInt("transferType") != 23 && jsonObject.optInt("transferType") != 24) {
                    Intent intent = new Intent(MainMActivity.this, BillDetail1Activity.class);
                    startActivity(intent);
                } else {
                    // Reply keys map onto the bean with two renames: unit becomes the currency
                    // unit and trader the user name. A missing createTime becomes 0 through
                    // optLong.
                    TransferDetailBean.DataBean dataBean = new TransferDetailBean.DataBean();
                    dataBean.setCurrency(jsonObject.optString("currency"));
                    dataBean.setAmount(jsonObject.optString("amount"));
                    dataBean.setAmount4String(jsonObject.optString("amount4String"));
                    dataBean.setCreateTime(jsonObject.optLong("createTime"));
                    dataBean.setCurrencyUnit(jsonObject.optString("unit"));
                    dataBean.setTransferId(jsonObject.optString("transferId"));
                    dataBean.setTransferType(jsonObject.optInt("transferType"));
                    dataBean.setUserName(jsonObject.optString("trader"));
                    Intent intent = new Intent(MainMActivity.this, TransferPage1Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", dataBean);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * Lets any screen close the main screen by posting a CloseMainBean on the default EventBus
     * while this instance is registered.
     */
    @Subscribe
    public void onEvent(CloseMainBean bean) {
        finish();
    }

    /**
     * Removes this screen from the tracked list it joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseActivityHelper.activityList.remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void gotSetPay(boolean isSet) {
        startActivity(new Intent(MainMActivity.this, BindGoldPayActivity.class));
    }

    /**
     * 隐藏视图
     *
     * @param view
     */
    public void onHideView(View view) {
        // Only posts Exchange1bean; the hiding is done by whichever EventBus subscriber handles
        // that event.
        EventBus.getDefault().post(new Exchange1bean());
    }

    @Override
    protected void getData() {
        super.getData();
        Intent intent = getIntent();
        // onResume shows the gesture-set toast when this extra equals setSuccess.
        activityType = intent.getStringExtra("CreateGestureActivity");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //重写退出事件函数
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                Toast.makeText(this, getString(R.string.click_to_exit), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(MainMActivity.this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void triggerAppRestart() {
        // Restart the application

        Intent intent = new Intent(MainMActivity.this, StartActivity.class);
        // CLEAR_TASK drops every activity in the task so StartActivity becomes its root. The
        // process exit that follows means static state starts fresh on relaunch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        Runtime.getRuntime().exit(0);
    }
    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        // getIdentifier returns 0 when the android package has no dimension with this name, so the
        // method then returns 0 and leaves no bottom margin.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
