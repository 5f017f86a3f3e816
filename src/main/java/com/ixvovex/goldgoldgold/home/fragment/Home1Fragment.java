package com.ixvovex.goldgoldgold.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvovex.goldgoldgold.bean.MessInfoBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.ShowSmBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.HomePageFragment;
import com.ixvovex.goldgoldgold.home.adapter.MessInfoAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MarqueeTextView;
import com.ixvovex.goldgoldgold.widget.ObservableScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Home tab of the main page. Refreshes its data when it becomes shown again (onHiddenChanged) or
 * when a ShowSmBean event arrives. Server replies come back through HttpRequestListener, keyed by
 * the GET_* tag strings.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener
        , SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {

    ImageView leftImage;
    ImageView helpImage;

    LinearLayout rightButton;
    private ImageView iv_rightButton;

    private MessInfoAdapter adapter;//消息适配器
    private ListView lv_mess;//消息条目list
    private LinearLayout ll_mess;//去消息列表
    private ListViewForScrollView lv_bz;//币种list

    private TextView tv_b,tv_dr;//币种转换
    private TextView tv_b1;//币种转换(币种数量)
    private TextView tv_name,tv_name1;
    private ImageView iv_icon,iv_icon1;
    private ImageView iv_bz_up,iv_usd_up;//币种上边界
    private ImageView iv_bz_down,iv_usd_down;//币种下边界
    private LinearLayout ll_gg,ll_bz,ll_gg1;
    private SmartRefreshLayout swipeRefreshLayout,swipeRefreshLayout1;//刷新框架
    private SlidingTabLayout tabLayoutHome;

    private TextView tv_use_money,tv_request,tv_vief,tv_withdraw,tv_send,tv_scan;
    private TextView tv_wait_back_money;//待收金额
    private TextView tv_back_money;//已收金额
    private TextView tv_precent,tv_change_hl;//资产转化比率,并按当前汇率计算
    private TextView goldCount,goldCount1;//金条总数,重
    private TextView tv_total_usd,tv_bug_num,tv_bug_unit;//托管资产,总价,单位
    private TextView tv_gold_num,tv_gold_usd;//其中金条数量,价值
    private TextView tv_btc_num,tv_btc_usd;//比特币数量,价值
    private TextView tv_eth_num,tv_eth_usd;//以太坊数量,价值
    private TextView tv_mup_num,tv_mup_usd;
    private TextView tv_gr_num,tv_gr_usd;
    private TextView tv_usd;

    private String amountOfGold;
    private String amountOfMup;
    private String amountOfUSD;
    private ImageView iv_copy,iv_copy1;//复制邀请码
    private View v_bg;
    private ImageView iv_bg,iv_bg_mr;
    private ImageView iv_stuts;
    private ImageView iv_close,iv_into;//关闭&忽略当前浮层
    private MarqueeTextView tv1;
    private LinearLayout ll_ts,ll_open,ll_vief,ll_close,ll_gr_into,ll_btc_into,ll_eth_into;//每日浮层
    private LinearLayout ll_egp,ll_mup,ll_usd,ll_withdraw_gold_bullion;
    LinearLayout billLayout;
    LinearLayout requestPayLayout;
    LinearLayout transferLayout;
    LinearLayout makeCollections;
    LinearLayout scanLayout;
    LinearLayout exchangeLayout;
    private LinearLayout ll_x;
    private ObservableScrollView sc;
    private LinearLayout.LayoutParams params1;

    private LinearLayout ll_title;
    private LinearLayout billLayout1;
    private LinearLayout rightButton1;//消息
    private TextView tv_title,tv_title1;

    private int mHeight;

    private LinearLayout ll_copy,ll_copy1;
    private TextView tv_id,tv_id1;

    private String uName;
    private String currentLanguage;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences mySharedPreferencesSyt;
    private SharedPreferences.Editor myEditorSyt;
    private SharedPreferences mySharedPreferencesDown;
    private SharedPreferences.Editor myEditorDown;
    private SharedPreferences mySharedPreferencesZcpx;
    private SharedPreferences mySharedPreferencesDe;
    private SharedPreferences.Editor myEditorDe;
    private SharedPreferences.Editor editorZcpx;
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;

    private Handler mHandler;

    private ArrayList<Fragment> fragment = new ArrayList<>();
    private String[] title;
    private TextView tv_mess_num_unread;//未读消息条数

    private boolean authAgain;

    public static String className = "Home1Fragment";
    private static final String GET_CURRENT_TAG = "get_current_tag";
    private static final String GET_BULLETININFO_BY_TITLE = "getBulletinInfoByTitle_tag";
    private static final String GET_ADDTIONAL_AGREENMENT_TAG = "get_additionalAgreement_tag";
    private static final String GET_NEW_MESSAGE_TAG = "get_listNewMessage_tag";
    private static final String GET_POPUP_TAG = "get_popup_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";

    private int beforeAuthenticationStatus;
    private int authenticationStatus;

    private Map<String, Double> exchangeRates;//币种兑美元
    private TextView tv_rr, tv_rr1;
    private ImageView iv_vip;

    private ImageView user_head_portrait;

    private String imgUrl;
    private String pdfUrl;

    public static boolean showRed=false;//消息是否为红点
    private SharedPreferences.Editor myEditor;
    private ListViewForScrollView currentBalanceLv;
    private boolean amountOfEG;
    private boolean amountOfEth;
    private boolean amountOfBtc;
    private boolean amountOfUSDBtc;
    private boolean amountOfUSDEth;
    private String amountOfGTotal;//总金额
    private String amountOfUSDMup;//USD金额
    private String amountOfG;

    private static final String GET_CURRENT_TAG1 = "get_current1_tag";

    private String cause;//禁用原因
    private String detailsType;
    private LinearLayout ll4;
    private LinearLayout ll2;
    LinearLayout scanLayout_ll;
    private ImageView iv_red;
    private String popupIconCn,popupIconEn,popupIconHk;//广告图
    private String img_CN,img_EN,img_HK;//广告图
    private String url;//链接
    private String h5Url;//H5链接
    private boolean popupClose;
    private boolean isClick=false;
    private String popupTheme = "0";//浮层模板
    private boolean isClickMian=false;
    private LinearLayout ll_zc_zong;

    private boolean isShowMess=false;
    private String language;//语言选择
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private TextView tv_bz;
    private String idNumber;
    private boolean isAd=false;
    private ImageView iv_zk;

    private String titleNew;
    public static boolean isHy = false;

    private Boolean Tag = false;
    private int type = 5;
    private List<MoneyBean.Wallet> rateList = new ArrayList<>();
    private List<MessInfoBean> messList = new ArrayList<>();
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work runs only when the fragment becomes visible. Hiding it sends no requests.
        if (!hidden) {
            // The status bar style depends on the static isHy flag. When isHy is set only
            // FULLSCREEN is applied; otherwise the light status bar flag is added so the icons
            // stay readable.
            if (isHy) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            // className is a public static, so other code can read which home page is showing. It
            // is reset here because another page may have overwritten it while this one was
            // hidden.
            className = "Home1Fragment";
            // Nothing is refreshed while HomePageFragment.isExc is set.
            if (!HomePageFragment.isExc) {
                getAllData("2");
                getDialogDate();

                //消息列表
                getNewMessInfo();
                // getPopup needs a logged-in user, so it is guarded here. getNewMessInfo just
                // above is not guarded, but it also dereferences UserBean.getUserBean() for the
                // session token.
                if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
                    getPopup();
                }
            }
        }
    }

    /**
     * 获取消息列表
     */
    private void getNewMessInfo() {
        Map<Object, Object> map = new HashMap<>();
        // Only the first page of two messages is requested, enough for the short preview list on
        // the home tab. Both values are sent as strings.
        map.put("currentPage", 1 + "");
        map.put("pageSize", 2 + "");
        // The reply is matched by GET_NEW_MESSAGE_TAG, so this tag must stay unique among the
        // request tags of this class.
        WebHelper.post(null, getActivity(), this, map, WebSite.listNewMessage(UserBean.getUserBean().getSessionToken()), GET_NEW_MESSAGE_TAG);
    }

    /**
     * Despite its name, the argument is treated as dp and scaled by densityDpi / DENSITY_DEFAULT
     * (160). At 480 dpi, 10 gives 10 * 3 = 30 px. Math.round rounds halves up.
     */
    public static int dpToPx(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().densityDpi;
        return Math.round(pxValue * (scale / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * EventBus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ShowSmBean showSb) {
        getAllData("2");
        getDialogDate();

        //消息列表
        getNewMessInfo();
    }


    /**
     * Asks for middle exchange rates with base "VIP". The reply is matched by GET_CURRENT_TAG.
     */
    public void getDataFromClient() {
        Map<Object, Object> params = new HashMap<>();
        params.put("base","VIP");
        WebHelper.post(null, getActivity(), this, params, WebSite.getExchangeMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG);
    }

    /**
     * No sticky flag and no threadMode, so this runs on the posting thread and only while the
     * fragment is registered. The object is stored before setData, so mJsonObject already holds it
     * during that call.
     */
    @Subscribe
    public void onEvent(JSONObject obj) {
        mJsonObject = obj;
        setData(obj);
    }

    /**
     * Holds the last JSONObject received by onEvent. It is null until the first event.
     */
    private JSONObject mJsonObject = null;

}
