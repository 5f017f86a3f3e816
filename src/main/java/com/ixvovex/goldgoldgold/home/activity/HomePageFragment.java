/*
 * Fragment form of the home tab host, with three tabs (Home1Fragment, ContactsFragment1,
 * UserFragment) swapped in R.id.frame_container. It reuses the activity's layout. onCreateView
 * registers with EventBus, opens LlqActivity from the ll_llq row and builds the tabs. onCreate
 * asks for the notification permission on newer Android versions. Posted beans switch tabs or
 * toggle this class's own static isExc flag. pos keeps the last selected tab so setUserVisibleHint
 * can choose the status-bar style.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.BlankBean;
import com.ixvovex.goldgoldgold.bean.EntryBean;
import com.ixvovex.goldgoldgold.bean.Exchange1bean;
import com.ixvovex.goldgoldgold.bean.Exchange2bean;
import com.ixvovex.goldgoldgold.bean.ExchangeSetBean;
import com.ixvovex.goldgoldgold.bean.Exchangebean;
import com.ixvovex.goldgoldgold.bean.HomeBeanEvent;
import com.ixvovex.goldgoldgold.bean.MainsetBean;
import com.ixvovex.goldgoldgold.bean.MianNoC1Bean;
import com.ixvovex.goldgoldgold.bean.MianNoCBean;
import com.ixvovex.goldgoldgold.bean.TableBean;
import com.ixvovex.goldgoldgold.home.fragment.ContactsFragment1;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.home.fragment.UserFragment;
import com.ixvovex.goldgoldgold.tools.MyCustomTabEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends androidx.fragment.app.Fragment {

    private LinearLayout ll_llq;
    private CommonTabLayout mCommonTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private String activityType = "";
    /**
     * Static and separate from HomePageActivity.isExc; only MianNoCBean and MianNoC1Bean change
     * it.
     */
    public static boolean isExc;
    private static final String SET_LANGUAGE_TAG = "set_language_tag";
    public static String localLanguage;
    private String language;
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;
    public static MainMActivity instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.activity_home_page, container, false);
        // The guard matters because onCreateView can run again for the same instance, while
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sharedP = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        editorP = sharedP.edit();

        ll_llq = inflate.findViewById(R.id.ll_llq);
        ll_llq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LlqActivity.class));
            }
        });
        initPageViewOne(inflate);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On S_V2 and newer, the missing POST_NOTIFICATIONS permission is requested through the
        // host activity with request code 0. The result therefore goes to that activity's
        // onRequestPermissionsResult, not to this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            //申请通知权限
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        0);
            }
        }
    }

    /**
     * Last position reported by onTabSelect; it starts at 0, the Home1Fragment tab.
     */
    private int pos = 0;

    /**
     * getActivity() can be null when this hint arrives before attach, so nothing is changed then.
     * On tab 0 with Home1Fragment.isHy false, the light-status-bar flag is added (dark icons). In
     * every other case only the layout-fullscreen flag is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (pos == 0) {
                if (Home1Fragment.isHy) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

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

    protected void initPageViewOne(View view) {

        String[] mTitles = getResources().getStringArray(R.array.main_tag);
        // Clearing first means a recreated view rebuilds exactly three tabs instead of appending
        // to the old ones.
        mFragments.clear();
        tabEntitys.clear();
        mFragments.add(new Home1Fragment());
        mFragments.add(new ContactsFragment1());
        mFragments.add(new UserFragment());
        // Titles come from R.array.main_tag indexes 0 to 2, and each index pairs with the fragment
        // at the same position.
        for (int i = 0; i < mFragments.size(); i++) {
            switch (i) {
                case 0:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_account_pre, R.drawable.icon_account_nor));
                    break;
                case 1:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_contact_pre, R.drawable.icon_contact_nor));
                    break;
                case 2:
                    tabEntitys.add(new MyCustomTabEntity(mTitles[i], R.drawable.icon_setting_pre, R.drawable.iocn_setting_nor));
                    break;

            }
        }


        mCommonTabLayout = view.findViewById(R.id.common_tab_layout);
        // Passes the hosting activity rather than this fragment as the owner of the tab fragments.
        mCommonTabLayout.setTabData(tabEntitys, getActivity(), R.id.frame_container, mFragments);

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pos = position;
                // Here position 2 is UserFragment, so ExchangeSetBean is posted on selecting that
                // tab. This class has no MainsetBean subscriber of its own.
                if (isExc) {
                    EventBus.getDefault().post(new MainsetBean());
                } else {
                    if (position == 2) {
                        EventBus.getDefault().post(new ExchangeSetBean());
                    }

                }
                if (position == 2) {
                    mCommonTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.color_0b7));
                    mCommonTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.color_999));
                } else {
                    mCommonTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.color_0b7));
                    mCommonTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.color_999));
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

    @Subscribe
    public void onEvent(String name) {
    }

    @Subscribe
    public void onEventMainThread(HomeBeanEvent homeBean) {
        // Index 2 is UserFragment here (index 3 in the four-tab HomePageActivity).
        mCommonTabLayout.setCurrentTab(2);
    }

    @Subscribe
    public void onEventMainThread(String event) {
    }

    @Subscribe
    public void onEventMainThread(TableBean tableBean) {
    }


    @Subscribe
    public void onEventMainThread(MianNoCBean mianNoCBean) {
        isExc = true;
    }


    @Subscribe
    public void onEventMainThread(MianNoC1Bean mianNoC1Bean) {
        isExc = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankBean blankBean) {
        mCommonTabLayout.setCurrentTab(0);
    }

    /**
     * EntryBean also returns to the first tab.
     */
    @Subscribe
    public void onEventMainThread(EntryBean mianNoCBean) {
        mCommonTabLayout.setCurrentTab(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
