/*
 * Shows the detail page for one ledger entry. The entry arrives as a serialized
 * TransferDetailBean.DataBean in the "data" extra. showPage first lays out rows and labels from
 * the entry's amount sign, transferType, transferCategory and currency, then getDataFromClient
 * posts a detail request. httpRequestSuccess uses the JSON reply to fill amounts, parties and
 * prices and to adjust visibility a second time. Exchange entries (type 1, and type 9 with
 * category -1) are fetched from the exchange-details endpoint under GET_EXTRANSFER_PAGE_TAG; every
 * other entry uses the transfer-details endpoint, with the "otherId" extra replacing the entry's
 * own id when present. Counterpart fields saved from the reply are read later by addFriend and
 * onClick, and two child screens report back through onActivityResult.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.OtherTransferActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.home.activity.PdfDateActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpRequestListener so that each WebHelper.post made here calls back into
 * httpRequestSuccess or httpRequestFail with the tag it was sent with. Implements
 * View.OnClickListener for the buttons registered in initPageView. The layout state is built in
 * two passes: showPage works from the bean in the intent, and httpRequestSuccess works from the
 * server reply. The second pass only touches the views its branch names, so any view it leaves
 * alone keeps whatever showPage set.
 */
public class TransferPage1Activity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {
    /**
     * Tag for the add-friend request. The three tags are echoed back as keyTag and compared with
     * equals in httpRequestSuccess to choose a handler, so they must stay distinct from one
     * another.
     */
    private static final String ADD_FRIEND_TAG = "add_friend_tag";
    /**
     * Tag for the transfer-details request. Its reply is handled only when retCode is "00000".
     */
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    /**
     * Tag for the exchange-details request, used for type 1 and for type 9 with category -1. Its
     * handler reads the reply without checking retCode.
     */
    private static final String GET_EXTRANSFER_PAGE_TAG = "get_extransfer_page_tag";
    /**
     * Not a log tag here: sendBillingToMail uses it as an intent extra key, with the value
     * "TransferPage1Activity", when opening the mail confirmation screen.
     */
    private String TAG = "activity_tag";
    /**
     * Both views get this activity as click listener. sendTransferBillingToMail is hidden for user
     * types 0 and 10 in initPageView.
     */
    private TextView contactCustomerService, sendTransferBillingToMail;
    /**
     * Request code for ContactActivity. onActivityResult shows the contact toast only when this
     * code comes back together with result code 3.
     */
    private static final int REQUESTCODE = 2;
    /**
     * Request code for ConfirmSendBillingActivity. onActivityResult shows the receipt-sent toast
     * only when this code comes back together with result code 4.
     */
    private static final int REQUEST_CODE = 3;
    /**
     * Assigned only in getData from the "data" extra. showPage, getDataFromClient, the reply
     * handlers and several click actions all dereference it. If the extra is missing, the first
     * access in showPage throws NullPointerException.
     */
    TransferDetailBean.DataBean dataBean;

    /**
     * Holds the page title, which combines the "type" prefix string with a per-type label. Both
     * showPage and the reply handlers may overwrite it.
     */
    private TextView transferTitleTv;
    private ImageView leftImage, rightImage, iv_copy;

    private TextView leftText, rightText, tv_address, bank_name_tv, card_num_tv, title, tv_fee, tv_gold_all_num, tv_price, tv_price_hkd, rmb_type_tv;

    private RelativeLayout addFriendLayout;
    private LinearLayout ll_price, ll, ll1, ll_order, ll_transfer_enevt, ll_address, ll_rmb_type, ll_bank_name, ll_card_num, ll_zong_gold_price, ll_gold_all_num, ll_fee, ll_gp, ll_purchase_gold_price, ll_transfer_pay_user_phone, ll_remark, ll_transfer_pay_user, ll_pdf, ll_shou, ll_shou_give, ll_server, ll_server_give, ll_pay, ll_pay_fee, ll_pay_give, ll_pay_num, ll_pay_name, ll_account, ll_skf, ll_skf_account;
    private TextView tv_pay_fee, tv_server, tv_pay, tv_shou, tv_shou_give, tv_server_give, tv_pay_give, tv_money_num, tv_purchase_gold_price_title, tv_zong_gold_price_title, tv_zong_gold_price, tv_gp, tv_purchase_gold_price, tv_pay_num, transferTimeTv, transferPayUserNameTv, transferPayUserPhoneTv, transferReceivablesUserNameTv, transferPayPhoneTv, transferReceivablesPhoneNameTv, transfer_id_tv1,
            transferPayUserTv, transferReceivablesUserTv, transferReceivablesPhoneTv, transferAmountTv, transferNoteTv, friendState, addText, transferIdTv, tv_pay_name, tv_skf_remark, tv_skf, tv_skf_account_remark, tv_skf_account, tv_zz_other, tv_zz_record;

    /**
     * Secondary amount row. It starts GONE and is made visible only when a transfer-details reply
     * has transferType 16. In that case it carries the withdrawn amount, while the main amount
     * label is relabelled as a fee.
     */
    private LinearLayout ll5;
    private TextView tv_money_num5, transfer_amount_tv5;

    /**
     * Source transfer id taken from the reply. It is used both as the visible text and as the
     * "otherId" that the clickable span passes on when the linked entry is opened.
     */
    private String sourceTransferId;

