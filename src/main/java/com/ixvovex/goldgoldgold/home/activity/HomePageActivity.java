/*
 * Hosts the main four-tab screen, where a CommonTabLayout swaps Home1Fragment, ContactsFragment1,
 * Blank1Fragment and UserFragment inside R.id.frame_container. onCreate can stop early in two
 * cases: it closes tracked activities after a transfer, or it restarts the process after
 * recreation. Otherwise it registers with EventBus, joins CloseActivityHelper's list, sends the
 * chosen language to the server and builds the tabs. Other screens steer it through EventBus beans
 * that switch tabs or flip the static isExc flag, and isExc decides what a tab selection posts.
 * onResume shows one-time toasts from static flags on other activities, and onDestroy undoes the
 * list entry and the EventBus registration.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.BindGoldPayActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.BaseHomePageActivity;
import com.ixvovex.goldgoldgold.bean.Exchange1bean;
import com.ixvovex.goldgoldgold.bean.Exchange2bean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.Exchangebean;
import com.ixvovex.goldgoldgold.bean.HomeBeanEvent;
import com.ixvovex.goldgoldgold.bean.MainsetBean;
import com.ixvovex.goldgoldgold.bean.MianNoC1Bean;
import com.ixvovex.goldgoldgold.bean.MianNoCBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Blank1Fragment;
import com.ixvovex.goldgoldgold.home.fragment.ContactsFragment1;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.home.fragment.UserFragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.setting.RechangePayCodeTwoActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeTwoStepActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.MyCustomTabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements SetPayListener so the pay-password dialog can route here, and HttpRequestListener for
 * the language request, whose callbacks ignore the result.
 */
