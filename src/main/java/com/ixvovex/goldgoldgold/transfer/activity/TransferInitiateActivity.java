/*
 * Shows a confirmation screen for sending money or paying a payment code, and drives the server
 * calls that follow it. It runs in one of two modes. When the intent has no "content"/"content1"
 * extras, getData reads the recipient and amount from extras, and initPageView fills the page
 * through setData. When one of those extras is present, getData posts the code to the
 * transaction-preview endpoint, and the INIT_TRANSACTION_PREVIEW_TAG branch of httpRequestSuccess
 * fills the page through setData1. The confirm button (or auth status 2 in success) posts to the
 * transfer-initiate or request-a-transfer endpoint, and httpRequestSuccess then opens a currency
 * picker overlay, TransPassActivity or a TransferConfirm screen. State passes between screens
 * through the static fields here and in PhoneHelper and StartActivity.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BackInto;
import com.ixvovex.goldgoldgold.bean.ClosePayBean;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.TransferHttp;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.VersionInfoBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.adapter.ExchangeCurrAdapter;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for view clicks, HTTP callbacks, the authentication-status callback
 * (success) and the pay-password dialog callback (gotSetPay), so each of those services calls back
 * into this instance.
 */
public class TransferInitiateActivity extends NewBaseActivity implements OnClickListener,
        HttpRequestListener, GetAuthenInfoUtils.AuthenInfoListener, SetPayPSWDialog.SetPayListener {

    /**
     * Request tags are matched in httpRequestSuccess with ==, so the exact constant passed to
     * WebHelper.post must be the one compared there.
     */
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";
    private static final String REQUIRE_TRANSFER_TAG = "require_transfer_tag";
    private static final String ADD_FRIEND_TAG = "add_friend_tag";
    /**
     * Tag for the preview request sent from getData in payment-code mode; its response fills the
     * recipient fields and calls setData1.
     */
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag1";

    private ImageView transferPortrait;
    private TextView transferName;
    private TextView transferPhone;
    private TextView transferAmount;
    private TextView transferNote;
    private CheckBox checkBox;
    private String userAccount;
    private String userName;
    private String portrait;
    /**
     * Read with auto-unboxing in setData and setData1; both assignments (getBooleanExtra and
     * optBoolean with a default) give a non-null value before those run.
     */
    private Boolean friend;
    /**
     * Amount as sent to the server in the "amount" field; the intent path strips commas from it,
     * e.g. "1,200.5" becomes "1200.5".
     */
    private String transAmount;
    private String currency;
    /**
     * Zero means the intent had no notice; a non-zero value routes the confirm request to the
     * request-a-transfer endpoint instead of transfer-initiate.
     */
    private int noticeId;
    private LinearLayout addContactLl;
    private String transferComment;
    private LinearLayout ll_phone;
    private View divider;
    private String userPhone;
    private String userAreaCode;
    /**
     * Static, so other screens can read it. It is reset to "-1" in every onCreate and overwritten
     * with the preview response's category.
     */
    public static String category = "-1";
    private TextView tv_am;
    private View dividerFee;
    private TextView transfer_fee;
    private LinearLayout ll_fee;
    private LinearLayout ll_transfer_zong;
    private View dividerZong;
    private TextView transfer_zong;
    private TextView tv_fee1;

    private TextView tv_cancel;
    private TextView tv_amount;
    private TextView tv_unit;
    private TextView tv_gp;
    /**
     * Currency picker list inside the rl_zong overlay; its rows come from the "exchangeCurrencies"
     * array of a transfer-initiate response.
     */
    private ListViewForScrollView lv;
    private TextView tv_rate;
    private Button tv_commit;
    /**
     * Total amount string forwarded to TransPassActivity. It is first set from the initiate
     * response and then replaced by the picked row's total amount.
     */
    private String amount4String;
    private String currencyUnit;
    private String rewardGP;
    /**
     * Overlay holding the currency picker. It is shown only when an initiate response returns at
     * least one exchange currency, and hidden on cancel or commit.
     */
    private RelativeLayout rl_zong;
    /**
     * Id returned by the transfer-initiate call and forwarded to TransPassActivity.
     */
    private String transferId;
    /**
     * Picked row's total and balance as strings. The commit button parses both with
     * Double.valueOf, so they must be numeric when it is pressed.
     */
    private String total;
    private String balance;
    private String nameCn;
    private String nameEn;
    private String nameHk;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    private String exchangeCurrency;
    /**
     * The server's verification flag. It is forwarded to TransPassActivity only when it equals
     * "0", so any other value leaves that extra out.
     */
    private String codeVerification;
    /**
     * Fee string from the "transFeeAmount" extra, passed on to TransferConfirm screens in
     * phone-transfer mode.
     */
    private String feeAmount;
    private TextView tv_remark;
    private TextView tv_remark1;
    /**
     * Static copies of the intent's typeYuyu and code extras, refreshed on every getData call;
     * each is null when its extra is absent.
     */
    public static String typeYuyu = "";
    public static String contentt = "";
    public static String contentt1 = "";

    /**
     * Set only after a successful preview response; from then on onResume stops calling getData
     * again.
     */
    private Boolean isPostFirst = false;

    /**
     * Index of the currently picked row in list. It starts at 0 to match the row preselected after
     * an initiate response, and is reset to 0 whenever the overlay closes.
     */
    private int postion1=0;
    /**
     * Makes onResume skip its first call, the one that follows onCreate.
     */
    boolean isFirst = true;
    private List<ExchangeCurrBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else and unregistered in onDestroy; it delivers the
        // TransferHttp, BackInto and ClosePayBean events handled at the end of this class.
        EventBus.getDefault().register(this);
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        // Builds the base activity's arguments from the page layout and the cancel label, then
        // lets the base class set up the screen.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_initiate_page, 0, "", "", getString(R.string.cancel_text), 0));
        // A recreated instance is never restored. It finishes, restarts the task at StartActivity
        // and ends the process with System.exit(0), so the whole flow starts again from the start
        // screen.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(TransferInitiateActivity.this, StartActivity.class);
            intent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(intent);
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // Clears any category left over from an earlier instance, because the field is static.
        category = "-1";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation returns at once. Later resumes, such as coming back from
        // StartActivity, call getData again until a preview has succeeded.
        if (isFirst){
            isFirst =false;
            return;
        }
        if (!isPostFirst){
            getData();
        }

    }

    @Override
    protected void getData() {
        // These statics take the values of the current intent each time, including null when an
        // extra is missing.
        typeYuyu = getIntent().getStringExtra("typeYuyu");
        contentt = getIntent().getStringExtra("content");
        contentt1 = getIntent().getStringExtra("content1");

        // Payment-code mode. "content" takes priority over "content1" when both are present, here
        // and in every other place that builds payCodeString.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            // Stays true while the preview is pending; it is cleared on a successful preview and
            // in onDestroy.
            GoldgoldgoldApplication.isTransInitiateActivity = true;
            Map<Object, Object> map = new HashMap<>();
            if (getIntent().hasExtra("content")) {
                map.put("payCodeString", getIntent().getStringExtra("content"));
            } else if (getIntent().hasExtra("content1")) {
                map.put("payCodeString", getIntent().getStringExtra("content1"));
            }
            // A null WebSite.clientSite means no server addresses are loaded. Cached "versionInfo"
            // JSON restores them; without it the code extras are passed to StartActivity, which
            // has to set things up first.
            String versionInfo = sharedPreferences.getString("versionInfo", null);
            if (WebSite.clientSite == null) {
                if (versionInfo == null) {
                    Intent intent = new Intent(this, StartActivity.class);
                    if (getIntent().hasExtra("content")) {
                        intent.putExtra("content", getIntent().getStringExtra("content"));
                        intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    } else {
                        if (getIntent().hasExtra("content1")) {
                            intent.putExtra("content1", getIntent().getStringExtra("content1"));
                            intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                        }
                    }

                    startActivity(intent);
                    // This screen finishes only when StartActivity.isBack is true; otherwise it
                    // stays in place, and onResume calls getData again when the user returns.
                    if (StartActivity.isBack) {
                        finish();
                    }
                    return;
                } else {
                    // Server, page and service addresses are copied from the cached bean, and "/"
                    // is appended to the page base address. The encryption setting is read from
                    // the same bean.
                    VersionInfoBean versionInfoBean = new Gson().fromJson(versionInfo, VersionInfoBean.class);
                    WebSite.clientSite = versionInfoBean.getVersionInfo().getServerUrl();
                    WebSite.h5Site = versionInfoBean.getVersionInfo().getH5Url() + "/";
                    WebSite.activitySite = versionInfoBean.getVersionInfo().getH5Url2();
                    WebSite.goldPaySite = versionInfoBean.getVersionInfo().getCloudServiceUrl();
                    WebSite.goldgoldgoldSite = versionInfoBean.getVersionInfo().getH5Url3();
                    GoldgoldgoldApplication.encryption = versionInfoBean.getVersionInfo().isEncryption();
                    // The new WebSite instance is not stored, so only the work done by its
                    // constructor with these three addresses matters here.
                    new WebSite(WebSite.clientSite, WebSite.goldPaySite, WebSite.h5Site);
                }
            }
            // Without a session token the preview cannot be requested, so the code extras are sent
            // to StartActivity and this screen closes.
            if (TextUtils.isEmpty(UserBean.getUserBean().getSessionToken())) {
                Intent intent = new Intent(this, StartActivity.class);
                if (getIntent().hasExtra("content")) {
                    intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    intent.putExtra("content", getIntent().getStringExtra("content"));
                } else if (getIntent().hasExtra("content1")) {
                    intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
                    intent.putExtra("content1", getIntent().getStringExtra("content1"));
                }
                startActivity(intent);
                finish();
            } else {
                WebHelper.post(tagList, this, this, map,
                        WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()),
                        INIT_TRANSACTION_PREVIEW_TAG);
            }
        } else {
            // Phone-transfer mode: every value comes from the calling screen. The "transAmount"
            // extra must be present, because replace is called on it directly.
            noticeId = getIntent().getIntExtra("noticeId", 0);
            userAccount = getIntent().getStringExtra("userAccount");
            userName = getIntent().getStringExtra("userName");
            portrait = getIntent().getStringExtra("portrait");
            friend = getIntent().getBooleanExtra("friend", false);
            transAmount = getIntent().getStringExtra("transAmount").replace(",", "");
            currency = getIntent().getStringExtra("currency");
            transferComment = getIntent().getStringExtra("transferComment");
        }

    }

    @Override
    protected void initPageView() {
        transferPortrait = (ImageView) findViewById(R.id.transfer_portrait);
        transferName = (TextView) findViewById(R.id.transfer_name);
        transferPhone = (TextView) findViewById(R.id.transfer_phone);
        transferAmount = (TextView) findViewById(R.id.transfer_amount);
        transferNote = (TextView) findViewById(R.id.transfer_note);
        rightText = (TextView) findViewById(R.id.rightText);
        dividerFee = findViewById(R.id.v1);
        tv_am = findViewById(R.id.tv_am);
        ll_fee = findViewById(R.id.ll_fee);
        transfer_fee = findViewById(R.id.transfer_fee);
        ll_transfer_zong = findViewById(R.id.ll_transfer_zong);
        dividerZong = findViewById(R.id.v2);
        transfer_zong = findViewById(R.id.transfer_zong);
        tv_fee1 = findViewById(R.id.tv_fee1);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_amount = findViewById(R.id.tv_amount);
        tv_unit = findViewById(R.id.tv_unit);
        tv_gp = findViewById(R.id.tv_gp);
        lv = findViewById(R.id.lv);
        tv_rate = findViewById(R.id.tv_rate);
        tv_commit = findViewById(R.id.tv_commit);
        rl_zong = findViewById(R.id.rl_zong);
        rl_zong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) { //防止点击阴影部分隐藏弹框
            }
        });
        divider = findViewById(R.id.v);
        rightText.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);

        tv_remark = findViewById(R.id.tv_remark);
        tv_remark1 = findViewById(R.id.tv_remark1);

        transfer_name_remark = findViewById(R.id.transfer_name_remark);
        // Chooses the title. A missing or empty typeYuyu gives the transfer-confirmation title,
        // "typeYuyu1" gives details plus a different amount label, "typeYuyu2" gives the exchange
        // title, and any other value gives the payment title. A preview response can replace it
        // later.
        if (TextUtils.isEmpty(getIntent().getStringExtra("typeYuyu"))) {
            title.setText(getString(R.string.confirmation1));
            tv_remark.setText(getString(R.string.confirm_transfer_information));
        } else {
            if ("typeYuyu1".equals(getIntent().getStringExtra("typeYuyu"))) {
                title.setText(getText(R.string.ex_details));
                tv_am.setText(getString(R.string.amount2));
            } else if ("typeYuyu2".equals(getIntent().getStringExtra("typeYuyu"))) {
                title.setText(getString(R.string.sure_exchange_text));
            } else {
                title.setText(getString(R.string.confirm_pay_text));
                tv_remark.setText(getString(R.string.confirm_pay_information));

            }
        }

        findViewById(R.id.confirm_transfer).setOnClickListener(this);
        addContactLl = (LinearLayout) findViewById(R.id.addContact_ll);
        checkBox = (CheckBox) findViewById(R.id.checkBox);

        ll_phone = findViewById(R.id.ll_phone);


        // In phone-transfer mode the page is filled right away and the phone row is hidden. In
        // payment-code mode the fields stay empty until the preview response calls setData1.
        if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
            divider.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            dividerFee.setVisibility(View.VISIBLE);
            dividerZong.setVisibility(View.VISIBLE);
            ll_fee.setVisibility(View.VISIBLE);
            ll_transfer_zong.setVisibility(View.VISIBLE);
            setData();
        }

        // Clears StartActivity's pending code strings before closing, as the BackInto event
        // handler does.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity.contentt = "";
                StartActivity.contentt1 = "";
                finish();
            }
        });
        // Closes the picker without committing and resets the selection to the first row.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postion1=0;
                rl_zong.setVisibility(View.GONE);
            }
        });

        feeAmount = getIntent().getStringExtra("transFeeAmount");
        // Runs after the visibility settings above, so when category is not "0" the fee and total
        // rows end up hidden even in phone-transfer mode. Both "VIP" and "GR" amounts are shown
        // with the "GR" unit; every other currency keeps its own code.
        if ("0".equals(getIntent().getStringExtra("category"))) {
            dividerFee.setVisibility(View.VISIBLE);
            dividerZong.setVisibility(View.VISIBLE);
            ll_transfer_zong.setVisibility(View.VISIBLE);
            ll_fee.setVisibility(View.VISIBLE);
            if (currency.equals("VIP") || currency.equals("GR")) {
                transfer_fee.setText(ConversionHelper.trimZero(getIntent().getStringExtra("transFeeAmount")) + " GR");
                transfer_zong.setText(ConversionHelper.trimZero(getIntent().getStringExtra("transAmountTotal")) + " GR");
            } else {
                transfer_fee.setText(ConversionHelper.trimZero(getIntent().getStringExtra("transFeeAmount")) + " " + getIntent().getStringExtra("currency"));
                transfer_zong.setText(ConversionHelper.trimZero(getIntent().getStringExtra("transAmountTotal")) + " " + getIntent().getStringExtra("currency"));
            }

        } else {
            ll_fee.setVisibility(View.GONE);
            dividerFee.setVisibility(View.GONE);
            dividerZong.setVisibility(View.GONE);
            ll_transfer_zong.setVisibility(View.GONE);
        }

        // Picking a row makes it the only checked row and copies its currency, unit, total and
        // balance into the fields that the commit button and TransPassActivity use.
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                exchangeCurrency = list.get(position).getCurrency().getCurrency();
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(position).getCurrency().setCheck(true);
                    } else {
                        list.get(i).getCurrency().setCheck(false);
                    }
                }
                // When the pick changes, the Bz flag that tv_commit sets on a row is cleared on
                // both the old and the new row. postion1 is updated only afterwards, so at this
                // point it still names the old row.
                if (postion1 != position) {
                    list.get(postion1).setBz(false);
                    list.get(position).setBz(false);
                    adapter.notifyDataSetChanged();
                }
                postion1 = position;

                currencyUnit = list.get(position).getCurrency().getCurrencyUnit();
                amount4String = list.get(position).getTotalAmount();
                currencyUnit = list.get(position).getCurrency().getCurrencyUnit();
                exchangeCurrency = list.get(position).getCurrency().getCurrency();
                balance = list.get(position).getBalance();
                total = list.get(position).getTotalAmount4String();
                tv_amount.setText(amount4String);
                tv_unit.setText(currencyUnit);
                // The rate line is based on "USDI" only when the picked unit is USDI; for any
                // other unit it reads "1 GR = <rate> <unit>".
                if ("USDI".equals(currencyUnit)) {
                    tv_rate.setText("1 USDI = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit);
                } else {
                    tv_rate.setText("1 GR = " + list.get(position).getCurrency().getRate4String() + " " + currencyUnit);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The commit is refused when the picked row's total is larger than its balance. For
        // example, total "12.5" against balance "10" sets Bz on that row and stays on the screen;
        // "10" against "10" goes on to TransPassActivity.
        tv_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Double.valueOf(total) > Double.valueOf(balance)) {
                    list.get(postion1).setBz(true);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(TransferInitiateActivity.this, TransPassActivity.class);
                    intent.putExtra("rewardGP", "0");
                    intent.putExtra("currencyUnit", currencyUnit);
                    intent.putExtra("amount4String", amount4String);
                    intent.putExtra("transferId", transferId);
                    intent.putExtra("exchangeCurrency", exchangeCurrency);
                    intent.putExtra("type", "pay");
                    if ("0".equals(codeVerification)) {
                        intent.putExtra("codeVerification", codeVerification);
                    }
                    startActivity(intent);
                    TransferInitiateActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    // The overlay is hidden and the selection reset only on the path that leaves
                    // for TransPassActivity.
                    rl_zong.setVisibility(View.GONE);
                    postion1=0;
                }
            }
        });
    }

    /**
     * Phone-transfer display. The phone number, area code and remark come from PhoneHelper statics
     * set by earlier screens; the amount and currency come from the intent.
     */
    private void setData() {
        showImages(portrait, transferPortrait);
        // An empty name, not a null one, is shown as the unregistered label.
        if (userName != null && userName.equals("")) {
            transferName.setText(" " + getString(R.string.unregister_text));
        } else {

            transferName.setText(" " + userName);
        }
        transferPhone.setText(" " + PhoneHelper.transferAreaCode + " " + PhoneHelper.transferPhone);
        if (currency.equals("VIP") || currency.equals("GR")) {
            // The amount gets thousands separators first, and trimZero is then applied to the
            // result.
            String transferAmount1 = ConversionHelper.trimZero(fmtMicrometer(transAmount));
            transferAmount.setText(" " + transferAmount1 + " GR");
        } else {
            transferAmount.setText(" " + ConversionHelper.trimZero(fmtMicrometer(transAmount)) + " " + currency);
        }
        transferNote.setText(PhoneHelper.transferRemark);
        // Every branch hides the add-contact row. The checkbox is ticked only for a non-friend
        // with a known account, and its state is later sent as the "checked" extra.
        if (friend) {
            addContactLl.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                addContactLl.setVisibility(View.GONE);
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
                addContactLl.setVisibility(View.GONE);
            }
        }
    }

    private TextView transfer_name_remark;
    /**
     * Loads the image into a circle, shows the default avatar until it arrives, and caches it on
     * disk.
     */
    private void showImages(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big) // 占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Payment-code display. Unlike setData, it takes the phone, area code and comment from the
     * preview response fields rather than from PhoneHelper.
     */
    private void setData1() {
        showImages(portrait);
        if (userName != null && userName.equals("")) {
            transferName.setText(" " + getString(R.string.unregister_text));
        } else {

            transferName.setText(" " + userName);
        }
        transferPhone.setText(" " + userAreaCode + " " + userPhone);
        if (currency.equals("VIP") || currency.equals("GR")) {
            String transferAmount1 = ConversionHelper.trimZero(fmtMicrometer(transAmount));
            transferAmount.setText(" " + transferAmount1 + " GR");
        } else {
            transferAmount.setText(" " + ConversionHelper.trimZero(fmtMicrometer(transAmount)) + " " + currency);
        }
        transferNote.setText(transferComment);
        if (friend) {
            addContactLl.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                checkBox.setChecked(true);
                addContactLl.setVisibility(View.GONE);
            } else {
                checkBox.setChecked(false);
                addContactLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same Glide options as the two-argument overload, but it always targets transferPortrait and
     * uses this activity as the context.
     */
    private void showImages(String url) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big) // 占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(url)
                .apply(options)
                .into(transferPortrait);
    }

    /**
     * Adds thousands separators, and sets the decimal places from the digits after the first ".":
     * none gives 0, one or two give 2, three give 3, four give 4, five or more give 5. For
     * example, "1234.5" gives "1,234.50", "1234567" gives "1,234,567" and "0.123456" gives
     * "0.12346". Text that starts with "." uses the integer pattern, and unparseable text gives
     * "0". Separators follow the default locale.
     */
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
     * Only the confirm button is handled. Without a payment password the user is first asked to
     * set one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_transfer:
                UserBean userBean = UserBean.getUserBean();
                if (userBean.getUser().isPayPwd()) {
                    // Payment-code mode sends only the code string. Phone-transfer mode sends the
                    // recipient, currency, amount and remark, and uses the notice endpoint when
                    // noticeId is non-zero. The status-2 branch of success builds the same
                    // requests, so the two places must stay in step.
                    if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                        Map<Object, Object> map = new HashMap<>();
                        if (getIntent().hasExtra("content")) {
                            map.put("payCodeString", getIntent().getStringExtra("content"));
                        } else {
                            map.put("payCodeString", getIntent().getStringExtra("content1"));
                        }
                        WebHelper.post(tagList, TransferInitiateActivity.this, this, map,
                                WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()),
                                GET_TRANSFER_INITIATE_TAG);
                    } else {
                        Map<Object, Object> map = new HashMap<>();
                        map.put("areaCode", PhoneHelper.transferAreaCode);
                        map.put("userPhone", PhoneHelper.transferPhone);
                        map.put("currency", currency);
                        map.put("amount", transAmount);
                        map.put("transferComment", PhoneHelper.transferRemark);
                        if (noticeId != 0) {
                            map.put("noticeId", noticeId);
                            WebHelper.post(tagList, this, this, map,
                                    WebSite.getRequestATransfer(UserBean.getUserBean().getSessionToken()),
                                    REQUIRE_TRANSFER_TAG);
                        } else {
                            WebHelper.post(tagList, this, this, map,
                                    WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()),
                                    GET_TRANSFER_INITIATE_TAG);
                        }
                    }

                } else {
                    new SetPayPSWDialog(this, this, false).show();
                }
                break;
        }
    }


    /**
     * Dispatches on the tag's identity. Return codes that are not handled in a branch produce no
     * reaction.
     */
    @Override
    public void httpRequestSuccess(JSONObject reponse, Map<Object, Object> map, String tag) {
        if (tag == GET_TRANSFER_INITIATE_TAG) {
            if (reponse.opt("retCode").equals("00000")) {
                // A missing "currencyInfo" or "exchangeCurrencies" field is thrown again as an
                // unchecked exception.
                amount4String = reponse.optString("totalAmount4String");

                try {
                    currencyUnit = reponse.getJSONObject("currencyInfo").optString("currencyUnit");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                transferId = reponse.optString("transferId");
                tv_gp.setVisibility(View.GONE);
                codeVerification = reponse.optString("codeVerification");
                try {
                    JSONArray transactionHistoryInfos = reponse.getJSONArray("exchangeCurrencies");
                    // The list is rebuilt from scratch on each response. The first row is
                    // preselected, and its names, balance and total become the defaults, which
                    // matches postion1 being 0.
                    list.clear();
                    for (int i = 0; i < transactionHistoryInfos.length(); i++) {
                        JSONObject transactionHistoryInfoBean = transactionHistoryInfos.getJSONObject(i);
                        ExchangeCurrBean exchangeCurrBean = new Gson().fromJson(transactionHistoryInfoBean.toString(), ExchangeCurrBean.class);
                        list.add(exchangeCurrBean);
                    }
                    if (list.size() > 0) {
                        list.get(0).getCurrency().setCheck(true);
                        exchangeCurrency = list.get(0).getCurrency().getCurrency();
                        nameCn = list.get(0).getCurrency().getNameCn();
                        nameEn = list.get(0).getCurrency().getNameEn();
                        nameHk = list.get(0).getCurrency().getNameHk();
                        balance = list.get(0).getBalance();
                        total = list.get(0).getTotalAmount4String();
                        tv_rate.setVisibility(View.GONE);
                        tv_amount.setText(list.get(0).getTotalAmount4String());
                        tv_unit.setText(list.get(0).getCurrency().getCurrencyUnit());
                    }
                    // A new adapter is made for every response, so the item-click and commit
                    // handlers always use the one bound to the current list.
                    adapter = new ExchangeCurrAdapter(this, list, currencyUnit);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // With no exchange currencies the picker is skipped and TransPassActivity opens
                // straight away. exchangeCurrency then keeps whatever value it already had, or
                // null.
                if (list.size() > 0) {
                    rl_zong.setVisibility(View.VISIBLE);
                } else {

                    Intent intent = new Intent(TransferInitiateActivity.this, TransPassActivity.class);
                    intent.putExtra("rewardGP", "0");
                    intent.putExtra("currencyUnit", currencyUnit);
                    intent.putExtra("amount4String", amount4String);
                    intent.putExtra("transferId", transferId);
                    intent.putExtra("exchangeCurrency", exchangeCurrency);
                    intent.putExtra("type", "pay");
                    if ("0".equals(codeVerification)) {
                        intent.putExtra("codeVerification", codeVerification);
                    }
                    startActivity(intent);
                    TransferInitiateActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    rl_zong.setVisibility(View.GONE);
                }

                // Picks the currency name for the language code: "CN" uses nameCn, "TW", "HK" and
                // "MO" use nameHk, and any other code uses nameEn.
                if (getCurrentLanguage(this).equals("CN")) {
                    tv_remark1.setText(String.format(getString(R.string.select_bz_remark),nameCn ));
                } else if (getCurrentLanguage(this).equals("TW") || getCurrentLanguage(this).equals("HK") || getCurrentLanguage(this).equals("MO")) {
                    tv_remark1.setText(String.format(getString(R.string.select_bz_remark),nameHk ));
                } else {
                    tv_remark1.setText(String.format(getString(R.string.select_bz_remark),nameEn ));
                }
                // The remark is hidden only when the list has exactly one row and that row's
                // currency is "VIP".
                if (list.size()==1){
                    if ("VIP".equals(exchangeCurrency)){
                        tv_remark1.setVisibility(View.GONE);
                    }else {
                        tv_remark1.setVisibility(View.VISIBLE);
                    }
                }else {
                    tv_remark1.setVisibility(View.VISIBLE);
                }
            } else if (reponse.opt("retCode").equals("06006")) {
                Toast.makeText(this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
            }
            else if (reponse.optString("retCode").equals("03034")) {
                try {
                    if (!TextUtils.isEmpty("" + reponse.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, mContext.getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(reponse.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tag == REQUIRE_TRANSFER_TAG) {
            // The checkbox state is read at response time and passed to the next screen as
            // "checked".
            boolean checked = checkBox.isChecked();
            if (reponse.opt("retCode").equals("00000")) {
                PhoneHelper.transferUnit = currency;
                PhoneHelper.transferAmount = transAmount.replace(",", "");
                Log.i("tag", feeAmount + "4444444444444");
                // A codeVerification of "0" leads to TransferConfirmActivity; any other value
                // leads to TransferConfirm1Activity. Payment-code mode passes the code and
                // typeYuyu along, while phone-transfer mode passes title "11" and the fee instead.
                if (reponse.optString("codeVerification").equals("0")) {
                    if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                        if (getIntent().hasExtra("content")) {
                            startActivity(new Intent(this, TransferConfirmActivity.class)
                                    .putExtra("transferId", reponse.optString("transferId"))
                                    .putExtra("transAmount", transAmount)
                                    .putExtra("checked", checked)
                                    .putExtra("userName", userName)
                                    .putExtra("content", getIntent().getStringExtra("content"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        } else {
                            startActivity(new Intent(this, TransferConfirmActivity.class)
                                    .putExtra("transferId", reponse.optString("transferId"))
                                    .putExtra("transAmount", transAmount)
                                    .putExtra("checked", checked)
                                    .putExtra("userName", userName)
                                    .putExtra("content1", getIntent().getStringExtra("content1"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        }


                    } else {
                        startActivity(new Intent(this, TransferConfirmActivity.class)
                                .putExtra("transferId", reponse.optString("transferId"))
                                .putExtra("transAmount", transAmount)
                                .putExtra("checked", checked)
                                .putExtra("userName", userName)
                                .putExtra("userAccount", userAccount)
                                .putExtra("title", "11")
                                .putExtra("feeAmount", feeAmount));
                    }

                } else {
                    if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                        if (getIntent().hasExtra("content")) {
                            startActivity(new Intent(this, TransferConfirm1Activity.class)
                                    .putExtra("transferId", reponse.optString("transferId"))
                                    .putExtra("transAmount", transAmount)
                                    .putExtra("checked", checked)
                                    .putExtra("userName", userName)
                                    .putExtra("content", getIntent().getStringExtra("content"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        } else {
                            startActivity(new Intent(this, TransferConfirm1Activity.class)
                                    .putExtra("transferId", reponse.optString("transferId"))
                                    .putExtra("transAmount", transAmount)
                                    .putExtra("checked", checked)
                                    .putExtra("userName", userName)
                                    .putExtra("content1", getIntent().getStringExtra("content1"))
                                    .putExtra("userAccount", userAccount)
                                    .putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu")));
                        }

                    } else {
                        startActivity(new Intent(this, TransferConfirm1Activity.class)
                                .putExtra("transferId", reponse.optString("transferId"))
                                .putExtra("title", "11")
                                .putExtra("transAmount", transAmount)
                                .putExtra("checked", checked)
                                .putExtra("userName", userName)
                                .putExtra("userAccount", userAccount)
                                .putExtra("feeAmount", feeAmount));
                    }

                }
            } else if (reponse.optString("retCode").equals("03034")) {     // 系统PV调整成功
                try {
                    if (!TextUtils.isEmpty("" + reponse.optJSONArray("opts").get(0))) {
                        Toast.makeText(this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(reponse.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tag == INIT_TRANSACTION_PREVIEW_TAG) {
            if (reponse.opt("retCode").equals("00000")) {
                // Marks the preview as done, so later resumes do not request it again.
                isPostFirst = true;
                userAccount = reponse.optString("userAccount");
                userName = reponse.optString("userName");
                portrait = reponse.optString("portrait");
                friend = reponse.optBoolean("friend", false);
                transAmount = reponse.optString("transAmount");
                userPhone = reponse.optString("userPhone");
                try {
                    // The currency unit comes from the nested "currency" object, and a missing
                    // object is thrown again unchecked.
                    currency = reponse.getJSONObject("currency").optString("currencyUnit");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                userAreaCode = reponse.optString("userAreaCode");
                transferComment = reponse.optString("transferComment");

                // In payment-code mode the phone row stays visible only when the response names an
                // account.
                if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                    if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                        ll_phone.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else {
                        ll_phone.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    if (TextUtils.isEmpty(userAccount) || "".equals(userAccount)) {
                        ll_phone.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
                // Unlike the intent path in initPageView, these fee and total values are shown
                // without a currency suffix.
                if ("0".equals(reponse.optString("category"))) {
                    dividerFee.setVisibility(View.VISIBLE);
                    dividerZong.setVisibility(View.VISIBLE);
                    ll_transfer_zong.setVisibility(View.VISIBLE);
                    ll_fee.setVisibility(View.VISIBLE);

                    transfer_fee.setText(ConversionHelper.trimZero(reponse.optString("transFeeAmount")));
                    transfer_zong.setText(ConversionHelper.trimZero(reponse.optString("transAmountTotal")));
                } else {
                    ll_fee.setVisibility(View.GONE);
                    dividerFee.setVisibility(View.GONE);
                    dividerZong.setVisibility(View.GONE);
                    ll_transfer_zong.setVisibility(View.GONE);
                }
                // Stores the recipient and amount in PhoneHelper so later screens and the confirm
                // request can read them.
                PhoneHelper.transferUnit = currency;
                PhoneHelper.transferPhone = userPhone;
                PhoneHelper.transferAreaCode = userAreaCode;
                PhoneHelper.userName = userName;
                PhoneHelper.transferAmount = transAmount.replace(",", "");
                // setData1 runs only after every field above is assigned, because it reads all of
                // them.
                setData1();
                GoldgoldgoldApplication.isTransInitiateActivity = false;
                // A category of "2" uses the reward title whatever typeYuyu says; otherwise the
                // title follows the same typeYuyu rules as initPageView.
                if ("2".equals(reponse.optString("category"))) {
                    title.setText(getString(R.string.confirm_the_reward));
                } else {
                    if ("typeYuyu1".equals(getIntent().getStringExtra("typeYuyu"))) {
                        title.setText(getText(R.string.ex_details));
                    } else if ("typeYuyu2".equals(getIntent().getStringExtra("typeYuyu"))) {
                        title.setText(getString(R.string.sure_exchange_text));
                    } else {
                        title.setText(getString(R.string.confirm_pay_text));

                    }

                }
                category = reponse.optString("category");
            }
        }


    }

    /**
     * A non-empty "language" value saved in the "languageSelect" preferences wins. Otherwise the
     * device locale's country code is returned, for example "CN" or "HK".
     */
    public String getCurrentLanguage(Context cxt) {
        SharedPreferences languageSelect = cxt.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        if (!"".equals((languageSelect.getString("language", "")))) {
            return languageSelect.getString("language", "");
        }
        return cxt.getResources().getConfiguration().locale.getCountry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that getData set, even when the preview never succeeded.
        GoldgoldgoldApplication.isTransInitiateActivity = false;
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // Failures are only logged; the screen shows no message and retries nothing.
        Log.i("tag", error.toString());
    }

    @Subscribe
    public void onEventMainThread(TransferHttp transferHttp) {
        // Runs getData again, which in payment-code mode repeats the StartActivity checks and the
        // preview request.
        getData();
    }

    @Subscribe
    public void onEventMainThread(BackInto backInto) {
        // Same clean-up as the title-bar cancel button: the pending code strings are cleared, then
        // the screen closes.
        StartActivity.contentt = "";
        StartActivity.contentt1 = "";
        finish();
    }

    @Subscribe
    public void onEventMainThread(ClosePayBean bean) {
        finish();
    }

    /**
     * Created in the initiate-success branch. The picker handlers use it, and they can only be
     * reached once the overlay is shown after it is set.
     */
    private ExchangeCurrAdapter adapter;


    @Override
    public void success(int status, int fail_reason, String failCode, String business_name, String businessLicenseNo, boolean isUpdate) {
        boolean is_auth_updata = isUpdate;
        if (status == 0) {
            new AuthDialog(this, getString(R.string.financial_safety)).show();
        } else if (status == 1) {
            new AuthDialog(this, getString(R.string.wait_for_review), fail_reason, businessLicenseNo, is_auth_updata).show();
        } else if (status == 2) {
            if (UserBean.getUserBean().getUser().isPayPwd()) {
                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                    Map<Object, Object> map = new HashMap<>();
                    if (getIntent().hasExtra("content")) {
                        map.put("payCodeString", getIntent().getStringExtra("content"));
                    } else {
                        map.put("payCodeString", getIntent().getStringExtra("content1"));
                    }
                    WebHelper.post(tagList, TransferInitiateActivity.this, this, map,
                            WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()),
                            GET_TRANSFER_INITIATE_TAG);
                } else {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("areaCode", PhoneHelper.transferAreaCode);
                    map.put("userPhone", PhoneHelper.transferPhone);
                    map.put("currency", currency);
                    map.put("amount", transAmount);
                    map.put("transferComment", PhoneHelper.transferRemark);
                    if (noticeId != 0) {
                        map.put("noticeId", noticeId);
                        WebHelper.post(tagList, this, this, map,
                                WebSite.getRequestATransfer(UserBean.getUserBean().getSessionToken()),
                                REQUIRE_TRANSFER_TAG);
                    } else {
                        WebHelper.post(tagList, this, this, map,
                                WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()),
                                GET_TRANSFER_INITIATE_TAG);
                    }
                }

            } else {
                new SetPayPSWDialog(this, this, false).show();
            }
        } else if (status == 3) {
            new AuthDialog(this, getString(R.string.auth_fail), fail_reason, businessLicenseNo, is_auth_updata).show();
        }
    }

    @Override
    public void gotSetPay(boolean isSuccess) {
        startActivity(new Intent(this, SetPayCodeActivity.class).putExtra("intoWay", "yuyu"));
    }

}
