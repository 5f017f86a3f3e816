/*
 * Shows the confirmation page for a transfer whose details arrive as intent extras: recipient,
 * amounts, fee, remark and reward. The user enters a pay password and pin, can pick or scan a
 * wallet address for the reward, and commit forwards all of it to TransferConfirm5Activity. Each
 * network call goes through WebHelper.post with a tag constant, and httpRequestSuccess branches on
 * that tag to fill the address list, the chain list or the reward parameter, to start the pin
 * countdown or to show the completion dialog. EventBus events write addresses into et_wallet; the
 * class registers in onCreate and unregisters in onDestroy. The isOpen flag records whether the
 * reward wallet section is on and gates both the address check and navigation on commit.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.ixvovex.goldgoldgold.bean.WriteListBea;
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
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm5Activity;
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
 * Serves as the click listener for every view wired in initPageView, as the result callback for
 * every WebHelper.post call made here, and as the CancelAllListener for TransCompleteMulti1Dialog,
 * which receives this activity in its constructor.
 */
public class PayCommitSend1Activity extends BaseActivity implements View.OnClickListener, HttpRequestListener, TransCompleteMulti1Dialog.CancelAllListener {
    /**
     * View references bound once in initPageView; later code assumes they are non-null, so a
     * layout without one of these ids fails as soon as that view is used.
     */
    private TextView tv_name, tv_num, tv_fee, tv_money, tv_remark, tv_phone, tv_code, tv_money1, tv_zs,
            tv_forget_pass, tv_name_true, tv_name_true_title, tv_id, tv_user_id, bt_bmd, tv_wallet_title, tv_wallet_content,
            tv_mamager, tv_new_bai, tv_bai_title, tv_not_record, tv_close, tv_wallet, tv_title, tv_context;
    private EditText et_code, et_pass, et_wallet;
    private TextView bt_commit;
    private ImageView user_head_portrait, iv_remark, iv_qi, iv_back, iv_check, iv_remark_zd, iv_scan, iv_wallet,
            iv_cloes;
    private LinearLayout ll_trans_code, ll_realName, ll_select_address, ll_add, ll_bt_bmd, ll_select_wallet,
            ll_gr_mean, ll_select_type, ll_wallet, ll_bai, ll_zs;
    private RelativeLayout rl;
    /**
     * transferId comes from the intent and is sent by getCode; selectEgp picks the currency (empty
     * means the default path with the reward section); reward is filled by the config parameter
     * response; currencyUnit is resolved from MoneyBean in initPageView.
     */
    private String transferId, selectEgp, reward, currencyUnit;
    private ListViewForScrollView lv1;
    /**
     * checked comes from the intent and is inverted on commit, so false sends addFriend "1" and
     * true sends "0"; isGetCode is set once a pin request succeeds.
     */
    private boolean checked, isGetCode = false;
    private ListView lv;
    /**
     * list holds the saved wallet addresses parsed from the listAddress response, plus any address
     * added through a WalletAdressBean event; adapter shows it in lv.
     */
    private ArrayList<WalletLineBean> list;
    private WalletLineAdapter adapter;
    /**
     * adapter1 and list1 hold the chain types from the listChain response, shown in lv1;
     * list1.size() also decides whether tapping ll_select_wallet does anything.
     */
    private WalletLineTypeAdapter adapter1;
    private ArrayList<WalletTypeBean> list1;
    /**
     * Each request is posted with one of these tags and httpRequestSuccess uses the returned tag
     * to choose the handler branch.
     */
    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";
    private static final String GET_LIST_TAG = "get_listAddress_tag";

    private static final String GET_VALID_TAG = "get_validAddress_tag";
    private static final String GET_DELECT_TAG = "get_removeAddress_tag";

    private static final String GET_CHAIN_TAG = "get_listChain_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    /**
     * chain is the chain key of the first entry in the listChain response; getList sends it and
     * the WriteListActivity intent carries it, so before that response it is null.
     */
    private String adress, chain;
    /**
     * Seconds of the pin resend countdown: the handler ticks once per 1000 ms, so 240 gives four
     * minutes before tv_code becomes tappable again.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;
    /**
     * The "user" preferences file, opened privately in onCreate together with its editor.
     */
    private SharedPreferences mySharedPreferences;

