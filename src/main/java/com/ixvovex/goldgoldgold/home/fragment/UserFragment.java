/*
 * Builds the account tab: the header shows name, real name or member id, portrait and account
 * number, and the cards show credit limit, remaining credit and amount to repay, with each row
 * opening another screen or an H5 page. Every server call goes through WebHelper.post with this
 * fragment as listener and a string tag. Replies come back to httpRequestSuccess, which branches
 * on that tag. The header is drawn from the shared UserBean singleton in onCreateView,
 * onHiddenChanged, onResume and the QR code reply. The withdraw flow stores the tapped button in
 * type before an identity check, and success reads it when GetAuthenInfoUtils answers.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.BindGoldPayActivity;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.PayBackMoneyActivity;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.UpDateUserHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.home.activity.HomePageActivity;
import com.ixvovex.goldgoldgold.home.activity.InviteFriendActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.user.activity.MyCodeActivity;
import com.ixvovex.goldgoldgold.user.activity.UserSetting1Activity;
import com.ixvovex.goldgoldgold.user.activity.Withdraw1Activity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.SecuritySettingActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class UserFragment extends Fragment implements View.OnClickListener, SetPayPSWDialog.SetPayListener, HttpRequestListener, GetAuthenInfoUtils.AuthenInfoListener {

    /**
     * tv_id holds either the unescaped real name or the member id, depending on user type;
     * tv_user_id holds the copyable account number.
     */
    private TextView tv_user_id, tv_bug_num, tv_bug_unit, tv_name, tv_wait_back_money, tv_use_money, tv_back_money, tv_id, tv_vip;
    public static final String UPDATE_USER_ACCOUNT = "h5_login_tag";
    /**
     * Sent by onLogOut; its reply wipes local preferences and returns to EntryActivity.
     */
    private final static String LOGOUT_TAG = "logout_tag";
    RelativeLayout userNameLayout, aboutUs, contactUs, safeSet, invite_layout, goldExtract;
    TextView userName;
    private ImageView userHeadPortrait, iv1, iv_vip, iv_qi, iv_copy;
    private FrameLayout goToBroseBrowser;
    /**
     * mySharedPreferences and shared both open the same "user" file, so ed.clear on logout also
     * removes the "isVeif" flag read in onClick.
     */
    private SharedPreferences mySharedPreferences, shared, isShowAssets, headPortraitGesture, mySharedPreferencesV;
    private SharedPreferences.Editor myEditor, ed, edit, headPortraitGestureEdit, myEditorV;
    /**
     * Static, so it is shared by every instance of this fragment and outlives a recreated view. It
     * starts false, so the first onResume does not redraw the header; onPause sets it and the next
     * onResume consumes it.
     */
    private static boolean Tag;//是否需要刷新用户信息
    /**
     * Tag for the request sent when goldExtract is tapped; its reply carries the withdrawGold
     * switch and the token passed on to Withdraw1Activity.
     */
    public static final String UPDATE_SWITCH_ACCOUNT = "get_gold_amount_tag";
    private TextView tv_withdraw, tv_invest;
    private LinearLayout ll;
    private RelativeLayout rl_my_code, rl_login_out;
    private RelativeLayout ll_setting;
    /**
     * Read in success() to choose the branch; tv_withdraw sets 0 before it may call
     * GetAuthenInfoUtils.httpAuthInfo, and tv_invest sets 1. It defaults to 0.
     */
    private int type;//0提金，1充值；
    private boolean isWish = false;
    /**
     * Passed with the ContactActivity launch and checked again in onActivityResult to pick out
     * that screen's result.
     */
    private static final int REQUESTCODE = 2;
    public static final String CREDIT_DETAILS_TAG = "credit_details_tag";
    private static final String QR_CODE_TAG = "qr_code_tag";
    /**
     * Raw maxCredit string from the last credit reply, before any formatting; it stays null until
     * the first reply arrives and is sent as the "quota" extra of the level page.
     */
    private String level;
    private TextView tv_version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }


    /**
     * Runs when a FragmentTransaction hides or shows this fragment, not when it is first added, so
     * the first display is drawn by onCreateView alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // All refresh work is done only on the switch to visible; a hide does nothing beyond the
        // super call.
        if (!hidden) {
            // Lets the layout extend under the status bar while this tab is shown; getActivity()
            // must be attached here.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Records this tab as the current one in the static field shared with Home1Fragment.
            Home1Fragment.className = "UserFragment";
            // Without a logged-in user nothing is redrawn and neither request is sent.
            if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
                if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getName())) {
                    // The name must be non-empty for any of the type-specific header fields to be
                    // updated; an empty name hides tv_name and leaves tv_id and invite_layout as
                    // they were.
                    tv_name.setVisibility(View.VISIBLE);
                    // Type 0 shows the real name under the name; every other type hides tv_id and
                    // shows the iv_qi badge instead.
                    if (UserBean.getUserBean().getUser().getUserType() == 0) {
                        tv_name.setText(UserBean.getUserBean().getUser().getName());
                        // The check runs on the string after concatenation with "", so only an
                        // empty real name reaches the no_identity branch.
                        if (!TextUtils.isEmpty("" + UserBean.getUserBean().getUser().getRealName())) {
                            // unescapeHtml4 turns HTML entities back into characters, e.g. "&amp;"
                            // becomes "&".
                            tv_id.setText(StringEscapeUtils.unescapeHtml4("" + UserBean.getUserBean().getUser().getRealName()));
                            tv_id.setVisibility(View.VISIBLE);
                        } else {
                            tv_id.setText(getString(R.string.no_identity));
                            tv_id.setVisibility(View.VISIBLE);
                        }
                        invite_layout.setVisibility(View.VISIBLE);
                        iv_qi.setVisibility(View.GONE);
                    } else {
                        tv_id.setVisibility(View.GONE);
                        // The member id text is filled in even though the view was just hidden.
                        tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                        tv_name.setText(UserBean.getUserBean().getUser().getName());
                        invite_layout.setVisibility(View.VISIBLE);
                        iv_qi.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_name.setVisibility(View.GONE);

                }
                // Redrawn on every show so a portrait changed on another screen appears when the
                // user returns.
                showImages(UserBean.getUserBean().getUser().getPortrait());
                // Each time the tab is shown, the QR code request is sent again, and its response
                // refreshes the real name shown in tv_id; the credit figures are requested too.
                getDate();
                setDate();
            }

        }
    }

    /**
     * The body is empty; the session token is passed to WebSite.userQRCode to build the request
     * address, and the reply updates both UserBean and the header.
     */
    private void getDate() {
        Map<Object, Object> map = new HashMap<>();
        WebHelper.post(null, getActivity(), this, map, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), QR_CODE_TAG);
    }

    /**
     * This requests the credit figures, and the response is handled under CREDIT_DETAILS_TAG.
     */
    private void setDate() {
        // The empty map is sent as the body; the session token goes into
        // WebSite.getUserCreditDetails, and the reply fills tv_bug_num, tv_use_money and
        // tv_wait_back_money.
        Map<Object, Object> map = new HashMap<>();
        WebHelper.post(null, getActivity(), this, map, WebSite.getUserCreditDetails(UserBean.getUserBean().getSessionToken()), CREDIT_DETAILS_TAG);
    }

    /**
     * 頭像加載
     *
     * @param path
     */
    private void showImages(String path) {
        // circleCrop makes the avatar round, the default icon shows until loading finishes, and
        // DiskCacheStrategy.ALL keeps both the source and the cropped image on disk.
        // Glide.with(this) binds the load to this fragment's lifecycle.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        //使用Glide 加载 图片
        Glide.with(this)
                //加载地址
                .load(path)
                .apply(options)
                //放入容器
                .into(userHeadPortrait);
    }

    /**
     * 退出登录
     */
    public void onLogOut() {
        // The user id goes in the body and the token in the address; only a successful reply under
        // LOGOUT_TAG clears local data, and failures fall into the empty httpRequestFail, so the
        // user stays signed in.
        Map<Object, Object> map = new HashMap<>();
        map.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(null, getActivity(), this, map, WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);
    }

    /**
     * 控件初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        goldExtract = (RelativeLayout) view.findViewById(R.id.goldExtract);
        // Both handles point to the "user" file; one is read for "isVeif" and the other's editor
        // is cleared on logout.
        mySharedPreferences = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        shared = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        ed = shared.edit();
        // The "isShowAssets" and "headPortraitGesture" files are also wiped on logout.
        isShowAssets = getActivity().getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);
        edit = isShowAssets.edit();
        headPortraitGesture = getActivity().getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        // "userV" is only read here for the "newVesion" value passed to the about page.
        mySharedPreferencesV = getActivity().getSharedPreferences("userV",
                Context.MODE_PRIVATE);
        myEditorV = mySharedPreferencesV.edit();
        safeSet = (RelativeLayout) view.findViewById(R.id.safeSet);
        aboutUs = (RelativeLayout) view.findViewById(R.id.aboutUs);
        contactUs = (RelativeLayout) view.findViewById(R.id.contactUs);
        userNameLayout = (RelativeLayout) view.findViewById(R.id.userNameLayout);
        userHeadPortrait = (ImageView) view.findViewById(R.id.user_head_portrait);
        invite_layout = (RelativeLayout) view.findViewById(R.id.invite_layout);
        goToBroseBrowser = (FrameLayout) view.findViewById(R.id.go_to_brose_browser);
        tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        tv_invest = (TextView) view.findViewById(R.id.tv_invest);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tv_bug_num = (TextView) view.findViewById(R.id.tv_bug_num);
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        tv_use_money = (TextView) view.findViewById(R.id.tv_use_money);
        tv_bug_unit = (TextView) view.findViewById(R.id.tv_bug_unit);
        tv_wait_back_money = (TextView) view.findViewById(R.id.tv_wait_back_money);
        tv_back_money = (TextView) view.findViewById(R.id.tv_back_money);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_id = (TextView) view.findViewById(R.id.tv_id);
        tv_vip = (TextView) view.findViewById(R.id.tv_vip);
        rl_my_code = (RelativeLayout) view.findViewById(R.id.rl_my_code);
        iv_qi = (ImageView) view.findViewById(R.id.iv_qi);
        ll_setting = (RelativeLayout) view.findViewById(R.id.ll_setting);
        iv_copy = (ImageView) view.findViewById(R.id.iv_copy);
        tv_user_id = (TextView) view.findViewById(R.id.tv_user_id);
        //跳轉瀏覽器
        goToBroseBrowser.setOnClickListener(this);
        //用户名称
        userName = (TextView) view.findViewById(R.id.userName);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        rl_login_out = (RelativeLayout) view.findViewById(R.id.rl_login_out);
        // The label is "V" followed by whatever AppHelper.getVersion returns for the application
        // context.
        tv_version.setText("V"+AppHelper.getVersion(getActivity().getApplicationContext()));
        // Unlike onHiddenChanged, this assumes a logged-in user and dereferences getUser() without
        // a null check. Only types 0 and 10 set the account number; any other type leaves
        // tv_user_id and invite_layout as the layout defines them.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            invite_layout.setVisibility(View.VISIBLE);
            iv_qi.setVisibility(View.GONE);
            tv_user_id.setText(getString(R.string.account_tra_re) + UserBean.getUserBean().getUser().getUserAccountNumber());

        } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
            invite_layout.setVisibility(View.VISIBLE);
            iv_qi.setVisibility(View.VISIBLE);
            tv_user_id.setText(getString(R.string.account_tra_re) + UserBean.getUserBean().getUser().getUserAccountNumber());
        }
        // Every clickable view is routed to the single onClick switch below.
        goldExtract.setOnClickListener(this);
        safeSet.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        rl_my_code.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        userHeadPortrait.setOnClickListener(this);
        invite_layout.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        tv_invest.setOnClickListener(this);
        iv_vip.setOnClickListener(this);
        tv_back_money.setOnClickListener(this);
        ll.setOnClickListener(this);
        iv1.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        rl_login_out.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否需要 更新用户信息
        //true 需要更新，false不需要更新
        if (Tag) {
            // Cleared before redrawing so the next redraw needs another pause first.
            Tag = false;
            if (UserBean.getUserBean() != null && UserBean.getUserBean().getUser() != null) {
                // Same header rules as onHiddenChanged, except that here the name is set even when
                // it is empty.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    tv_name.setText(UserBean.getUserBean().getUser().getName());
                    if (!TextUtils.isEmpty("" + UserBean.getUserBean().getUser().getRealName())) {
                        tv_id.setText(StringEscapeUtils.unescapeHtml4("" + UserBean.getUserBean().getUser().getRealName()));
                        tv_id.setVisibility(View.VISIBLE);
                    } else {
                        tv_id.setText(getString(R.string.no_identity));
                        tv_id.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_id.setVisibility(View.GONE);
                    tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                    tv_name.setText(UserBean.getUserBean().getUser().getName());
                }
                // The account number is refreshed for every user type here, not just types 0 and
                // 10 as in onCreateView.
                tv_user_id.setText(getString(R.string.account_tra_re) + UserBean.getUserBean().getUser().getUserAccountNumber());
                showImages(UserBean.getUserBean().getUser().getPortrait());
            }
        }
        ((MainMActivity) getActivity()).chooseLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, e.g. opening UserSetting1Activity from this screen, marks the header as stale
        // so edits made there show on return.
        Tag = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //用户名称
            case R.id.userNameLayout:
                getActivity().startActivity(new Intent(getActivity(), UserSetting1Activity.class));
                break;
            //跳转瀏覽器
            case R.id.go_to_brose_browser:
                // Example: HomePageActivity.localLanguage "HK" gives the site address followed by
                // "?local=tw".
                Uri uri = Uri.parse(WebSite.goldgoldgoldSite + ("?local=") + parseLanguage(HomePageActivity.localLanguage));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            //版本信息界面
            case R.id.aboutUs:
                // The about page receives the running version and the "newVesion" value saved in
                // "userV", or an empty string when that key is missing; the key spelling must
                // match whatever writes it.
                getActivity().startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.aboutH5 + "?currentVersion=" + AppHelper.getVersion(getActivity()) + "&newVersion=" + mySharedPreferencesV.getString("newVesion", "")));
                break;
            //联系我们
            case R.id.contactUs:
                // Started from the fragment, not the activity, so the result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), ContactActivity.class).putExtra("Type", "UserFragment"), REQUESTCODE);
                break;
            //安全设置
            case R.id.safeSet:
                getActivity().startActivity(new Intent(getActivity(), SecuritySettingActivity.class));
                break;
            case R.id.invite_layout:
                getActivity().startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                break;
            case R.id.goldExtract:
                // The bullion withdrawal opens from the reply to UPDATE_SWITCH_ACCOUNT.
                WebHelper.post(null, getActivity(), this, new HashMap<Object, Object>(), WebSite.getGetTotalAmontGold(UserBean.getUserBean().getSessionToken()), UPDATE_SWITCH_ACCOUNT);
                break;
            case R.id.tv_withdraw:
                type = 0;
                // Without a pay password the SetPayPSWDialog is shown and its answer arrives in
                // gotSetPay. With one, a true "isVeif" flag in the "user" file opens the
                // remittance page at once, and otherwise the auth status is fetched and handled in
                // success.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    if (mySharedPreferences.getBoolean("isVeif", false)) {
                        startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site)
                                .putExtra("typeWhish", "1"));
                    } else {
                        GetAuthenInfoUtils.httpAuthInfo(this, getActivity());
                    }
                } else {
                    new SetPayPSWDialog(getActivity(), this,false).show();
                }

                break;
            case R.id.tv_invest:
                // Recharge opens its H5 page directly without any auth check, so type 1 only
                // matters if success is reached afterwards.
                type = 1;
                startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.rechargeH5Site));

                break;
            case R.id.ll:

                break;
            case R.id.iv1:
                getActivity().startActivity(new Intent(getActivity(), UserSetting1Activity.class));
                break;
            case R.id.iv_vip:
            case R.id.tv_vip:
                // level is null until the credit reply has arrived, in which case the "quota"
                // extra is null too.
                startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.level).putExtra("quota",level));
                break;
            case R.id.tv_back_money:
                startActivity(new Intent(getActivity(), PayBackMoneyActivity.class));
                break;
            case R.id.rl_my_code:
                getActivity().startActivity(new Intent(getActivity(), MyCodeActivity.class));
                break;
            case R.id.iv_copy:
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the account number as plain text under the clip label "label".
                cmb.setPrimaryClip(ClipData.newPlainText("label", UserBean.getUserBean().getUser().getUserAccountNumber()));
                iv_copy.setImageResource(R.drawable.copy_user_no);
                Toast.makeText(getActivity(), getActivity().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                // The button stays disabled with the "copied" image for 5000 ms, blocking repeat
                // taps; the runnable posted on the view itself restores both.
                iv_copy.setEnabled(false);
                iv_copy.setEnabled(false);
                iv_copy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_copy.setEnabled(true);
                        iv_copy.setImageResource(R.drawable.copy_user);
                    }
                }, 5000);
                break;
            case R.id.ll_setting:
                getActivity().startActivity(new Intent(getActivity(), UserSetting1Activity.class));
                break;
            case R.id.rl_login_out:
                onLogOut();
                break;
        }
    }

    /**
     * 解析语言
     *
     * @param language
     * @return
     */
    private String parseLanguage(String language) {
        // Literal-first equals makes a null language fall through to "en". Example: "MO" returns
        // "tw", "CN" returns "zh", "US" returns "en".
        if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
            return "tw";
        } else if ("CN".equals(language)) {
            return "zh";
        } else {
            return "en";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 for REQUESTCODE shows the toast; every other combination is ignored.
        if (resultCode == 3) {
            if (requestCode == REQUESTCODE) {
                Toast.makeText(getActivity(), getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void gotSetPay(boolean isSetPay) {
        // Called back by SetPayPSWDialog: true opens the gold pay binding screen, false opens the
        // pay code setup screen.
        if (isSetPay) {
            startActivity(new Intent(getActivity(), BindGoldPayActivity.class));
        } else {
            getActivity().startActivity(new Intent(getActivity(), SetPayCodeActivity.class));
        }

    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> objectMap, String tag) {

        // UPDATE_USER_ACCOUNT is handled here, but this class never sends it.
        if (tag.equals(UPDATE_USER_ACCOUNT)) {
            //更新会员钱包，开金余额和支付金额，是否开户
            UpDateUserHelper.upDateUserMoney(jsonObject);
        } else if (UPDATE_SWITCH_ACCOUNT.equals(tag)) {
            // optBoolean yields false when "withdrawGold" is missing, so a reply without it shows
            // the gold_out_close toast. optString yields "" when "message" is missing, and that
            // empty value is passed as checkToken.
            if (jsonObject.optBoolean("withdrawGold")) {
                // The pay password is checked again here because it may have changed between the
                // tap and the reply.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    getActivity().startActivity(new Intent(getActivity(), Withdraw1Activity.class).putExtra("checkToken", jsonObject.optString("message")));
                } else {
                    new SetPayPSWDialog(getActivity(), this,false).show();

                }
            } else {
                //提金开关异常
                Toast.makeText(getActivity(), getString(R.string.gold_out_close), Toast.LENGTH_SHORT).show();
            }
        }  else if (tag.equals(CREDIT_DETAILS_TAG)) {
            // Each figure is parsed with Double.valueOf, then passed through getFourDot,
            // fmtMicrometer and trimZero in that order. A missing key gives "" from optString, and
            // Double.valueOf throws NumberFormatException, which is not caught here.
            tv_bug_num.setText(getString(R.string.credit_limit)+ ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(jsonObject.optString("maxCredit")).doubleValue()))) + " USD");
            tv_use_money.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(jsonObject.optString("residueCredit")).doubleValue()))));
            tv_wait_back_money.setText(getString(R.string.repayment) + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(jsonObject.optString("usedCredit")).doubleValue()))) + " USD");
            // Kept unformatted so the level page receives the server's own number.
            level = jsonObject.optString("maxCredit");
        } else if (QR_CODE_TAG.equals(tag)) {
            try {
                // getString throws JSONException when "userRealName" is absent, which skips both
                // the UserBean update and the header redraw.
                String userRealName = jsonObject.getString("userRealName");
                // Storing the name in UserBean first lets later redraws in onHiddenChanged and
                // onResume show it without another request.
                UserBean.getUserBean().getUser().setRealName(userRealName);
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    tv_name.setText(UserBean.getUserBean().getUser().getName());
                    if (!TextUtils.isEmpty("" + UserBean.getUserBean().getUser().getRealName())) {
                        tv_id.setText(StringEscapeUtils.unescapeHtml4("" + UserBean.getUserBean().getUser().getRealName()));
                        tv_id.setVisibility(View.VISIBLE);
                    } else {
                        tv_id.setText(getString(R.string.no_identity));
                        tv_id.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_id.setVisibility(View.GONE);
                    tv_id.setText(getString(R.string.member_id) + ": " + UserBean.getUserBean().getUser().getUserId());
                    tv_name.setText(UserBean.getUserBean().getUser().getName());
                }
            } catch (JSONException e) {
                // 无实名信息时不更新界面
            }
        } else if (tag.equals(LOGOUT_TAG)) {
            // commit writes synchronously, so the cleared files are already on disk before
            // EntryActivity starts and reads them.
            ed.clear();
            ed.commit();
            edit.clear();
            edit.commit();
            headPortraitGestureEdit.clear();
            headPortraitGestureEdit.commit();
            // Subscribers on the default EventBus get a ClearCookieBean so they can drop their
            // cookies.
            EventBus.getDefault().post(new ClearCookieBean());
            // The user singleton is reset only after the request has used its session token and
            // the cookie event has been posted.
            UserBean.getUserBean().setUserBeanNull();
            // The entry screen is started first, then the helper closes the tracked activities and
            // the static MainMActivity.instance is finished if one is set.
            startActivity(new Intent(getActivity(), EntryActivity.class));
            CloseActivityHelper.closeActivity(getActivity().getApplicationContext());
            if (MainMActivity.instance != null) {
                MainMActivity.instance.finish();
            }

        }

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void success(int status, int subStatus, String failReason, String userCard, String bank, boolean weChatAuth) {
        if (type == 0) {
            if (status == 0) {
                ifVerif(getActivity());
            } else if (status == 1) {
                new AuthDialog(getActivity(), getString(R.string.wait_for_review), subStatus, bank, weChatAuth).show();
            } else if (status == 2) {
                // For status 2, type 0 users with weChatAuth see a dialog chosen by subStatus 1, 2
                // or 3, and any other subStatus shows nothing; type 10 users go straight to the
                // pay password check.
                if (UserBean.getUserBean().getUser().getUserType() == 0) {
                    if (weChatAuth) {
                        if (subStatus == 2) {
                            new AuthDialog(getActivity(), getActivity().getString(R.string.identity_info_bu), subStatus, bank, weChatAuth).show();
                        } else if (subStatus == 1) {
                            new AuthDialog(getActivity(), getString(R.string.wait_for_review), subStatus, bank, weChatAuth).show();
                        } else if (subStatus == 3) {
                            new AuthDialog(getActivity(), getString(R.string.auth_fail), subStatus, bank, weChatAuth).show();
                        }
                    } else {
                        if (UserBean.getUserBean().getUser().isPayPwd()) {
                            startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site)
                                    .putExtra("typeWhish", "1"));
                        } else {
                            new SetPayPSWDialog(getActivity(), this,false).show();
                        }
                    }
                } else if (UserBean.getUserBean().getUser().getUserType() == 10) {

                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.remittanceH5Site)
                                .putExtra("typeWhish", "1"));
                    } else {
                        new SetPayPSWDialog(getActivity(), this,false).show();
                    }

                }

            } else if (status == 3) {
                //验证不通过
                new AuthDialog(getActivity(), getString(R.string.auth_fail), subStatus, bank, weChatAuth).show();
            }
        } else if (type == 1) {
            // The recharge flow needs no user-type or pay password check: status 2 opens the
            // recharge page directly.
            if (status == 0) {
                ifVerif(getActivity());
            } else if (status == 1) {
                new AuthDialog(getActivity(), getString(R.string.wait_for_review), subStatus, bank, weChatAuth).show();
            } else if (status == 2) {
                startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("webAddress", WebSite.rechargeH5Site));
            } else if (status == 3) {
                //验证不通过
                new AuthDialog(getActivity(), getString(R.string.auth_fail), subStatus, bank, weChatAuth).show();
            }
        }
    }

    /**
     * Static so it can be called with any Context; it shows the financial_safety AuthDialog used
     * for status 0 in both flows.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }
}