    /**
     * areaCode and phoneNum are null until a detail reply arrives; either reply handler then fills
     * them. addFriend sends them as the request body, so tapping add-friend before a reply posts
     * nulls.
     */
    String areaCode;
    String phoneNum;
    /**
     * realName, portrait, betweenUserId and trader come from the last detail reply. onClick
     * forwards them to the transfer-again and transfer-record screens.
     */
    private String realName;
    private String portrait;
    private String betweenUserId;
    private String trader;
    /**
     * The real trader's area code and phone from the reply. They are passed as "code" and "phone"
     * when starting a new transfer to the same counterpart.
     */
    private String realTraderAreaCode;
    private String realTraderPhone;
    /**
     * Set only by transfer-details replies of type 10 or 5. The pdf_tv click does nothing while
     * this is null or empty.
     */
    private String pdfVoucherUrl;
    private TextView pdf_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout resource and the bill-detail title string are handed to the base class
        // through getBundle before super.onCreate runs.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_page1, 0, "", getString(R.string.bill_detail_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null savedInstanceState means the activity is being recreated by the system. In
        // that case the code does not rebuild the page from saved state. It finishes this screen,
        // starts StartActivity as the root of a fresh task through makeRestartActivityTask, and
        // then ends the process.
        if (null != savedInstanceState){
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainintent = Intent.makeRestartActivityTask(cn);
            startActivity(mainintent);
            // System.exit(0) terminates the whole process right after the restart intent is handed
            // off. Nothing after this point in onCreate runs for the recreated instance.
            System.exit(0);
        }
    }

    /**
     * Posts the counterpart's areaCode and phone, as saved from the last detail reply, to the
     * add-friend endpoint under ADD_FRIEND_TAG. On success, httpRequestSuccess hides
     * addFriendLayout and shows a toast. httpRequestFail is empty, so a failed request gives no
     * feedback and leaves the layout visible.
     */
    public void addFriend(View view) {
        Map<Object, Object> mapParams = new HashMap<>();
        mapParams.put("areaCode", areaCode);
        mapParams.put("userPhone", phoneNum);
        // The session token of the signed-in user goes into the URL built by WebSite. Request
        // parameters travel in the map, and this activity receives the callback.
        WebHelper.post(null, this, this, mapParams, WebSite.getAddFriend(UserBean.getUserBean().getSessionToken()), ADD_FRIEND_TAG);
    }

    @Override
    protected void getData() {
        // Reads the serialized entry from the "data" extra. showPage relies on this having run
        // before initPageView, because this is the only place dataBean is assigned.
        dataBean = (TransferDetailBean.DataBean) getIntent().getSerializableExtra("data");
    }

    /**
     * Binds every view, hides the mail button for user types 0 and 10, registers click listeners
     * and finally calls showPage. Every findViewById must come before showPage, because showPage
     * and the later reply handlers write to these fields without null checks.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void initPageView() {
        // Clears the static transferId on BillDetail1Activity to an empty string each time this
        // page is set up, so that value does not carry over from an earlier screen.
        BillDetail1Activity.transferId = "";

        ll_shou = findViewById(R.id.ll_shou);
        ll_shou_give = findViewById(R.id.ll_shou_give);
        ll_server = findViewById(R.id.ll_server);
        ll_server_give = findViewById(R.id.ll_server_give);
        ll_pay = findViewById(R.id.ll_pay);
        ll_pay_fee = findViewById(R.id.ll_pay_fee);
        ll_pay_give = findViewById(R.id.ll_pay_give);
        tv_shou = findViewById(R.id.tv_shou);
        tv_shou_give = findViewById(R.id.tv_shou_give);
        tv_server = findViewById(R.id.tv_server);
        tv_pay = findViewById(R.id.tv_pay);
        tv_server_give = findViewById(R.id.tv_server_give);
        tv_pay_fee = findViewById(R.id.tv_pay_fee);
        tv_pay_give = findViewById(R.id.tv_pay_give);
        ll_pay_num = findViewById(R.id.ll_pay_num);
        tv_pay_num = findViewById(R.id.tv_pay_num);
        ll_gp = findViewById(R.id.ll_gp);
        tv_gp = findViewById(R.id.tv_gp);

        ll_transfer_pay_user_phone = findViewById(R.id.ll_transfer_pay_user_phone);
        tv_purchase_gold_price_title = findViewById(R.id.tv_purchase_gold_price_title);
        tv_zong_gold_price_title = findViewById(R.id.tv_zong_gold_price_title);
        ll_transfer_pay_user = findViewById(R.id.ll_transfer_pay_user);

        transferTitleTv = findViewById(R.id.transfer_title_tv);
        leftImage = findViewById(R.id.leftImage);
        leftText = findViewById(R.id.leftText);
        title = findViewById(R.id.title);
        rightImage = findViewById(R.id.rightImage);
        rightText = findViewById(R.id.rightText);

        ll = findViewById(R.id.ll);
        ll1 = findViewById(R.id.ll1);
        addFriendLayout = findViewById(R.id.addFriendLayout);
        friendState = findViewById(R.id.friendState);
        addText = findViewById(R.id.addText);
        transferTimeTv = findViewById(R.id.transfer_time_tv);
        transferPayUserTv = findViewById(R.id.transfer_pay_user_tv);
        transferPayUserNameTv = findViewById(R.id.transfer_pay_user_name_tv);
        transferPayPhoneTv = findViewById(R.id.transfer_pay_phone_tv);
        transferPayUserPhoneTv = findViewById(R.id.transfer_pay_user_phone_tv);
        transferReceivablesUserTv = findViewById(R.id.transfer_receivables_user_tv);
        transferReceivablesUserNameTv = findViewById(R.id.transfer_receivables_user_name_tv);
        transferReceivablesPhoneTv = findViewById(R.id.transfer_receivables_phone_tv);
        transferReceivablesPhoneNameTv = findViewById(R.id.transfer_receivables_phone_name_tv);
        transferIdTv = findViewById(R.id.transfer_id_tv);

        ll_remark = findViewById(R.id.ll_remark);

        transferAmountTv = findViewById(R.id.transfer_amount_tv);
        transferNoteTv = findViewById(R.id.transfer_note_tv);
        sendTransferBillingToMail = findViewById(R.id.send_transfer_billing_to_mail);
        contactCustomerService = findViewById(R.id.contact_customer_service);

        ll_purchase_gold_price = findViewById(R.id.ll_purchase_gold_price);
        tv_money_num = findViewById(R.id.tv_money_num);
        card_num_tv = findViewById(R.id.card_num_tv);
        tv_purchase_gold_price = findViewById(R.id.tv_purchase_gold_price);
        ll_zong_gold_price = findViewById(R.id.ll_zong_gold_price);
        tv_zong_gold_price = findViewById(R.id.tv_zong_gold_price);
        ll_address = findViewById(R.id.ll_address);
        ll_order = findViewById(R.id.ll_order);
        transfer_id_tv1 = findViewById(R.id.transfer_id_tv1);
        tv_address = findViewById(R.id.tv_address);
        ll_rmb_type = findViewById(R.id.ll_rmb_type);
        rmb_type_tv = findViewById(R.id.rmb_type_tv);
        ll_bank_name = findViewById(R.id.ll_bank_name);
        ll_card_num = findViewById(R.id.ll_card_num);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        ll_fee = findViewById(R.id.ll_fee);
        tv_fee = findViewById(R.id.tv_fee);
        ll_gold_all_num = findViewById(R.id.ll_gold_all_num);
        tv_gold_all_num = findViewById(R.id.tv_gold_all_num);
        tv_price_hkd = findViewById(R.id.tv_price_hkd);
        ll_transfer_enevt = findViewById(R.id.ll_transfer_enevt);
        tv_zz_other = findViewById(R.id.tv_zz_other);
        tv_zz_record = findViewById(R.id.tv_zz_record);
        ll_account = findViewById(R.id.ll_account);

        pdf_tv = findViewById(R.id.pdf_tv);

        // ll5 is hidden here and nowhere else in showPage. It becomes visible again only in the
        // transfer-details reply handler for transferType 16.
        ll5 = findViewById(R.id.ll5);
        ll5.setVisibility(View.GONE);
        tv_money_num5 = findViewById(R.id.tv_money_num5);
        transfer_amount_tv5 = findViewById(R.id.transfer_amount_tv5);
        ll_pay_name = findViewById(R.id.ll_pay_name);
        tv_pay_name = findViewById(R.id.tv_pay_name);
        pdf_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        pdf_tv.getPaint().setAntiAlias(true);//抗锯齿
        ll_price = findViewById(R.id.ll_price);
        tv_price = findViewById(R.id.tv_price);

        iv_copy = findViewById(R.id.iv_copy);

        ll_pdf = findViewById(R.id.ll_pdf);

        ll_skf = findViewById(R.id.ll_skf);
        tv_skf_remark = findViewById(R.id.tv_skf_remark);
        tv_skf = findViewById(R.id.tv_skf);
        ll_skf_account = findViewById(R.id.ll_skf_account);
        tv_skf_account_remark = findViewById(R.id.tv_skf_account_remark);
        tv_skf_account = findViewById(R.id.tv_skf_account);


        // User types 0 and 10 lose the send-to-mail button. For any other type the button keeps
        // its layout visibility. The user type is read from the UserBean singleton, so a signed-in
        // user must exist.
        if (UserBean.getUserBean().getUser().getUserType() == 0) {
            sendTransferBillingToMail.setVisibility(View.GONE);
        } else if (UserBean.getUserBean().getUser().getUserType() == 10) {
            sendTransferBillingToMail.setVisibility(View.GONE);
        }

        // Only these six views route through onClick. The add-friend action is not registered here
        // and goes through the public addFriend(View) method.
        contactCustomerService.setOnClickListener(this);
        sendTransferBillingToMail.setOnClickListener(this);
        tv_zz_other.setOnClickListener(this);
        tv_zz_record.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        pdf_tv.setOnClickListener(this);

        // Runs last so that every view field is bound before showPage reads them. showPage also
        // ends by starting the network request.
        showPage();
    }

    /**
     * 在页面中填充交易详情
     */
    @SuppressLint("SetTextI18n")
    public void showPage() {
        // The entry's direction is taken from whether the amount string contains a minus sign. For
        // example, "-12.5" takes this outgoing branch, while "12.5" or "+12.5" takes the else
        // branch. In this branch the payer labels and receiver labels are swapped, so the upper
        // party row describes the receiving side.
        if (dataBean.getAmount4String().contains("-")) {
            transferPayUserTv.setText(getText(R.string.receivables));
            transferPayPhoneTv.setText(getText(R.string.receivers_cell_acc));
            transferReceivablesUserTv.setText(getText(R.string.payer));
            transferReceivablesPhoneTv.setText(getText(R.string.payers_cell_acc));

            ll_transfer_pay_user.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.GONE);
            ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            ll_rmb_type.setVisibility(View.GONE);
            ll_bank_name.setVisibility(View.GONE);
            ll_card_num.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);

            // The currency code must be non-null, because equals is called on it. For VIP and EGP
            // the amount string is parsed with Double.valueOf, which throws NumberFormatException
            // if it is not numeric. It is then rounded by getTwoDot, trimmed by trimZero, and
            // stripped of "-", so the amount shows without a sign and the labels carry the
            // direction.
            if (dataBean.getCurrency().equals("VIP")) {
                tv_money_num.setText(getString(R.string.gold_gram));
                double money = Double.valueOf(dataBean.getAmount4String());
                transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(money)).replace("-", "") + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
            } else if (dataBean.getCurrency().equals("EGP")) {
                tv_money_num.setText(getString(R.string.zc_egp));
                double money = Double.valueOf(dataBean.getAmount4String());
                transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(money)).replace("-", "") + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
            } else {
                tv_money_num.setText(getString(R.string.gold_gram));
                transferAmountTv.setText(ConversionHelper.trimZero(dataBean.getAmount4String()).replace("-", "") + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
            }

            // These three bank rows are made visible as a default. Every transferType branch below
            // that hides them overrides this. Negative entries whose type matches none of the
            // branches (for example 3, 6, 7, 8 or 15) keep them visible.
            ll_rmb_type.setVisibility(View.VISIBLE);
            ll_bank_name.setVisibility(View.VISIBLE);
            ll_card_num.setVisibility(View.VISIBLE);
            // Types 0 and 9 show the compact ll_skf pair instead of the two party rows. The labels
            // read "receivables" and "receiver's account", because the other party received this
            // outgoing amount.
            if (dataBean.getTransferType() == 0 || dataBean.getTransferType() == 9) {
                ll_address.setVisibility(View.GONE);
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_skf.setVisibility(View.VISIBLE);
                ll_skf_account.setVisibility(View.VISIBLE);
                tv_skf_remark.setText(getText(R.string.receivables));
                tv_skf_account_remark.setText(getText(R.string.receivers_cell_acc));
                // The price row appears only for type 0 in VIP. An EGP type 0 hides it, and type 9
                // always hides it. For type 0 in any other currency the row keeps its layout
                // visibility.
                if (dataBean.getTransferType() == 0) {
                    if (dataBean.getCurrency().equals("VIP")) {
                        ll_price.setVisibility(View.VISIBLE);
                    } else if (dataBean.getCurrency().equals("EGP")) {
                        ll_price.setVisibility(View.GONE);
                    }
                } else {
                    ll_price.setVisibility(View.GONE);
                }
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);
                // Transfer categories 1, 2 and 3 each get a fixed title. Any other category gets a
                // generic title and also shows the fee row and the total row, which
                // httpRequestSuccess later fills from fee4String and amountTotal4String.
                if (dataBean.getTransferCategory() == 1) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.pay_on_hdk));
                } else if (dataBean.getTransferCategory() == 2) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.reward_on_hdk));
                } else if (dataBean.getTransferCategory() == 3) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.sponsor_on_hdk));
                } else {
                    // Type 0 titles are built by formatting send_bz with the currency unit. Type 9
                    // uses the plain fee title.
                    if (dataBean.getTransferType() == 0) {
                        transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), dataBean.getCurrencyInfo().getCurrencyUnit()));
                    } else {
                        transferTitleTv.setText(getString(R.string.type) + getString(R.string.fee));
                    }
                    ll_fee.setVisibility(View.VISIBLE);
                    ll_gold_all_num.setVisibility(View.VISIBLE);
                }
                // The amount label is credited_amount except for a VIP type 9 entry, which keeps
                // the gold-gram label.
                if (dataBean.getCurrency().equals("VIP")) {
                    if (dataBean.getTransferType() == 0) {
                        tv_money_num.setText(getString(R.string.credited_amount));
                    } else {
                        tv_money_num.setText(getString(R.string.gold_gram));
                    }
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }
            } else if (dataBean.getTransferType() == 10 || dataBean.getTransferType() == 5) {
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_price.setVisibility(View.VISIBLE);
                } else if (dataBean.getCurrency().equals("EGP")) {
                    ll_price.setVisibility(View.GONE);
                }
                ll_pdf.setVisibility(View.VISIBLE);
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.VISIBLE);

                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                tv_money_num.setText(getString(R.string.gold_amunt));
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));

                // For these types the lower party row is relabelled as a generic user name and
                // phone number rather than payer or receiver.
                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));

            } else if (dataBean.getTransferType() == 1) {
                ll_price.setVisibility(View.GONE);
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                tv_zong_gold_price_title.setText(getString(R.string.final_pick_text1));
                tv_purchase_gold_price_title.setText(getString(R.string.latest_price));
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_purchase_gold_price.setVisibility(View.VISIBLE);
                } else {
                    ll_purchase_gold_price.setVisibility(View.GONE);
                }

                ll_transfer_pay_user.setVisibility(View.GONE);

                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));

                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.GONE);
                ll_zong_gold_price.setVisibility(View.VISIBLE);
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_purchase_gold_price.setVisibility(View.VISIBLE);
                } else {
                    ll_purchase_gold_price.setVisibility(View.GONE);
                }

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.sell_gold));
            } else if (dataBean.getTransferType() == 2) {
                ll_address.setVisibility(View.GONE);
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_price.setVisibility(View.VISIBLE);
                } else if (dataBean.getCurrency().equals("EGP")) {
                    ll_price.setVisibility(View.GONE);
                }
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else if (dataBean.getCurrency().equals("EGP")) {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }
                if (dataBean.getTransferCategory() == 1) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.pay_on_hdk));
                } else if (dataBean.getTransferCategory() == 2) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.reward_on_hdk));
                } else if (dataBean.getTransferCategory() == 3) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.sponsor_on_hdk));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), dataBean.getCurrencyInfo().getCurrencyUnit()));
                    ll_fee.setVisibility(View.VISIBLE);
                    ll_gold_all_num.setVisibility(View.VISIBLE);
                }
            } else if (dataBean.getTransferType() == 4) {
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_rmb_type.setVisibility(View.GONE);
                    ll_card_num.setVisibility(View.GONE);
                    ll_bank_name.setVisibility(View.GONE);
                    ll_address.setVisibility(View.VISIBLE);

                    // Inside the VIP branch this inner test is always true, so the gold-gram label
                    // is the one applied.
                    if (dataBean.getCurrency().equals("VIP")) {
                        tv_money_num.setText(getString(R.string.gold_gram));
                    } else {
                        tv_money_num.setText(getString(R.string.credited_amount));
                    }
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.withdraw_gold_bullion));
                } else {
                    ll_rmb_type.setVisibility(View.VISIBLE);
                    ll_card_num.setVisibility(View.VISIBLE);
                    ll_bank_name.setVisibility(View.VISIBLE);
                    ll_address.setVisibility(View.GONE);
                    tv_money_num.setText(getString(R.string.amount1));
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.withdraw_cash));
                }

                ll_remark.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);

                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));

                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 16) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.withdraw_gold_bullion));
            } else if (dataBean.getTransferType() == 11) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }

                // For type 11 the title depends on currency. VIP uses the fixed gpt_to_gr1 text;
                // any other currency formats gp_to with the currency unit.
                if (dataBean.getCurrency().equals("VIP")) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.gpt_to_gr1));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.gp_to), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
            } else if (dataBean.getTransferType() == 12) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                // For type 12 outside VIP, the amount label is set twice. The amount1 label set
                // last is the one displayed.
                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));

                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.gr_to_gpt1));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));

                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.egp_to), dataBean.getCurrencyInfo().getCurrencyUnit()));
                    tv_money_num.setText(getString(R.string.amount1));
                }
            } else if (dataBean.getTransferType() == 13) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }

                // Type 13 gets the fee_pt title whatever the currency is. Only the amount label
                // varies with the currency.
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.fee_pt));
            } else if (dataBean.getTransferType() == 14) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    tv_money_num.setText(getString(R.string.credited_amount));
                }

                // Type 14 gets the gps_fee title whatever the currency is. Only the amount label
                // varies with the currency.
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.gps_fee));
            }
        } else {
            // This branch handles incoming entries, meaning amounts with no minus sign. The price
            // row is decided first: only type 5 in VIP shows it. Type 5 in EGP hides it, and every
            // other type hides it.
            if (dataBean.getTransferType() == 5) {
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_price.setVisibility(View.VISIBLE);
                } else if (dataBean.getCurrency().equals("EGP")) {
                    ll_price.setVisibility(View.GONE);
                }
            } else {
                ll_price.setVisibility(View.GONE);
            }

            // Incoming entries restore the normal order of labels: payer on the upper party row
            // and receiver on the lower one.
            ll_transfer_pay_user.setVisibility(View.VISIBLE);
            transferPayUserTv.setText(getText(R.string.payer));
            transferPayPhoneTv.setText(getText(R.string.payers_cell_acc));
            transferReceivablesUserTv.setText(getText(R.string.receivables));
            transferReceivablesPhoneTv.setText(getText(R.string.receivers_cell_acc));
            // An incoming type 0 uses the compact ll_skf pair labelled payer and payer's account,
            // and hides the full party rows and the bank rows. The title uses receive_gold for
            // VIP; for other currencies it formats receiving1 with the currency unit.
            if (dataBean.getTransferType() == 0) {
                ll_skf.setVisibility(View.VISIBLE);
                ll_skf_account.setVisibility(View.VISIBLE);
                tv_skf_remark.setText(getText(R.string.payer));
                tv_skf_account_remark.setText(getText(R.string.payers_cell_acc));
                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    ll_price.setVisibility(View.VISIBLE);
                } else if (dataBean.getCurrency().equals("EGP")) {
                    ll_price.setVisibility(View.GONE);
                }
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.receive_gold));
                    tv_money_num.setText(getString(R.string.credited_amount));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                    tv_money_num.setText(getString(R.string.credited_amount));
                }
            } else if (dataBean.getTransferType() == 1) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                tv_zong_gold_price_title.setText(getString(R.string.total_payment));
                tv_purchase_gold_price_title.setText(getString(R.string.latest_price));
                if (dataBean.getCurrency().equals("VIP")) {
                    ll_purchase_gold_price.setVisibility(View.VISIBLE);
                } else {
                    ll_purchase_gold_price.setVisibility(View.GONE);
                }
                ll_transfer_pay_user.setVisibility(View.GONE);
                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));
                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.GONE);
                ll_zong_gold_price.setVisibility(View.VISIBLE);
                ll_purchase_gold_price.setVisibility(View.VISIBLE);
                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.buy_gold_title));
            } else if (dataBean.getTransferType() == 2) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.receive_gold));
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else if (dataBean.getCurrency().equals("EGP")) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.receiving_egp1));
                    tv_money_num.setText(getString(R.string.zc_egp));
                } else {
                    tv_money_num.setText(getString(R.string.gold_gram));
                }
            } else if (dataBean.getTransferType() == 3) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));
            } else if (dataBean.getTransferType() == 6) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                tv_money_num.setText(getString(R.string.returned_text1));
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));
            } else if (dataBean.getTransferType() == 7) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);

                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                tv_money_num.setText(getString(R.string.gold_amunt));
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.recharge_amount));
                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));
            } else if (dataBean.getTransferType() == 11) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else if (dataBean.getCurrency().equals("EGP")) {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }

                if (dataBean.getCurrency().equals("VIP")) {
                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.gpt_to_gr1));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.gp_to), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
            } else if (dataBean.getTransferType() == 12) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));

                    transferTitleTv.setText(getString(R.string.type) + getString(R.string.gr_to_gpt1));
                } else {
                    tv_money_num.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));

                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.egp_to), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
            } else if (dataBean.getTransferType() == 13) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.fee_pt));
            } else if (dataBean.getTransferType() == 14) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
                ll1.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_transfer_pay_user.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.gps_fee));
            } else if (dataBean.getTransferType() == 15) {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

                ll_transfer_pay_user_phone.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                if (dataBean.getCurrency().equals("VIP")) {
                    tv_money_num.setText(getString(R.string.gold_gram));
                } else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.zc_egp1), dataBean.getCurrencyInfo().getCurrencyUnit()));
                }
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));
            } else {
                ll_rmb_type.setVisibility(View.GONE);
                ll_bank_name.setVisibility(View.GONE);
                ll_card_num.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);

                ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_zong_gold_price.setVisibility(View.GONE);
                ll_purchase_gold_price.setVisibility(View.GONE);

                tv_money_num.setText(getString(R.string.gold_amunt));
                transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));
                transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));
            }
        }

        // Shows the bean's own id straight away. The transfer-details reply replaces it with the
        // server's transferId, or with businessOrderId for types 22 to 24.
        transferIdTv.setText(dataBean.getTransferId());
        // The bean's transferType, not the server's, decides which endpoint is queried.
        getDataFromClient(dataBean.getTransferType());
    }

    /**
     * Chooses the endpoint and request body by transferType and posts the request, so the reply
     * reaches httpRequestSuccess under the matching tag. Transfer requests send "transferId";
     * exchange requests send "exchangeId", always taken from the bean's own id.
     */
    public void getDataFromClient(int transferType) {
        switch (transferType) {
            // The default label is written first, but a Java switch still matches case 9 and case
            // 1 by value, so this block runs only for other types.
            default:
                Map<Object, Object> mapParam = new HashMap<>();
                // An "otherId" extra means this page was opened from a clickable source-id span.
                // That linked id is then queried instead of the bean's id.
                if (TextUtils.isEmpty(getIntent().getStringExtra("otherId"))) {
                    mapParam.put("transferId", dataBean.getTransferId());
                } else {
                    mapParam.put("transferId", getIntent().getStringExtra("otherId"));
                }
                WebHelper.post(null, this, this, mapParam, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
                break;
            case 9:
                // For type 9, category -1 selects the exchange endpoint. Any other category falls
                // back to the transfer endpoint, including the otherId override.
                if (dataBean.getTransferCategory() == -1) {
                    Map<Object, Object> mapParams = new HashMap<>();
                    mapParams.put("exchangeId", dataBean.getTransferId());
                    WebHelper.post(null, this, this, mapParams, WebSite.getExchangeDetails(UserBean.getUserBean().getSessionToken()), GET_EXTRANSFER_PAGE_TAG);
                } else {
                    Map<Object, Object> mapParam1 = new HashMap<>();
                    if (TextUtils.isEmpty(getIntent().getStringExtra("otherId"))) {
                        mapParam1.put("transferId", dataBean.getTransferId());
                    } else {
                        mapParam1.put("transferId", getIntent().getStringExtra("otherId"));
                    }
                    WebHelper.post(null, this, this, mapParam1, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
                }
                break;
            // Type 1 always uses the exchange endpoint. This request ignores otherId.
            case 1:
                Map<Object, Object> mapParams = new HashMap<>();
                mapParams.put("exchangeId", dataBean.getTransferId());
                WebHelper.post(null, this, this, mapParams, WebSite.getExchangeDetails(UserBean.getUserBean().getSessionToken()), GET_EXTRANSFER_PAGE_TAG);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String keyTag) {
        if (keyTag.equals(GET_TRANSFER_PAGE_TAG)) {
            // Only retCode "00000" fills the page. For any other code the reply is ignored, and
            // the layout from showPage stays as it was.
            if (response.opt("retCode").equals("00000")) {
                try {
                    // All three currency branches fill the same four views from fee4String and
                    // amountTotal4String, each followed by the unit from the reply's "currency"
                    // object. getJSONObject throws JSONException when that object is absent, which
                    // leads to the catch at the end.
                    if ("VIP".equals(response.getJSONObject("currency").optString("currency"))) {
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_gold_all_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                    } else if ("EGP".equals(response.getJSONObject("currency").optString("currency"))) {
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_gold_all_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                    } else {
                        tv_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_gold_all_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                        tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String"))) + " " + response.getJSONObject("currency").optString("currencyUnit"));
                    }

                    // createTime is converted to display text by TimeHelper.stampToDate.
                    transferTimeTv.setText(TimeHelper.stampToDate(String.valueOf(response.optString("createTime"))));
                    // optString returns "" rather than null for a missing key, so a missing or
                    // empty transferComment leaves the note empty.
                    transferNoteTv.setText((null != response.optString("transferComment") && !TextUtils.isEmpty(response.optString("transferComment"))) ? response.optString("transferComment") : "");
                    // These counterpart fields are kept for later use. addFriend reads areaCode
                    // and phoneNum; the transfer-again and record buttons in onClick read the
                    // rest.
                    areaCode = response.optString("areaCode");
                    phoneNum = response.optString("phone");
                    realName = response.optString("realName");
                    portrait = response.optString("portrait");
                    betweenUserId = response.optString("betweenUserId");
                    trader = response.optString("trader");
                    realTraderAreaCode = response.optString("realTraderAreaCode");
                    realTraderPhone = response.optString("realTraderPhone");

                    // This account number may be replaced below by a type-specific value, such as
                    // the user's own account number or a contact field.
                    transferReceivablesPhoneNameTv.setText(response.optString("traderAccountNumber"));
                    // The PDF row starts hidden for every transfer reply. Only the type 10 and
                    // type 5 blocks can show it again, and only when pdfVoucherUrl is non-empty.
                    ll_pdf.setVisibility(View.GONE);


                    // The add-friend row is visible only when the counterpart is registered, is
                    // not already a friend, has a non-empty areaCode, and the bean's type is not
                    // 11, 12, 13 or 14. Any other combination hides it.
                    if (!response.optBoolean("registe")) {
                        addFriendLayout.setVisibility(View.GONE);
                    } else {
                        if (!response.optBoolean("friend")) {
                            if (!TextUtils.isEmpty(response.optString("areaCode")) && !"".equals(response.optString("areaCode"))) {
                                if (dataBean.getTransferType() != 11 && dataBean.getTransferType() != 12 && dataBean.getTransferType() != 13 && dataBean.getTransferType() != 14) {
                                    addFriendLayout.setVisibility(View.VISIBLE);
                                } else {
                                    addFriendLayout.setVisibility(View.GONE);
                                }
                            } else {
                                addFriendLayout.setVisibility(View.GONE);
                            }
                        } else {
                            addFriendLayout.setVisibility(View.GONE);
                        }
                    }

                    // A missing "transfer" flag counts as false. The transfer-again area is hidden
                    // in that case and is never shown again on this page.
                    boolean transfer = response.optBoolean("transfer", false);
                    if (!transfer) {
                        ll_transfer_enevt.setVisibility(View.GONE);
                    }

                    // A non-empty sourceTransferId becomes a clickable link. Source types 11 to 15
                    // open GptGunaLianDetailsActivity; any other type reopens this activity with
                    // the id as otherId. LinkMovementMethod is needed so that taps on the span
                    // reach its ClickableSpan.
                    if (!TextUtils.isEmpty(response.optString("sourceTransferId"))) {
                        sourceTransferId = response.optString("sourceTransferId");
                        transfer_id_tv1.setText(response.optString("sourceTransferId"));
                        if (response.optInt("transferType") == 11) {
                            transfer_id_tv1.setText(getClickableSpan1(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (response.optInt("transferType") == 12) {
                            transfer_id_tv1.setText(getClickableSpan1(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (response.optInt("transferType") == 13) {
                            transfer_id_tv1.setText(getClickableSpan1(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (response.optInt("transferType") == 14) {
                            transfer_id_tv1.setText(getClickableSpan1(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else if (response.optInt("transferType") == 15) {
                            transfer_id_tv1.setText(getClickableSpan1(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            transfer_id_tv1.setText(getClickableSpan(this, currentLanguage, sourceTransferId, dataBean, sourceTransferId));
                            transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }

                    // The server's transferId replaces the bean's id shown by showPage.
                    transferIdTv.setText(response.optString("transferId"));

                    // Type 0 fills the amount, the title, the counterpart and, for VIP, the price
                    // rows. When otherId is set, the bean's layout was built for a different
                    // entry, so the remark and fee rows are rebuilt here from the bean's category
                    // and currency.
                    if (response.optInt("transferType") == 0) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("otherId"))) {
                            ll_address.setVisibility(View.GONE);
                            ll_rmb_type.setVisibility(View.GONE);
                            ll_bank_name.setVisibility(View.GONE);
                            ll_card_num.setVisibility(View.GONE);
                            ll_order.setVisibility(View.GONE);
                            ll_remark.setVisibility(View.VISIBLE);
                            ll_zong_gold_price.setVisibility(View.GONE);
                            ll_purchase_gold_price.setVisibility(View.GONE);

                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num.setText(getString(R.string.credited_amount));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num.setText(getString(R.string.credited_amount));
                            }
                            if (dataBean.getTransferCategory() == 1) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.pay_on_hdk));
                            } else if (dataBean.getTransferCategory() == 2) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.reward_on_hdk));
                            } else if (dataBean.getTransferCategory() == 3) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.sponsor_on_hdk));
                            } else {
                                ll_fee.setVisibility(View.VISIBLE);
                                ll_gold_all_num.setVisibility(View.VISIBLE);
                            }
                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num.setText(getString(R.string.credited_amount));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num.setText(getString(R.string.credited_amount));
                            }
                        }

                        // The amount string loses any "+" sign and is then formatted by
                        // fmtMicrometer and trimZero. The unit comes from the reply's currency
                        // object.
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + response.getJSONObject("currency").optString("currencyUnit"));

                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                            transferReceivablesUserNameTv.setText(response.optString("traderUserName"));
                        } else {
                            transferReceivablesUserNameTv.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                        }
                        transferReceivablesPhoneNameTv.setText(response.optString("traderAccountNumber") + "-------------");

                        // The bean's sign again picks between the send title and the receive
                        // title. The currency name is chosen by the app language: CN uses nameCn;
                        // TW, HK and MO use nameHk; anything else uses nameEn.
                        if (dataBean.getAmount4String().contains("-")) {
                            if (MainMActivity.localLanguage.equals("CN")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameCn")));
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameHk")));
                            } else {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameEn")));
                            }
                            // The GP reward row is shown only when rewardGP4String parses to more
                            // than zero, for example "1.5"; a value of "0" hides it.
                            // Double.valueOf throws NumberFormatException when the field is
                            // missing or non-numeric.
                            tv_gp.setText(" " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("rewardGP"))) + " GP");
                            if (Double.valueOf(response.optString("rewardGP4String")) > 0) {
                                ll_gp.setVisibility(View.VISIBLE);
                            } else {
                                ll_gp.setVisibility(View.GONE);
                            }
                        } else {
                            if (MainMActivity.localLanguage.equals("CN")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameCn")));
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameHk")));
                            } else {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameEn")));
                            }
                        }

                        // The trader is shown as username alone, or as "realName(username)" when
                        // traderRealName is non-empty. The same text goes into both the full party
                        // row and the compact ll_skf row.
                        if (TextUtils.isEmpty(response.optString("traderRealName"))) {
                            transferPayUserNameTv.setText(response.optString("traderUserName"));
                            tv_skf.setText(response.optString("traderUserName"));
                        } else {
                            transferPayUserNameTv.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                            tv_skf.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                        }
                        tv_skf_account.setText(response.optString("traderAccountNumber"));

                        transferPayUserPhoneTv.setText(response.optString("traderAccountNumber"));

                        // For VIP the USD price row is shown. If usdRate4String formats to "0",
                        // the row shows "----" in place of a number; otherwise it shows the
                        // two-decimal rate per gram in USD. The rate must be a numeric string,
                        // because Double.valueOf parses it.
                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))))) {
                                ll_price.setVisibility(View.VISIBLE);
                                tv_price.setText("---- USD/" + getString(R.string.g1));
                            } else {
                                if (dataBean.getCurrency().equals("VIP")) {
                                    ll_price.setVisibility(View.VISIBLE);
                                } else if (dataBean.getCurrency().equals("EGP")) {
                                    ll_price.setVisibility(View.GONE);
                                }

                                tv_price.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))) + " USD/" + getString(R.string.g1));
                            }
                        }

                        // The HKD price uses the same rule as the USD price: a rate that formats
                        // to "0" displays "----", and any other rate shows two decimals per gram.
                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))))) {
                                tv_price_hkd.setText("---- HKD/" + getString(R.string.g1));
                            } else {
                                tv_price_hkd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))) + " HKD/" + getString(R.string.g1));
                            }
                        }
                    } else if (response.optInt("transferType") == 1) {
                        ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);

                        if (TextUtils.isEmpty(response.optString("realName"))) {
                            transferPayUserNameTv.setText(response.optString("trader"));
                        } else {
                            transferPayUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
                        }
                        transferPayUserPhoneTv.setText(response.optString("accountNumber"));

                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                        } else {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                        }
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                    } else if (response.optInt("transferType") == 2) {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("otherId"))) {
                            ll_address.setVisibility(View.GONE);
                            ll_rmb_type.setVisibility(View.GONE);
                            ll_bank_name.setVisibility(View.GONE);
                            ll_card_num.setVisibility(View.GONE);
                            ll_remark.setVisibility(View.VISIBLE);
                            ll_order.setVisibility(View.GONE);
                            transferPayUserTv.setText(getText(R.string.receivables));
                            transferPayPhoneTv.setText(getText(R.string.receivers_cell_acc));
                            transferReceivablesUserTv.setText(getText(R.string.payer));
                            transferReceivablesPhoneTv.setText(getText(R.string.payers_cell_acc));
                            ll_zong_gold_price.setVisibility(View.GONE);
                            ll_purchase_gold_price.setVisibility(View.GONE);

                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            }
                            if (dataBean.getCurrency().equals("VIP")) {
                                ll_price.setVisibility(View.VISIBLE);
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                ll_price.setVisibility(View.GONE);
                            }
                            if (dataBean.getTransferCategory() == 1) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.pay_on_hdk));
                            } else if (dataBean.getTransferCategory() == 2) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.reward_on_hdk));
                            } else if (dataBean.getTransferCategory() == 3) {
                                transferTitleTv.setText(getString(R.string.type) + getString(R.string.sponsor_on_hdk));
                            } else {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), dataBean.getCurrencyInfo().getCurrencyUnit()));
                                ll_fee.setVisibility(View.VISIBLE);
                                ll_gold_all_num.setVisibility(View.VISIBLE);
                            }
                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            }
                        }

                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());

                        // For type 2 the payer is shown as an unregistered-user label with no
                        // phone row, and the receiver side is filled from the signed-in user.
                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        transferPayUserNameTv.setText(getString(R.string.unregister_text));
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                        } else {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))))) {
                                ll_price.setVisibility(View.VISIBLE);
                                tv_price.setText("---- USD/" + getString(R.string.g1));
                            } else {
                                if (dataBean.getCurrency().equals("VIP")) {
                                    ll_price.setVisibility(View.VISIBLE);
                                } else if (dataBean.getCurrency().equals("EGP")) {
                                    ll_price.setVisibility(View.GONE);
                                }

                                tv_price.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))) + " USD/" + getString(R.string.g1));
                            }
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))))) {
                                tv_price_hkd.setText("---- HKD/" + getString(R.string.g1));
                            } else {
                                tv_price_hkd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))) + " HKD/" + getString(R.string.g1));
                            }
                        }
                    } else if (response.optInt("transferType") == 3 || response.optInt("transferType") == 15) {
                        ll_rmb_type.setVisibility(View.GONE);
                        ll_bank_name.setVisibility(View.GONE);
                        ll_card_num.setVisibility(View.GONE);
                        ll_address.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(response.optString("sourceTransferId"))) {
                            ll_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_order.setVisibility(View.GONE);
                        }

                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.VISIBLE);
                        ll_zong_gold_price.setVisibility(View.GONE);
                        ll_purchase_gold_price.setVisibility(View.GONE);

                        if (dataBean.getCurrency().equals("VIP")) {
                            tv_money_num.setText(getString(R.string.gold_gram));
                        } else {
                            tv_money_num.setText(getString(R.string.credited_amount));
                        }
                        transferTitleTv.setText(getString(R.string.type) + getString(R.string.refunder_text));

                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_transfer_pay_user.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                        } else {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                        }
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());

                        if (TextUtils.isEmpty(response.optString("realName"))) {
                            transferPayUserNameTv.setText(response.optString("trader"));
                        } else {
                            transferPayUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
                        }
                        transferPayUserPhoneTv.setText(response.optString("accountNumber"));
                    } else if (response.optInt("transferType") == 4) {
                        if (dataBean.getCurrency().equals("VIP")) {
                            ll_rmb_type.setVisibility(View.GONE);
                            ll_card_num.setVisibility(View.GONE);
                            ll_bank_name.setVisibility(View.GONE);
                            ll_address.setVisibility(View.VISIBLE);

                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num.setText(getString(R.string.gold_gram));
                            }

                            if (MainMActivity.localLanguage.equals("CN")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameCn()));
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameHk()));
                            } else {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameEn()));
                            }

                            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                            } else {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                            }
                            transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                            transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
                        } else {
                            ll_rmb_type.setVisibility(View.VISIBLE);
                            ll_card_num.setVisibility(View.VISIBLE);
                            ll_bank_name.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                            tv_money_num.setText(getString(R.string.amount1));
                            transferTitleTv.setText(getString(R.string.type) + getString(R.string.withdraw_cash));
                        }

                        // Shared withdrawal layout: the ll container is shown and ll1, order,
                        // remark and both upper party rows are hidden. The lower party row then
                        // holds contactPerson and contactInfo, which override the user's own name
                        // set just above.
                        ll.setVisibility(View.VISIBLE);
                        ll1.setVisibility(View.GONE);
                        ll_order.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);

                        transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                        transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));

                        ll_transfer_pay_user.setVisibility(View.GONE);
                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_zong_gold_price.setVisibility(View.GONE);
                        ll_purchase_gold_price.setVisibility(View.GONE);

                        transferReceivablesUserNameTv.setText(response.optString("contactPerson"));
                        transferReceivablesPhoneNameTv.setText(response.optString("contactInfo"));

                        transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                        transferPayUserPhoneTv.setText("");

                        tv_address.setText(response.optString("addressInfo"));
                        card_num_tv.setText(response.optString("addressInfo"));
                        // The reply's currency code is prefixed with "account_" and mapped to a
                        // localized string. For example, "EUR" becomes "account_EUR" and shows
                        // R.string.account_EUR. A code not listed leaves rmb_type_tv with its
                        // previous text.
                        String currency = "account_" + response.getJSONObject("currency").optString("currency");
                        if ("account_USD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_USD));
                        } else if ("account_CNY".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_CNY));
                        } else if ("account_USD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_CNY));
                        } else if ("account_EUR".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_EUR));
                        } else if ("account_HKD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_HKD));
                        } else if ("account_GBP".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_GBP));
                        } else if ("account_JPY".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_JPY));
                        } else if ("account_AUD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_AUD));
                        } else if ("account_MOP".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_MOP));
                        }
                        bank_name_tv.setText(response.optString("bankInfo"));
                    } else if (response.optInt("transferType") == 16) {
                        ll5.setVisibility(View.VISIBLE);
                        if (dataBean.getCurrency().equals("VIP")) {
                            ll_rmb_type.setVisibility(View.GONE);
                            ll_card_num.setVisibility(View.GONE);
                            ll_bank_name.setVisibility(View.GONE);
                            ll_address.setVisibility(View.VISIBLE);

                            if (dataBean.getCurrency().equals("VIP")) {
                                tv_money_num5.setText(getString(R.string.gold_gram));
                            } else if (dataBean.getCurrency().equals("EGP")) {
                                tv_money_num5.setText(getString(R.string.zc_egp));
                            } else {
                                tv_money_num5.setText(getString(R.string.gold_gram));
                            }
                            transfer_amount_tv5.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
                            tv_money_num.setText(getString(R.string.fee_ptd));

                            if (MainMActivity.localLanguage.equals("CN")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameCn()));
                            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameHk()));
                            } else {
                                transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameEn()));
                            }

                            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                            } else {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                            }
                            transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                        } else {
                            ll_rmb_type.setVisibility(View.VISIBLE);
                            ll_card_num.setVisibility(View.VISIBLE);
                            ll_bank_name.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                            tv_money_num.setText(getString(R.string.amount1));
                            transferTitleTv.setText(getString(R.string.type) + getString(R.string.withdraw_cash));
                        }

                        ll.setVisibility(View.VISIBLE);
                        ll1.setVisibility(View.GONE);
                        ll_order.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);

                        transferReceivablesUserTv.setText(getString(R.string.user_name_text_t));
                        transferReceivablesPhoneTv.setText(getString(R.string.phone_number_text_t));

                        ll_transfer_pay_user.setVisibility(View.GONE);
                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_zong_gold_price.setVisibility(View.GONE);
                        ll_purchase_gold_price.setVisibility(View.GONE);

                        transferReceivablesUserNameTv.setText(response.optString("contactPerson"));
                        transferReceivablesPhoneNameTv.setText(response.optString("contactInfo"));

                        transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                        transferPayUserPhoneTv.setText("");

                        tv_address.setText(response.optString("addressInfo"));
                        card_num_tv.setText(response.optString("addressInfo"));
                        String currency = "account_" + response.getJSONObject("currency").optString("currency");
                        if ("account_USD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_USD));
                        } else if ("account_CNY".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_CNY));
                        } else if ("account_USD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_CNY));
                        } else if ("account_EUR".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_EUR));
                        } else if ("account_HKD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_HKD));
                        } else if ("account_GBP".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_GBP));
                        } else if ("account_JPY".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_JPY));
                        } else if ("account_AUD".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_AUD));
                        } else if ("account_MOP".equals(currency)) {
                            rmb_type_tv.setText(getString(R.string.account_MOP));
                        }
                        bank_name_tv.setText(response.optString("bankInfo"));
                    } else if (response.optInt("transferType") == 10) {
                        if (MainMActivity.localLanguage.equals("CN")) {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameCn()));
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameHk()));
                        } else {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameEn()));
                        }

                        ll_pdf.setVisibility(View.VISIBLE);
                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_transfer_pay_user.setVisibility(View.GONE);
                        ll_fee.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);
                        if (dataBean.getCurrency().equals("VIP")) {
                            tv_money_num.setText(getString(R.string.gold_gram));
                        } else if (dataBean.getCurrency().equals("EGP")) {
                            tv_money_num.setText(getString(R.string.zc_egp));
                        } else {
                            tv_money_num.setText(getString(R.string.gold_gram));
                        }
                        ll1.setVisibility(View.GONE);
                        transferPayPhoneTv.setText(getText(R.string.receivers_cell_acc));
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());

                        // When outTrans is true, the receiver name comes from the reply's realName
                        // and trader. Otherwise it is the signed-in user's name, and the account
                        // shown is the user's own.
                        if (response.optBoolean("outTrans")) {
                            if (TextUtils.isEmpty(response.optString("realName"))) {
                                transferReceivablesUserNameTv.setText(response.optString("trader"));
                            } else {
                                transferReceivablesUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
                            }
                            transferPayUserPhoneTv.setText(response.optString("accountNumber"));
                        } else {
                            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                            } else {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                            }

                            transferPayUserPhoneTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))))) {
                                ll_price.setVisibility(View.VISIBLE);
                                tv_price.setText("---- USD/" + getString(R.string.g1));
                            } else {
                                if (dataBean.getCurrency().equals("VIP")) {
                                    ll_price.setVisibility(View.VISIBLE);
                                } else if (dataBean.getCurrency().equals("EGP")) {
                                    ll_price.setVisibility(View.GONE);
                                }

                                tv_price.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))) + " USD/" + getString(R.string.g1));
                            }
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))))) {
                                tv_price_hkd.setText("---- HKD/" + getString(R.string.g1));
                            } else {
                                tv_price_hkd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))) + " HKD/" + getString(R.string.g1));
                            }
                        }

                        // The receiver phone row shows the user's area code and phone joined by a
                        // space, replacing any account number written earlier.
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
                        transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                        // The PDF row is visible only when the reply includes a non-empty
                        // pdfVoucherUrl. The pdf_tv click depends on this same field.
                        pdfVoucherUrl = response.optString("pdfVoucherUrl");
                        if (!TextUtils.isEmpty(pdfVoucherUrl)) {
                            ll_pdf.setVisibility(View.VISIBLE);
                        } else {
                            ll_pdf.setVisibility(View.GONE);
                        }
                    } else if (response.optInt("transferType") == 5) {
                        // The plain cz_gold title is written first, and the language branch below
                        // replaces it with cz_gold1 formatted with the localized currency name.
                        transferTitleTv.setText(getString(R.string.type) + getString(R.string.cz_gold));
                        if (MainMActivity.localLanguage.equals("CN")) {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameCn()));
                        } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameHk()));
                        } else {
                            transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameEn()));
                        }
                        ll_transfer_pay_user_phone.setVisibility(View.GONE);
                        ll_transfer_pay_user.setVisibility(View.GONE);
                        ll_fee.setVisibility(View.GONE);
                        if (dataBean.getCurrency().equals("VIP")) {
                            tv_money_num.setText(getString(R.string.gold_gram));
                        } else if (dataBean.getCurrency().equals("EGP")) {
                            tv_money_num.setText(getString(R.string.zc_egp));
                        } else {
                            tv_money_num.setText(getString(R.string.gold_gram));
                        }
                        ll1.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);
                        transferPayPhoneTv.setText(getText(R.string.receivers_cell_acc));
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amount4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());

                        pdfVoucherUrl = response.optString("pdfVoucherUrl");
                        if (!TextUtils.isEmpty(pdfVoucherUrl)) {
                            ll_pdf.setVisibility(View.VISIBLE);
                        } else {
                            ll_pdf.setVisibility(View.GONE);
                        }

                        if (response.optBoolean("outTrans")) {
                            if (TextUtils.isEmpty(response.optString("realName"))) {
                                transferReceivablesUserNameTv.setText(response.optString("trader"));
                            } else {
                                transferReceivablesUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
                            }
                            transferPayUserPhoneTv.setText(response.optString("accountNumber"));
                        } else {
                            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                            } else {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                            }
                            transferPayUserPhoneTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))))) {
                                ll_price.setVisibility(View.VISIBLE);
                                tv_price.setText("---- USD/" + getString(R.string.g1));
                            } else {
                                if (dataBean.getCurrency().equals("VIP")) {
                                    ll_price.setVisibility(View.VISIBLE);
                                } else if (dataBean.getCurrency().equals("EGP")) {
                                    ll_price.setVisibility(View.GONE);
                                }

                                tv_price.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("usdRate4String")))) + " USD/" + getString(R.string.g1));
                            }
                        }

                        if (dataBean.getCurrency().equals("VIP")) {
                            if ("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))))) {
                                tv_price_hkd.setText("---- HKD/" + getString(R.string.g1));
                            } else {
                                tv_price_hkd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(response.optString("hkdRate4String")))) + " HKD/" + getString(R.string.g1));
                            }
                        }

                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getAreaCode() + " " + UserBean.getUserBean().getUser().getPhone());
                        transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                    } else if (response.optInt("transferType") == 8) {
                        addFriendLayout.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                        } else {
                            transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                        }
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());

                        transferPayUserNameTv.setText("");
                        transferPayUserPhoneTv.setText("");
                    } else if (response.optInt("transferType") == 9) {
                        if (dataBean.getTransferCategory() == -1) {
                            ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(response.optString("traderRealName"))) {
                                transferPayUserNameTv.setText(response.optString("traderUserName"));
                            } else {
                                transferPayUserNameTv.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                            }
                            transferPayUserPhoneTv.setText(response.optString("traderAccountNumber"));

                            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                            } else {
                                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
                            }
                            transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
                        } else {
                            ll_address.setVisibility(View.GONE);
                            ll_rmb_type.setVisibility(View.GONE);
                            ll_bank_name.setVisibility(View.GONE);
                            ll_card_num.setVisibility(View.GONE);
                            ll_remark.setVisibility(View.VISIBLE);
                            ll_zong_gold_price.setVisibility(View.GONE);
                            ll_purchase_gold_price.setVisibility(View.GONE);
                            ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                            ll_transfer_pay_user.setVisibility(View.GONE);

                            transferTitleTv.setText(getString(R.string.type) + getString(R.string.fee));
                            if (TextUtils.isEmpty(response.optString("traderRealName"))) {
                                transferReceivablesUserNameTv.setText(response.optString("traderUserName"));
                            } else {
                                transferReceivablesUserNameTv.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                            }
                            transferReceivablesPhoneNameTv.setText(response.optString("traderAccountNumber"));

                            if (TextUtils.isEmpty(response.optString("realName"))) {
                                transferPayUserNameTv.setText(response.optString("trader"));
                            } else {
                                transferPayUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
                            }
                            transferPayUserPhoneTv.setText(response.optString("transferPayUserPhoneTv"));
                            ll_fee.setVisibility(View.GONE);
                            ll_gold_all_num.setVisibility(View.VISIBLE);
                            // The fee text uses BillingActivity.fmtMicrometer, and its unit comes
                            // from currencyOutUnit rather than from the currency object.
                            tv_fee.setText(ConversionHelper.trimZero(BillingActivity.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.optString("currencyOutUnit"));
                        }
                    } else if (response.optInt("transferType") == 23 || response.optInt("transferType") == 22 || response.optInt("transferType") == 24) {
                        transferPayUserTv.setText(getText(R.string.payee_bussion1));
                        transferPayPhoneTv.setText(getText(R.string.Payee_account));
                        if (response.optInt("transferType") == 23) {
                            transferTitleTv.setText(getString(R.string.type) + getString(R.string.fee));
                        } else {
                            if (response.optBoolean("outTrans")) {
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameCn")));
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameHk")));
                                } else {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.send_bz), response.getJSONObject("currency").optString("nameEn")));
                                }
                            } else {
                                if (MainMActivity.localLanguage.equals("CN")) {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameCn")));
                                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameHk")));
                                } else {
                                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1), response.getJSONObject("currency").optString("nameEn")));
                                }
                            }
                        }
                        // For business payments, the business order id replaces the transfer id on
                        // the page and in the copy action.
                        transferIdTv.setText(response.optString("businessOrderId"));
                        ll_account.setVisibility(View.GONE);
                        ll_fee.setVisibility(View.GONE);
                        ll_shou.setVisibility(View.VISIBLE);
                        ll_server_give.setVisibility(View.VISIBLE);
                        ll_shou_give.setVisibility(View.VISIBLE);
                        ll_server.setVisibility(View.VISIBLE);
                        ll_pay.setVisibility(View.VISIBLE);
                        ll_pay_fee.setVisibility(View.VISIBLE);
                        ll_pay_give.setVisibility(View.VISIBLE);
                        ll_pay_name.setVisibility(View.VISIBLE);
                        ll_pay_num.setVisibility(View.VISIBLE);
                        ll_gold_all_num.setVisibility(View.GONE);
                        // The server, receive and pay amounts use the unit from the reply's
                        // "businessCurrency" object. getJSONObject throws when that object is
                        // missing.
                        tv_server.setText(getString(R.string.re_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("businessServiceAmount4String"))) + " "
                                + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                        if (TextUtils.isEmpty(response.optString("realName"))) {
                            tv_pay_name.setText(response.optString("userName"));
                        } else {
                            tv_pay_name.setText(response.optString("realName") + "(" + response.optString("userName") + ")");
                        }
                        tv_pay_num.setText("" + response.optString("accountNumber"));
                        tv_shou.setText(getString(R.string.re_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("businessToAmount4String"))) + " "
                                + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                        // Each reward row is hidden when its amount trims to "0", for example
                        // "0.00". Any other value keeps the row visible.
                        if ("0".equals(ConversionHelper.trimZero(response.optString("businessRewardToAmount4String")))) {
                            ll_shou_give.setVisibility(View.GONE);
                        } else {
                            ll_shou_give.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(ConversionHelper.trimZero(response.optString("businessRewardFromAmount4String")))) {
                            ll_pay_give.setVisibility(View.GONE);
                        } else {
                            ll_pay_give.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(ConversionHelper.trimZero(response.optString("businessRewardTotalAmount4String")))) {
                            ll_server_give.setVisibility(View.GONE);
                        } else {
                            ll_server_give.setVisibility(View.VISIBLE);
                        }

                        // When businessRewardCurrency has an empty currencyUnit, the three reward
                        // lines use the literal unit " MUP". Otherwise they use that object's
                        // unit.
                        if (TextUtils.isEmpty(response.getJSONObject("businessRewardCurrency").optString("currencyUnit"))) {
                            tv_shou_give.setText(getString(R.string.awarded_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("businessRewardToAmount4String"))) + " MUP");
                            tv_pay_give.setText(getString(R.string.awarded_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("businessRewardFromAmount4String"))) + " MUP");
                            tv_server_give.setText(getString(R.string.pay_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("businessRewardTotalAmount4String")))
                                    + " MUP");
                        } else {
                            tv_shou_give.setText(getString(R.string.awarded_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("businessRewardToAmount4String"))) + " " + response.getJSONObject("businessRewardCurrency").optString("currencyUnit"));
                            tv_pay_give.setText(getString(R.string.awarded_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("businessRewardFromAmount4String")))
                                    + " " + response.getJSONObject("businessRewardCurrency").optString("currencyUnit"));
                            tv_server_give.setText(getString(R.string.pay_bussion1) + " "
                                    + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("businessRewardTotalAmount4String")))
                                    + " " + response.getJSONObject("businessRewardCurrency").optString("currencyUnit"));
                        }

                        ll_address.setVisibility(View.GONE);
                        ll_rmb_type.setVisibility(View.GONE);
                        ll_bank_name.setVisibility(View.GONE);
                        ll_card_num.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.VISIBLE);
                        ll_zong_gold_price.setVisibility(View.GONE);
                        ll_purchase_gold_price.setVisibility(View.GONE);
                        ll_transfer_pay_user_phone.setVisibility(View.VISIBLE);
                        ll_transfer_pay_user.setVisibility(View.VISIBLE);

                        ll.setVisibility(View.GONE);
                        ll1.setVisibility(View.GONE);
                        // All three currency branches write the commission and pay lines with the
                        // businessCurrency unit. They differ only in whether an empty string is
                        // prefixed before formatting.
                        if ("VIP".equals(response.getJSONObject("currency").optString("currency"))) {
                            tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                            tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("amountTotal4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                        } else if ("EGP".equals(response.getJSONObject("currency").optString("currency"))) {
                            tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                            tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("amountTotal4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                        } else {
                            tv_pay_fee.setText(getString(R.string.commission) + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer("" + response.optString("fee4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                            tv_pay.setText(getString(R.string.pay_bussion1) + " " + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String"))) + " " + response.getJSONObject("businessCurrency").optString("currencyUnit"));
                        }

                        // The payer row shows the trader, as realName(username) when
                        // traderRealName is non-empty. The receiver account is the signed-in
                        // user's own account number.
                        if (TextUtils.isEmpty(response.optString("traderRealName"))) {
                            transferPayUserNameTv.setText(response.optString("traderUserName"));
                        } else {
                            transferPayUserNameTv.setText(response.optString("traderRealName") + "(" + response.optString("traderUserName") + ")");
                        }
                        transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());

                        transferPayUserPhoneTv.setText(response.optString("traderAccountNumber"));
                    } else if (response.optInt("transferType") == 6) {
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.optString("amountTotal4String").replace("+", ""))) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (keyTag.equals(ADD_FRIEND_TAG)) {
            addFriendLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.success_add_text), Toast.LENGTH_SHORT).show();
        } else if (keyTag.equals(GET_EXTRANSFER_PAGE_TAG)) {
            transferTimeTv.setText(TimeHelper.stampToDate(String.valueOf(response.optString("createTime"))));
            transferNoteTv.setText((null != response.optString("transferComment") && !TextUtils.isEmpty(response.optString("transferComment"))) ? response.optString("transferComment") : "");
            areaCode = response.optString("areaCode");
            phoneNum = response.optString("phone");
            realName = response.optString("realName");
            portrait = response.optString("portrait");
            betweenUserId = response.optString("betweenUserId");
            trader = response.optString("trader");
            realTraderAreaCode = response.optString("realTraderAreaCode");
            realTraderPhone = response.optString("realTraderPhone");

            // This account number is overwritten below by the signed-in user's own account number.
            transferReceivablesPhoneNameTv.setText(response.optString("accountNumber"));

            boolean transfer = response.optBoolean("transfer", false);
            if (!transfer) {
                ll_transfer_enevt.setVisibility(View.GONE);
            }

            // For exchanges the add-friend row follows registe, friend and areaCode only. There is
            // no transferType exclusion here.
            if (!response.optBoolean("registe")) {
                addFriendLayout.setVisibility(View.GONE);
            } else {
                if (!response.optBoolean("friend")) {
                    if (!TextUtils.isEmpty(response.optString("areaCode")) && !"".equals(response.optString("areaCode"))) {
                        addFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        addFriendLayout.setVisibility(View.GONE);
                    }
                } else {
                    addFriendLayout.setVisibility(View.GONE);
                }
            }

            // When gold is the incoming side, the shown price is the inverse of rate, plus 0.0001,
            // at four decimals, in the outgoing currency per gram. For example, rate 0.02 gives 1
            // / 0.02 = 50, then 50.0001 before getFourDot2 and trimZero. The total shows
            // amountOut4String with currencyOutUnit.
            if ("VIP".equals(response.optString("currencyIn"))) {
                tv_purchase_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero("" + ConversionHelper.getFourDot2(1.00 / Double.valueOf(response.optString("rate")) + 0.0001))) + " " + response.optString("currencyOut") + "/" + getString(R.string.g));
                tv_zong_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero("" + response.optString("amountOut4String"))) + " " + response.optString("currencyOutUnit"));
            } else if ("EGP".equals(response.optString("currencyIn"))) {
                tv_purchase_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero(ConversionHelper.getFourDot2(Double.valueOf(response.optString("rate"))))) + " " + response.optString("currencyIn") + "/" + getString(R.string.g));
                tv_zong_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero("" + response.optString("amountIn4String"))) + " " + response.optString("currencyInUnit"));
            } else {
                tv_purchase_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero(response.optString("rate4String"))) + " " + response.optString("currencyIn") + "/" + getString(R.string.g));
                tv_zong_gold_price.setText(BillingActivity.fmtMicrometer(ConversionHelper.trimZero("" + response.optString("amountIn4String"))) + " " + response.optString("currencyInUnit"));

            }

            // For exchanges the payer is the reply's trader, shown as realName(trader) when
            // realName is set, and the receiver is the signed-in user.
            if (TextUtils.isEmpty(response.optString("realName"))) {
                transferPayUserNameTv.setText(response.optString("trader"));
            } else {
                transferPayUserNameTv.setText(response.optString("realName") + "(" + response.optString("trader") + ")");
            }
            transferPayUserPhoneTv.setText(response.optString("accountNumber"));

            if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
            } else {
                transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")");
            }
            transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        }
    }

    /**
     * Left empty: a failed request leaves the page exactly as showPage or an earlier reply left
     * it, and shows no message.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String keyTag) {

    }

    /**
     * Dispatches by view id. Contact and mail open screens for a result, so onActivityResult can
     * toast. Transfer-again and record forward counterpart fields saved from the last detail
     * reply; before a reply they are null. Copy copies the shown id. PDF opens only when a voucher
     * url exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_customer_service: {
                //联系客服
                Intent intent = new Intent(TransferPage1Activity.this, ContactActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
            break;
            case R.id.send_transfer_billing_to_mail:
                //交易账单发送到邮箱
                sendBillingToMail();
                break;
            case R.id.tv_zz_other:
                // The shared static PhoneHelper.transferAmount is cleared before the amount screen
                // opens, so that screen does not start with an amount from a previous flow.
                PhoneHelper.transferAmount = "";
                Intent newIntent = new Intent(TransferPage1Activity.this, TransferSetAmount1Activity.class);
                newIntent.putExtra("name", trader);//登录别名
                newIntent.putExtra("realName", realName);//用户昵称
                newIntent.putExtra("portrait", portrait);//用户头像
                newIntent.putExtra("code", realTraderAreaCode);//区号
                newIntent.putExtra("phone", realTraderPhone);//手机号
                newIntent.putExtra("isSend", true);
                // The bean's currency code is passed as "selectEgp". "isSend" is true.
                newIntent.putExtra("selectEgp", dataBean.getCurrency());
                startActivity(newIntent);
                break;
            case R.id.tv_zz_record:
                //转账记录
                Intent intent = new Intent(TransferPage1Activity.this, OtherTransferActivity.class);
                // Note the extra key is "useId". The currency comes from this page's own incoming
                // intent extra, not from the bean.
                intent.putExtra("useId", betweenUserId);
                intent.putExtra("name", trader);
                intent.putExtra("realName", realName);
                intent.putExtra("currency", getIntent().getStringExtra("currency"));
                startActivity(intent);
                break;
            case R.id.iv_copy:
                //复制交易单号
                new CopyButtonLibrary(TransferPage1Activity.this, transferIdTv).init();
                break;
            case R.id.pdf_tv:
                // With an empty voucher url the tap does nothing. Otherwise PdfDateActivity
                // receives the url and the bean's id, plus the user's email when one is on file.
                if (!TextUtils.isEmpty(pdfVoucherUrl)) {
                    if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())) {
                        startActivity(new Intent(TransferPage1Activity.this, PdfDateActivity.class).putExtra("url", pdfVoucherUrl).putExtra("tradeId", dataBean.getTransferId()));
                    } else {
                        startActivity(new Intent(TransferPage1Activity.this, PdfDateActivity.class).putExtra("url", pdfVoucherUrl).putExtra("email", UserBean.getUserBean().getUser().getUserEmail()).putExtra("tradeId", dataBean.getTransferId()));
                    }
                }
                break;
        }
    }

    /**
     * Wraps str in a clickable, coloured span that opens a new instance of this activity with the
     * same bean and with otherId, so that getDataFromClient queries the linked transfer. The span
     * covers the whole string, because str.length() - str.length() is 0. All three language
     * branches build identical spans, so the language does not change the result.
     */
    public static SpannableString getClickableSpan(Context context, String currentLanguage, String str, TransferDetailBean.DataBean dataBean, String otherId) {
        SpannableString spannableString = new SpannableString(str);
        if ("CN".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getResources().getColor(int) is the older single-argument form. It applies the link
            // colour over the same full range as the click span.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, TransferPage1Activity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Same as getClickableSpan, but the click opens GptGunaLianDetailsActivity with the bean and
     * the otherId. httpRequestSuccess uses it when the source transferType is 11 to 15.
     */
    public static SpannableString getClickableSpan1(Context context, String currentLanguage, String str, TransferDetailBean.DataBean dataBean, String otherId) {
        SpannableString spannableString = new SpannableString(str);
        if ("CN".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, GptGunaLianDetailsActivity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, GptGunaLianDetailsActivity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            context.startActivity(new Intent(context, GptGunaLianDetailsActivity.class).putExtra("data", dataBean).putExtra("otherId", otherId));
                                        }
                                    }, str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),
                    str.length() - (str.length()), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The toast needs both numbers to match: request code 2 with result code 3 confirms the
     * contact request, and request code 3 with result code 4 confirms the receipt was sent. Any
     * other pairing, including a cancel, shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            if (requestCode == REQUESTCODE) {
                Toast.makeText(TransferPage1Activity.this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
            }
        }else if (resultCode == 4) {
            if (requestCode == REQUEST_CODE) {
                Toast.makeText(TransferPage1Activity.this, getString(R.string.send_receipt_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发到邮箱
     */
    private void sendBillingToMail() {
        // The "z" pattern formats the current date as the device default time zone's short name,
        // for example "PST". The confirmation screen receives it as "timeZoneId".
        SimpleDateFormat sdf = new SimpleDateFormat("z");
        String timeZoneId = sdf.format(new Date());
        // The request code is REQUEST_CODE (3), so a result code of 4 from the mail confirmation
        // screen produces the receipt toast in onActivityResult.
        startActivityForResult(new Intent(TransferPage1Activity.this, ConfirmSendBillingActivity.class).putExtra("transferId", dataBean.getTransferId()).putExtra("timeZoneId", timeZoneId).putExtra(TAG,"TransferPage1Activity"), REQUEST_CODE);
    }
}