public class HomePageActivity extends BaseHomePageActivity implements
        SetPayPSWDialog.SetPayListener, HttpRequestListener {

    private LinearLayout ll_llq;
    private CommonTabLayout mCommonTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private String activityType = "";
    /**
     * Static, so it is shared by every instance. MianNoCBean sets it, MianNoC1Bean clears it, and
     * the tab listener reads it to choose between MainsetBean and ExchangeSetBean.
     */
    public static boolean isExc;
    private static final String SET_LANGUAGE_TAG = "set_language_tag";
    //记录当前点击的时间
    private long mExitTime;
    /**
     * Refreshed from getCurrentLanguage on every onResume.
     */
    public static String localLanguage;
    private String language;
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;
    public static MainMActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // While the application flag is set, every tracked activity except those whose class name
        // contains "TransferInitiateActivity" is finished. This activity then finishes itself
        // without building any UI. Clearing the flag first lets the next creation go through the
        // normal path.
        if (GoldgoldgoldApplication.isTransInitiateActivity) {
            GoldgoldgoldApplication.isTransInitiateActivity = false;
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    continue;
                }
                activity.finish();
            }
            super.superOnCreate(savedInstanceState);
            finish();
            return;
        }
        // A non-null bundle means the system is recreating this activity. Instead of restoring
        // state, it relaunches StartActivity as a fresh task and ends the process with
        // System.exit(0).
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(HomePageActivity.this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // closeActivity runs before this instance is added to activityList, so it never sees this
        // activity in the list.
        CloseActivityHelper.closeActivity(getApplicationContext());
        CloseActivityHelper.activityList.add(this);
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_home_page));
        setContentView(R.layout.activity_home_page);

        try {
            // Opens the bill detail screen only when a transferId is pending and its userId
            // matches the signed-in user. Any exception while reading these values, such as a null
            // transferId, is swallowed so startup continues.
            if (!BillDetail1Activity.transferId.equals("") && BillDetail1Activity.userId == UserBean.getUserBean().getUser().getUserId()) {
                Intent intent = new Intent(HomePageActivity.this, BillDetail1Activity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
        }

        // A stored "language" preference wins. If it is empty or absent, the language comes from
        // AppHelper.getServerRequireLanguage.
        sharedP = this.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        editorP = sharedP.edit();
        if (!TextUtils.isEmpty(sharedP.getString("language", ""))) {
            language = sharedP.getString("language", "");
        } else {
            language = AppHelper.getServerRequireLanguage(getApplicationContext());
        }
        setLanguageToServer(language);

        initPageViewOne();
    }

    /**
     * Posts {"language": language} to the switch-language endpoint, built with the current session
     * token and tagged SET_LANGUAGE_TAG. Both callbacks here are empty and exceptions are caught,
     * so a failed request has no visible effect.
     */
    public void setLanguageToServer(String language) {
        Map<Object, Object> map = new HashMap<>();
        map.put("language", language);
        try {
            WebHelper.post(null, this, this, map,
                    WebSite.getSwitchLanguage(UserBean.getUserBean().getSessionToken()), SET_LANGUAGE_TAG);
        } catch (Exception e) {
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestData, String tag) {

    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {


    }

    @Override
    public void getData() {
        // May yield null when the extra is missing. onResume compares it with "setSuccess".equals,
        // so null is tolerated, and then resets it to "".
        activityType = getIntent().getStringExtra("CreateGestureActivity");
    }

    /**
     * Click handler for the money-type selector: topSelect posts Exchangebean, bottomSelect posts
     * Exchange2bean, and any other id does nothing.
     */
    public void onSelectMoneyType(View v) {
        switch (v.getId()) {

            case R.id.topSelect://币币

                EventBus.getDefault().post(new Exchangebean());
                break;
            case R.id.bottomSelect://币币

                EventBus.getDefault().post(new Exchange2bean());
                break;
        }
    }

    /**
     * mFragments and tabEntitys are parallel lists, and each tab title is read from
     * R.array.main_tag at the same index. That array therefore needs at least four entries.
     */
    protected void initPageViewOne() {

        String[] mTitles = getResources().getStringArray(R.array.main_tag);
        mFragments.add(new Home1Fragment());
        mFragments.add(new ContactsFragment1());
        mFragments.add(new Blank1Fragment());
        mFragments.add(new UserFragment());
        for (int i = 0; i < mFragments.size(); i++) {
            switch (i) {
                case 0:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_account_pre, R.drawable.icon_account_nor));
                    break;
                case 1:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_contact_pre, R.drawable.icon_contact_nor));
                    break;
                case 2:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.iocn_buy_pre, R.drawable.icon_buy_nor));
                    break;
                case 3:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_setting_pre, R.drawable.iocn_setting_nor));
                    break;
            }
        }


        mCommonTabLayout = findViewById(R.id.common_tab_layout);
        mCommonTabLayout.setTabData(tabEntitys, this, R.id.frame_container, mFragments);

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // While isExc is true, selecting any tab posts MainsetBean, which this activity's
                // own subscriber answers by jumping to tab 2. Otherwise only a selection of tab 2
                // posts ExchangeSetBean.
                if (isExc) {
                    EventBus.getDefault().post(new MainsetBean());
                } else {
                    if (position == 2) {
                        EventBus.getDefault().post(new ExchangeSetBean());
                    }

                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }


    /**
     * Click handler that only broadcasts Exchange1bean.
     */
    public void onHideView(View v) {
        EventBus.getDefault().post(new Exchange1bean());

    }


    /**
     * The gotPay value is ignored; every callback opens BindGoldPayActivity.
     */
    @Override
    public void gotSetPay(boolean gotPay) {

        Intent intent = new Intent(HomePageActivity.this, BindGoldPayActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击的是返回键  keyCode==KeyEvent.KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击的时间与记录的手机的时间做比较判断是否大于两秒
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                //大于两秒Toast提示用户再次点击
                Toast.makeText(this, getString(R.string.click_to_exit), Toast.LENGTH_SHORT).show();
                //并记录下本次点击的时间
                mExitTime = System.currentTimeMillis();
            } else {
                //如果两次点击的时间小于两秒则退出程序
                finish();
            }
            // Returning true consumes the key, so the first press only shows the toast. Example:
            // mExitTime starts at 0, so the first press gives a gap far above 2000 ms and records
            // the time. A second press 1500 ms later finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe
    public void onEvent(String name) {

    }

    @Subscribe
    public void onEventMainThread(HomeBeanEvent homeBean) {
        // Index 3 is UserFragment.
        mCommonTabLayout.setCurrentTab(3);

    }

    /**
     * Subscribers without a threadMode use EventBus's default POSTING mode and run on the poster's
     * thread.
     */
    @Subscribe
    public void onEventMainThread(String event) {

    }

    @Subscribe
    public void onEventMainThread(MainsetBean homeBean) {
        // Index 2 is Blank1Fragment.
        mCommonTabLayout.setCurrentTab(2);
    }

    @Subscribe
    public void onEventMainThread(MianNoCBean mianNoCBean) {
        isExc = true;
    }


    @Subscribe
    public void onEventMainThread(MianNoC1Bean mianNoC1Bean) {
        isExc = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        localLanguage = getCurrentLanguage();
        // These static flags are set on other activities. Each toast shows once because both flags
        // and activityType are reset at the end of this method.
        if (RechangePayCodeTwoActivity.isChangePayCode) {
            Toast.makeText(HomePageActivity.this, getString(R.string.set_complete_string), Toast.LENGTH_SHORT).show();

        }
        if (SetPayCodeTwoStepActivity.SetNewPayCode) {
            Toast.makeText(HomePageActivity.this, getString(R.string.operation_complete_string), Toast.LENGTH_SHORT).show();
        }
        if ("setSuccess".equals(activityType)) {
            Toast.makeText(HomePageActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        }
        activityType = "";
        RechangePayCodeTwoActivity.isChangePayCode = false;
        SetPayCodeTwoStepActivity.SetNewPayCode = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here to balance the add made in onCreate.
        CloseActivityHelper.activityList.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
