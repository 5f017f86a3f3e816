/*
 * Shows the confirm-payment page for a transfer and, when a GP reward applies, collects the wallet
 * address that should receive it. initPageView reads amounts, fee, payee data and the reward from
 * the launching Intent and renders them. The address can be typed, scanned (checked through
 * validAddress), picked from a server list, or delivered by EventBus as WalletAdressBean. Every
 * request goes through WebHelper.post with this activity as listener, and httpRequestSuccess
 * dispatches on the request tag. The isOpen flag, the list of addresses and its adapter are shared
 * by those paths; confirming hands the details to TransferConfirm4Activity, and cancelAll unwinds
 * the activity stack.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.TransLineBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletAdressBean;
import com.ixvovex.goldgoldgold.bean.WalletLineBean;
import com.ixvovex.goldgoldgold.bean.WalletTypeBean;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMulti1Dialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.BlankActivity;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineAdapter;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineTypeAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm4Activity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易 --- 转账码转账 --- 确认支付页
 *
 * */
public class PayCommitSendActivity extends BaseActivity implements View.OnClickListener, HttpRequestListener, TransCompleteMulti1Dialog.CancelAllListener {

    /**
     * Tag whose success branch in httpRequestSuccess builds the non-cancelable completion dialog
     * from the Intent's amounts, fee and payee fields.
     */
    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private LinearLayout ll_wallet;
    private LinearLayout ll_trans_code;
    private LinearLayout ll_realName;
    private EditText et_code;
    private ImageView user_head_portrait, iv_remark;
    private TextView tv_name, tv_name_true,tv_num, tv_fee, tv_money, tv_remark, tv_phone, tv_code, tv_forget_pass,tv_name_true_title,tv_money1,tv_bai_title;
    private EditText et_pass;
    private ImageView iv_qi, iv_cloes,iv_check,iv_remark_zd,iv_scan,iv_wallet;
    private TextView tv_id, tv_user_id,tv_zs,tv_not_record,tv_context,tv_close,tv_mamager,tv_title,tv_wallet,tv_new_bai,tv_wallet_content,tv_wallet_title;
    private LinearLayout ll_bt_bmd, ll_bai, ll_select_wallet, ll_gr_mean,ll_select_type,ll_add,ll_select_address;
    private EditText et_wallet;
    private TextView bt_commit;
    private TextView bt_bmd;
    private LinearLayout ll_zs;
    // 奖励信息
    private String reward;

    /**
     * True while a reward address is expected. initPageView clears it unless selectEgp is exactly
     * "VIP" and the reward is non-zero, and iv_check toggles it. Both the commit check in onClick
     * and the TextWatcher on et_wallet read it.
     */
    private boolean isOpen = true;
    private RelativeLayout rl;
    private ImageView iv_back;
    private String transferId;
    /**
     * Read from the Intent's "checked" extra, with false when the extra is absent.
     */
    private boolean checked;
    /**
     * Unit text appended to every amount on the page and in the completion dialog. It comes from
     * the MoneyBean wallet whose currency matches selectEgp.
     */
    private String currencyUnit;
    /**
     * Currency code from the Intent. The branches treat an empty value as the GP case, "VIP" as
     * VIP, and compare "gr" separately. getWallet may overwrite it from the Intent again.
     */
    private String selectEgp;
    /**
     * Reward addresses shown in lv. It is filled by the listAddress response or appended by the
     * WalletAdressBean event. Each entry's check flag marks it for deletion in manage mode.
     */
    private ArrayList<WalletLineBean> list;
    private ListViewForScrollView lv1;
    private ListView lv;
    private WalletLineAdapter adapter;
    private WalletLineTypeAdapter adapter1;
    /**
     * Chain types from the listChain response, backing lv1.
     */
    private ArrayList<WalletTypeBean> list1;

