/*
 * Runs the home tab: it shows per-currency balances and today's profit, a short message and
 * bulletin strip, and a promotional image behind the header that the server configures, and it
 * sends shortcut taps through pay-password and identity checks. Each request goes out through
 * WebHelper.post with a tag string, and each reply comes back to httpRequestSuccess, which
 * branches on that tag; the balance reply is re-posted on EventBus as a JSONObject and lands in
 * setData. State is shared through the SharedPreferences files "userDown", "syTu" and "zcpx", the
 * static isHy flag and the MoneyBean singleton.
 */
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
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.PayBackMoneyActivity;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.ChangePortraitBean;
import com.ixvovex.goldgoldgold.bean.CloseBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MainReBean;
import com.ixvovex.goldgoldgold.bean.MessInfoReferBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.exchange.ExchangeFirstPageActivity;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.home.activity.BtcDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.BzDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EthDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.ExchangeActivity;
import com.ixvovex.goldgoldgold.home.activity.GrDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.MakeCollectionsActivity;
import com.ixvovex.goldgoldgold.home.activity.MupDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.RealGoldPActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.home.activity.ZcZongActivity;
import com.ixvovex.goldgoldgold.home.adapter.RealTimeRateAdapter;
import com.ixvovex.goldgoldgold.message.EventMessage;
import com.ixvovex.goldgoldgold.news.activity.NoticeMessActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.tools.ImageDownloader;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferIncreaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import static android.content.Context.MODE_PRIVATE;

