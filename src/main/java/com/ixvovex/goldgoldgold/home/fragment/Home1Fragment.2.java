package com.ixvovex.goldgoldgold.home.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.MainReBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.home.activity.BtcDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.BzDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EgpDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.EthDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.ExchangeActivity;
import com.ixvovex.goldgoldgold.home.activity.GrDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.MupDetailsActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.home.activity.ZcZongActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.news.activity.NoticeMessActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.ImageDownloader;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;
import com.ixvovex.goldgoldgold.widget.MarqueeTextView;
import com.ixvovex.goldgoldgold.widget.ObservableScrollView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen fragment. It builds the balance header and the optional promotional background, and
 * it starts the per-currency detail screens. It implements several listener interfaces so that
 * HTTP results, pay-password dialog results, authentication info and scroll events all come back
 * to this one instance.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {
    /**
     * Pages for the home tab layout. onCreateView adds to this list and never clears it, so each
     * time the view is recreated another page instance is appended.
     */
    private ArrayList<Fragment> fragment = new ArrayList<>();
    private SmartRefreshLayout swipeRefreshLayout;
    LinearLayout billLayout, transferLayout, exchangeLayout, requestPayLayout,
            scanLayout;
    private LinearLayout billLayout1;
    private MarqueeTextView tv1;
    private LinearLayout ll_gg;
    private ImageView iv_red;
    private LinearLayout rightButton1;
    private ObservableScrollView sc;
    private LinearLayout ll_title;
    private ImageView iv_zk;
    private ImageView iv_bg;
    private LinearLayout ll_usd;
    private TextView tv_usd;
    private ImageView iv_usd_up;
    private ImageView iv_usd_down;
    private LinearLayout ll_bz;
    private TextView tv_bz;
    private ImageView iv_bz_up;
    private ImageView iv_bz_down;
    private TextView tv_dr;
    private TextView tv_precent;
    private LinearLayout ll_zc_zong;
    private ImageView iv_bg_mr;
    private LinearLayout ll_x;
    private LinearLayout.LayoutParams params1;
    private LinearLayout ll_withdraw_gold_bullion;
    LinearLayout rightButton;
    ImageView leftImage;
    ImageView helpImage;
    LinearLayout makeCollections;
    LinearLayout scanLayout_ll;
    private TextView tv_bug_num;
    private ImageView iv_vip;
    private TextView tv_use_money;
    private TextView tv_bug_unit;
    private TextView tv_wait_back_money;
    private TextView tv_back_money;
    private SlidingTabLayout tabLayoutHome;
    private String[] title;
    private ImageView iv_rightButton;
    private TextView tv_change_hl;
    private LinearLayout ll2;
    private TextView tv_name;
    private TextView tv_id;
    private ImageView iv_copy;
    private LinearLayout ll4;
    private ImageView iv_stuts;
    private ImageView iv_close;
    private LinearLayout ll_close;
    private LinearLayout ll_open;
    private LinearLayout ll_copy1;
    private LinearLayout ll_copy;
    private ListViewForScrollView currentBalanceLv;
    private LinearLayout ll_egp;
    private LinearLayout ll_mup;
    private TextView goldCount;
    private TextView goldCount1;
    private TextView tv_gr_num;
    private TextView tv_gr_usd;
    private TextView tv_gold_num;
    private TextView tv_gold_usd;
    private TextView tv_name1;
    private TextView tv_id1;
    private ImageView iv_copy1;
    private LinearLayout ll_btc_into;
    private TextView tv_btc_num;
    private TextView tv_btc_usd;
    private LinearLayout ll_eth_into;
    private LinearLayout ll_gr_into;
    private TextView tv_eth_num;
    private TextView tv_eth_usd;
    private TextView tv_total_usd;
    private TextView tv_mup_num;
    private TextView tv_mup_usd;
    private ListViewForScrollView lv_bz;
    private TextView tv_rr;
    private TextView tv_b;
    private TextView tv_rr1;
    private TextView tv_b1;
    /**
     * Decides which control shows once the promotional background is on screen. When true the
     * close control becomes visible; otherwise both the open and close controls are hidden.
     */
    private boolean popupClose;
    private String popupIconCn;
    private String popupIconHk;
    private String popupIconEn;
    /**
     * Theme of the promotional background. "0" selects dark text and icons with a light status
     * bar; any other value selects white text and icons. Before a value is assigned, the dark
     * variant is used.
     */
    private String popupTheme = "0";
    private LinearLayout ll_mess;
    private LinearLayout ll_ts;
    private ImageView iv_icon1, iv_icon;
    private LinearLayout ll_gg1;
    private TextView tv_title;
    private TextView tv_title1;
    /**
     * Static, so it is shared by every instance and readable from other classes. It is true while
     * the white-text theme is applied over the promotional background and false once the dark-text
     * theme is applied or the background is closed.
     */
    public static boolean isHy;
    private TextView tv_send;
    private TextView tv_request;
    private TextView tv_withdraw;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences mySharedPreferencesSyt;
    private SharedPreferences sharedP;
    private SharedPreferences.Editor editorP;
    private TextView tv_scan;
    private String amountOfG;
    private SharedPreferences.Editor myEditor, myEditorSyt;
    private SharedPreferences.Editor editorZcpx;
    private SharedPreferences mySharedPreferencesZcpx;
    private String url;
    private ImageView iv_into;
    private TextView tv_mess_num_unread;
    private View v_bg;
    private SharedPreferences mySharedPreferencesDown;
    private SharedPreferences.Editor myEditorDown;
    private String amountOfUSD;
    private String amountOfGold;
    private String amountOfMup;
    private String amountOfUSDMup;
    /**
     * These flags travel to the BTC, ETH and eGP detail screens as boolean extras under the same
     * "amountOfG" and "amountOfEG" keys that other screens receive as strings. Each receiver must
     * read the key with the type its sender used.
     */
    private boolean amountOfBtc;
    private boolean amountOfEth;
    private boolean amountOfEG;
    private boolean amountOfUSDBtc;
    private boolean amountOfUSDEth;
    private Handler mHandler;
    /**
     * Scroll distance over which the title bar reacts, computed once after the first layout pass
     * as ll4's height minus ll_title's height.
     */
    private int mHeight;
    /**
     * Shared by every promotional image load. Caching all data on disk lets a repeat tap on the
     * open control show the image without downloading it again.
     */
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Set to true only after a promotional image has finished loading through Glide. It is not set
     * on the paths that reuse an already saved image.
     */
    private boolean isClick = false;
    /**
     * Set when the sort control is tapped, before the red-dot request is made.
     */
    private boolean isClickMian = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the home layout, reads every preference file the screen uses, binds views, and
        // wires all click handlers. It also starts the authentication lookup and the delayed
        // marquee focus. The listeners that call getActivity() assume the fragment is still
        // attached when they fire.
        View view = inflater.inflate(R.layout.home1_fragment, container, false);
        StatusbarUtils.enableTranslucentStatusbar(getActivity());

        chooseLanguage();
        // EventBus throws if the same subscriber registers twice. The check lets onCreateView run
        // again, for example after the view is recreated, without crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mySharedPreferences = getActivity().getSharedPreferences("user", MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        mySharedPreferencesDown = getActivity().getSharedPreferences("userDown", MODE_PRIVATE);
        myEditorDown = mySharedPreferencesDown.edit();
        // The popup icon URLs are read only once, here. A value written to "userDown" later is not
        // seen until the view is created again.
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
        // Start with the default background visible and the promotional background hidden. The
        // open-control handler swaps the two.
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
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        //动态修改宽高
        ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
        // The promotional background keeps a 750:580 aspect ratio at full screen width. For
        // example, 1080 px wide gives 1080 * 580 / 750 = 835 px high. Multiplying before dividing
        // keeps integer division from truncating the ratio to zero.
        layoutParams.height = widthPixels * 580 / 750;
        layoutParams.width = widthPixels;
        iv_bg.setLayoutParams(layoutParams);
        ll_x = view.findViewById(R.id.ll_x);
        // This one LayoutParams object is reused for ll_x in every later margin change. Editing
        // its margins changes the object ll_x already holds.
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
        // Tab titles come from the home_tab array, while only one page is added below. Titles and
        // pages are paired by index.
        title = getResources().getStringArray(R.array.home_tab);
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
        // A negative top margin of 56 dp pulls ll_x up under the header while the default
        // background shows. Opening the promotional background sets this margin back to 0.
        params1.setMargins(0, -dpToPx(getContext(), 56), 0, 0);
        ll_x.setLayoutParams(params1);
        // The two lookups use different defaults. When "type" was never stored, the first test
        // sees "2" and the first branch runs. "2" highlights the down arrow, "0" leaves both
        // arrows in the default grey, and any other value highlights the up arrow. The same
        // mapping decides the getRedDot argument below.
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
        // Tapping the promotional background opens the web page only when a non-empty address has
        // been stored in url. Otherwise the tap does nothing.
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
        // The unread count, the red dot and the arrow all open the same message list with type
        // "1". Change them together.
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
        ll_zc_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZcZongActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Opens the promotional background. The flags are committed before any image load starts,
        // so that the isShow check inside the Glide callbacks reads true unless the close control
        // clears it first. The saved image file names come from "syTu" and the URLs from
        // "userDown".
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] img_CN = new String[]{mySharedPreferencesSyt.getString("img_CN", "")};
                String[] img_HK = new String[]{mySharedPreferencesSyt.getString("img_HK", "")};
                String[] img_EN = new String[]{mySharedPreferencesSyt.getString("img_EN", "")};
                myEditorDown.putBoolean("downShowIsClick", false);
                myEditorDown.putBoolean("isShow", true);
                myEditorDown.commit();
                // isSaveYanz is consumed on the first tap, because it is cleared at once. Only
                // that tap checks or loads an image. Later taps go to the final else branch, which
                // only reveals whatever iv_bg already holds.
                if (mySharedPreferencesDown.getBoolean("isSaveYanz", false)) {
                    myEditorDown.putBoolean("isSaveYanz", false);
                    myEditorDown.commit();
                    // Language routing: "CN" uses the CN image; "TW", "HK" and "MO" share the HK
                    // image; every other language, including an unset one, uses the EN image.
                    if ("CN".equals(MainMActivity.localLanguage)) {
                        // A non-empty stored file name means there may be a local copy to check.
                        // An empty name skips the check and loads the URL directly.
                        if (!TextUtils.isEmpty(img_CN[0])) {
                            // The callback reports whether the file under the app's files
                            // directory holds the image for this URL. When it does, the header is
                            // switched at once without a Glide load. When it does not, the image
                            // is fetched first and the header switches only once it is ready.
                            ImageDownloader.isImageSaved1(popupIconCn, new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
                                    if (!saved) {
                                        Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false hands the failure back to Glide.
                                                // Nothing in the header changes, so the default
                                                // background and the open control stay as they were.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // ll_open is hidden in both branches. Only
                                                // popupClose decides whether a close control
                                                // replaces it.
                                                if (popupClose) {
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                } else {
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                // isShow is read again here because the close
                                                // control may have been tapped while the image was
                                                // loading. The close control writes false, and then
                                                // the header is left in its default state.
                                                if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                    v_bg.setVisibility(View.VISIBLE);
                                                    iv_bg_mr.setVisibility(View.GONE);
                                                    // Only the margin field of the shared params is
                                                    // changed on this path; setLayoutParams is not
                                                    // called again here.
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
                                                        // The light-status-bar flag gives dark status bar
                                                        // icons that match the black text of theme "0".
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
                                                // Marks that a promotional image was actually loaded
                                                // and applied.
                                                isClick = true;
                                                // Returning false lets Glide still deliver the
                                                // drawable to iv_bg.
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
                                        // A tag of 1 on the open control records that the
                                        // promotional background was applied. The close control
                                        // resets the tag to 0.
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
                        if (!TextUtils.isEmpty(img_HK[0])) {
                            ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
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
                        // The fallback for all other languages loads the EN image. In the
                        // direct-load branch below, this variant also makes iv_bg visible.
                        if (!TextUtils.isEmpty(img_EN[0])) {
                            ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                @Override
                                public void onResult(boolean saved) {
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
                                        // Unlike the CN and HK branches, this branch makes iv_bg
                                        // visible explicitly, because onCreateView left it GONE.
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
                            Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The drawable is set by hand before returning false, and
                                    // Glide then sets the same drawable again. Either step alone
                                    // still shows the image.
                                    iv_bg.setImageDrawable(resource);
                                    if (popupClose) {
                                        ll_close.setVisibility(View.VISIBLE);
                                        ll_open.setVisibility(View.GONE);
                                    } else {
                                        ll_close.setVisibility(View.GONE);
                                        ll_open.setVisibility(View.GONE);
                                    }
                                    if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                        // iv_bg starts GONE, so it has to be made visible here for
                                        // the loaded image to appear.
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
                    // Reached on every tap after the first. No image is checked or loaded; the
                    // header switches to whatever iv_bg currently holds, which may be empty if no
                    // earlier load succeeded.
                    if (popupClose) {
                        ll_close.setVisibility(View.VISIBLE);
                        ll_open.setVisibility(View.GONE);
                    } else {
                        ll_close.setVisibility(View.GONE);
                        ll_open.setVisibility(View.GONE);
                    }
                    // Unlike the Glide callbacks, this path also reapplies the params to ll_x so
                    // that the 0 margin takes effect.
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
        // Restores the default header. It sets the margin to 0 dp (not the initial -56 dp),
        // switches to the dark-text theme, and shows the default background and the open control
        // again. The preference writes let the next load callback, and later screens, know that
        // the user closed the promotional background.
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of 0 undoes the 1 set when the promotional background was opened.
                ll_open.setTag(0);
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
                // Committed synchronously, so a Glide callback that runs afterwards already reads
                // isShow as false.
                myEditorDown.putBoolean("downShowIsClick", true);
                myEditorDown.putBoolean("isShow", false);
                myEditorDown.commit();
            }
        });
        tv_change_hl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
            }
        });
        ll_egp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eGP receives amountOfG as a String and amountOfEG as a boolean, plus
                // amountOfMup. The keys match the other detail screens, but the value types differ
                // per screen.
                startActivity(new Intent(getActivity(), EgpDetailsActivity.class).putExtra("currency", "eGP").putExtra("amountOfG", amountOfG).putExtra("amountOfEG", amountOfEG)
                        .putExtra("amountOfMup", amountOfMup));
            }
        });
        ll_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MUP reuses the generic keys. amountOfG carries the MUP amount, amountOfEG
                // carries its USD value, and amountOfGp carries the eGP amount.
                startActivity(new Intent(getActivity(), MupDetailsActivity.class).putExtra("currency", "MUP").putExtra("amountOfG", amountOfMup).putExtra("amountOfEG", amountOfUSDMup).putExtra("amountOfGp", amountOfG));
            }
        });
        ll_gr_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens the screen labelled "VIP", passing the gold amount and its USD
                // value as strings.
                startActivity(new Intent(getActivity(), GrDetailsActivity.class).putExtra("currency", "VIP").putExtra("amountOfG", amountOfGold).putExtra("amountOfEG", amountOfUSD));
            }
        });
        ll_btc_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BTC receives boolean values under amountOfG and amountOfEG, and the eGP amount
                // as a String under amountOfGp.
                startActivity(new Intent(getActivity(), BtcDetailsActivity.class).putExtra("currency", "BTC").putExtra("amountOfG", amountOfBtc).putExtra("amountOfEG", amountOfUSDBtc).putExtra("amountOfGp", amountOfG));
            }
        });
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
                // The tapped position indexes MoneyBean's wallets list directly. The list adapter
                // must show wallets in that same order and count, or the wrong wallet (or an
                // out-of-range index) is used.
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
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh only broadcasts MainReBean to subscribers and ends the spinner at once.
                // The spinner does not wait for new data to arrive.
                EventBus.getDefault().post(new MainReBean());
                swipeRefreshLayout.finishRefresh();
            }
        });
        // The authentication result is delivered back to this fragment through AuthenInfoListener.
        GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
        ViewTreeObserver vto2 = ll_title.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only once. Later layout passes do not
                // recompute mHeight or re-register the scroll listener.
                ll_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: with ll4 at 600 px and ll_title at 150 px, scroll reactions span 450
                // px. Both heights are only known after layout, which is why this is done here.
                mHeight = ll4.getHeight() - ll_title.getHeight();
                // The scroll listener is attached only after mHeight is measured, so scroll
                // callbacks never see the initial 0.
                sc.setOnObservableScrollViewListener(Home1Fragment.this);
            }
        });
        mHandler = new Handler();
        // After 1000 ms the marquee text view takes focus. A TextView marquee scrolls only while
        // focused, and requesting focus before the layout settles may not stick.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv1.setFocusable(true);
                tv1.requestFocus();
            }
        }, 1000);

        // Tapping the USD sort control requests the red dot with a code derived from the stored
        // "type". "2" or unset sends "1", "0" sends "2", and anything else sends "0". The defaults
        // mirror the icon setup above, so an unset type is treated as "2".
        ll_usd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickMian = true;
                if ("2".equals(mySharedPreferencesZcpx.getString("type", "2"))) {
                    getRedDot("1");
                } else {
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

    
}