    private SharedPreferences.Editor mEditor;
    /**
     * Starts true and is set false in initPageView when selectEgp is set and not "VIP" or when the
     * reward is zero; iv_check toggles it afterwards.
     */
    private boolean isOpen = true;
    /**
     * Last address chosen from the list, an event or the list response; commit reads et_wallet's
     * text, not this field.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is passed to getBundle together with the layout and the title string
        // before the base class runs its own creation.
        super.onCreate(getBundle(savedInstanceState,R.layout.activity_pay_commit,0,getString(R.string.scan_text)));
        // A non-null saved state means the activity is being recreated; it finishes, starts a
        // fresh task at StartActivity and ends the process with System.exit(0), so this page is
        // never rebuilt from saved state and the user starts again from the start screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
        //注册
        EventBus.getDefault().register(this);
        // EventBus registration happens just above, so the four @Subscribe handlers below can
        // receive events from this point on.
        mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate; without it the bus keeps a
        // reference to this finished activity and keeps calling its handlers.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Both lists are created here and created again further down in this method; the later
        // instances are the ones in place when getConfigParam and getListChain are sent at the
        // end, so responses fill those.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        user_head_portrait = findViewById(R.id.user_head_portrait);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        tv_fee = findViewById(R.id.tv_fee);
        tv_money = findViewById(R.id.tv_money);
        tv_remark = findViewById(R.id.tv_remark);
        tv_phone = findViewById(R.id.tv_phone);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        et_pass = findViewById(R.id.et_pass);
        bt_commit = findViewById(R.id.bt_commit);
        ll_trans_code = findViewById(R.id.ll_trans_code);
        tv_forget_pass = findViewById(R.id.tv_forget_pass);
        tv_name_true = findViewById(R.id.tv_name_true);
        ll_realName = findViewById(R.id.ll_realName);
        // The pin entry row starts hidden; nothing shown in this class makes it visible again.
        ll_trans_code.setVisibility(View.GONE);
        et_pass.setTypeface(Typeface.DEFAULT);
        ll_bt_bmd = findViewById(R.id.ll_bt_bmd);
        tv_id = findViewById(R.id.tv_id);
        tv_user_id = findViewById(R.id.tv_user_id);
        iv_remark = findViewById(R.id.iv_remark);
        // The emoji filter is applied first, then masking, and the input type below limits the
        // keyboard to a numeric password pad.
        et_pass.setFilters(new InputFilter[]{new EmojiFilter()});
        et_pass.setTransformationMethod(new PasswordTransformationMethod());
        iv_qi = findViewById(R.id.iv_qi);
        tv_name_true_title = findViewById(R.id.tv_name_true_title);
        //返回
        iv_back = findViewById(R.id.iv_back);
        tv_money1 = findViewById(R.id.tv_money1);
        et_pass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_select_wallet = findViewById(R.id.ll_select_wallet);
        tv_wallet = findViewById(R.id.tv_wallet);
        ll_select_address = findViewById(R.id.ll_select_address);
        tv_wallet_title = findViewById(R.id.tv_wallet_title);
        tv_wallet_content = findViewById(R.id.tv_wallet_content);
        bt_bmd = findViewById(R.id.bt_bmd);
        iv_check = findViewById(R.id.iv_check);
        tv_zs = findViewById(R.id.tv_zs);
        iv_remark_zd = findViewById(R.id.iv_remark_zd);
        ll_bai = findViewById(R.id.ll_bai);
        tv_close = findViewById(R.id.tv_close);
        tv_bai_title = findViewById(R.id.tv_bai_title);
        tv_mamager = findViewById(R.id.tv_mamager);
        lv = findViewById(R.id.lv);
        tv_not_record = findViewById(R.id.tv_not_record);
        ll_add = findViewById(R.id.ll_add);
        tv_new_bai = findViewById(R.id.tv_new_bai);
        ll_select_type = findViewById(R.id.ll_select_type);
        lv1 = findViewById(R.id.lv1);
        ll_zs = findViewById(R.id.ll_zs);

        rl = findViewById(R.id.rl);

        iv_scan = findViewById(R.id.iv_scan);
        iv_wallet = findViewById(R.id.iv_wallet);
        et_wallet = findViewById(R.id.et_wallet);

        ll_gr_mean = findViewById(R.id.ll_gr_mean);
        iv_cloes = findViewById(R.id.iv_cloes);
        tv_title = findViewById(R.id.tv_title);
        tv_context = findViewById(R.id.tv_context);
        selectEgp = getIntent().getStringExtra("selectEgp");
        // With selectEgp set, currencyUnit takes the unit of the wallet whose currency equals it;
        // with selectEgp empty every iteration takes the first wallet's unit. If no wallet
        // matches, or the wallet list is empty, currencyUnit stays null.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (!TextUtils.isEmpty(selectEgp)) {
                if (selectEgp.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                    currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                }
            } else {
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyUnit();

            }
        }
        // Masks the approve phone: each character whose index lies from length-8 through length-4
        // becomes "*", five characters in all. For "12345678901" (length 11) indices 3 to 7 are
        // masked, giving "123*****901".
        String approvePhone = UserBean.getUserBean().getUser().getApprovePhone();
        if (!TextUtils.isEmpty(UserBean.getUserBean().getUser().getApprovePhone())) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < UserBean.getUserBean().getUser().getApprovePhone().length(); i++) {
                char c = UserBean.getUserBean().getUser().getApprovePhone().charAt(i);
                if (i >= UserBean.getUserBean().getUser().getApprovePhone().length() - 8 && i <= UserBean.getUserBean().getUser().getApprovePhone().length() - 4) {
                    result.append("*");
                } else {
                    result.append(c);
                }
            }
            // Only userType 10 shows the masked phone in the pin prompt; any other type, or an
            // empty phone, shows the amount_big_text string instead.
            if (UserBean.getUserBean().getUser().getUserType() == 10) {
                tv_phone.setText(String.format(getString(R.string.phome_code_to), result.toString()));
            } else {
                tv_phone.setText(getString(R.string.amount_big_text));
            }
        } else {
            tv_phone.setText(getString(R.string.amount_big_text));
        }
        // Without userName the real-name line and its title are hidden and a fallback string
        // stands in for the name; with it, the real name is shown in brackets, or the no_identity
        // text when userRealName is empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("userName"))) {
            tv_name_true.setVisibility(View.GONE);
            tv_name.setText(getString(R.string.tra_remket));
            tv_name_true_title.setVisibility(View.GONE);
        } else {
            tv_name_true_title.setVisibility(View.VISIBLE);
            tv_name_true.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))) {
                tv_name_true.setText("(" + getString(R.string.no_identity) + ")");
            } else {
                tv_name_true.setText("(" + getIntent().getStringExtra("userRealName") + ")");
            }
            tv_name.setText(getIntent().getStringExtra("userName"));
        }
        // userType "10" shows the iv_qi badge and makes tv_id INVISIBLE, so its space stays in the
        // layout; any other type hides the badge and shows the account line.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userType")) && "10".equals(getIntent().getStringExtra("userType"))) {
            iv_qi.setVisibility(View.VISIBLE);
            tv_id.setText(getString(R.string.phone_is_text) + " " + getIntent().getStringExtra("userAccount"));
            tv_id.setVisibility(View.INVISIBLE);
        } else {
            iv_qi.setVisibility(View.GONE);
            tv_id.setText(getString(R.string.phone_is_text) + " " + getIntent().getStringExtra("userAccount"));
            tv_id.setVisibility(View.VISIBLE);
        }
        // Both branches hide ll_realName; an empty accountNumber additionally replaces the name
        // with the fallback string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("accountNumber"))) {
            tv_user_id.setText(getString(R.string.account_tra_re) + getIntent().getStringExtra("accountNumber"));
            ll_realName.setVisibility(View.GONE);
        } else {
            ll_realName.setVisibility(View.GONE);
            tv_name.setText(getString(R.string.tra_remket));
        }
        // transAmount and feeAmount extras must be present here, since their length is read
        // without a null check; values longer than 16 characters drop from 16sp to 12sp to fit.
        if (getIntent().getStringExtra("transAmount").length() > 16) {
            tv_num.setTextSize(12);
        } else {
            tv_num.setTextSize(16);
        }
        if (getIntent().getStringExtra("feeAmount").length() > 16) {
            tv_fee.setTextSize(12);
        } else {
            tv_fee.setTextSize(16);
        }
        // An empty selectEgp formats amounts with this class's fmtMicrometer and shows the reward
        // and wallet sections; a set selectEgp formats them with ConversionHelper.fmtMicrometer
        // and hides both sections.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            ll_zs.setVisibility(View.VISIBLE);
            tv_num.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("transAmount"))) + " " + currencyUnit);
            tv_fee.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("feeAmount"))) + " " + currencyUnit);
            tv_money.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("transAmountTotal"))) + " " + currencyUnit);
            tv_money1.setVisibility(View.GONE);
            ll_zs.setVisibility(View.VISIBLE);
            ll_wallet.setVisibility(View.VISIBLE);

        } else {
            ll_zs.setVisibility(View.GONE);
            ll_wallet.setVisibility(View.GONE);
            ll_zs.setVisibility(View.GONE);
            tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmount"))) + " " + currencyUnit);
            tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("feeAmount"))) + " " + currencyUnit);
            tv_money.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmountTotal"))) + " " + currencyUnit);
            tv_money.setVisibility(View.VISIBLE);
            tv_money1.setVisibility(View.GONE);
            tv_money1.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("transAmountTotal"))) + " " + currencyUnit);
            // For any selectEgp other than "VIP" the wallet address is not required, so isOpen is
            // turned off and commit can proceed without one.
            if (!"VIP".equals(getIntent().getStringExtra("selectEgp"))) {
                isOpen = false;
            }
        }
        // When the reward formats to "0", the checkbox, wallet and reward rows are hidden, commit
        // is enabled, and isOpen is cleared so no address is needed; any other value shows those
        // rows.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))) {
            if ("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))) {
                iv_check.setVisibility(View.GONE);
                ll_wallet.setVisibility(View.GONE);
                ll_zs.setVisibility(View.GONE);
                bt_commit.setText(getString(R.string.confirm));
                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                bt_commit.setEnabled(true);
                isOpen = false;
            } else {
                iv_check.setVisibility(View.VISIBLE);
                ll_wallet.setVisibility(View.VISIBLE);
                ll_zs.setVisibility(View.VISIBLE);
                bt_commit.setText(getString(R.string.confirm));
            }

            // Reward label text is the beawarded string followed by the formatted reward and the
            // fixed unit "GP".
            tv_zs.setText(getString(R.string.beawarded) + ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))) + " " + "GP");
        }
        tv_remark.setText(getIntent().getStringExtra("transferComment"));
        transferId = getIntent().getStringExtra("transferId");
        checked = getIntent().getBooleanExtra("checked", false);

        // The remark's drawn width in pixels is compared with the screen width less 370; on a
        // 1080-pixel screen a remark narrower than 710 pixels hides the expand icon, and a wider
        // one shows it so the full text can be opened in a dialog.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (getTextViewLength(tv_remark, getIntent().getStringExtra("transferComment")) < width - 370) {
            iv_remark.setVisibility(View.GONE);
        } else {
            iv_remark.setVisibility(View.VISIBLE);
        }

        // Portrait is cropped to a circle, shows the default user icon until loaded, and caches
        // both source and transformed images on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(getIntent().getStringExtra("userPortrait"))
                .apply(options)
                .into(user_head_portrait);
        tv_code.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        tv_forget_pass.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_remark.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        iv_remark_zd.setOnClickListener(this);
        iv_cloes.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_mamager.setOnClickListener(this);
        ll_select_wallet.setOnClickListener(this);
        ll_bt_bmd.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        tv_new_bai.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);
        // The chain type dropdown starts hidden and is only hidden again later; its visibility
        // controls what tapping ll_select_wallet does.
        ll_select_type.setVisibility(View.GONE);
        ll_bai.setOnClickListener(this);
        ll_gr_mean.setOnClickListener(this);
        list = new ArrayList<>();
        list1 = new ArrayList<>();


        iv_scan.setOnClickListener(this);
        iv_wallet.setOnClickListener(this);

        // Tapping the background container hides the soft keyboard from whichever view currently
        // has focus.
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (PayCommitSend1Activity.this.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(PayCommitSend1Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        });
        // While isOpen is true, any non-empty address enables commit with the green background;
        // clearing the field only resets the label and leaves the enabled state as it was.
        et_wallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isOpen) {
                    if (TextUtils.isEmpty(PayCommitSend1Activity.this.et_wallet.getText().toString())) {
                        bt_commit.setText(PayCommitSend1Activity.this.getString(R.string.confirm));
                    } else {
                        bt_commit.setText(PayCommitSend1Activity.this.getString(R.string.confirm));
                        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                        PayCommitSend1Activity.this.bt_commit.setEnabled(true);
                    }
                }
            }
        });
        // Picking a saved address fills et_wallet, moves the caret to the end, shows the masked
        // form in the wallet row, closes the address panel and enables commit.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                et_wallet.setText(list.get(i).getAddress());
                et_wallet.setSelection(list.get(i).getAddress().length());
                tv_wallet_title.setVisibility(View.GONE);
                tv_wallet_content.setText(maskString(list.get(i).getAddress()));
                ll_select_wallet.setVisibility(View.VISIBLE);
                adress = list.get(i).getAddress();
                bt_commit.setText(getString(R.string.confirm));
                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                bt_commit.setEnabled(true);
                ll_bai.setVisibility(View.GONE);
                tv_close.setText(getString(R.string.close));
                tv_mamager.setText(getString(R.string.manage));

                ll_select_address.setVisibility(View.GONE);
                ll_bt_bmd.setVisibility(View.GONE);
                address = list.get(i).getAddress();
                // Collects ids of checked entries to relabel the manage button: any checked gives
                // "delete"; none with a non-empty list gives "manage" and shows the new-address
                // link; an empty list hides the manage button and the add row.
                List<String> str = new ArrayList<>();
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).isCheck()) {
                        str.add(list.get(x).getAddressId());
                    }
                }
                if (str.size() > 0) {
                    tv_mamager.setText(getString(R.string.delete));
                } else {
                    if (list.size() > 0) {
                        tv_mamager.setText(getString(R.string.manage));
                        tv_new_bai.setVisibility(View.VISIBLE);
                    } else {
                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_mamager.setText(getString(R.string.manage));
                        ll_add.setVisibility(View.GONE);

                    }
                }
            }
        });
        // Choosing a chain only changes the displayed name and closes the dropdown; the chain
        // field keeps the key set from the listChain response.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ll_select_type.setVisibility(View.GONE);
                tv_wallet.setText(list1.get(i).getChainName());
            }
        });
        // Config and chain lists are requested only when a reward extra is present and does not
        // format to "0", since the wallet section is hidden otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))) {
            if (!"0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))) {
                getConfigParam();
                getListChain();
            }
        }


    }

    // 查看钱包地址列表
    private void getList() {
        // Requests saved addresses for the current chain; the response is handled in the
        // GET_LIST_TAG branch of httpRequestSuccess.
        Map<Object, Object> paramss = new HashMap<>();
        paramss.put("chain", chain);

        WebHelper.post(tagList, this, this, paramss, WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);
    }

    private void getListChain() {
        Map<Object, Object> paramss = new HashMap<>();
        // Chain types are requested for the fixed currency "GP"; the response fills list1 and sets
        // chain.
        paramss.put("gpcCurrency", "GP");
        WebHelper.post(tagList, this, this, paramss, WebSite.listChain(UserBean.getUserBean().getSessionToken()), GET_CHAIN_TAG);
    }

    private void getConfigParam() {
        // Sends no parameters; the response supplies the minimum reward stored in reward.
        HashMap<Object, Object> params = new HashMap<>();
        WebHelper.post(tagList, this, this, params, WebSite.configParam(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * 扫码结果，校验钱包地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransLineBean bean) {
        // A non-empty scan result is sent to the server for validation; the GET_VALID_TAG branch
        // then writes the address the server returns into et_wallet.
        if (!TextUtils.isEmpty(bean.getResult())) {
            getAddress(bean.getResult());
        }
    }

    /**
     * Returns the rendered width in pixels that the text would take with the view's current paint,
     * font and size.
     */
    public static float getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        float textLength = paint.measureText(text);
        return textLength;
    }

    /**
     * True only for an EditText when the touch lies outside its on-window rectangle; the
     * comparisons are strict, so a view at left 100 with width 200 treats x of 100 or 300 as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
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

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A null token means no focused window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no child view consumed; on each ACTION_DOWN the keyboard is hidden
        // if a view has focus and a window token.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(PayCommitSend1Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A newly added address is appended to list and shown masked. If the address list has not
     * loaded yet, the adapter is created here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletAdressBean bean) {
        // Closes the address panel, shows the wallet section and selector, and sets address but
        // not adress.
        ll_bai.setVisibility(View.GONE);
        ll_select_address.setVisibility(View.VISIBLE);
        ll_bt_bmd.setVisibility(View.GONE);
        ll_wallet.setVisibility(View.VISIBLE);
        WalletLineBean bean1 = new WalletLineBean();
        bean1.setAddress(bean.getAddress());
        list.add(bean1);
        // Until the address list response arrives there is no adapter, so one is created here
        // around list; the list response later replaces it with a new adapter.
        if (adapter == null) {
            adapter = new WalletLineAdapter(list, this);
            lv.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        ll_select_wallet.setVisibility(View.VISIBLE);
        et_wallet.setText(bean.getAddress());
        tv_wallet_title.setVisibility(View.GONE);
        tv_wallet_content.setText(maskString(bean.getAddress()));
        address = bean.getAddress();
        tv_not_record.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        bt_commit.setText(getString(R.string.confirm));
        bt_commit.setText(getString(R.string.confirm));
        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
        bt_commit.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WriteListBea bea) {
        // Fills the field from the event and moves the caret to the end; the remaining steps match
        // the list item click, including the manage button relabel from checked entries.
        et_wallet.setText(bea.getAddress());
        et_wallet.setSelection(bea.getAddress().length());
        tv_wallet_title.setVisibility(View.GONE);
        tv_wallet_content.setText(maskString(bea.getAddress()));
        ll_select_wallet.setVisibility(View.VISIBLE);
        adress = bea.getAddress();
        bt_commit.setText(getString(R.string.confirm));
        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
        bt_commit.setEnabled(true);
        ll_bai.setVisibility(View.GONE);
        tv_close.setText(getString(R.string.close));
        tv_mamager.setText(getString(R.string.manage));
        ll_select_address.setVisibility(View.GONE);
        ll_bt_bmd.setVisibility(View.GONE);
        address = bea.getAddress();
        List<String> str = new ArrayList<>();
        for (int x = 0; x < list.size(); x++) {
            if (list.get(x).isCheck()) {
                str.add(list.get(x).getAddressId());
            }
        }
        if (str.size() > 0) {
            tv_mamager.setText(getString(R.string.delete));
        } else {
            if (list.size() > 0) {
                tv_mamager.setText(getString(R.string.manage));
                tv_new_bai.setVisibility(View.VISIBLE);
            } else {
                tv_mamager.setVisibility(View.INVISIBLE);
                tv_mamager.setText(getString(R.string.manage));
                ll_add.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Formats a number string with grouping, choosing decimals from the digits after the first
     * dot: none gives an integer, one or two give two places, three or four keep that many, more
     * give five. So "1234.5" becomes "1,234.50" and "0.123456" becomes "0.12346". Unparsable text
     * formats as 0; null text throws.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        // A dot at index 0, as in ".5", fails the > 0 test and takes the integer pattern; 0.5 then
        // rounds half-even to "0".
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
            } else if (text.length() - text.indexOf(".") - 1 > 4) {
                df = new DecimalFormat("###,##0.00000");
            } else {
                df = new DecimalFormat("###,##0.00000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }
        // DecimalFormat built from a pattern uses the default locale's symbols, so grouping and
        // decimal marks follow the device locale, and rounding is half-even.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    @Override
    public void onClick(View v) {
        // Only the commit case fills these; other cases leave them empty.
        String pass = "", code = "", addFriend = "";

        switch (v.getId()) {
            case R.id.ll_gr_mean:
                break;
            case R.id.tv_mamager:
                // Relies on adapter already existing from the list response or an added address.
                // The first tap switches the adapter to edit mode and checks the first entry,
                // which needs a non-empty list; the next tap sends the ids of every checked entry
                // for deletion.
                if (!adapter.isOpen()) {
                    adapter.setOpen(true);
                    tv_mamager.setText(getString(R.string.delete));
                    list.get(0).setCheck(true);
                    adapter.notifyDataSetChanged();
                    tv_close.setText(getString(R.string.cancel_text));
                } else {
                    List<String> strs = new ArrayList<>();
                    for (int x = 0; x < list.size(); x++) {
                        if (list.get(x).isCheck()) {
                            strs.add(list.get(x).getAddressId());
                        }
                    }
                    getDelect(strs);
                }
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_close:
                // When the adapter is not in edit mode the address panel is hidden and the adapter
                // is set to edit mode; when it is, edit mode is turned off and labels go back to
                // manage and close.
                if (!adapter.isOpen()) {
                    ll_bai.setVisibility(View.GONE);
                    tv_close.setText(getString(R.string.close));
                    adapter.setOpen(true);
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
            case R.id.ll_select_type:
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.iv_cloes:
                ll_gr_mean.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                break;
            // Opens the web page for adding a receiving address inside BlankActivity.
            case R.id.tv_new_bai:
                startActivity(new Intent(this, BlankActivity.class).putExtra("webAddress", WebSite.receive_gp));
                break;
            // Both the big add button and the add row open the same page, and the address panel is
            // closed.
            case R.id.ll_bt_bmd:
            case R.id.ll_add:
                startActivity(new Intent(this, BlankActivity.class).putExtra("webAddress", WebSite.receive_gp));
                ll_bai.setVisibility(View.GONE);
                break;
            case R.id.ll_select_wallet:
                // Returns in every branch; the only effect is hiding the chain dropdown when there
                // is more than one chain and the dropdown is visible.
                if (list1.size() > 1) {
                    if (ll_select_type.getVisibility() == View.VISIBLE) {
                        ll_select_type.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case R.id.iv_wallet:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((et_wallet).getWindowToken(), 0); // 关闭软键盘
                // The keyboard is hidden before leaving; the current chain key goes along to the
                // address list screen.
                Intent intent = new Intent(this, WriteListActivity.class);
                intent.putExtra("chain", this.chain);
                startActivity(intent);
                break;
            case R.id.iv_check:
                // Toggles the reward. Turning it on shows the wallet section, sets isOpen and
                // clears strike-through; turning it off clears the address, hides the section,
                // enables commit and strikes through the reward text.
                if(!isOpen) {
                    iv_check.setImageResource(R.drawable.check_aft_p);
                    if(this.list.size()>0){
                        ll_wallet.setVisibility(View.VISIBLE);
                        ll_bt_bmd.setVisibility(View.GONE);
                    }else{
                        ll_wallet.setVisibility(View.VISIBLE);
                    }
                    isOpen = true;
                    // The label and enabled state change only when the add-address selector is
                    // hidden; an empty selectEgp or "gr" sets the label alone, any other value
                    // also enables commit.
                    if(ll_select_address.getVisibility() != View.VISIBLE){
                        if(TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){
                            bt_commit.setText(getString(R.string.confirm));
                        }else{
                            if("gr".equals(getIntent().getStringExtra("selectEgp"))){
                                bt_commit.setText(getString(R.string.confirm));
                            }else{
                                bt_commit.setText(getString(R.string.confirm));
                                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                bt_commit.setEnabled(true);
                            }
                        }
                    }
                    // setFlags replaces every paint flag at once, so 0 clears all of them and the
                    // strike-through call below leaves only that flag set.
                    tv_zs.getPaint().setFlags(0); // 取消设置的的划线
                }else {
                    ll_bt_bmd.setVisibility(View.GONE);
                    et_wallet.setText("");
                    iv_check.setImageResource(R.drawable.check_bef_tra);
                    ll_wallet.setVisibility(View.GONE);
                    isOpen = false;
                    bt_commit.setText(getString(R.string.confirm));
                    bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                    bt_commit.setEnabled(true);
                    tv_zs.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                }
                break;
            case R.id.iv_scan:
                // The scanner is opened with type "tranLine".
                Intent intent1 = new Intent(this, ScanQRCodeActivity.class).putExtra("type","tranLine");
                startActivity(intent1);
                break;
            case R.id.iv_remark_zd:
                // Reward help text is filled only when the configured reward is non-empty and not
                // "0"; otherwise the panel opens with whatever text it already has.
                if(!TextUtils.isEmpty(reward)){
                    if(!"0".equals(ConversionHelper.trimZero(reward))) {
                        tv_context.setText(String.format(getString(R.string.transferring_gr), reward));
                    }
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_code:
                getCode();
                break;
            case R.id.bt_commit:
                // Password and pin are trimmed before being forwarded; checked is inverted into
                // addFriend.
                pass = et_pass.getText().toString().trim();
                code = et_code.getText().toString().trim();
                if (!checked) {
                    addFriend = "1";
                } else {
                    addFriend = "0";
                }
                // An address is required only while isOpen and when selectEgp is empty or "VIP";
                // other currencies pass with an empty field.
                if(TextUtils.isEmpty(et_wallet.getText().toString()) && isOpen){
                    if(TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))){
                        Toast.makeText(this,getString(R.string.can_awarded), Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        if("VIP".equals(getIntent().getStringExtra("selectEgp"))){
                            Toast.makeText(this,getString(R.string.can_awarded), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Navigation happens only when the selected-wallet row is visible or the reward is
                // off; otherwise the tap does nothing. The transferId extra is taken from the
                // intent, not the field.
                if(ll_select_wallet.getVisibility() == View.VISIBLE || !isOpen){
                    Intent intent3 = new Intent(this, TransferConfirm5Activity.class);
                    intent3.putExtra("transferId", getIntent().getStringExtra("transferId"));
                    intent3.putExtra("userPayPwd", pass);
                    intent3.putExtra("pinCode", code);
                    intent3.putExtra("addFriend", addFriend);
                    intent3.putExtra("selectEgp", getIntent().getStringExtra("selectEgp"));

                    intent3.putExtra("userName", getIntent().getStringExtra("userName"));
                    intent3.putExtra("transAmount", getIntent().getStringExtra("transAmount"));
                    intent3.putExtra("feeAmount", getIntent().getStringExtra("feeAmount"));

                        // The address extra is added only when the field has text, so the next
                        // screen sees no "address" key otherwise.
                        if(!TextUtils.isEmpty(et_wallet.getText().toString())){
                            intent3.putExtra("address", et_wallet.getText().toString());
                        }

                    startActivity(intent3);
                }

                break;
            case R.id.tv_forget_pass:
                startActivity(new Intent(this, UpdatePayPassActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_remark:
                // Shows the full remark, which the single-line view may cut off, in a dialog whose
                // one button dismisses it.
                new AlertDialog.Builder(this)
                        .setMessage(getIntent().getStringExtra("transferComment"))
                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Sends the raw scanned string as addressString for server validation.
     */
    private void getAddress(String str) {
        Map<Object, Object> paramss = new HashMap<>();
        paramss.put("addressString", str);

        WebHelper.post(tagList, this, this, paramss, WebSite.validAddress(UserBean.getUserBean().getSessionToken()), GET_VALID_TAG);
    }

    /**
     * Sends the whole id list under one addressId key; on success the delete branch reloads the
     * list.
     */
    private void getDelect(List<String> strs) {
        Map<Object, Object> paramss = new HashMap<>();
        paramss.put("addressId", strs);

        WebHelper.post(tagList, this, this, paramss, WebSite.removeAddress(UserBean.getUserBean().getSessionToken()), GET_DELECT_TAG);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Asks the server to resend the pin for this transfer; success starts the countdown
        // handler.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("transferId", transferId);
        WebHelper.post(this.tagList, this, this, params, WebSite.getResendTransferPin(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
    }


    /**
     * Each message shows the remaining seconds, disables tv_code, decrements and posts itself
     * again after 1000 ms. From 240 it shows 240 down to 1; the next message sees 0, restores the
     * resend label, re-enables the button and resets countDown to MAX_TIME. Created with the
     * no-argument constructor, it uses the looper of the thread that builds the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                tv_code.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                tv_code.setBackgroundResource(R.drawable.verify_code_sharp);
                tv_code.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tv_code.setText(getString(R.string.register_re_send));
                tv_code.setBackgroundResource(R.drawable.verify_enable_shape);
                tv_code.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {
        // Dispatches on the tag given to WebHelper.post; every branch after the pin branch first
        // requires retCode "00000", and other codes are ignored.
        if (tag == GET_RESEND_TRANSFER_PIN_TAG) {//用户验证码的获取
            // Marks that a pin was requested and starts the countdown with an immediate first
            // tick.
            isGetCode = true;
            mHandler.sendEmptyMessage(0);
        } else if ("get_configParam_tag".equals(tag)) {
            // The literal equals GET_CONFIGPARAM_TAG; the minimum reward string is kept for the
            // help text shown from iv_remark_zd.
            if (response.opt("retCode").equals("00000")) {
                try {
                    reward = response.getJSONObject("param").optString("gpc_gp_reward_trans_min");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (tag == VERIFY_PAY_CODE_TAG) {
            // Builds the success dialog in one of eight forms: an empty selectEgp labels amounts
            // "GR", otherwise currencyUnit; a non-empty userAccount puts userName in the title
            // slot, else ""; a non-empty userName names the recipient, else the unregistered text.
            // Amounts pass through Double.valueOf, getTwoDot and trimZero, so a non-numeric amount
            // throws.
            if ("00000".equals(response.optString("retCode"))) {//支付
                TransCompleteMulti1Dialog transCompleteDialog;
                //支付成功的弹框
                if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) && !"".equals(getIntent().getStringExtra("userAccount"))) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"), getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + "GR" , getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + "GR");
                        } else {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"), getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + "GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ "GR");
                        }
                    } else {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "", getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + "GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ "GR");
                        } else {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "", getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + "GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ "GR");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("userAccount")) && !"".equals(getIntent().getStringExtra("userAccount"))) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"), getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + currencyUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ currencyUnit);
                        } else {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), getIntent().getStringExtra("userName"), getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + currencyUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ currencyUnit);
                        }
                    } else {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("userName")) && !"".equals(getIntent().getStringExtra("userName"))) {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "", getString(R.string.hava_send) + " " + getIntent().getStringExtra("userName"), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + currencyUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ currencyUnit);
                        } else {
                            transCompleteDialog = new TransCompleteMulti1Dialog(this, this, getString(R.string.send_success), "", getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.get_num2), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("transAmount")))) + " " + currencyUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " "+ currencyUnit);
                        }
                    }
                }
                // The dialog cannot be dismissed with back, so the user leaves through its
                // buttons, which reach cancelAll.
                transCompleteDialog.setCancelable(false);
                transCompleteDialog.show();
            }
        } else if (GET_LIST_TAG.equals(tag)) {
            // Rebuilds list from the response, parsing each element with Gson into a
            // WalletLineBean.
            if (response.opt("retCode").equals("00000")) {
                list.clear();
                try {
                    JSONArray array = response.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        WalletLineBean walletLineBean = new Gson().fromJson(obj.toString(), WalletLineBean.class);
                        list.add(walletLineBean);
                    }
                    // With saved addresses, the first one is preselected and shown masked; which
                    // sections show depends on selectEgp and whether the reward formats to "0".
                    if (list.size() > 0) {
                        ll_select_address.setVisibility(View.GONE);
                        ll_select_wallet.setVisibility(View.VISIBLE);
                        tv_wallet_title.setVisibility(View.GONE);
                        adress = list.get(0).getAddress();

                        tv_wallet_content.setText(maskString(list.get(0).getAddress()));
                        address = list.get(0).getAddress();
                        tv_not_record.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
                            ll_bt_bmd.setVisibility(View.GONE);
                            // Reads rewardGP4String without a null check; fmtMicrometer throws if
                            // that extra is missing.
                            if("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                ll_wallet.setVisibility(View.GONE);
                                ll_zs.setVisibility(View.GONE);
                            }else{
                                ll_wallet.setVisibility(View.VISIBLE);
                                ll_zs.setVisibility(View.VISIBLE);
                            }

                        } else {//egp
                            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))) {
                                ll_bt_bmd.setVisibility(View.GONE);
                                if("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                    ll_wallet.setVisibility(View.GONE);
                                    ll_zs.setVisibility(View.GONE);
                                }else{
                                    ll_wallet.setVisibility(View.VISIBLE);
                                    ll_zs.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ll_bt_bmd.setVisibility(View.GONE);
                                ll_wallet.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // With no saved addresses, sections are set by currency, the no-record
                        // text is shown and the manage button is hidden; a zero reward also
                        // enables commit.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
                            ll_wallet.setVisibility(View.VISIBLE);
                        } else {
                            if ("VIP".equals(getIntent().getStringExtra("selectEgp"))) {
                                ll_bt_bmd.setVisibility(View.GONE);
                                ll_wallet.setVisibility(View.VISIBLE);
                                ll_zs.setVisibility(View.VISIBLE);

                            } else {
                                ll_bt_bmd.setVisibility(View.GONE);
                                ll_wallet.setVisibility(View.GONE);
                                ll_zs.setVisibility(View.GONE);
                            }
                        }
                        ll_add.setVisibility(View.GONE);
                        ll_select_address.setVisibility(View.GONE);
                        ll_select_wallet.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
                            if(!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){

                                if("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                    ll_bt_bmd.setVisibility(View.GONE);
                                    ll_wallet.setVisibility(View.GONE);
                                    ll_zs.setVisibility(View.GONE);
                                    bt_commit.setText(getString(R.string.confirm));
                                    bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                    bt_commit.setEnabled(true);
                                }else{
                                    bt_commit.setText(getString(R.string.confirm));
                                }

                            }

                        } else {
                            if("VIP".equals(getIntent().getStringExtra("selectEgp"))){
                                if(!TextUtils.isEmpty(getIntent().getStringExtra("rewardGP4String"))){

                                    if("0".equals(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("rewardGP4String"))))){
                                        ll_bt_bmd.setVisibility(View.GONE);
                                        ll_wallet.setVisibility(View.GONE);
                                        ll_zs.setVisibility(View.GONE);
                                        bt_commit.setText(getString(R.string.confirm));
                                        bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                        bt_commit.setEnabled(true);
                                    }else{
                                        bt_commit.setText(getString(R.string.confirm));
                                    }

                                }
                            }else {
                                bt_commit.setText(getString(R.string.confirm));
                                bt_commit.setBackgroundResource(R.drawable.button_green_selector);
                                bt_commit.setEnabled(true);
                            }

                        }

                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_not_record.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                    // A new adapter is created on every successful load, replacing any adapter
                    // made by an added-address event.
                    adapter = new WalletLineAdapter(list, this);
                    lv.setAdapter(adapter);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // After each successful load the address panel is opened and the chain dropdown
                // closed.
                ll_bai.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);

            }
        } else if ("get_listChain_tag".equals(tag)) {
            // Fills list1 with chain types; the first one becomes the default chain key and
            // displayed name.
            if (response.opt("retCode").equals("00000")) {
                list1.clear();
                try {
                    JSONArray array = response.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        WalletTypeBean walletLineBean = new Gson().fromJson(obj.toString(), WalletTypeBean.class);
                        list1.add(walletLineBean);
                    }
                    if (list1.size() > 0) {
                        // Sets the chain key that getList and WriteListActivity use.
                        chain = list1.get(0).getChainKey();
                        tv_wallet.setText(list1.get(0).getChainName());
                            adapter1 = new WalletLineTypeAdapter(list1, this);
                            lv1.setAdapter(adapter1);

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // Returns early, skipping the remaining tag checks.
            return;
        } else if (GET_DELECT_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                    // Reloads the address list after a delete; the size check below reads list as
                    // it stands when this handler runs, before the reloaded list is handled.
                    getList();
                    if(list.size()<=0){
                        ll_add.setVisibility(View.GONE);
                        tv_mamager.setVisibility(View.INVISIBLE);
                }
            }
            return;
        } else if (GET_VALID_TAG.equals(tag)) {
            if (response.opt("retCode").equals("00000")) {
                // On a valid address, the server's normalized address replaces the field text,
                // which fires the text watcher and enables commit while isOpen.
                String pass = et_pass.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                try {
                    String address = response.getString("address");
                    et_wallet.setText(address);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }


    }

    /**
     * Shortens long addresses for display: over 20 characters it keeps the first 10 and last 10
     * joined by four dots, so a 34-character address becomes 24 characters. Exactly 20 characters
     * or fewer, and null, are returned unchanged.
     */
    public static String maskString(String input) {
        if (input != null && input.length() > 20) {
            int startIndex = 10;
            int endIndex = input.length() - 10;
            String maskedString = input.substring(0, startIndex) + "...." + input.substring(endIndex);
            return maskedString;
        }
        return input;
    }

    @Override
    public void cancelAll() {
        // Extras "content" or "content1" mark a launch from outside the normal transfer flow. With
        // only content1, every tracked activity is finished and closeActivity1 runs. With content,
        // an activity in another package is started by explicit component with data_return
        // "orderSuccess", then closeActivity runs and TransferInitiateActivity instances are
        // finished.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            if (!getIntent().hasExtra("content")) {
                for (Activity activity : CloseActivityHelper.activityList) {
                    activity.finish();
                }
                CloseActivityHelper.closeActivity1(getApplicationContext());
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
            intent.putExtra("data_return", "orderSuccess");
            startActivity(intent);
            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }
            return;
        }
        // For the default currency the flow closes through closeActivity, finishes
        // TransferInitiateActivity instances and opens MainMActivity.
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity activity : CloseActivityHelper.activityList) {
                if (activity.getClass().getName().contains("TransferInitiateActivity")) {
                    activity.finish();
                }
            }
            startActivity(new Intent(this, MainMActivity.class));
            return;
        }
        // For other currencies a CloseTranBean is posted and every tracked activity is finished
        // except those whose class names contain GrDetailsActivity, EgpDetailsActivity or
        // MainMActivity.
        EventBus.getDefault().post(new CloseTranBean());
        for (Activity activity : CloseActivityHelper.activityList) {
            if (!activity.getClass().getName().contains("GrDetailsActivity")) {
                if (!activity.getClass().getName().contains("EgpDetailsActivity")) {
                    if (!activity.getClass().getName().contains("MainMActivity")) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Failures change nothing on screen: the countdown does not start, lists stay as they were and
     * the address field is not updated.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