/**
 * Home tab of the main page. Refreshes its data when it becomes shown again (onHiddenChanged) or
 * when a ShowSmBean event arrives. Server replies come back through HttpRequestListener, keyed by
 * the GET_* tag strings.
 *
 * Home screen fragment. It builds the balance header and the optional promotional background, and
 * it starts the per-currency detail screens. It implements several listener interfaces so that
 * HTTP results, pay-password dialog results, authentication info and scroll events all come back
 * to this one instance.
 *
 * Home tab fragment. It receives every HTTP response through httpRequestSuccess and picks the
 * handling branch by the request tag string. It also serves as the listener for the pay-password
 * dialog, the authentication-info lookup and the scroll view.
 *
 * Home page fragment: saves images to public storage, handles clicks on the home shortcuts,
 * routes by authentication state and updates the title bar on scroll.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener
        , SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {

    /**
     * Header icon whose background switches between jj_yx on dark-text themes and jj_yx_w on the
     * white theme. Every theme branch and the ll_close handler set it, so any new theme path has
     * to set it as well, or the icon keeps the look of the previous state.
     */
    ImageView leftImage;
    ImageView helpImage;

    /**
     * Message button in the full header. onClick opens NoticeMessActivity with no extras, whereas
     * ll_ts, iv_red, iv_into and the unread counter all pass type "1".
     */
    LinearLayout rightButton;
    /**
     * Icon inside rightButton. Its background flips between icon_yx and icon_yx_ed_bw together
     * with leftImage whenever the header theme changes, so the two always need to be updated in
     * the same branch.
     */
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

    /**
     * Balance string of the wallet whose currency is "VIP", copied in setData and handed to
     * GrDetailsActivity as amountOfG. It stays null until a balance reply containing that wallet
     * has arrived, so an early tap passes null.
     */
    private String amountOfGold;
    /**
     * Balance string of the "MUP" wallet, set in setData. MupDetailsActivity receives it as
     * amountOfG, and the eGP screen also receives it under amountOfMup.
     */
    private String amountOfMup;
    /**
     * USD value string of the "VIP" wallet from setData, sent to GrDetailsActivity under
     * amountOfEG next to amountOfGold.
     */
    private String amountOfUSD;
    private ImageView iv_copy,iv_copy1;//复制邀请码
    /**
     * Overlay layer that becomes visible together with iv_bg whenever the promotional image is
     * shown, and is hidden with it by ll_close and by the reply paths that turn the promotion off.
     */
    private View v_bg;
    /**
     * iv_bg holds the promotional image, sized in onCreateView to the screen width; iv_bg_mr is
     * the default background. The popup paths show one and hide the other, and onCreateView starts
     * with iv_bg_mr visible and iv_bg gone.
     */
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
    /**
     * Container whose top margin comes from params1: minus 56 dp while the default background
     * shows, so the content moves up under the header, and 0 while the promotional image is shown
     * or after ll_close.
     */
    private LinearLayout ll_x;
    private ObservableScrollView sc;
    /**
     * The one LayoutParams object installed on ll_x. Glide callbacks change its margins in place;
     * since ll_x already holds this object, those changes show at ll_x's next layout pass, while
     * the explicit setLayoutParams calls ask for a new layout at once.
     */
    private LinearLayout.LayoutParams params1;

    /**
     * Compact title bar that appears once the scroll view has moved down;
     * onObservableScrollViewListener switches its visibility and background colour.
     */
    private LinearLayout ll_title;
    private LinearLayout billLayout1;
    private LinearLayout rightButton1;//消息
    private TextView tv_title,tv_title1;

    /**
     * Scroll offset used by onObservableScrollViewListener, measured once after the first layout
     * as ll4's height minus ll_title's height; it stays 0 until then.
     */
    private int mHeight;

    private LinearLayout ll_copy,ll_copy1;
    private TextView tv_id,tv_id1;

    /**
     * Identity data copied from the latest authentication lookup in success(); uName, idNumber and
     * authAgain are stored on each callback, whatever the pending type is.
     */
    private String uName;
    /**
     * Language code chosen by chooseLanguage: the stored "languageSelect" value when there is one,
     * otherwise "CN", "TW" or "US" derived from the system locale. setData passes it to
     * RealTimeRateAdapter.
     */
    private String currentLanguage;
    /**
     * Preferences file "user"; in this class only its isShowadditionalAgreement flag is written,
     * when the additional agreement request returns.
     */
    private SharedPreferences mySharedPreferences;
    /**
     * Preferences file "syTu" holding img_CN, img_HK and img_EN, the file names under
     * getFilesDir() of the promotional images saved on the device. An empty name means no copy was
     * saved for that language.
     */
    private SharedPreferences mySharedPreferencesSyt;
    private SharedPreferences.Editor myEditorSyt;
    /**
     * Preferences file "userDown" holding the popup state: popupVersion, isShow, downShowTime,
     * downShowIsClick, isSaveYanz and the three icon URLs. Every popup decision reads these keys
     * back, so each change is committed before another handler can read it.
     */
    private SharedPreferences mySharedPreferencesDown;
    private SharedPreferences.Editor myEditorDown;
    /**
     * Preferences file "zcpx" whose "type" entry ("0", "1" or "2") is the order sent with the
     * balance request and decides which sort arrow icons are shown.
     */
    private SharedPreferences mySharedPreferencesZcpx;
    private SharedPreferences mySharedPreferencesDe;
    private SharedPreferences.Editor myEditorDe;
    private SharedPreferences.Editor editorZcpx;
    /**
     * Preferences file "languageSelect"; chooseLanguage reads its "language" key through its own
     * lookup of the same file.
     */
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;

    /**
     * Handler created on the main thread in onCreateView. postDelayed on it gives tv1 focus and
     * runs the 100 ms delayed visibility checks of the message strip after the bulletin and
     * message replies.
     */
    private Handler mHandler;

    /**
     * Tab pages. onCreateView appends a RealTimeRateFragment on every call, so a recreated view
     * adds one more entry to this list.
     */
    private ArrayList<Fragment> fragment = new ArrayList<>();
    private String[] title;
    private TextView tv_mess_num_unread;//未读消息条数

    /**
     * Second-verification flag from the lookup. In success(), when it is true for a personal user,
     * withdrawal (type 4) is decided by authenticationStatus instead of
     * beforeAuthenticationStatus.
     */
    private boolean authAgain;

    /**
     * Static name of the tab in front; onHiddenChanged resets it to "Home1Fragment" each time this
     * tab is shown again.
     */
    public static String className = "Home1Fragment";
    /**
     * Request tags. The tag passed to WebHelper.post is the string httpRequestSuccess branches on;
     * most branches compare against literal strings with these same values, so renaming a constant
     * also means changing the matching literal.
     */
    private static final String GET_CURRENT_TAG = "get_current_tag";
    private static final String GET_BULLETININFO_BY_TITLE = "getBulletinInfoByTitle_tag";
    private static final String GET_ADDTIONAL_AGREENMENT_TAG = "get_additionalAgreement_tag";
    private static final String GET_NEW_MESSAGE_TAG = "get_listNewMessage_tag";
    private static final String GET_POPUP_TAG = "get_popup_tag";
    private static final String GET_MSG_TOTAL_AMOUNT_BALANCE = "get_msg_total_amount_balance";

    /**
     * Statuses from the latest authentication lookup. success() reads 0 as not verified, 1 as
     * under review, 2 as approved and 3 as rejected; any other value leads to no action.
     */
    private int beforeAuthenticationStatus;
    private int authenticationStatus;

    /**
     * Stays null until a get_current_tag reply with retCode "00000" arrives; rateList is rebuilt
     * only while this map is non-null.
     */
    private Map<String, Double> exchangeRates;//币种兑美元
    private TextView tv_rr, tv_rr1;
    private ImageView iv_vip;

    private ImageView user_head_portrait;

    private String imgUrl;
    private String pdfUrl;

    /**
     * Rewritten on each successful balance reply from its newRequestTrans flag; being static, it
     * can be read without this instance.
     */
    public static boolean showRed=false;//消息是否为红点
    private SharedPreferences.Editor myEditor;
    private ListViewForScrollView currentBalanceLv;
    /**
     * USD value string of the "EGP" wallet, sent to EgpDetailsActivity under amountOfEG.
     */
    private String amountOfEG;
    /**
     * Balance string of the "ETH" wallet, sent to EthDetailsActivity as amountOfG.
     */
    private String amountOfEth;
    /**
     * The BTC, ETH and eGP amounts set by setData travel to their detail screens as strings under
     * the same "amountOfG" and "amountOfEG" keys that the other screens receive.
     */
    private String amountOfBtc;
    /**
     * USD value strings of the BTC and ETH wallets, sent under amountOfEG to their detail screens.
     */
    private String amountOfUSDBtc;
    private String amountOfUSDEth;
    /**
     * Formatted by fmtMicrometer from totalAmountUSD4String and shown after "USD：" in
     * tv_total_usd.
     */
    private String amountOfGTotal;//总金额
    private String amountOfUSDMup;//USD金额
    /**
     * Balance string of the "EGP" wallet. Besides the eGP screen, the MUP, BTC and ETH screens and
     * the currency list screen receive it under amountOfGp.
     */
    private String amountOfG;

    /**
     * Tag of a rate reply whose exchangeRates array replaces the wallet list held by MoneyBean.
     */
    private static final String GET_CURRENT_TAG1 = "get_current1_tag";

    private String cause;//禁用原因
    /**
     * Kind of the current bulletin: "TEXT" opens an article page by id, "PDF" opens pdfUrl and
     * "H5" opens h5Url. tv1 does nothing for any other value, while ll_gg1 falls back to h5Url.
     */
    private String detailsType;
    private LinearLayout ll4;
    private LinearLayout ll2;
    LinearLayout scanLayout_ll;
    private ImageView iv_red;
    /**
     * Promotional image URLs per language. onCreateView loads them from "userDown" so that ll_open
     * can reload the image, and the popup reply rewrites them.
     */
    private String popupIconCn,popupIconEn,popupIconHk;//广告图
    /**
     * Generated file names ("<millis>img_CN" and so on) under which the downloaded promotional
     * images are saved; the same names are kept in "syTu".
     */
    private String img_CN,img_EN,img_HK;//广告图
    private String url;//链接
    private String h5Url;//H5链接
    /**
     * Server flag from popupMajor. When it is true the image branches show ll_close so the user
     * can dismiss the promotion; otherwise both ll_close and ll_open are hidden.
     */
    private boolean popupClose;
    /**
     * Set to true whenever a promotional image finishes loading in one of the Glide listeners,
     * both in the popup reply and in ll_open's handler.
     */
    private boolean isClick=false;
    /**
     * Theme of the promotion from popupMajor. "0" keeps dark text and a light status bar; any
     * other value switches the header to white text and sets isHy.
     */
    private String popupTheme = "0";//浮层模板
    /**
     * Set by a tap on ll_usd and cleared by the next successful balance reply, which then moves
     * the stored sort type on. A failed request leaves it set, so the next successful balance
     * reply, from any trigger, performs the switch.
     */
    private boolean isClickMian=false;
    private LinearLayout ll_zc_zong;

    /**
     * isShowMess (recent messages present) and isAd (a bulletin present) together decide ll_mess:
     * the strip shows when either is true. Each reply updates its own flag and then checks both.
     */
    private boolean isShowMess=false;
    private String language;//语言选择
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private TextView tv_bz;
    private String idNumber;
    private boolean isAd=false;
    private ImageView iv_zk;

    private String titleNew;
    /**
     * Static flag, true while the promotional header uses the white theme. onHiddenChanged uses it
     * to choose the status bar flags, and the copy-icon restore uses it to choose copy_write or
     * copy_home.
     */
    public static boolean isHy = false;

    /**
     * Set in onPause and cleared in onResume, so data reloads on a resume that follows a pause but
     * not on the first resume.
     */
    private Boolean Tag = false;
    /**
     * Action the next authentication reply in success() continues: 0 opens ByGoldTransferActivity,
     * 1 ExchangeFirstPageActivity, 2 the remittance page with typeWhish "0", 3
     * TransferIncreaseActivity, 4 the remittance page with typeWhish "1". It starts at 5, so the
     * lookup sent from onCreateView only records the statuses.
     */
    private int type = 5;
    /**
     * Wallets that carry a rate. get_current_tag rebuilds it from MoneyBean's wallets other than
     * "VIP" that have a non-null rate; get_current1_tag rebuilds it from the reply's exchangeRates
     * array.
     */
    private List<MoneyBean.Wallet> rateList = new ArrayList<>();
    /**
     * Messages from the latest listNewMessage reply; only the first entry is shown in the strip.
     */
    private List<MessInfoBean> messList = new ArrayList<>();
    /**
     * Glide options that keep every remote promotional image in the disk cache
     * (DiskCacheStrategy.ALL); all remote popup loads share them, while file loads use their own
     * options.
     */
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called when a hide or show transaction changes this fragment's visibility; only the show
     * case does work. It restores the status bar flags for the current header theme, then reloads
     * balances, bulletin, messages and, with a logged-in user, the popup, unless
     * HomePageFragment.isExc is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // isHy true means white header text, so LIGHT_STATUS_BAR is left out and the status
            // bar icons stay light; otherwise dark icons are requested. Both cases include
            // SYSTEM_UI_FLAG_FULLSCREEN.
            if (isHy) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            className = "Home1Fragment";
            if (!HomePageFragment.isExc) {
                // Order "2" is sent here regardless of the stored "zcpx" type, whereas the close
                // and refresh events send the stored value.
                getAllData("2");
                getDialogDate();

                //消息列表
                getNewMessInfo();
                // The popup request goes out only when UserBean holds a user object.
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
        // Asks for the first page of new messages with page size 2, the session token being part
        // of the URL. The reply, tagged get_listNewMessage_tag, sets the unread badge and fills
        // the first-message strip.
        Map<Object, Object> map = new HashMap<>();
        map.put("currentPage", 1 + "");
        map.put("pageSize", 2 + "");
        WebHelper.post(null, getActivity(), this, map, WebSite.listNewMessage(UserBean.getUserBean().getSessionToken()), GET_NEW_MESSAGE_TAG);
    }

    /**
     * Treats pxValue as a dp amount and scales it by densityDpi / 160 (DENSITY_DEFAULT), then
     * rounds. Example: 56 at 480 dpi gives 56 × 3 = 168 px; at 420 dpi it gives 56 × 2.625 = 147.
     * Zero stays zero, so the dpToPx(…, 0) margins in this class are zero margins.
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
        // Sticky subscription: a ShowSmBean posted before this fragment registered is still
        // delivered at registration in onCreateView. Unlike onHiddenChanged, this handler neither
        // checks isExc nor requests the popup.
        getAllData("2");
        getDialogDate();

        //消息列表
        getNewMessInfo();
    }


    /**
     * Requests middle exchange rates with base "VIP". The reply under get_current_tag fills
     * exchangeRates and rebuilds rateList from MoneyBean's wallets.
     */
    public void getDataFromClient() {
        Map<Object, Object> params = new HashMap<>();
        params.put("base","VIP");
        WebHelper.post(null, getActivity(), this, params, WebSite.getExchangeMiddleRate(UserBean.getUserBean().getSessionToken()), GET_CURRENT_TAG);
    }

    /**
     * Receives the balance JSON that httpRequestSuccess re-posts after a successful
     * get_msg_total_amount_balance reply. With the default POSTING mode it runs on the posting
     * thread during the post call, so setData finishes before httpRequestSuccess goes on.
     */
    @Subscribe
    public void onEvent(JSONObject obj) {
        mJsonObject = obj;
        setData(obj);
    }

    /**
     * Last balance JSON received through onEvent(JSONObject).
     */
    private JSONObject mJsonObject = null;

    /**
     * Inflates home1_fragment, applies the language, registers with EventBus, opens the preference
     * files, looks up views and wires the listeners that do not go through onClick. It also starts
     * the authentication lookup, measures the title bar for scroll handling and schedules the
     * marquee focus. Balance data is not loaded here; it comes through the refresh events and
     * replies.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home1_fragment, container, false);
        // The status bar is made translucent before any of the popup paths set theme flags on the
        // decor view.
        StatusbarUtils.enableTranslucentStatusbar(getActivity());

        // The locale is applied before the tab titles are read from resources further down.
        chooseLanguage();
        // EventBus throws when the same subscriber registers twice, so a recreated view registers
        // only when this instance is not registered yet; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mySharedPreferences = getActivity().getSharedPreferences("user", MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        mySharedPreferencesDown = getActivity().getSharedPreferences("userDown", MODE_PRIVATE);
        myEditorDown = mySharedPreferencesDown.edit();
        // Icon URLs saved by the last popup reply, so that a tap on ll_open can reload the image
        // without waiting for a new reply.
        popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
        popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
        popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
        mySharedPreferencesSyt = getActivity().getSharedPreferences("syTu", MODE_PRIVATE);
        myEditorSyt = mySharedPreferencesSyt.edit();
        sharedP = getActivity().getSharedPreferences("languageSelect", MODE_PRIVATE);
        editorP = sharedP.edit();
        mySharedPreferencesZcpx = getActivity().getSharedPreferences("zcpx", MODE_PRIVATE);
        editorZcpx = mySharedPreferencesZcpx.edit();
        billLayout = (LinearLayout) view.findViewById(R.id.billLayout);
        transferLayout = (LinearLayout) view.findViewById(R.id.transferLayout);
        exchangeLayout = (LinearLayout) view.findViewById(R.id.exchangeLayout);
        requestPayLayout = (LinearLayout) view.findViewById(R.id.requestPayLayout);
        scanLayout = (LinearLayout) view.findViewById(R.id.scanLayout);
        tv1 = (MarqueeTextView) view.findViewById(R.id.tv1);
        ll_gg = (LinearLayout) view.findViewById(R.id.ll_gg);
        iv_red = (ImageView) view.findViewById(R.id.iv_red);
        billLayout1 = (LinearLayout) view.findViewById(R.id.billLayout1);
        rightButton1 = (LinearLayout) view.findViewById(R.id.rightButton1);
        sc = view.findViewById(R.id.sc);
        ll_title = view.findViewById(R.id.ll_title);
        iv_zk = view.findViewById(R.id.iv_zk);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_bg_mr = view.findViewById(R.id.iv_bg_mr);
        // Default background first; the promotional image only appears after a popup reply or a
        // tap on ll_open.
        iv_bg_mr.setVisibility(View.VISIBLE);
        iv_bg.setVisibility(View.GONE);
        ll_usd = view.findViewById(R.id.ll_usd);
        tv_usd = view.findViewById(R.id.tv_usd);
        iv_usd_up = view.findViewById(R.id.iv_usd_up);
        iv_usd_down = view.findViewById(R.id.iv_usd_down);
        ll_bz = view.findViewById(R.id.ll_bz);
        tv_bz = view.findViewById(R.id.tv_bz);
        iv_bz_up = view.findViewById(R.id.iv_bz_up);
        iv_bz_down = view.findViewById(R.id.iv_bz_down);
        tv_dr = view.findViewById(R.id.tv_dr);
        tv_precent = view.findViewById(R.id.tv_precent);
        ll_zc_zong = view.findViewById(R.id.ll_zc_zong);

        Glide.with(getActivity()).load(R.drawable.zk_shou).into(iv_zk);
        //获取屏幕分辨率
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Only widthPixels drives the sizing below; heightPixels is read alongside it.
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        //动态修改宽高
        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        // Keeps iv_bg at a width-to-height ratio of 750:580. With a width of 1080 px: 1080 × 580 =
        // 626400, divided by 750 gives 835 after integer division.
        layoutParams.height = widthPixels * 580 / 750;
        layoutParams.width = widthPixels;
        iv_bg.setLayoutParams(layoutParams);
        ll_x = view.findViewById(R.id.ll_x);
        // One params object is reused for ll_x by all popup paths; its starting top margin is set
        // further down once dpToPx can use the context.
        params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_withdraw_gold_bullion = view.findViewById(R.id.ll_withdraw_gold_bullion);
        rightButton = view.findViewById(R.id.rightButton);
        leftImage = view.findViewById(R.id.leftImage);
        helpImage = view.findViewById(R.id.helpImage);
        makeCollections = view.findViewById(R.id.makeCollections);
        scanLayout_ll = view.findViewById(R.id.scanLayout_ll);
        tv_bug_num = view.findViewById(R.id.tv_bug_num);//BUG数量
        iv_vip = view.findViewById(R.id.iv_vip);
        tv_use_money = view.findViewById(R.id.tv_use_money);
        tv_bug_unit = view.findViewById(R.id.tv_bug_unit);

        tv_wait_back_money = view.findViewById(R.id.tv_wait_back_money);
        tv_back_money = view.findViewById(R.id.tv_back_money);
        tabLayoutHome = view.findViewById(R.id.tab_layout_home);
        // Tab titles come from the home_tab array, read after chooseLanguage has set the locale.
        title = getResources().getStringArray(R.array.home_tab);
        // Each onCreateView call adds another RealTimeRateFragment to the list.
        fragment.add(RealTimeRateFragment.newInsTance());
        iv_rightButton = view.findViewById(R.id.iv_rightButton);
        tv_change_hl = view.findViewById(R.id.tv_change_hl);
        ll2 = view.findViewById(R.id.ll2);
        tv_name = view.findViewById(R.id.tv_name);
        tv_id = view.findViewById(R.id.tv_id);
        iv_copy = view.findViewById(R.id.iv_copy);
        ll4 = view.findViewById(R.id.ll4);
        iv_stuts = view.findViewById(R.id.iv_stuts);
        iv_close = view.findViewById(R.id.iv_close);
        ll_close = view.findViewById(R.id.ll_close);
        ll_open = view.findViewById(R.id.ll_open);
        ll_copy1 = view.findViewById(R.id.ll_copy1);
        ll_copy = view.findViewById(R.id.ll_copy);
        currentBalanceLv = view.findViewById(R.id.current_balance_lv);
        goldCount = view.findViewById(R.id.goldCount);
        goldCount1 = view.findViewById(R.id.goldCount1);
        tv_change_hl = view.findViewById(R.id.tv_change_hl);
        ll_egp = view.findViewById(R.id.ll_egp);
        tv_gr_num = view.findViewById(R.id.tv_gr_num);
        tv_gr_usd = view.findViewById(R.id.tv_gr_usd);
        tv_gold_num = view.findViewById(R.id.tv_gold_num);
        tv_gold_usd = view.findViewById(R.id.tv_gold_usd);
        tv_rr = view.findViewById(R.id.tv_rr);
        tv_b = view.findViewById(R.id.tv_b);
        tv_rr1 = view.findViewById(R.id.tv_rr1);
        tv_b1 = view.findViewById(R.id.tv_b1);
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_id1 = view.findViewById(R.id.tv_id1);
        iv_copy1 = view.findViewById(R.id.iv_copy1);
        v_bg = view.findViewById(R.id.v_bg);
        // The overlay stays hidden until a popup path shows the promotional image.
        v_bg.setVisibility(View.GONE);
        ll_btc_into = view.findViewById(R.id.ll_btc_into);
        tv_btc_num = view.findViewById(R.id.tv_btc_num);
        tv_btc_usd = view.findViewById(R.id.tv_btc_usd);
        ll_eth_into = view.findViewById(R.id.ll_eth_into);
        tv_eth_num = view.findViewById(R.id.tv_eth_num);
        tv_eth_usd = view.findViewById(R.id.tv_eth_usd);
        tv_total_usd = view.findViewById(R.id.tv_total_usd);
        ll_gr_into = view.findViewById(R.id.ll_gr_into);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        tv_mup_num = view.findViewById(R.id.tv_mup_num);
        tv_mup_usd = view.findViewById(R.id.tv_mup_usd);
        ll_mup = view.findViewById(R.id.ll_mup);
        lv_bz = view.findViewById(R.id.lv_bz);
        tv_send = view.findViewById(R.id.tv_send);
        tv_request = view.findViewById(R.id.tv_request);
        tv_withdraw = view.findViewById(R.id.tv_withdraw);
        tv_scan = view.findViewById(R.id.tv_scan);
        iv_into = view.findViewById(R.id.iv_into);
        tv_mess_num_unread = view.findViewById(R.id.tv_mess_num_unread);
        ll_mess = view.findViewById(R.id.ll_mess);
        ll_ts = view.findViewById(R.id.ll_ts);
        iv_icon1 = view.findViewById(R.id.iv_icon1);
        iv_icon = view.findViewById(R.id.iv_icon);
        ll_gg1 = view.findViewById(R.id.ll_gg1);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title1 = view.findViewById(R.id.tv_title1);
        // Moves ll_x up by 56 dp under the header while the default background shows, for example
        // minus 168 px at 480 dpi. The popup paths set the margin to 0 when the image is shown.
        params1.setMargins(0, -dpToPx(getContext(), 56), 0, 0);
        ll_x.setLayoutParams(params1);
        // Sets the sort arrows and tv_usd colour from the stored type: "2" pairs shou_up_mr with
        // shou_down_ys, "0" uses both plain mr icons with color_999, anything else uses shou_up_sx
        // with shou_down_mr. An absent key reads as "2" in the first test and takes the first
        // branch.
        if ("2".equals(mySharedPreferencesZcpx.getString("type", "2"))) {
            iv_usd_up.setImageResource(R.drawable.shou_up_mr);
            iv_usd_down.setImageResource(R.drawable.shou_down_ys);
            tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
        } else if ("0".equals(mySharedPreferencesZcpx.getString("type", "1"))) {
            iv_usd_up.setImageResource(R.drawable.shou_up_mr);
            iv_usd_down.setImageResource(R.drawable.shou_down_mr);
            tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_999));
        } else {
            iv_usd_up.setImageResource(R.drawable.shou_up_sx);
            iv_usd_down.setImageResource(R.drawable.shou_down_mr);
            tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
        }
        // The promotional image opens url in SingleH5Activity. url is cleared when the server
        // turns the display off, so taps then do nothing.
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), SingleH5Activity.class);
                    intent.putExtra("webAddress", url);
                    getActivity().startActivity(intent);
                }

            }
        });
        // The unread counter, iv_red and iv_into all open the message list with type "1", the same
        // target as the ll_ts row.
        tv_mess_num_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeMessActivity.class).putExtra("type", "1"));
            }
        });
        iv_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeMessActivity.class).putExtra("type", "1"));
            }
        });
        iv_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeMessActivity.class).putExtra("type", "1"));
            }
        });
        // Opens ZcZongActivity with no extras.
        ll_zc_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZcZongActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Reopens the promotional image after the user closed it. It first marks the state as
        // reopened (downShowIsClick false, isShow true) so that the Glide listeners below find
        // isShow true. When isSaveYanz is set it reloads the image by language; otherwise it
        // restores the overlay and theme over whatever iv_bg still holds.
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-element arrays holding the cached file names from "syTu"; an empty name
                // means no copy was saved for that language.
                String[] img_CN = new String[]{mySharedPreferencesSyt.getString("img_CN", "")};
                String[] img_HK = new String[]{mySharedPreferencesSyt.getString("img_HK", "")};
                String[] img_EN = new String[]{mySharedPreferencesSyt.getString("img_EN", "")};
                // Committed before any load starts, because the listeners read isShow back from
                // preferences when the image is ready.
                myEditorDown.putBoolean("downShowIsClick", false);
                myEditorDown.putBoolean("isShow", true);
                myEditorDown.commit();
                // isSaveYanz acts once: it is cleared at once, so only this tap takes the reload
                // path.
                if (mySharedPreferencesDown.getBoolean("isSaveYanz", false)) {
                    myEditorDown.putBoolean("isSaveYanz", false);
                    myEditorDown.commit();
                    // MainMActivity.localLanguage picks the image: "CN" uses popupIconCn and
                    // img_CN, "TW", "HK" or "MO" use popupIconHk and img_HK, anything else
                    // popupIconEn and img_EN.
                    if ("CN".equals(MainMActivity.localLanguage)) {
                        if (!TextUtils.isEmpty(img_CN[0])) {
                            // Asks ImageDownloader whether the file named in "syTu" counts as
                            // saved for popupIconCn; the boolean passed to the callback chooses
                            // between a remote load and reusing iv_bg as it is.
                            ImageDownloader.isImageSaved1(popupIconCn, new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
                                    // The saved copy does not count as saved, so the image is
                                    // fetched from popupIconCn with the disk-cache options.
                                    if (!saved) {
                                        Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                if (popupClose) {
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                } else {
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                    v_bg.setVisibility(View.VISIBLE);
                                                    iv_bg_mr.setVisibility(View.GONE);
                                                    // The margin changes in place here; ll_x picks it up
                                                    // at its next layout, since this path does not call
                                                    // setLayoutParams.
                                                    params1.setMargins(0, 0, 0, 0);
                                                    // Theme "0": dark icons and black text,
                                                    // LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR for dark
                                                    // status icons, isHy false. Any other theme: white
                                                    // variants, no LIGHT_STATUS_BAR, isHy true.
                                                    if ("0".equals(popupTheme)) {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        iv_copy.setImageResource(R.drawable.copy_home);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                        isHy = false;
                                                    } else {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        iv_copy.setImageResource(R.drawable.copy_write);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                        isHy = true;
                                                    }
                                                }
                                                // isClick records a finished load; returning false
                                                // lets Glide put the drawable into iv_bg itself.
                                                isClick = true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                    } else {
                                        if (popupClose) {
                                            ll_close.setVisibility(View.VISIBLE);
                                            ll_open.setVisibility(View.GONE);
                                        } else {
                                            ll_close.setVisibility(View.GONE);
                                            ll_open.setVisibility(View.GONE);
                                        }
                                        params1.setMargins(0, 0, 0, 0);
                                        ll_x.setLayoutParams(params1);
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        v.setTag(1);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                        }
                                    }
                                }
                            });
                        } else {
                            // No cached file name for Chinese, so the image is fetched straight
                            // from popupIconCn and nothing is saved on the device by this tap.
                            Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (popupClose) {
                                        ll_close.setVisibility(View.VISIBLE);
                                        ll_open.setVisibility(View.GONE);
                                    } else {
                                        ll_close.setVisibility(View.GONE);
                                        ll_open.setVisibility(View.GONE);
                                    }
                                    if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        params1.setMargins(0, 0, 0, 0);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                            isHy = false;
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                            isHy = true;
                                        }
                                    }
                                    isClick = true;
                                    return false;
                                }
                            }).into(iv_bg);
                        }

                    } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
                        // Traditional-Chinese locales use popupIconHk and the img_HK cache name,
                        // with the same saved-file check and the same two paths as the CN branch.
                        if (!TextUtils.isEmpty(img_HK[0])) {
                            ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
                                    // The HK copy does not count as saved: load popupIconHk
                                    // remotely and apply the overlay in the listener, gated by
                                    // isShow.
                                    if (!saved) {
                                        Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                if (popupClose) {
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                } else {
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                    v_bg.setVisibility(View.VISIBLE);
                                                    iv_bg_mr.setVisibility(View.GONE);
                                                    params1.setMargins(0, 0, 0, 0);
                                                    if ("0".equals(popupTheme)) {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        iv_copy.setImageResource(R.drawable.copy_home);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                        isHy = false;
                                                    } else {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        iv_copy.setImageResource(R.drawable.copy_write);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                        isHy = true;
                                                    }
                                                }
                                                isClick = true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                    } else {
                                        // HK copy counts as saved: the overlay and theme go
                                        // straight onto iv_bg's current drawable without a load.
                                        if (popupClose) {
                                            ll_close.setVisibility(View.VISIBLE);
                                            ll_open.setVisibility(View.GONE);
                                        } else {
                                            ll_close.setVisibility(View.GONE);
                                            ll_open.setVisibility(View.GONE);
                                        }
                                        params1.setMargins(0, 0, 0, 0);
                                        ll_x.setLayoutParams(params1);
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        v.setTag(1);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                        }
                                    }
                                }
                            });
                        } else {
                            // No img_HK name recorded: remote load of popupIconHk only, with the
                            // overlay applied in the listener.
                            Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (popupClose) {
                                        ll_close.setVisibility(View.VISIBLE);
                                        ll_open.setVisibility(View.GONE);
                                    } else {
                                        ll_close.setVisibility(View.GONE);
                                        ll_open.setVisibility(View.GONE);
                                    }
                                    if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        params1.setMargins(0, 0, 0, 0);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                            isHy = false;
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                            isHy = true;
                                        }
                                    }
                                    isClick = true;
                                    return false;
                                }
                            }).into(iv_bg);
                        }
                    } else {
                        // Any other locale uses popupIconEn and img_EN. Unlike the CN and HK
                        // branches, the saved case here also makes iv_bg visible.
                        if (!TextUtils.isEmpty(img_EN[0])) {
                            ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
                                    // The EN copy does not count as saved: popupIconEn is loaded
                                    // remotely and the listener applies the overlay while isShow
                                    // holds.
                                    if (!saved) {
                                        Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                if (popupClose) {
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                } else {
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                    v_bg.setVisibility(View.VISIBLE);
                                                    iv_bg_mr.setVisibility(View.GONE);
                                                    params1.setMargins(0, 0, 0, 0);
                                                    if ("0".equals(popupTheme)) {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        iv_copy.setImageResource(R.drawable.copy_home);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                        isHy = false;
                                                    } else {
                                                        leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        iv_copy.setImageResource(R.drawable.copy_write);
                                                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                        isHy = true;
                                                    }
                                                }
                                                isClick = true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                    } else {
                                        if (popupClose) {
                                            ll_close.setVisibility(View.VISIBLE);
                                            ll_open.setVisibility(View.GONE);
                                        } else {
                                            ll_close.setVisibility(View.GONE);
                                            ll_open.setVisibility(View.GONE);
                                        }
                                        params1.setMargins(0, 0, 0, 0);
                                        ll_x.setLayoutParams(params1);
                                        // This EN path sets iv_bg visible explicitly, since a
                                        // closed promotion left it GONE.
                                        iv_bg.setVisibility(View.VISIBLE);
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        v.setTag(1);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                        }
                                    }
                                }
                            });
                        } else {
                            // No img_EN name recorded: remote load of popupIconEn, the only
                            // ll_open listener that sets the drawable and the visibility of iv_bg
                            // itself.
                            Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Sets the drawable before Glide does, so the image is in
                                    // place when iv_bg becomes visible below.
                                    iv_bg.setImageDrawable(resource);
                                    if (popupClose) {
                                        ll_close.setVisibility(View.VISIBLE);
                                        ll_open.setVisibility(View.GONE);
                                    } else {
                                        ll_close.setVisibility(View.GONE);
                                        ll_open.setVisibility(View.GONE);
                                    }
                                    if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                        iv_bg.setVisibility(View.VISIBLE);
                                        v_bg.setVisibility(View.VISIBLE);
                                        iv_bg_mr.setVisibility(View.GONE);
                                        params1.setMargins(0, 0, 0, 0);
                                        if ("0".equals(popupTheme)) {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            iv_copy.setImageResource(R.drawable.copy_home);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                            isHy = false;
                                        } else {
                                            leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                            iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                            tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            iv_copy.setImageResource(R.drawable.copy_write);
                                            tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                            isHy = true;
                                        }
                                    }
                                    isClick = true;
                                    return false;
                                }
                            }).into(iv_bg);
                        }
                    }
                } else {
                    // Without isSaveYanz the tap reverses ll_close only: the overlay, a zero
                    // margin through setLayoutParams and the theme are reapplied to iv_bg's
                    // current drawable, and nothing is loaded.
                    if (popupClose) {
                        ll_close.setVisibility(View.VISIBLE);
                        ll_open.setVisibility(View.GONE);
                    } else {
                        ll_close.setVisibility(View.GONE);
                        ll_open.setVisibility(View.GONE);
                    }
                    params1.setMargins(0, 0, 0, 0);
                    ll_x.setLayoutParams(params1);
                    iv_bg.setVisibility(View.VISIBLE);
                    v_bg.setVisibility(View.VISIBLE);
                    iv_bg_mr.setVisibility(View.GONE);
                    v.setTag(1);
                    if ("0".equals(popupTheme)) {
                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                        iv_copy.setImageResource(R.drawable.copy_home);
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                        //状态栏黑色文字图标
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                        iv_copy.setImageResource(R.drawable.copy_write);
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        });
        // Dismisses the promotion: restores the dark theme and the default background, shows
        // ll_open to bring it back, and stores downShowIsClick true and isShow false, so later
        // popup replies of the same version keep it hidden.
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_open.setTag(0);
                // dpToPx of 0 is 0, so this is a zero top margin, not the minus 56 dp used at
                // startup.
                params1.setMargins(0, -dpToPx(getContext(), 0), 0, 0);
                ll_x.setLayoutParams(params1);
                leftImage.setBackgroundResource(R.drawable.jj_yx);
                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                iv_copy.setImageResource(R.drawable.copy_home);
                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                isHy = false;
                iv_bg.setVisibility(View.GONE);
                v_bg.setVisibility(View.GONE);
                iv_bg_mr.setVisibility(View.VISIBLE);
                ll_close.setVisibility(View.GONE);
                ll_open.setVisibility(View.VISIBLE);
                // Both flags are committed together so the next popup reply of the same version
                // takes the closed-by-user path.
                myEditorDown.putBoolean("downShowIsClick", true);
                myEditorDown.putBoolean("isShow", false);
                myEditorDown.commit();
            }
        });
        // This anonymous listener is replaced in onActivityCreated, where onClickListener
        // registers the fragment for the same view; both open ExchangeActivity.
        tv_change_hl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
            }
        });
        ll_egp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eGP receives its amount under amountOfG and its USD value under amountOfEG, plus
                // amountOfMup.
                startActivity(new Intent(getActivity(), EgpDetailsActivity.class).putExtra("currency", "eGP").putExtra("amountOfG", amountOfG).putExtra("amountOfEG", amountOfEG)
                        .putExtra("amountOfMup", amountOfMup));
            }
        });
        // The MUP screen receives the MUP balance as amountOfG, its USD value as amountOfEG and
        // the EGP balance as amountOfGp; these are whatever setData stored last, or null before
        // the first balance reply.
        ll_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MupDetailsActivity.class).putExtra("currency", "MUP").putExtra("amountOfG", amountOfMup).putExtra("amountOfEG", amountOfUSDMup).putExtra("amountOfGp", amountOfG));
            }
        });
        // The VIP wallet opens GrDetailsActivity with currency "VIP" and no amountOfGp extra,
        // unlike the other coin screens.
        ll_gr_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GrDetailsActivity.class).putExtra("currency", "VIP").putExtra("amountOfG", amountOfGold).putExtra("amountOfEG", amountOfUSD));
            }
        });
        ll_btc_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BTC receives its amount under amountOfG and its USD value under amountOfEG, and
                // the eGP amount under amountOfGp.
                startActivity(new Intent(getActivity(), BtcDetailsActivity.class).putExtra("currency", "BTC").putExtra("amountOfG", amountOfBtc).putExtra("amountOfEG", amountOfUSDBtc).putExtra("amountOfGp", amountOfG));
            }
        });
        // ETH uses the same extras as BTC: its amount, its USD value and the EGP balance under
        // amountOfGp.
        ll_eth_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EthDetailsActivity.class).putExtra("currency", "ETH").putExtra("amountOfG", amountOfEth).putExtra("amountOfEG", amountOfUSDEth).putExtra("amountOfGp", amountOfG));
            }
        });
        //点击币种列表
        lv_bz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the wallet at the tapped position from the MoneyBean singleton. Positions
                // match the adapter built in setData from the same wallet order; a
                // get_current1_tag reply replaces the singleton's wallets with the rate list,
                // after which a position refers to that list.
                startActivity(new Intent(getActivity(), BzDetailsActivity.class)
                        .putExtra("currencyUnit", MoneyBean.getMoneyBean().getWallets().get(position).getCurrencyUnit())
                        .putExtra("currency", MoneyBean.getMoneyBean().getWallets().get(position).getCurrency())
                        .putExtra("amountOfG", MoneyBean.getMoneyBean().getWallets().get(position).getBalance4String())
                        .putExtra("amountOfEG", MoneyBean.getMoneyBean().getWallets().get(position).getBalanceToUSD4String())
                        .putExtra("amountOfGp", amountOfG)
                        .putExtra("img", MoneyBean.getMoneyBean().getWallets().get(position).getCurrencyIcon())
                );
            }
        });
        // A pull posts MainReBean; this fragment's own onEvent(MainReBean) receives it and
        // requests balances with the stored sort type, messages and the bulletin.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                EventBus.getDefault().post(new MainReBean());
                // The spinner is finished at once; httpRequestSuccess finishes it again when a
                // reply arrives.
                swipeRefreshLayout.finishRefresh();
            }
        });
        // Authentication lookup while type still holds 5, so success() only stores the statuses
        // and user data; the shortcut taps start their own lookups.
        GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
        // Waits for the first layout, when ll4 and ll_title have real heights. Example: ll4 600 px
        // and ll_title 150 px give mHeight 450.
        ViewTreeObserver vto2 = ll_title.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that mHeight is measured only once.
                ll_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The scroll listener is attached only after this value exists, so no scroll event
                // sees mHeight still at 0.
                mHeight = ll4.getHeight() - ll_title.getHeight();
                sc.setOnObservableScrollViewListener(Home1Fragment.this);
            }
        });
        // Handler on the main thread; after 1000 ms tv1 becomes focusable and takes focus, which a
        // TextView marquee needs in order to scroll.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv1.setFocusable(true);
                tv1.requestFocus();
            }
        }, 1000);

        // Cycles the balance sort order. The next order is sent now: stored "2" sends "1", "0"
        // sends "2", anything else sends "0". isClickMian makes the successful reply store that
        // same value and update the arrows, so the stored type changes only after the reply
        // succeeds.
        ll_usd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickMian = true;
                if ("2".equals(mySharedPreferencesZcpx.getString("type", "2"))) {
                    getRedDot("1");
                } else {
                    // An absent key already matched the first test, so this default "1" does not
                    // come into play.
                    if ("0".equals(mySharedPreferencesZcpx.getString("type", "1"))) {
                        getRedDot("2");
                    } else {
                        getRedDot("0");
                    }
                }
            }
        });
        return view;
    }

    /**
     * 选择语言
     */
    public void chooseLanguage() {
        // Applies the stored language choice, or one derived from the system locale, to the
        // Configuration, and records the code in currentLanguage. Stored "CN" gives simplified
        // Chinese, "TW", "HK" or "MO" traditional Chinese, and any other non-empty value English;
        // currentLanguage keeps the stored string as it is.
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        String language = sharedPreference.getString("language", "");
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        if (!"".equals(language)) {
            currentLanguage=language;
            if ("CN".equals(language)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            // No stored choice: the configuration's locale is set to Locale.getDefault() and the
            // system tag is read from it, through getLocales() on API 24 and above.
            config.locale = Locale.getDefault();
            Locale sysLocal;
            String sys;

            if (android.os.Build.VERSION.SDK_INT >= 24)
                sysLocal = config.getLocales().get(0);
            else
                sysLocal = config.locale;
            // toLanguageTag gives forms such as "zh-Hans-CN", "zh-TW" or "en-US"; the tests below
            // match on such tags.
            sys = sysLocal.toLanguageTag();
            // Tested first, so a tag that contains "zh-Hans" wins even with a HK region:
            // "zh-Hans-HK" becomes simplified Chinese with code "CN". Plain "zh" and "zh-CN" map
            // to "CN" too.
            if ("CN".equals(sys) || "zh".equals(sys) || sys.contains("zh-Hans") || sys.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage="CN";
            } else if ("TW".equals(sys) || "HK".equals(sys) || "MO".equals(sys) || sys.contains("zh-Hant") || sys.contains("TW") || sys.contains("HK") || sys.contains("MO") || "zh-Hans-TW".equals(sys) || "zh-Hans-HK".equals(sys) || "zh-Hans-MO".equals(sys)) {
                if (sys.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage="US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage="TW";
                }
            } else if ("US".equals(sys)) {
                // Any remaining tag, for example "fr-FR" or "en-US", ends up as English with code
                // "US".
                config.locale = Locale.ENGLISH;
                currentLanguage="US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage="US";
            }
        }
        // On API 24 and above the chosen locale also becomes the default LocaleList and the
        // configuration's list. createConfigurationContext returns a new context that is not kept;
        // the resources are changed by updateConfiguration below.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(config);
        }
        // Also sets the JVM default locale, so later Locale.getDefault() calls and default-locale
        // formatting, such as the SimpleDateFormat used for downShowTime, follow the choice.
        Locale.setDefault(config.locale);
        getActivity().getBaseContext().getResources().updateConfiguration(config, dm);
    }

    /**
     * Fills the balance header from the balance JSON: parses it into MoneyBean, stores the wallets
     * in the singleton, copies the amounts of five named currencies into the fields used by the
     * detail taps, shows total USD and today's profit with sign and colour, and rebuilds the
     * currency list. It is reached through onEvent(JSONObject).
     */
    public void setData(JSONObject jsonObject) {
        // Returns early when the fragment is detached, since every step below resolves colours and
        // the adapter through getActivity().
        if (getActivity()==null){
            return;
        }
        if (getActivity().getApplicationContext() == null) {
            return;
        }
        // Gson maps the whole reply onto MoneyBean; JSON fields the bean does not declare are
        // ignored.
        MoneyBean moneyBean = new Gson().fromJson(jsonObject.toString(), MoneyBean.class);
        List<MoneyBean.Wallet> wallets = moneyBean.getWallets();
        // On API 24 and above a copy sorted by USD value ascending goes to wallets1: wallets worth
        // 5, 120 and 30 USD come out as 5, 30, 120. The unsorted order stays in wallets, which the
        // adapter and the list taps use; below API 24 wallets1 is left as it was.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            List<MoneyBean.Wallet> collect = moneyBean.getWallets().stream().sorted(Comparator.comparingDouble(MoneyBean.Wallet::getBalanceUSD4Double)).collect(Collectors.toList());
            MoneyBean.getMoneyBean().setWallets1(collect);
        }
        // The singleton's wallets are replaced before the adapter is built, so list positions and
        // MoneyBean.getWallets() match.
        MoneyBean.getMoneyBean().setWallets(wallets);

        // Matches exact currency codes. A code missing from the reply leaves its fields at their
        // previous values, null before the first reply; if a code appeared twice, the later wallet
        // would win.
        for (int i = 0; i < wallets.size(); i++) {
            if ("MUP".equals(wallets.get(i).getCurrency())) {
                amountOfMup = wallets.get(i).getBalance4String();
                amountOfUSDMup = wallets.get(i).getBalanceToUSD4String();
            } else if ("EGP".equals(wallets.get(i).getCurrency())) {
                amountOfG = wallets.get(i).getBalance4String();
                amountOfEG = wallets.get(i).getBalanceToUSD4String();
            } else if ("BTC".equals(wallets.get(i).getCurrency())) {
                amountOfBtc = wallets.get(i).getBalance4String();
                amountOfUSDBtc = wallets.get(i).getBalanceToUSD4String();
            } else if ("ETH".equals(wallets.get(i).getCurrency())) {
                amountOfEth = wallets.get(i).getBalance4String();
                amountOfUSDEth = wallets.get(i).getBalanceToUSD4String();
            } else if ("VIP".equals(wallets.get(i).getCurrency())) {
                amountOfGold = wallets.get(i).getBalance4String();
                amountOfUSD = wallets.get(i).getBalanceToUSD4String();
            }
        }
        // optString gives "" for a missing key, and fmtMicrometer formats the total before it is
        // shown.
        amountOfGTotal = jsonObject.optString("totalAmountUSD4String");
        amountOfGTotal = ConversionHelper.fmtMicrometer(amountOfGTotal);
        tv_total_usd.setText("USD：" + amountOfGTotal);
        String todayProfit = jsonObject.optString("todayProfit4String");
        String todayProfitPercent = jsonObject.optString("todayProfitPercent4String");
        // Sign and colour come from the raw string: empty shows "--" in grey; a string with "-"
        // shows as it is in color_ea4e39; exactly "0" shows in grey with no sign; anything else
        // gets "+" and color_ac, e.g. "12.5" shows "+" followed by fmtMicrometer("12.5"). The zero
        // test is a plain string match, so "0.00" takes the "+" path.
        if (TextUtils.isEmpty(todayProfit)) {
            tv_dr.setText("--");
            tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_666));
        } else {
            if (todayProfit.contains("-")) {
                tv_dr.setText(ConversionHelper.fmtMicrometer(todayProfit));
                tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
            } else {
                if (!"0".equals(todayProfit)) {
                    tv_dr.setText("+" + ConversionHelper.fmtMicrometer(todayProfit));
                    tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                } else {
                    tv_dr.setText(ConversionHelper.fmtMicrometer(todayProfit));
                    tv_dr.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                }
            }
        }
        // Percent empty: tv_precent shows "(--)" coloured by the same rules as the profit, grey
        // when the profit is empty too.
        if (TextUtils.isEmpty(todayProfitPercent)) {
            tv_precent.setText("(--)");
            if (TextUtils.isEmpty(todayProfit)) {
                tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
            } else {
                if (todayProfit.contains("-")) {
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                } else {
                    if (!"0".equals(todayProfit)) {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                    } else {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                    }
                }
            }
        } else {
            // Non-zero percent: sign and colour follow the profit string, not the percent. Profit
            // "-3" with percent "1.5" gives "(" + fmtMicrometer(trimZero("1.5")) + "%)" in
            // color_ea4e39; an empty profit contains no "-", so it gets the "+" form in color_ac.
            if (!"0".equals(todayProfitPercent)) {
                if (todayProfit.contains("-")) {
                    tv_precent.setText("(" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(todayProfitPercent)) + "%" + ")");
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                } else {
                    tv_precent.setText("(+" + ConversionHelper.fmtMicrometer(ConversionHelper.trimZero(todayProfitPercent)) + "%" + ")");
                    tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                }
            } else {
                // Percent exactly "0": shows "(--)" coloured by the profit; with an empty profit
                // tv_precent keeps its previous text and colour.
                if (!TextUtils.isEmpty(todayProfit)) {
                    if (todayProfit.contains("-")) {
                        tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ea4e39));
                        tv_precent.setText("(" + "--" + ")");
                    } else {
                        if (!"0".equals(todayProfit)) {
                            tv_precent.setText("(" + "--" + ")");
                            tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_ac));
                        } else {
                            tv_precent.setText("(" + "--" + ")");
                            tv_precent.setTextColor(getActivity().getResources().getColor(R.color.color_666));
                        }
                    }

                }

            }
        }

        // A new RealTimeRateAdapter over the unsorted wallet list replaces the previous one on
        // each balance reply, with currentLanguage passed in.
        RealTimeRateAdapter adapter = new RealTimeRateAdapter(getActivity(), wallets, currentLanguage);
        lv_bz.setAdapter(adapter);

    }


    /**
     * The same three reloads as ShowSmBean, without the isExc check or the popup; balances again
     * use order "2".
     */
    @Subscribe
    public void onEvent(MessInfoReferBean real) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    /**
     * Posts an empty parameter map to the popup endpoint; the reply under "get_popup_tag", the
     * value of GET_POPUP_TAG, drives the promotional header.
     */
    private void getPopup() {
        Map hashMap = new HashMap<>();
        WebHelper.post(null, getActivity(), this,
                hashMap, WebSite.getPopup, "get_popup_tag");
    }

    /**
     * Requests the newest bulletin with ascription "3", the app's language type, the site typeId
     * and the user id. The reply under "getBulletinInfoByTitle_tag" fills tv1 and the bulletin row
     * and stores the link fields that the tv1 and ll_gg1 taps use.
     */
    private void getDialogDate() {
        int lan = AppHelper.getLanguageType(getActivity());
        Map<Object, Object> vpnRequestParam = new HashMap<Object, Object>();
        vpnRequestParam.put("ascription", "3");
        vpnRequestParam.put("languageType", lan);
        vpnRequestParam.put("typeId", WebSite.goldgoldgoldSite);
        vpnRequestParam.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(null, getActivity(), this, vpnRequestParam, WebSite.getBulletinInfoNewNumber, "getBulletinInfoByTitle_tag");
    }

    /**
     * Wires the onClick listeners once the activity exists; by then onCreateView has found all the
     * views these calls use.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onClickListener();
    }

    /**
     * Registers this fragment for the shortcut, copy, bulletin, message and title views; onClick
     * tells them apart by view id.
     */
    public void onClickListener() {
        transferLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        requestPayLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        iv_copy1.setOnClickListener(this);
        ll_copy.setOnClickListener(this);
        ll_copy1.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        ll_gg1.setOnClickListener(this);
        ll_ts.setOnClickListener(this);
        billLayout1.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        makeCollections.setOnClickListener(this);
        scanLayout_ll.setOnClickListener(this);
        ll_withdraw_gold_bullion.setOnClickListener(this);
        // Replaces the anonymous listener set on tv_change_hl in onCreateView; onClick opens the
        // same ExchangeActivity.
        tv_change_hl.setOnClickListener(this);
        tv1.setOnClickListener(this);
    }

    /**
     * After a pause (Tag set in onPause) it reloads balances, popup, messages and bulletin unless
     * isExc is set. On each resume it also asks MainMActivity to reapply its language, which needs
     * the host to be a MainMActivity, and refreshes the name and id lines.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Tag) {
            Tag = false;
            if (!HomePageFragment.isExc) {
                getAllData("2");
                getPopup();
                getNewMessInfo();
                getDialogDate();
            }
        }
        ((MainMActivity) getActivity()).chooseLanguage();
        // Name line: user type 0 shows the name and the real name; other types show the name and
        // "member id: <userId>". An empty name hides tv_name.
        if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getName())) {
            tv_name.setVisibility(View.VISIBLE);
            if (UserBean.getUserBean().getUser().getUserType() == 0) {
                tv_name.setText(UserBean.getUserBean().getUser().getName());
                tv_name1.setText(UserBean.getUserBean().getUser().getName());
                if (!TextUtils.isEmpty("" + UserBean.getUserBean().getUser().getRealName())) {
                    tv_id.setText("" + UserBean.getUserBean().getUser().getRealName());
                    tv_id1.setText("" + UserBean.getUserBean().getUser().getRealName());
                    tv_id.setVisibility(View.VISIBLE);
                } else {
                    tv_id.setText(getString(R.string.no_identity));
                    tv_id.setVisibility(View.VISIBLE);
                }
            } else {
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                tv_id1.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                tv_name.setText(UserBean.getUserBean().getUser().getName());
                tv_name1.setText(UserBean.getUserBean().getUser().getName());
            }
        } else {
            tv_name.setVisibility(View.GONE);
        }
        // Runs on each resume after the branches above, so tv_id and tv_id1 end up showing the
        // account number.
        tv_id.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        tv_id1.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        mySharedPreferencesDe = getActivity().getSharedPreferences("DevcieId", Context.MODE_PRIVATE);
        myEditorDe = mySharedPreferencesDe.edit();
    }

    /**
     * Marks that the next onResume should reload the data.
     */
    @Override
    public void onPause() {
        super.onPause();
        Tag = true;
    }

    /**
     * This handler and onEvent(EventMessage) below both subscribe to EventMessage, so one post
     * runs both and sends each of the three requests twice.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        getAllData("2");
        getDialogDate();
        getNewMessInfo();
    }

    /**
     * Only forwards to getRedDot; the order value goes straight into the balance request.
     */
    public void getAllData(String order) {
        getRedDot(order);
    }

    /**
     * Asks for the balances in the given order ("1" value ascending, "2" descending, "0" the
     * wallet order), the one the "type" preference read by the close events holds.
     */
    public void getRedDot(String order) {
        // Sends the balance request with the order value; the reply is tagged
        // "get_msg_total_amount_balance", the value of GET_MSG_TOTAL_AMOUNT_BALANCE.
        Map map = new HashMap<>();
        map.put("order", order);
        WebHelper.post(null, getActivity(), this, map,
                WebSite.getGetCurrentBalance(UserBean.getUserBean().getSessionToken()), "get_msg_total_amount_balance");
    }

    /**
     * CloseBean (delivered on the main thread), CloseTranBean and MainReBean all request balances
     * with the stored "zcpx" type, "2" when absent, so the list keeps the order the user last
     * chose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBean real) {
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
    }

    @Subscribe
    public void onEvent(CloseTranBean real) {
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
    }

    /**
     * Also the target of the pull-to-refresh in onCreateView; besides balances it reloads messages
     * and the bulletin.
     */
    @Subscribe
    public void onEvent(MainReBean mainReBean) {
        getRedDot(mySharedPreferencesZcpx.getString("type", "2"));
        getNewMessInfo();
        getDialogDate();
    }


    /**
     * Single entry point for every successful reply; the tag picks the branch, and a reply with an
     * unknown tag only reaches the common tail. Unless a rethrown JSON error leaves the method
     * early, it ends by finishing the refresh spinner and scrolling back to the top, so each reply
     * resets the scroll position.
     */
    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> params, String requestString) {
        if (requestString.equals("get_msg_total_amount_balance")) {
            // Only retCode "00000" counts as success; any other code changes nothing in this
            // branch and leaves isClickMian pending.
            if (object.optString("retCode").equals("00000")) {
                // The parsed bean replaces the shared MsgTotalAmountBalanceBean instance; the raw
                // reply is then posted on EventBus, which brings it back into onEvent(JSONObject)
                // and setData.
                MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = new Gson().fromJson(object.toString(), MsgTotalAmountBalanceBean.class);
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);
                EventBus.getDefault().post(object);
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getAmountOfGold();
                if(object.optBoolean("newRequestTrans")){//其他用户转账到自己账户
                    showRed=true;
                }else{
                    showRed=false;
                }
                //点击转账金额币种转换
                if(isClickMian){
                    // The switch mirrors the order chosen in ll_usd: stored "2" becomes "1", "0"
                    // becomes "2", anything else becomes "0". Arrow icons and tv_usd colour follow
                    // the new value with the same pairing onCreateView uses at startup.
                    isClickMian=false;
                    String currencyTypeNew = mySharedPreferencesZcpx.getString("type", "2");
                    if ("2".equals(currencyTypeNew)) {
                        iv_usd_up.setImageResource(R.drawable.shou_up_sx);
                        iv_usd_down.setImageResource(R.drawable.shou_down_mr);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
                        editorZcpx.putString("type", "1");
                        editorZcpx.commit();
                    } else if ("0".equals(currencyTypeNew)) {
                        iv_usd_up.setImageResource(R.drawable.shou_up_mr);
                        iv_usd_down.setImageResource(R.drawable.shou_down_ys);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
                        editorZcpx.putString("type", "2");
                        editorZcpx.commit();
                    } else {
                        iv_usd_up.setImageResource(R.drawable.shou_up_mr);
                        iv_usd_down.setImageResource(R.drawable.shou_down_mr);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_999));
                        editorZcpx.putString("type", "0");
                        editorZcpx.commit();
                    }
                }
            }
        }else if("getBulletinInfoByTitle_tag".equals(requestString)){
            // A non-null newBulletin fills tv1 and the bulletin row ll_gg1 and stores detailsType,
            // pdfUrl, h5Url, imgUrl and the id used by the taps, while ll_gg stays hidden. Without
            // one, both bulletin rows are hidden and isAd is cleared.
            if (object.optString("retCode").equals("00000")) {
                try {
                    if (!object.isNull("newBulletin")) {
                        ll_gg.setVisibility(View.GONE);
                        tv1.setText("" + object.getJSONObject("newBulletin").optString("title"));
                        detailsType = object.getJSONObject("newBulletin").optString("detailsType");
                        pdfUrl = object.getJSONObject("newBulletin").optString("pdfUrl");
                        h5Url = object.getJSONObject("newBulletin").optString("h5Url");
                        imgUrl = object.getJSONObject("newBulletin").optString("imgUrl");
                        titleNew = object.getJSONObject("newBulletin").optString("id");
                        // Circle-cropped bulletin icon, with gg_logo shown until the image loads
                        // and the result kept in the disk cache.
                        RequestOptions options = new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.gg_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(getActivity())
                                .load(imgUrl)
                                .apply(options)
                                .into(iv_icon1);
                        isAd = true;
                        ll_gg1.setVisibility(View.VISIBLE);
                        tv_title1.setText(""+object.getJSONObject("newBulletin").optString("title"));
                        mHandler.sendEmptyMessage(3);
                    }else{
                        isAd = false;
                        ll_gg.setVisibility(View.GONE);
                        ll_gg1.setVisibility(View.GONE);
                    }
                    // After 100 ms ll_mess shows if a bulletin or messages are present. The
                    // message reply runs the same check, so whichever reply lands last decides
                    // with both flags up to date.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAd || isShowMess){
                                ll_mess.setVisibility(View.VISIBLE);
                            }else{
                                ll_mess.setVisibility(View.GONE);
                            }
                        }
                    },100);
                } catch (JSONException e) {
                    // A JSON error here is rethrown unchecked and leaves httpRequestSuccess before
                    // the common tail.
                    throw new RuntimeException(e);
                }
            }
        } else if ("get_additionalAgreement_tag".equals(requestString)) {
            // Records in "user" that the additional agreement request got a reply; the retCode is
            // not checked.
            myEditor.putBoolean("isShowadditionalAgreement", true);
            myEditor.commit();
        }else if (requestString.equals("get_popup_tag")) {
            // Popup reply. popupMajor carries popupDisplay, popupVersion, the three icon URLs,
            // popupJump, popupClose, popupTheme and the server time "now". The cases are: no
            // stored version, the same version as stored, a different version, and display off. A
            // missing popupMajor or popupVersion throws JSONException, which is printed and ends
            // the branch.
            if (object.optString("retCode").equals("00000")) {
                try {
                    JSONObject js=object.getJSONObject("popupMajor");
                    // Kept in fields so ll_open's handler can reuse theme and close flag later.
                    popupTheme=js.optString("popupTheme");
                    popupClose=js.optBoolean("popupClose");
                    if (js.optBoolean("popupDisplay")) {//展示
                        // First popup (no version in "userDown"): store the version, isShow true,
                        // the display date and the icon URLs, then show the image and save a copy
                        // on the device.
                        if (TextUtils.isEmpty(mySharedPreferencesDown.getString("popupVersion", ""))) {
                            popupIconCn = js.optString("popupIconCn");
                            popupIconHk = js.optString("popupIconHk");
                            popupIconEn = js.optString("popupIconEn");
                            // Formats the server's "now", in epoch milliseconds, as yyyy-MM-dd in
                            // the default time zone and locale; a missing "now" reads as 0
                            // milliseconds.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(js.optLong("now"));
                            String downShowTime = formatter.format(date);
                            myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                            myEditorDown.putBoolean("isShow", true);//展示图片
                            myEditorDown.putString("downShowTime", downShowTime);
                            myEditorDown.putString("popupIconCn", popupIconCn);
                            myEditorDown.putString("popupIconHk", popupIconHk);
                            myEditorDown.putString("popupIconEn", popupIconEn);
                            myEditorDown.commit();
                            // Reads the URLs back after the commit, so the fields hold exactly
                            // what a later tap on ll_open will read.
                            popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                            popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                            popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                            url=js.optString("popupJump");
                            // ll_open is tagged 1 while the image loads; the listener sets the tag
                            // to 0 once the image is ready.
                            ll_open.setTag(1);
                            // Only a non-empty CN URL starts a load; the language test below then
                            // chooses which URL is actually loaded.
                            if (!TextUtils.isEmpty(js.optString("popupIconCn"))) {
                                if ("CN".equals(MainMActivity.localLanguage)) {
                                    // Remote CN image. The listener sets the drawable, shows iv_bg
                                    // and v_bg, shows ll_close if popupClose, hides the default
                                    // background, zeroes the margin and applies the theme, reading
                                    // the flags from the captured reply object js. On failure
                                    // nothing changes and the default background stays.
                                    Glide.with(getActivity()).load(js.optString("popupIconCn")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ll_open.setTag(0);
                                            iv_bg.setImageDrawable(resource);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            params1.setMargins(0,0,0,0);
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    // The image is also saved under a timestamped name such as
                                    // "<millis>img_CN"; the name goes to "syTu" so later replies
                                    // can check the saved copy under getFilesDir(). The Glide load
                                    // and the download run independently.
                                    img_CN=System.currentTimeMillis()+"img_CN";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN);
                                    myEditorSyt.putString("img_CN",img_CN);
                                } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
                                    // Traditional-Chinese locales load popupIconHk with the same
                                    // listener behaviour and save their copy under an img_HK name.
                                    Glide.with(getActivity()).load(js.optString("popupIconHk")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ll_open.setTag(0);
                                            iv_bg.setImageDrawable(resource);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            params1.setMargins(0,0,0,0);
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    img_HK=System.currentTimeMillis()+"img_HK";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK);
                                    myEditorSyt.putString("img_HK",img_HK);
                                } else {
                                    // Any other locale loads popupIconEn; this listener sets the
                                    // drawable before tagging ll_open 0.
                                    Glide.with(getActivity()).load(js.optString("popupIconEn")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            iv_bg.setImageDrawable(resource);
                                            ll_open.setTag(0);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            params1.setMargins(0,0,0,0);
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    // The English copy is saved under "<millis>img_EN", recorded
                                    // in "syTu" as img_EN.
                                    img_EN=System.currentTimeMillis()+"img_EN";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN);
                                    myEditorSyt.putString("img_EN",img_EN);
                                }
                                // One commit covers whichever cache name was written above.
                                myEditorSyt.commit();
                            }
                        } else {//下载过了
                            // A version is already stored. An equal version keeps the user's
                            // earlier choice (downShowIsClick); a different version is treated as
                            // a new promotion further down.
                            if (js.getString("popupVersion").equals(mySharedPreferencesDown.getString("popupVersion", ""))) {
                                // Same version but no CN URL in the field: refill the URLs and
                                // flags from the reply so the loads below have something to load.
                                if (TextUtils.isEmpty(popupIconCn)) {//没有图片
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date(js.optLong("now"));
                                    String downShowTime = formatter.format(date);
                                    myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                                    myEditorDown.putBoolean("isShow", true);//展示图片
                                    myEditorDown.putString("downShowTime", downShowTime);
                                    myEditorDown.putString("popupIconCn", js.optString("popupIconCn"));
                                    myEditorDown.putString("popupIconHk", js.optString("popupIconHk"));
                                    myEditorDown.putString("popupIconEn", js.optString("popupIconEn"));
                                    myEditorDown.commit();
                                    popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                                    popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                                    popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                                }
                                // The user has not closed this version, so it keeps showing. The
                                // cache names decide the source: none saved at all means a remote
                                // load plus a download; otherwise the current language's saved
                                // file is checked and used if it counts as saved.
                                if(!mySharedPreferencesDown.getBoolean("downShowIsClick",false)){
                                    ll_open.setVisibility(View.GONE);
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date(js.optLong("now"));
                                    String downShowTime = formatter.format(date);
                                    myEditorDown.putString("downShowTime", downShowTime);
                                    myEditorDown.putString("popupVersion", js.getString("popupVersion"));
                                    myEditorDown.commit();
                                    // url is refreshed from popupJump so a changed jump target
                                    // takes effect even when the image is unchanged.
                                    url=js.optString("popupJump");
                                    if (!TextUtils.isEmpty(js.getString("popupIconCn"))) {
                                        String[] img_CN = {mySharedPreferencesSyt.getString("img_CN", "")};
                                        String[] img_HK = {mySharedPreferencesSyt.getString("img_HK", "")};
                                        String[] img_EN = {mySharedPreferencesSyt.getString("img_EN", "")};
                                        // All three names empty: no copy has been saved for any
                                        // language yet.
                                        if (TextUtils.isEmpty(img_CN[0]) && TextUtils.isEmpty(img_HK[0]) && TextUtils.isEmpty(img_EN[0])) {
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                // Unlike the first-popup branch, these listeners
                                                // apply the overlay only while isShow is still true
                                                // in preferences.
                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                // Fresh cache name for the CN copy; the local array
                                                // slot and "syTu" both get it.
                                                img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"),  img_CN[0]);
                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                // Traditional-Chinese locale with nothing cached:
                                                // remote load of popupIconHk and a new img_HK copy.
                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"),  img_HK[0]);
                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                            } else {
                                                // Any other locale with nothing cached: remote load
                                                // of popupIconEn and a new img_EN copy.
                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                            }
                                            // One commit for the single name written in this
                                            // no-cache branch.
                                            myEditorSyt.commit();
                                        } else {
                                            // At least one cache name exists: only the one for the
                                            // current language is checked.
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                if (!TextUtils.isEmpty(img_CN[0])) {
                                                    // Asks ImageDownloader whether the file named by
                                                    // img_CN counts as saved for popupIconCn; the
                                                    // callback picks between the file and a fresh
                                                    // download.
                                                    ImageDownloader.isImageSaved1(popupIconCn, new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            // The saved copy counts as current: it is loaded
                                                            // from the file with bg_sy_m as placeholder, without
                                                            // using the network.
                                                            if (isSaved) {
                                                                File file = new File(getActivity().getFilesDir(), img_CN[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        // The overlay is gated on isShow here too, so an
                                                                        // earlier close stored in preferences still wins
                                                                        // over the file load.
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                // The saved copy does not count as saved: the remote
                                                                // image is loaded and a new copy is saved under a
                                                                // new timestamped name. All three array slots get
                                                                // fresh names, but only img_CN is written to "syTu".
                                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                                img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN[0]);
                                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {//没下载过
                                                    // No CN name although another language has one:
                                                    // remote load of popupIconCn and a first CN copy
                                                    // saved on the device.
                                                    Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                    img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), popupIconCn,  img_CN[0]);
                                                    myEditorSyt.putString("img_CN", img_CN[0]);
                                                    myEditorSyt.commit();
                                                }
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                // Traditional-Chinese locale with a cache: same
                                                // saved-file check as CN, using img_HK and
                                                // popupIconHk.
                                                if (!TextUtils.isEmpty(img_HK[0])) {
                                                    ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            // The HK copy counts as saved: it is loaded from the
                                                            // file, with bg_sy_m shown until decoding finishes.
                                                            if (isSaved) {
                                                                File file = new File(getActivity().getFilesDir(), img_HK[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                // The HK copy does not count as saved: remote load,
                                                                // then only img_HK is rewritten in "syTu".
                                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                                img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK[0]);
                                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {//没下载过
                                                    // No HK name recorded yet: remote load of
                                                    // popupIconHk and a first HK copy.
                                                    Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                    img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), popupIconHk,  img_HK[0]);
                                                    myEditorSyt.putString("img_HK", img_HK[0]);
                                                    myEditorSyt.commit();
                                                }
                                            } else {
                                                // Any other locale with a cache: same check using
                                                // img_EN and popupIconEn.
                                                if (!TextUtils.isEmpty(img_EN[0])) {
                                                    ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            if (isSaved) {
                                                                File file = new File(getActivity().getFilesDir(), img_EN[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }

                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                // The EN copy does not count as saved: remote load,
                                                                // then a new img_EN name is stored.
                                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN[0]);
                                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // No EN name recorded yet: remote load and a first
                                                    // EN copy saved.
                                                    Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                    myEditorSyt.putString("img_EN", img_EN[0]);
                                                    myEditorSyt.commit();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // The user closed this version (downShowIsClick true). The
                                    // image is prepared in iv_bg without changing iv_bg's
                                    // visibility, ll_open is offered while isShow is false, and
                                    // the header is set to the dark theme afterwards.
                                    url=js.optString("popupJump");
                                    if (!TextUtils.isEmpty(popupIconCn)) {
                                        String[] img_CN = {mySharedPreferencesSyt.getString("img_CN", "")};
                                        String[] img_HK = {mySharedPreferencesSyt.getString("img_HK", "")};
                                        String[] img_EN = {mySharedPreferencesSyt.getString("img_EN", "")};
                                        if (TextUtils.isEmpty(img_CN[0]) && TextUtils.isEmpty(img_HK[0]) && TextUtils.isEmpty(img_EN[0])) {//没有缓存
                                            // Shows the reopen button when the user's last action
                                            // hid the promotion.
                                            if(!mySharedPreferencesDown.getBoolean("isShow", false)){
                                                ll_open.setVisibility(View.VISIBLE);
                                            }
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        // dpToPx of 0 is 0, so this is a zero top margin
                                                        // applied to the shared params object.
                                                        params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                // The copy is still saved in the background, so a
                                                // later reopen through ll_open can use it.
                                                img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"),  img_CN[0]);
                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"),  img_HK[0]);
                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                            } else {
                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                            }
                                            myEditorSyt.commit();
                                        } else {//有缓存
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                // This CN check uses the URL from the reply, whereas
                                                // the HK and EN checks below use the fields filled
                                                // from preferences.
                                                ImageDownloader.isImageSaved1(js.optString("popupIconCn"), new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        // Checked inside the callback, so the reopen button
                                                        // follows the isShow value at the moment the check
                                                        // returns.
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                            ll_open.setVisibility(View.VISIBLE);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_CN[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            // The CN copy does not count as saved: remote load,
                                                            // then a new img_CN name is written.
                                                            Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                            img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN[0]);
                                                            myEditorSyt.putString("img_CN", img_CN[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                // Traditional-Chinese locale in the closed state:
                                                // check img_HK against popupIconHk and prepare the
                                                // image without showing the overlay.
                                                ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            ll_open.setVisibility(View.VISIBLE);
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_HK[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    isClick=true;
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                            img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK[0]);
                                                            myEditorSyt.putString("img_HK", img_HK[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Any other locale in the closed state: check img_EN
                                                // against popupIconEn.
                                                ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            ll_open.setVisibility(View.VISIBLE);
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_EN[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    // This listener does not set the drawable itself;
                                                                    // returning false lets Glide put it into iv_bg.
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN[0]);
                                                            myEditorSyt.putString("img_EN", img_EN[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    // Closed-by-user state: dark icons, black text, light status
                                    // bar flags and isHy false, whatever image was prepared above.
                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    iv_copy.setImageResource(R.drawable.copy_home);
                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                    isHy=false;
                                }
                            } else {//新版本
                                // New version: first reset to the default look and a minus 56 dp
                                // margin, then store the version with downShowIsClick false and
                                // isShow true and load and save the image as on a first popup, so
                                // a promotion closed earlier shows again.
                                iv_bg.setVisibility(View.GONE);
                                v_bg.setVisibility(View.GONE);
                                iv_bg_mr.setVisibility(View.VISIBLE);
                                ll_close.setVisibility(View.GONE);
                                ll_open.setVisibility(View.GONE);
                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                iv_copy.setImageResource(R.drawable.copy_home);
                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                params1.setMargins(0,-dpToPx(getContext(), 56),0,0);
                                ll_x.setLayoutParams(params1);
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date(js.optLong("now"));
                                String downShowTime = formatter.format(date);
                                myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                                myEditorDown.putString("downShowTime", downShowTime);
                                myEditorDown.putBoolean("downShowIsClick", false);
                                myEditorDown.putString("popupIconCn", js.optString("popupIconCn"));
                                myEditorDown.putString("popupIconHk", js.optString("popupIconHk"));
                                myEditorDown.putString("popupIconEn", js.optString("popupIconEn"));
                                myEditorDown.putBoolean("isShow", true);//展示图片
                                myEditorDown.commit();
                                popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                                popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                                popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                                url=js.optString("popupJump");
                                if (!TextUtils.isEmpty(js.optString("popupIconCn"))) {
                                    if ("CN".equals(MainMActivity.localLanguage)) {
                                        Glide.with(getActivity()).load(js.optString("popupIconCn")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        // Here the name lives in a local variable; the img_CN
                                        // field keeps its previous value and only "syTu" gets the
                                        // new name.
                                        String imgName=System.currentTimeMillis()+"img_CN";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), imgName);
                                        myEditorSyt.putString("img_CN",imgName);
                                    } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
                                        // Traditional-Chinese locale for a new version:
                                        // popupIconHk with the same listener and a new img_HK
                                        // name.
                                        Glide.with(getActivity()).load(js.optString("popupIconHk")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        String imgName=System.currentTimeMillis()+"img_HK";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), imgName);
                                        myEditorSyt.putString("img_HK",imgName);
                                    } else {
                                        // Any other locale for a new version: popupIconEn with the
                                        // same listener and a new img_EN name.
                                        Glide.with(getActivity()).load(js.optString("popupIconEn")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        String imgName=System.currentTimeMillis()+"img_EN";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), imgName);
                                        myEditorSyt.putString("img_EN",imgName);
                                    }
                                    // One commit for the new version's cache name.
                                    myEditorSyt.commit();
                                    getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                }
                            }
                        }
                        // Applies params1 to ll_x on each display-on path, which requests a layout
                        // with the margins set so far; margins changed later in Glide listeners
                        // show at a later layout.
                        ll_x.setLayoutParams(params1);
                    } else {
                        // Display off: url is cleared so taps on iv_bg do nothing, the promotion
                        // and both buttons are hidden, the dark theme is restored and ll_x is
                        // moved up by 56 dp. The "userDown" state is left as it is.
                        url="";
                        iv_bg.setVisibility(View.GONE);
                        v_bg.setVisibility(View.GONE);
                        iv_bg_mr.setVisibility(View.VISIBLE);
                        ll_close.setVisibility(View.GONE);
                        ll_open.setVisibility(View.GONE);
                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                        iv_copy.setImageResource(R.drawable.copy_home);
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                        params1.setMargins(0,-dpToPx(getContext(), 56),0,0);
                        ll_x.setLayoutParams(params1);
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        isHy=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if (requestString == "get_current_tag") {
            // Rates reply: on success exchangeRates is replaced. rateList is then rebuilt from
            // MoneyBean's current wallets whenever exchangeRates is non-null, so a failed reply
            // still rebuilds from the rates kept from an earlier success.
            if (object.optString("retCode").equals("00000")) {
                RateBean bean = new Gson().fromJson(object.toString(), RateBean.class);
                exchangeRates = bean.getExchangeRates();
            }
            if (exchangeRates != null) {
                List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets();
                rateList.clear();
                if (wallets != null) {
                    for (int j = 0; j < wallets.size(); j++) {
                        // Keeps wallets other than "VIP" that carry a rate; a wallet with a null
                        // rate is left out.
                        if (!"VIP".equals(wallets.get(j).getCurrency())&&wallets.get(j).getRate()!=null) {
                            rateList.add(wallets.get(j));
                        }
                    }
                }
            }
        }  else if ("get_listNewMessage_tag".equals(requestString)) {
            // Messages reply: an unread count above 0 shows the counter, red dot and arrow with
            // the count formatted into R.string.unread; 0 or a missing count, which optInt reads
            // as 0, hides them.
            if (object.optString("retCode").equals("00000")) {
                // messList is cleared first, so after parsing it holds only this reply's entries.
                messList.clear();
                int UnReadNum = object.optInt("unReadNum");
                if (UnReadNum > 0) {
                    tv_mess_num_unread.setVisibility(View.VISIBLE);
                    iv_red.setVisibility(View.VISIBLE);
                    iv_into.setVisibility(View.VISIBLE);
                    tv_mess_num_unread.setText(String.format(getActivity().getString(R.string.unread), "" + UnReadNum));
                } else {
                    tv_mess_num_unread.setVisibility(View.GONE);
                    iv_red.setVisibility(View.GONE);
                    iv_into.setVisibility(View.GONE);
                }
                try {
                    // Each list entry is parsed with Gson into a MessInfoBean; a missing "list"
                    // throws and is rethrown unchecked below.
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MessInfoBean member = new Gson().fromJson(jsonObject.toString(), MessInfoBean.class);
                        messList.add(member);
                    }

                    // After 100 ms the first message fills the strip: its currency image as a
                    // circle-cropped icon with ts_logo as placeholder, and the title prefixed by
                    // the currency in bold.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messList.size() > 0) {
                                isShowMess=true;
                                RequestOptions requestOptions = new RequestOptions()
                                        .circleCrop()
                                        .placeholder(R.drawable.ts_logo)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(getActivity())
                                        .load(messList.get(0).getCurrencyImg())
                                        .apply(requestOptions)
                                        .into(iv_icon);
                                // No currency: plain title. "VIP" is shown as "GR " with the first
                                // 2 characters bold, e.g. title "Received" gives "GR Received".
                                // Other currencies: "BTC" with "Received" gives "BTC Received"
                                // with the 3 characters of "BTC" bold.
                                if (TextUtils.isEmpty(messList.get(0).getCurrency())) {
                                    tv_title.setText(messList.get(0).getTitle());
                                } else {
                                    if ("VIP".equals(messList.get(0).getCurrency())) {
                                        String currency = "GR "+messList.get(0).getTitle();
                                        SpannableString spannableString = new SpannableString(currency);
                                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                        spannableString.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_title.setText(spannableString);
                                    } else {
                                        String buy = messList.get(0).getCurrency()+ " "+ messList.get(0).getTitle();
                                        SpannableString spannableString = new SpannableString(buy);
                                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                        spannableString.setSpan(boldSpan, 0, messList.get(0).getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_title.setText(spannableString);
                                    }
                                }
                                ll_ts.setVisibility(View.VISIBLE);
                            } else {
                                isShowMess=false;
                                ll_ts.setVisibility(View.GONE);
                            }
                            // Same ll_mess rule as in the bulletin reply, checked with the current
                            // isAd.
                            if(isAd || isShowMess){
                                ll_mess.setVisibility(View.VISIBLE);
                            }else{
                                ll_mess.setVisibility(View.GONE);
                            }
                        }
                    },100);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if (requestString == "get_current1_tag") {//重新获取汇率
            // Rebuilds rateList from the exchangeRates array, parsing each entry as a Wallet, and
            // installs that list as MoneyBean's wallets, which the list taps read by position.
            rateList.clear();
            try {
                JSONArray jsonArray = object.getJSONArray("exchangeRates");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MoneyBean.Wallet cylwMoney = new Gson().fromJson(jsonObject.toString(), MoneyBean.Wallet.class);
                    rateList.add(cylwMoney);

                }
                MoneyBean.getMoneyBean().setWallets(rateList);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Common tail for each reply that reaches this point: stops the refresh spinner and
        // scrolls smoothly back to the top.
        swipeRefreshLayout.finishRefresh();
        sc.smoothScrollTo(0,0);
    }

  /**
   * Fetches imageUrl as a file through Glide on a new background thread, because submit().get()
   * blocks until the download ends, then copies it into the shared Pictures collection under a
   * name built from i. Any failure is printed and dropped.
   */
  public void downloadImageToLocal(Context context, String imageUrl, final String i) {
    // 异步加载原图
    new Thread(() -> {
      try {
        // asFile gives the file Glide cached for the URL; get() waits on this worker thread, never
        // on the UI thread.
        File file = Glide.with(getActivity())
            .asFile()
            .load(imageUrl)
            .submit()
            .get();
        // 保存到公共目录（如 Pictures）
        saveToPublicStorage(getActivity(), file, i);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
  }

  /**
   * Inserts a MediaStore image entry named "img_<date>.gif" with MIME type image/gif under
   * Pictures, then streams the source file into it and shows a toast on the UI thread. Example:
   * date "123" gives "img_123.gif". The RELATIVE_PATH column is honoured from API 29 on.
   */
  private void saveToPublicStorage(Context context, File sourceFile, String date) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "img_" + date +
        ".gif");
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif"); // 根据文件类型调整
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES); // 保存到 Pictures 目录

    ContentResolver resolver = context.getContentResolver();
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    // try-with-resources closes both streams even when a write fails; the IOException is printed
    // and no toast appears.
    try (InputStream in = new FileInputStream(sourceFile);
         OutputStream out = resolver.openOutputStream(uri)) {
      // Copies 1024 bytes at a time until read returns -1; each write passes only bytesRead bytes,
      // so a 2500-byte file goes out as 1024, 1024 and 452.
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
      }
      out.flush();
      // The toast is posted to the UI thread because this method runs on the download thread.
      getActivity().runOnUiThread(() -> Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Posts an empty map to the additional agreement endpoint with the session token; the reply only
   * sets isShowadditionalAgreement in "user".
   */
  private void AgreenXieyi() {
    HashMap<Object, Object> map = new HashMap<>();

    WebHelper.post(null, getActivity(), this, map,
        WebSite.additionalAgreement(UserBean.getUserBean().getSessionToken()),
        "get_additionalAgreement_tag");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Unregisters from EventBus on destroy rather than when the view goes, so the subscriptions stay
   * active while the fragment exists without a view.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      //注册了EventBus后，要在fragment销毁的时候，解注册
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Subscribed for ChangePortraitBean with an empty body, so such events reach this fragment and
   * do nothing.
   */
  @Subscribe
  public void onEvent(ChangePortraitBean bean) {

  }

  /**
   * Routes taps from the views registered in onClickListener. Several cases set type first, and
   * the authentication lookup they start continues in success() with that type. Without a pay
   * password, SetPayPSWDialog opens and gotSetPay leads to SetPayCodeActivity.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // With a pay password the lookup decides in success() as type 4; without one, the dialog
      // opens and no lookup is made.
      case R.id.ll_withdraw_gold_bullion:                                    //提金
        type = 4;
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
        break;
      // Opens ExchangeFirstPageActivity directly; type 1 only matters if a later lookup reply
      // arrives while type still holds it.
      case R.id.scanLayout: // 提黄金
        type = 1;
        getActivity().startActivity(new Intent(getActivity(), ExchangeFirstPageActivity.class));
        break;
      // Payment opens the remittance page with typeWhish "0" at once when a pay password exists;
      // success() type 2 is only reached by a lookup sent while type is 2.
      case R.id.requestPayLayout: //付款
        type = 2;
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "0"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }

        break;
      // Both bill buttons, in the full header and in the compact title, open RealGoldPActivity.
      case R.id.billLayout:     //账单
      case R.id.billLayout1:     //账单
        startActivity(new Intent(getActivity(), RealGoldPActivity.class));
        break;
      // User type 10 goes through the authentication lookup as type 3; other users open
      // TransferIncreaseActivity at once with PhoneHelper.transferAmount cleared, the pay password
      // being their only check.
      case R.id.exchangeLayout: // 往来
        type = 3;
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
          if (UserBean.getUserBean().getUser().isPayPwd()) {
            GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
          } else {
            SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
            payPSWDialog.show();
          }
        } else {
          if (UserBean.getUserBean().getUser().isPayPwd()) {
            PhoneHelper.transferAmount = "";
            getActivity().startActivity(new Intent(getActivity(), TransferIncreaseActivity.class));
          } else {
            SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
            payPSWDialog.show();
          }
        }

        break;

      case R.id.transferLayout:     //转账
        // The auth lookup continues in success() with type 0, which opens the gold trade screen.
        type = 0;
        GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
        break;
      case R.id.makeCollections:     //收款持仓
        startActivity(new Intent(getActivity(), MakeCollectionsActivity.class));
        break;
      case R.id.ll_ts:
        startActivity(new Intent(getActivity(), NoticeMessActivity.class).putExtra("type", "1"));
        break;
      // Bulletin row: "TEXT" opens the article page at h5Site + "article/?id=" + the bulletin id,
      // "PDF" opens pdfUrl, any other type opens h5Url.
      case R.id.ll_gg1:

        if ("TEXT".equals(detailsType)) {
          Intent intent = new Intent(getContext(), SingleH5Activity.class);
          intent.putExtra("webAddress", WebSite.h5Site + "article/?id=" + titleNew);
          startActivity(intent);
        } else if ("PDF".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", pdfUrl);
          startActivity(intent);
        } else {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", h5Url);
          startActivity(intent);
        }
        break;
      case R.id.tv_change_hl:
        startActivity(new Intent(getActivity(), ExchangeActivity.class));
        break;
      case R.id.tv_back_money:
        getActivity().startActivity(new Intent(getActivity(), PayBackMoneyActivity.class));
        break;
      // Copies the account number as plain text, shows copy_no and disables both copy icons. Two
      // runnables 5000 ms later each re-enable one icon and reset both images to copy_write or
      // copy_home by isHy, so the icons match the theme in force at that moment.
      case R.id.iv_copy:
      case R.id.iv_copy1:
      case R.id.ll_copy:
      case R.id.ll_copy1:
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", UserBean.getUserBean().getUser().getUserAccountNumber()));
        iv_copy.setImageResource(R.drawable.copy_no);
        Toast.makeText(getActivity(), getActivity().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();

        iv_copy1.setEnabled(false);
        iv_copy.setEnabled(false);
        iv_copy1.postDelayed(new Runnable() {
          @Override
          public void run() {
            iv_copy1.setEnabled(true);
            if (isHy) {
              iv_copy1.setImageResource(R.drawable.copy_write);
              iv_copy.setImageResource(R.drawable.copy_write);
            } else {
              iv_copy1.setImageResource(R.drawable.copy_home);
              iv_copy.setImageResource(R.drawable.copy_home);

            }

          }
        }, 5000);

        iv_copy.postDelayed(new Runnable() {
          @Override
          public void run() {
            iv_copy.setEnabled(true);
            if (isHy) {
              iv_copy1.setImageResource(R.drawable.copy_write);
              iv_copy.setImageResource(R.drawable.copy_write);
            } else {
              iv_copy1.setImageResource(R.drawable.copy_home);
              iv_copy.setImageResource(R.drawable.copy_home);

            }
          }
        }, 5000);
        break;
      // Marquee tap with the same targets as ll_gg1, but only for "PDF", "TEXT" and "H5"; any
      // other detailsType, including null before the first bulletin reply, does nothing.
      case R.id.tv1:
        if ("PDF".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", pdfUrl);
          getActivity().startActivity(intent);
        } else if ("TEXT".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", WebSite.h5Site + "article/?id=" + titleNew);
          startActivity(intent);
        } else if ("H5".equals(detailsType)) {
          Intent intent = new Intent(getActivity(), SingleH5Activity.class);
          intent.putExtra("webAddress", h5Url);
          startActivity(intent);
        }
        break;
      // Both message buttons open NoticeMessActivity without the type extra.
      case R.id.rightButton:
      case R.id.rightButton1:
        startActivity(new Intent(getActivity(), NoticeMessActivity.class));
        break;
      // Scan-to-pay: posts AcanTypeEventBean before opening ScanQRCodeActivity with type
      // "payCode"; without a pay password the dialog opens instead.
      case R.id.scanLayout_ll:
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          EventBus.getDefault().post(new AcanTypeEventBean());
          startActivity(new Intent(getActivity(), ScanQRCodeActivity.class).putExtra("type", "payCode"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }

        break;
    }
  }

  /**
   * Failures are ignored: views and flags stay as they are, and a pending isClickMian waits for
   * the next successful balance reply.
   */
  @Override
  public void httpRequestFail(VolleyError error, String tag) {
  }

  /**
   * Shows AuthDialog with the financial_safety message; success() uses it for status 0 in each
   * action branch.
   */
  public static void ifVerif(Context context) {
    new AuthDialog(context, context.getString(R.string.financial_safety)).show();                //必须先完成实名认证
  }

  /**
   * Pay-password dialog callback: opens SetPayCodeActivity whatever gotSet holds.
   */
  @Override
  public void gotSetPay(boolean gotSet) {
    getActivity().startActivity(new Intent(getActivity(), SetPayCodeActivity.class));
  }

  /**
   * Authentication lookup result. The statuses and user data are stored first, then type, set by
   * the tap that started the lookup, picks the action. For types 0 to 3,
   * beforeAuthenticationStatus decides: 0 the verification dialog, 1 a waiting dialog, 2 the
   * action, 3 a rejection dialog, other values nothing. Type 5, the initial value, only stores.
   */
  @Override
  public void success(final int beforeAuthenticationStatus, final int authenticationStatus, String userName, String idNumber, final String reviewNote, boolean authAgain) {
    this.beforeAuthenticationStatus = beforeAuthenticationStatus;
    this.authenticationStatus = authenticationStatus;
    uName = userName;
    this.authAgain = authAgain;
    this.idNumber = idNumber;
    // Type 0: approved users with a pay password open ByGoldTransferActivity; without one the
    // pay-password dialog opens.
    if (type == 0) {            //转账
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          getActivity().startActivity(new Intent(getActivity(), ByGoldTransferActivity.class));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 1) {// 提黄金
      // Type 1: approved users open ExchangeFirstPageActivity without any pay-password check.
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        getActivity().startActivity(new Intent(getActivity(), ExchangeFirstPageActivity.class));
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 2) {//付款
      // Type 2: approved users with a pay password open the remittance page with typeWhish "0".
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "0"));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 3) { // 往来
      // Type 3: approved users with a pay password open TransferIncreaseActivity after clearing
      // PhoneHelper.transferAmount.
      if (beforeAuthenticationStatus == 0) {          //未完成实名认证
        ifVerif(getActivity());
      } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过

        if (UserBean.getUserBean().getUser().isPayPwd()) {
          PhoneHelper.transferAmount = "";
          getActivity().startActivity(new Intent(getActivity(), TransferIncreaseActivity.class));
        } else {
          SetPayPSWDialog payPSWDialog = new SetPayPSWDialog(getActivity(), this, false);
          payPSWDialog.show();
        }
      } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
        AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
        dialog.show();
      }
    } else if (type == 4) { //提金
      // Type 4 differs by user type. Personal users (type 0) without a second verification need a
      // pay password before their status is checked; user type 10 checks the pay password first,
      // then beforeAuthenticationStatus. Other user types get no response.
      if (UserBean.getUserBean().getUser().getUserType() == 0) {      //个人
        if (!authAgain) {      //没有二次认证
          if (!UserBean.getUserBean().getUser().isPayPwd()) {      //没设置支付密码
            new SetPayPSWDialog(getActivity(), this, false).show();
          } else {
            if (beforeAuthenticationStatus == 0) {          //未完成实名认证
              ifVerif(getActivity());
            } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
              AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
              dialog.show();
            } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
              startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "1"));
            } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
              AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
              dialog.show();
            }
          }
        } else {      //后台二次认证开启了
          // With authAgain, authenticationStatus decides: 2 the re-verification dialog, 1 waiting,
          // 3 rejected, 0 nothing. Example: authenticationStatus 1 shows wait_for_review even when
          // beforeAuthenticationStatus is 2.
          if (authenticationStatus == 2) {      //二次认证未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getActivity().getString(R.string.financial_safety_re), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (authenticationStatus == 1) {      //二次认证审核中
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (authenticationStatus == 3) {    //二次认证审核未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          }
        }
      } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
        // User type 10: the pay password is checked before any status; approved users open the
        // remittance page with typeWhish "1".
        if (UserBean.getUserBean().getUser().isPayPwd()) {
          if (beforeAuthenticationStatus == 0) {          //未完成实名认证
            ifVerif(getActivity());
          } else if (beforeAuthenticationStatus == 1) {      //实名认证审核中
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.wait_for_review), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          } else if (beforeAuthenticationStatus == 2) {      //实名认证审核通过
            startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site).putExtra("typeWhish", "1"));
          } else if (beforeAuthenticationStatus == 3) {    //实名认证审核未通过
            AuthDialog dialog = new AuthDialog(getActivity(), getString(R.string.auth_fail), authenticationStatus, reviewNote, authAgain);
            dialog.show();
          }
        } else {
          new SetPayPSWDialog(getActivity(), this, false).show();
        }
      }
    }
  }

  /**
   * t is the new vertical scroll offset. At 0 or less the compact title is hidden on a transparent
   * background; any positive offset shows it with color_3co. Both positive ranges, below mHeight
   * and from mHeight on, give the same result: with mHeight 450, offsets 10 and 600 both show the
   * bar.
   */
  @Override
  public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
    if (t <= 0) {
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
      ll_title.setVisibility(View.GONE);
    } else if (t > 0 && t < mHeight) {
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3co));
      ll_title.setVisibility(View.VISIBLE);
    } else {
      mHeight = mHeight;
      ll_title.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3co));
      ll_title.setVisibility(View.VISIBLE);
    }
  }

}