    /**
     * Tags passed to WebHelper.post and matched in httpRequestSuccess to pick the response
     * handler; each must stay distinct.
     */
    private static final String GET_LIST_TAG = "get_listAddress_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_CHAIN_TAG = "get_listChain_tag";
    private static final String GET_VALID_TAG = "get_validAddress_tag";
    private static final String GET_DELECT_TAG = "get_removeAddress_tag";
    /**
     * Last address chosen from the list or the event. The commit step forwards the et_wallet text,
     * not this field.
     */
    private String address;
    /**
     * Key of the first chain in the listChain response.
     */
    private String chain;
    /**
     * The private "user" preferences and an editor on them, both opened in onCreate.
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle passed to super.onCreate comes from getBundle, built with this page's layout
        // and the scan title string.
        Bundle bundle= getBundle(savedInstanceState, R.layout.activity_pay_commit, 0, getString(R.string.scan_text));
        super.onCreate(bundle);

        // When the system recreates the page from saved state, it is not rebuilt. The page
        // finishes, StartActivity is launched through makeRestartActivityTask (which clears the
        // existing task), and System.exit(0) ends the process.
        if (savedInstanceState != null) {
            // 重新启动app
            finish();

            ComponentName componentName = new ComponentName(PayCommitSendActivity.this, StartActivity.class);
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            this.startActivity(mainIntent);
            System.exit(0);
        }
        // Registration lets both onEvent methods receive events on the main thread; onDestroy
        // unregisters after super.onDestroy.
        EventBus.getDefault().register(this);
        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransLineBean scan){
        if (!TextUtils.isEmpty(scan.getResult())){
            String result = scan.getResult();
            getAddress(result);
        }

    }
    /**
     * This receives an address added elsewhere as a WalletAdressBean. The address is appended to
     * the local list, not reloaded from the server. The field and the address field keep the full
     * value, while the chosen-wallet row shows the masked form. The commit button is then enabled
     * because an address is now chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletAdressBean scan){
        ll_bai.setVisibility(View.GONE);
        ll_select_address.setVisibility(View.VISIBLE);
        ll_bt_bmd.setVisibility(View.GONE);
        ll_wallet.setVisibility(View.VISIBLE);
        ll_zs.setVisibility(View.VISIBLE);
        WalletLineBean wa = new WalletLineBean();
        wa.setAddress(scan.getAddress());
        list.add(wa);
        // The adapter is created lazily because no address list may have been fetched yet. Later
        // list responses replace it with a new adapter over the same list.
        if (adapter == null) {
            adapter = new WalletLineAdapter(list, this);
            lv.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        ll_select_wallet.setVisibility(View.VISIBLE);
        tv_wallet_title.setVisibility(View.GONE);
        // The chosen-wallet row shows the shortened form from maskString. The full address stays
        // in the field and the address field.
        et_wallet.setText(scan.getAddress());
        tv_wallet_content.setText(maskString(scan.getAddress()));
        address = scan.getAddress();
        tv_not_record.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        // An address is now chosen, so the commit button is switched to its enabled green state.
        bt_commit.setText(getString(R.string.confirm));
        bt_commit.setText(getString(R.string.confirm));
        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
        bt_commit.setEnabled(true);
    }

    @Override
    protected void initPageView() {
        super.initPageView();


        user_head_portrait = (ImageView) findViewById(R.id.user_head_portrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_pass = (EditText) findViewById(R.id.et_pass);
        bt_commit= (TextView) findViewById(R.id.bt_commit);
        ll_trans_code = (LinearLayout) findViewById(R.id.ll_trans_code);
        tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
        ll_trans_code.setVisibility(View.GONE);
        tv_name_true = (TextView) findViewById(R.id.tv_name_true);
        // The masked password field keeps the default typeface and passes input through
        // EmojiFilter. PasswordTransformationMethod shows dots instead of characters.
        et_pass.setTypeface(Typeface.DEFAULT);
        et_pass.setFilters(new InputFilter[]{new EmojiFilter()});
        et_pass.setTransformationMethod(new PasswordTransformationMethod());

        iv_remark = (ImageView) findViewById(R.id.iv_remark);
        tv_name_true_title = (TextView) findViewById(R.id.tv_name_true_title);
        iv_qi = (ImageView) findViewById(R.id.iv_qi);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        ll_realName = (LinearLayout) findViewById(R.id.ll_realName);
        tv_money1 = (TextView) findViewById(R.id.tv_money1);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ll_gr_mean = (LinearLayout) findViewById(R.id.ll_gr_mean);
        iv_cloes = (ImageView) findViewById(R.id.iv_cloes);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_context = (TextView) findViewById(R.id.tv_context);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_wallet = (ImageView) findViewById(R.id.iv_wallet);
        et_wallet = (EditText) findViewById(R.id.et_wallet);
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);
        ll_select_wallet = (LinearLayout) findViewById(R.id.ll_select_wallet);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);
        ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
        tv_wallet_title = (TextView) findViewById(R.id.tv_wallet_title);
        tv_wallet_content = (TextView) findViewById(R.id.tv_wallet_content);
        bt_bmd = (TextView) findViewById(R.id.bt_bmd);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_zs = (TextView) findViewById(R.id.tv_zs);
        ll_bt_bmd = (LinearLayout) findViewById(R.id.ll_bt_bmd);
        iv_remark_zd = (ImageView) findViewById(R.id.iv_remark_zd);
        ll_bai = (LinearLayout) findViewById(R.id.ll_bai);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_bai_title = (TextView) findViewById(R.id.tv_bai_title);
        tv_mamager = (TextView) findViewById(R.id.tv_mamager);
        lv = (ListView) findViewById(R.id.lv);
        tv_not_record = (TextView) findViewById(R.id.tv_not_record);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_new_bai = (TextView) findViewById(R.id.tv_new_bai);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        lv1 = (ListViewForScrollView) findViewById(R.id.lv1);
        ll_zs = (LinearLayout) findViewById(R.id.ll_zs);

        // 支付方式
        selectEgp = getIntent().getStringExtra("selectEgp");

        // Without a user name, a generic label replaces the name and the real-name part is hidden.
        // Otherwise the real name is shown in parentheses, or the no-identity string when it is
        // empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("userName"))){
            tv_name.setText(getString(R.string.tra_remket));
            tv_name_true_title.setVisibility(View.GONE);
            tv_name_true_title.setVisibility(View.GONE);
            tv_name_true.setVisibility(View.GONE);
        }else {
            tv_name_true_title.setVisibility(View.VISIBLE);
            tv_name_true_title.setVisibility(View.VISIBLE);
            tv_name_true.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))){
                tv_name_true.setText("("+ getString(R.string.no_identity) +")");
            }else {
                tv_name_true.setText("("+getIntent().getStringExtra("userRealName")+")");
            }
            tv_name.setText(getIntent().getStringExtra("userName"));
        }


        // Amount strings longer than 16 characters drop to 12sp so they fit. For example,
        // "1234567890.123456" has 17 characters and gets 12sp, while "1000.00" stays at 16sp.
        if (getIntent().getStringExtra("transAmount").length() > 16){
            tv_num.setTextSize(12);
        }else {
            tv_num.setTextSize(16);
        }
        if (getIntent().getStringExtra("feeAmount").length() > 16){
            tv_fee.setTextSize(12);
        }else {
            tv_fee.setTextSize(16);
        }

        // 存储币名称
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (!TextUtils.isEmpty(selectEgp)) {
                if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                    currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                }
            } else {
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyUnit();
            }
        }
        ll_zs.setVisibility(View.GONE);
        // Each amount goes through ConversionHelper.fmtMicrometer for grouping, then trimZero,
        // then gets the unit appended. tv_money1 gets the same total as tv_money but stays hidden.
        tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmount"))) +" "+currencyUnit);
        getIntent().getStringExtra("feeAmount");
        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("feeAmount")))+" "+currencyUnit);
        tv_money.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmountTotal")))+" "+currencyUnit);
        tv_money1.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmountTotal")))+" "+currencyUnit);
        tv_money1.setVisibility(View.GONE);
        tv_money.setVisibility(View.VISIBLE);
        ll_wallet.setVisibility(View.GONE);
        // Only selectEgp equal to "VIP" leaves isOpen true at this point; the reward check below
        // can still clear it.
        if (!"VIP".equals(getIntent().getStringExtra("selectEgp"))){
            isOpen = false;
        }
        // A reward that trims to "0" hides the reward checkbox and wallet section, enables commit
        // and turns isOpen off. Any other value shows them and leaves the button unchanged. This
        // uses this class's fmtMicrometer, not ConversionHelper's.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){
                if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                    iv_check.setVisibility(View.GONE);
                    ll_wallet.setVisibility(View.GONE);
                    bt_commit.setText(getString(R.string.confirm));
                    bt_commit.setText(getString(R.string.confirm));
                    bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                    ll_zs.setVisibility(View.GONE);
                    bt_commit.setEnabled(true);
                    isOpen = false;
                }else {
                    iv_check.setVisibility(View.VISIBLE);
                    ll_wallet.setVisibility(View.VISIBLE);
                    ll_zs.setVisibility(View.VISIBLE);
                    bt_commit.setText(getString(R.string.confirm));
                    bt_commit.setText(getString(R.string.confirm));
                }

                // The reward line is the localized prefix plus the formatted reward and " GP".
                // iv_check later strikes it through when the reward is declined.
                tv_zs.setText(getString(R.string.beawarded)+
                        ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String")))+" GP");
        }


        tv_phone.setText(String.format(getString(R.string.phome_code_to), getIntent().getStringExtra("userPhone")));

        tv_remark.setText(getIntent().getStringExtra("transferComment"));

        transferId = getIntent().getStringExtra("transferId");

        checked = getIntent().getBooleanExtra("checked", false);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The remark's pixel width is compared with the screen width minus 370 pixels. For
        // example, on a 1080-pixel-wide screen, a remark under 710 pixels hides the expand icon;
        // longer text shows it, and tapping the icon opens the full remark in a dialog.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        float roomNameWidth = getTextViewLength(tv_remark, getIntent().getStringExtra("transferComment"));
        if (roomNameWidth < width - 370) {
            iv_remark.setVisibility(View.GONE);
        } else {
            iv_remark.setVisibility(View.VISIBLE);
        }

        // For userType "10" the iv_qi icon is shown and tv_id becomes INVISIBLE, which keeps its
        // space. Other types hide the icon and show tv_id. The id text is the same in both cases.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType")) && "10".equals(getIntent().getStringExtra("userType"))) {
            iv_qi.setVisibility(View.VISIBLE);
            tv_id.setText(getString(R.string.phone_is_text) + " " + getIntent().getStringExtra("userAccount"));
            tv_id.setVisibility(View.INVISIBLE);
        } else {
            iv_qi.setVisibility(View.GONE);
            tv_id.setText(getString(R.string.phone_is_text) + " " + getIntent().getStringExtra("userAccount"));
            tv_id.setVisibility(View.VISIBLE);
        }

        // ll_realName is hidden in both branches. An empty accountNumber also replaces the payee
        // name with the generic label, overriding the name set above.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("accountNumber"))) {
            tv_user_id.setText(getString(R.string.account_tra_re) + getIntent().getStringExtra("accountNumber"));
            ll_realName.setVisibility(View.GONE);

        } else {
            ll_realName.setVisibility(View.GONE);
            tv_name.setText(getString(R.string.tra_remket));

        }
        // The portrait is loaded circle-cropped, with a default placeholder shown until it loads,
        // and is cached on disk in both original and transformed form.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop().placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(getIntent().getStringExtra("userPortrait")).apply(requestOptions).into(user_head_portrait);
        iv_cloes.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_forget_pass.setOnClickListener(this);
        iv_remark.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        iv_remark_zd.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_mamager.setOnClickListener(this);
        ll_select_wallet.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        tv_new_bai.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);
        ll_select_type.setVisibility(View.GONE);
        ll_bai.setOnClickListener(this);
        ll_gr_mean.setOnClickListener(this);
        // Both lists are created here, so the EventBus handlers and list responses that use them
        // rely on initPageView having run.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        ll_add.setOnClickListener(this);
        ll_bt_bmd.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_wallet.setOnClickListener(this);

        // Tapping the root layout hides the soft keyboard if a view has focus.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Picking an address copies it unmasked into et_wallet with the cursor at the end, and
        // shows the masked form in the selected-wallet row. It enables commit and closes the list
        // panel.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_wallet.setText(list.get(position).getAddress());
                et_wallet.setSelection(list.get(position).getAddress().length());
                tv_wallet_title.setVisibility(View.GONE);
                tv_wallet_content.setText(maskString(list.get(position).getAddress()));
                ll_select_wallet.setVisibility(View.VISIBLE);
                bt_commit.setText(getString(R.string.confirm));
                bt_commit.setText(getString(R.string.confirm));
                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                bt_commit.setEnabled(true);
                ll_bai.setVisibility(View.GONE);
                tv_close.setText(getString(R.string.close));
                tv_mamager.setText(getString(R.string.manage));
                ll_select_address.setVisibility(View.GONE);
                address = list.get(position).getAddress();
                // The labels were just reset to "manage", but if any entry is still checked from
                // manage mode, the right label becomes "delete" again.
                List<String> addressIds = new ArrayList<>();
                for (int i = 0; i< list.size();i++){
                    if (list.get(i).isCheck()){
                        addressIds.add(list.get(i).getAddressId());
                    }
                }
                if (addressIds.size() >0){
                    tv_mamager.setText(getString(R.string.delete));
                }else {
                    if (list.size()>0){
                        tv_mamager.setText(getString(R.string.manage));
                        tv_new_bai.setVisibility(View.VISIBLE);
                    }else {
                        tv_mamager.setText(getString(R.string.manage));
                        ll_add.setVisibility(View.GONE);
                    }
                }
                }

        });
        // Picking a chain only changes the label and closes the list; the chain field keeps the
        // key taken from the listChain response.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ll_select_type.setVisibility(View.GONE);
                tv_wallet.setText(list1.get(position).getChainName());
            }

        });
        et_wallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isOpen) {
                    if (TextUtils.isEmpty(et_wallet.getText().toString())) {
                        bt_commit.setText(getString(R.string.confirm));
                    } else {
                        bt_commit.setText(getString(R.string.confirm));
                        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                        bt_commit.setEnabled(true);
                    }
                }
            }
        });
        // The reward data is fetched only when the reward is non-zero. The config supplies the
        // minimum used by iv_remark_zd, and the chain list fills lv1. The address list waits for
        // an iv_wallet tap.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){
            if (!"0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                getConfigParam();
                getListChain();
            }
        }

    }

    /**
     * The session token goes into the URL built by WebSite; the body is empty. The response sets
     * reward.
     */
    private void getConfigParam() {
        Map<Object, Object> mParams = new HashMap<>();
        WebHelper.post(tagList, this, this, mParams, WebSite.configParam(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }
    /**
     * Asks for the saved addresses of currency "GP". The GET_LIST_TAG branch rebuilds list and its
     * adapter.
     */
    private void getList() {
        Map<Object, Object> mParams = new HashMap<>();
        mParams.put("gpcCurrency", "GP");
        WebHelper.post(tagList, this, this, mParams, WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);
    }
    /**
     * Asks for the chain types of currency "GP", handled by the GET_CHAIN_TAG branch.
     */
    private void getListChain() {
        Map<Object, Object> mParams = new HashMap<>();
        mParams.put("gpcCurrency", "GP");
        WebHelper.post(tagList, this, this, mParams, WebSite.listChain(UserBean.getUserBean().getSessionToken()), GET_CHAIN_TAG);
    }

    // 千位分隔符
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            if (text.length() - text.indexOf(".") - 1 == 0) {
                df = new DecimalFormat("###,##0");
            } else if (text.length() - text.indexOf(".") - 1 == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (text.length() - text.indexOf(".") - 1 == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (text.length() - text.indexOf(".") - 1 == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (text.length() - text.indexOf(".") - 1 == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else {
                df = new DecimalFormat("###,##0.00000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    /**
     * Measures the text with the view's own paint, so its current text size and typeface decide
     * the pixel width.
     */
    public static float getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        float textLength = paint.measureText(text);
        return textLength;
    }


    /**
     * Only touches that no view consumed reach here; a press on empty space hides the soft
     * keyboard when a focused view has a window token.
     */
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True only for an EditText when the touch lies outside its on-screen bounds. The strict
     * comparisons count a touch exactly on an edge as outside, and a non-EditText view always
     * gives false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bt_commit:
                // The trimmed password is forwarded as typed; this page does not check it.
                String password = et_pass.getText().toString().trim();
                // With the reward on and no address, a toast stops the commit, but only when
                // selectEgp is empty or "gr". Other codes, such as "VIP", fall through to the
                // check below.
                if (isOpen){
                    if (TextUtils.isEmpty(et_wallet.getText().toString())){
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){ // GP 不是VIP
                            Toast.makeText(PayCommitSendActivity.this,getString(R.string.can_awarded),Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            if ("gr".equals(getIntent().getStringExtra("selectEgp"))){ // VIP 不是 GP
                                Toast.makeText(PayCommitSendActivity.this,getString(R.string.can_awarded),Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // The next page opens only when the selected-wallet row is visible or the reward
                // is off; otherwise the tap does nothing. transferId is forwarded from the Intent
                // extra directly.
                if (ll_select_wallet.getVisibility() == View.VISIBLE || !isOpen) {
                    intent = new Intent(PayCommitSendActivity.this, TransferConfirm4Activity.class);
                    intent.putExtra("transferId", getIntent().getStringExtra("transferId"));
                    intent.putExtra("userPayPwd", password);
                    intent.putExtra("selectEgp", getIntent().getStringExtra("selectEgp"));
                    if (!TextUtils.isEmpty(et_wallet.getText().toString())){
                        // This sends the field text. A scanned, listed or newly added address is
                        // put into the field unmasked.
                        intent.putExtra("address", et_wallet.getText().toString());
                    }
                    intent.putExtra("userName", getIntent().getStringExtra("userName"));
                    intent.putExtra("transAmount", getIntent().getStringExtra("transAmount"));
                    intent.putExtra("feeAmount", getIntent().getStringExtra("feeAmount"));
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_check:
                // Turning the reward on shows the wallet section; if addresses are already loaded,
                // the add-address button is hidden. setFlags(0) replaces every paint flag, which
                // also removes the strike-through.
                if (!isOpen) {
                    iv_check.setImageResource(R.drawable.check_aft_p);
                    if (list.size() > 0) {
                        ll_wallet.setVisibility(View.VISIBLE);
                        ll_bt_bmd.setVisibility(View.GONE);
                    } else {
                        ll_wallet.setVisibility(View.VISIBLE);
                    }
                    isOpen = true;
                    // When the address panel is not open, only a selectEgp that is neither empty
                    // nor "VIP" enables commit right away. The other cases wait for an address.
                    if (ll_select_address.getVisibility() != View.VISIBLE) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) { // GP 不是VIP
                            bt_commit.setText(getString(R.string.confirm));
                        } else {
                            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))){ // VIP 不是 GP
                                bt_commit.setText(getString(R.string.confirm));
                            }else {
                                bt_commit.setText(getString(R.string.confirm));
                                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                bt_commit.setEnabled(true);
                            }
                        }
                    }
                    tv_zs.getPaint().setFlags(0);
                } else {
                    // isOpen is set to false before the field is cleared, so the TextWatcher fired
                    // by setText("") does nothing. Commit is enabled and the reward text is struck
                    // through; setFlags replaces the other paint flags.
                    ll_bt_bmd.setVisibility(View.GONE);
                    iv_check.setImageResource(R.drawable.check_bef_tra);
                    ll_wallet.setVisibility(View.GONE);
                    isOpen = false;
                    et_wallet.setText("");
                    bt_commit.setText(getString(R.string.confirm));
                    bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                    bt_commit.setEnabled(true);
                    tv_zs.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                break;
            case R.id.iv_cloes:
                ll_gr_mean.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.iv_remark:
                AlertDialog.Builder builder = new AlertDialog.Builder(PayCommitSendActivity.this);
                builder.setMessage(getIntent().getStringExtra("transferComment"))
                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // reward stays unset until the configParam response arrives, so taps before that do
            // nothing. A zero reward opens the panel without rewriting tv_context.
            case R.id.iv_remark_zd:
                if (!TextUtils.isEmpty(reward)) {
                    if ("0".equals(ConversionHelper.trimZero(reward))) {

                    } else {
                        MoneyBean.Wallet wallet = getWallet(selectEgp);
                        String name = getName(wallet);
                        tv_context.setText(String.format(getString(R.string.transferring_gr), reward));
                    }
                    ll_gr_mean.setVisibility(View.VISIBLE);
                    ll_select_type.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_scan:

                // Opens the scanner with the type "tranLine".
                Intent intent1 = new Intent(PayCommitSendActivity.this, ScanQRCodeActivity.class).putExtra("type","tranLine");
                startActivity(intent1);

                break;
            case R.id.iv_wallet:
                // Hides the keyboard before fetching, because the list response opens the address
                // panel over the page.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(et_wallet.getWindowToken(), 0);
                getList();
                break;
            case R.id.ll_select_wallet:
                // Has an effect only with more than one chain type and the type list open; then it
                // closes that list.
                if (list1.size() > 1){
                    if (ll_select_type.getVisibility() == View.VISIBLE){
                        ll_select_type.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_select_type:
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_bt_bmd:
            case R.id.tv_new_bai:
                // Both entries open BlankActivity on WebSite.receive_gp and close the address
                // panel.
                intent = new Intent(PayCommitSendActivity.this, BlankActivity.class).putExtra("webAddress", WebSite.receive_gp);
                startActivity(intent);
                ll_bai.setVisibility(View.GONE);
                break;
            case R.id.tv_forget_pass:
                intent = new Intent(PayCommitSendActivity.this, UpdatePayPassActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add:
                // Same target as the add-address entries above.
                intent = new Intent(PayCommitSendActivity.this, BlankActivity.class).putExtra("webAddress", WebSite.receive_gp);
                startActivity(intent);
                ll_bai.setVisibility(View.GONE);
                break;
            case R.id.tv_close:
                // In manage mode, the first tap only leaves manage mode and restores the labels;
                // outside it, the tap also closes the panel. Both paths rely on adapter having
                // been created by a list response or an event.
                if (!adapter.isOpen()) {
                    ll_bai.setVisibility(View.GONE);
                    tv_close.setText(getString(R.string.close));
                    adapter.setOpen(false);
                    tv_mamager.setText(getString(R.string.manage));
                    adapter.notifyDataSetChanged();
                    ll_select_type.setVisibility(View.GONE);
                } else {
                    adapter.setOpen(false);
                    tv_mamager.setText(getString(R.string.manage));
                    adapter.notifyDataSetChanged();
                    tv_close.setText(getString(R.string.close));
                }
                break;
            case R.id.tv_mamager:
                // The first tap enters manage mode and pre-checks the first entry, so the list
                // must not be empty; the empty-list response makes this label invisible. The next
                // tap sends every checked addressId to removeAddress.
                if (!adapter.isOpen()) {
                    adapter.setOpen(true);
                    tv_mamager.setText(getString(R.string.delete));
                    list.get(0).setCheck(true);
                    adapter.notifyDataSetChanged();
                    tv_close.setText(getString(R.string.cancel_text));
                } else {
                    List<String> addressIds = new ArrayList<>();
                    for (int i = 0; i< list.size();i++){
                        if (list.get(i).isCheck()){
                            addressIds.add(list.get(i).getAddressId());
                        }
                    }
                    getDelect(addressIds);
                }
                ll_select_type.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the wallet name for currentLanguage: "CN" gives the Chinese name, "TW" the Hong Kong
     * name, and any other value the English name.
     */
    private String getName(MoneyBean.Wallet wallet) {
        String str = "";
        switch (currentLanguage) {
            case "CN":
                str = wallet.getNameCn();
                break;
            case "TW":
                str = wallet.getNameHk();
                break;
            default:
                str = wallet.getNameEn();

        }
        return str;
    }

    /**
     * With no selectEgp in the Intent, a null currency yields the first wallet. Otherwise the
     * wallets are scanned with the selectEgp field, not the parameter, matching case-insensitively
     * or mapping "gr" to VIP; the last match wins and no match gives null.
     */
    private MoneyBean.Wallet getWallet(String currency) {
        MoneyBean.Wallet wallet = null;
        MoneyBean moneyBean = MoneyBean.getMoneyBean();
        List<MoneyBean.Wallet> wallets = moneyBean.getWallets1();
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){
            if (currency == null) { // 如果 currency 为 null，默认取wallets.get(0)
                wallet = wallets.get(0);
            } else {
                for (MoneyBean.Wallet w : wallets) {
                    if (selectEgp.equalsIgnoreCase(w.getCurrency())
                            || (selectEgp.equals("egp") && w.getCurrency().equals("EGP"))
                            || (selectEgp.equals("gr") && w.getCurrency().equals("VIP"))) {
                        wallet = w;
                    }
                }
            }
        }else {
            // The field is reset from the Intent before matching, so the currency parameter is not
            // used on this path.
            selectEgp = getIntent().getStringExtra("selectEgp");
            for (MoneyBean.Wallet w : wallets) {
                if (selectEgp.equalsIgnoreCase(w.getCurrency())
                        || (selectEgp.equals("egp") && w.getCurrency().equals("EGP"))
                        || (selectEgp.equals("gr") && w.getCurrency().equals("VIP"))) {
                    wallet = w;
                }
            }
        }

        return wallet;
    }

    /**
     * Sends the scanned string as addressString to validAddress; the address in the reply fills
     * et_wallet.
     */
    private void getAddress(String address){
        Map<Object, Object> mParams = new HashMap<Object, Object>();
        mParams.put("addressString", address);
        WebHelper.post(tagList, this, this, mParams, WebSite.validAddress(UserBean.getUserBean().getSessionToken()), GET_VALID_TAG);
    }
    /**
     * Sends the whole list of selected ids under the single key addressId. Success triggers a
     * fresh getList.
     */
    private void getDelect(List<String> address){
        Map<Object, Object> mParams = new HashMap<Object, Object>();
        mParams.put("addressId", address);
        WebHelper.post(tagList, this, this, mParams, WebSite.removeAddress(UserBean.getUserBean().getSessionToken()), GET_DELECT_TAG);

    }
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String requestTag) {
        // Only the retCode "00000" counts as success here. The eight dialog branches depend on
        // whether selectEgp, userAccount and userName are empty, and the GP and non-GP halves pass
        // identical arguments.
        if (requestTag == VERIFY_PAY_CODE_TAG) {
            if ("00000".equals(response.optString("retCode"))) {
                TransCompleteMulti1Dialog dialog;
                if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){ // GP 不是VIP
                    if(TextUtils.isEmpty(getIntent().getStringExtra("userAccount"))||"".equals(getIntent().getStringExtra("userAccount"))) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                            // The second argument is the user name only when userAccount is set,
                            // and the recipient line falls back to the unregistered label without
                            // a name. Amounts pass through Double.valueOf, so a non-numeric extra
                            // throws NumberFormatException.
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    "",
                                    getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }else {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    "",
                                    getString(R.string.hava_send)+" "+getIntent().getStringExtra("userName"),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }
                    }else {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    getIntent().getStringExtra("userName"),
                                    getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }else {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    getIntent().getStringExtra("userName"),
                                    getString(R.string.hava_send)+" "+getIntent().getStringExtra("userName"),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }
                    }
                }else {
                    if(TextUtils.isEmpty(getIntent().getStringExtra("userAccount"))||"".equals(getIntent().getStringExtra("userAccount"))) {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    "",
                                    getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }else {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    "",
                                    getString(R.string.hava_send)+" "+getIntent().getStringExtra("userName"),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }
                    }else {
                        if (TextUtils.isEmpty(getIntent().getStringExtra("userName")) || "".equals(getIntent().getStringExtra("userName"))) {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    getIntent().getStringExtra("userName"),
                                    getString(R.string.hava_send) + " " + getString(R.string.unregister_text),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }else {
                            dialog = new TransCompleteMulti1Dialog(this, PayCommitSendActivity.this,
                                    getString(R.string.send_success),
                                    getIntent().getStringExtra("userName"),
                                    getString(R.string.hava_send)+" "+getIntent().getStringExtra("userName"),
                                    getString(R.string.get_num2),
                                    " "+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount"))))+" "+currencyUnit,
                                    getString(R.string.fee1),
                                    ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount"))))+" "+currencyUnit);
                        }
                    }
                }
                // Not cancelable, so back and outside taps do not dismiss it; the dialog's own
                // action handles it, and this activity implements CancelAllListener.
                dialog.setCancelable(false);
                dialog.show();
            }
        }else if (GET_CONFIGPARAM_TAG.equals(requestTag)){
            // gpc_gp_reward_trans_min becomes the reward used by iv_remark_zd. optString gives ""
            // when the key is missing, which makes that click do nothing; a missing "param" object
            // is rethrown as RuntimeException.
            if (response.opt("retCode").equals("00000")){
                JSONObject params ;
                try {
                    params = response.getJSONObject("param");
                    reward = params.optString("gpc_gp_reward_trans_min");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if(GET_LIST_TAG.equals(requestTag)){
            if (response.opt("retCode").equals("00000")){
                // The list is cleared and refilled in place so the adapter and event handler keep
                // sharing the same object. Each JSON entry is mapped to WalletLineBean with Gson.
                list.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject json = jsonArray.getJSONObject(i);
                        Gson gs = new Gson();
                        WalletLineBean gson = gs.fromJson(json.toString(), WalletLineBean.class);
                        list.add(gson);
                    }
                    // With addresses, the first one is pre-selected in the label and the address
                    // field, but et_wallet is left unchanged. Visibility then depends on selectEgp
                    // and on whether the reward trims to "0".
                    if (list.size() >0){
                        ll_select_address.setVisibility(View.GONE);
                        ll_select_wallet.setVisibility(View.VISIBLE);
                        tv_wallet_title.setVisibility(View.GONE);
                        tv_wallet_content.setText(maskString(list.get(0).getAddress()));
                        address = list.get(0).getAddress();
                        tv_not_record.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){ // GP 不是VIP
                            ll_bt_bmd.setVisibility(View.GONE);
                            if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                ll_wallet.setVisibility(View.GONE);
                                ll_zs.setVisibility(View.GONE);
                            }else {
                                ll_wallet.setVisibility(View.VISIBLE);
                                ll_zs.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))){ // VIP 不是 GP
                                ll_bt_bmd.setVisibility(View.GONE);
                                if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                    ll_wallet.setVisibility(View.GONE);
                                    ll_zs.setVisibility(View.GONE);
                                }else {
                                    ll_wallet.setVisibility(View.VISIBLE);
                                    ll_zs.setVisibility(View.VISIBLE);
                                }
                            }else {
                                ll_bt_bmd.setVisibility(View.GONE);
                                ll_wallet.setVisibility(View.GONE);
                                ll_zs.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        // With no addresses, the manage label is hidden and the "no record" text
                        // shown. The commit button is enabled only where no reward address can
                        // apply.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){ // GP 不是VIP
                            ll_wallet.setVisibility(View.VISIBLE);
                        }else {
                            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))){ // VIP 不是 GP
                                ll_wallet.setVisibility(View.VISIBLE);
                            }else {
                                ll_bt_bmd.setVisibility(View.GONE);
                                ll_wallet.setVisibility(View.GONE);
                            }
                        }
                        ll_add.setVisibility(View.GONE);
                            ll_select_address.setVisibility(View.GONE);
                            ll_select_wallet.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){ // GP 不是VIP
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){
                                    if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                        ll_bt_bmd.setVisibility(View.GONE);
                                        ll_wallet.setVisibility(View.GONE);
                                        bt_commit.setText(getString(R.string.confirm));
                                        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                        bt_commit.setEnabled(true);
                                    }else {
                                        bt_commit.setText(getString(R.string.confirm));
                                    }

                                }
                            }else {
                                if ("VIP".equals(getIntent().getStringExtra("selectEgp"))){ // VIP 不是 GP
                                    if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){
                                        if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                            ll_bt_bmd.setVisibility(View.GONE);
                                            ll_wallet.setVisibility(View.GONE);
                                            bt_commit.setText(getString(R.string.confirm));
                                            bt_commit.setText(getString(R.string.confirm));
                                            bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                            bt_commit.setEnabled(true);
                                        }else {
                                            bt_commit.setText(getString(R.string.confirm));
                                        }

                                    }
                                }else {
                                    bt_commit.setText(getString(R.string.confirm));
                                    bt_commit.setText(getString(R.string.confirm));
                                    bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                    bt_commit.setEnabled(true);
                                }

                            }
                            tv_mamager.setVisibility(View.INVISIBLE);
                            tv_not_record.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                    }
                    // A new adapter is set on each response, which drops any manage mode left from
                    // before. The address panel is opened last.
                    adapter = new WalletLineAdapter(list,this);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                ll_bai.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
            }
        }else if (GET_CHAIN_TAG.equals(requestTag)){
            if (response.opt("retCode").equals("00000")){
               // The first chain becomes the default key and label; the adapter is only created
               // when at least one chain came back.
               list1.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject json = jsonArray.getJSONObject(i);
                        Gson gs = new Gson();
                        WalletTypeBean gson = gs.fromJson(json.toString(), WalletTypeBean.class);
                        list1.add(gson);
                    }
                    if (list1.size() >0){
                        chain =  list1.get(0).getChainKey();
                        tv_wallet.setText(list1.get(0).getChainName());
                        adapter1 = new WalletLineTypeAdapter(list1,this);
                        lv1.setAdapter(adapter1);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if (GET_DELECT_TAG.equals(requestTag)){
            if (response.opt("retCode").equals("00000")){
                // Re-fetches the addresses after deletion. The emptiness check below uses the list
                // as it stands when this runs.
                getList();
                if (list.size() <=0){
                    ll_add.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.INVISIBLE);
                }
            }
        }else if (GET_VALID_TAG.equals(requestTag)){
            // The local address shadows the field, so only et_wallet changes. Through the
            // TextWatcher, that enables commit while isOpen is true.
            if (response.opt("retCode").equals("00000")){
                String address = null;
                try {
                    address = response.getString("address");
                    et_wallet.setText(address);
                    et_wallet.setSelection(address.length());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        }
    }

    /**
     * Failures are ignored, so the page stays as it was with no message.
     */
    @Override
    public void httpRequestFail(VolleyError error, String requestTag) {

    }
    /**
     * Strings longer than 20 characters keep the first and last 10 with "...." between them. For
     * example, a 34-character address becomes 24 characters; strings of 20 or fewer characters and
     * null are returned unchanged.
     */
    public static String maskString(String sourceString) {
        if (sourceString != null && sourceString.length() > 20) {
            return sourceString.substring(0, 10) + "...." + sourceString.substring(sourceString.length() - 10);
        }
        return sourceString;
    }

    @Override
    public void cancelAll() {
        // The extras "content" and "content1" select one of two other exits. With only "content1",
        // every tracked activity is finished and closeActivity1 runs.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            if (!getIntent().hasExtra("content")){
                for (Activity activity : CloseActivityHelper.activityList) {
                    activity.finish();
                }
                CloseActivityHelper.closeActivity1(getApplicationContext());
                return;
            }else {
                // With "content", a component in another package is started with data_return
                // "orderSuccess". closeActivity then runs, and any TransferInitiateActivity still
                // tracked is finished.
                Intent sendIntent = new Intent();
                ComponentName cn = new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity");
                sendIntent.setComponent(cn);
                sendIntent.putExtra("data_return", "orderSuccess");
                startActivity(sendIntent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity activity : CloseActivityHelper.activityList) {
                    if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                        activity.finish();
                    }
                }

                return;
            }
        }
        // Without those extras, a GP transfer (empty selectEgp) closes the flow and opens
        // MainMActivity. Other currencies post CloseTranBean and finish every tracked activity
        // except the detail pages and MainMActivity.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) { // GP 不是VIP
            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }
            Intent i = new Intent(PayCommitSendActivity.this, MainMActivity.class);
            this.startActivity(i);
        } else {
            EventBus.getDefault().post(new CloseTranBean());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (!activity.getClass().getName().contains("GrDetailsActivity") && !activity.getClass().getName().contains("EgpDetailsActivity") && !activity.getClass().getName().contains("MainMActivity")) {
                    activity.finish();
                }
            }

        }
    }
}
