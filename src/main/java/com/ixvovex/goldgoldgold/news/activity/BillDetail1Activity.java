/*
 * Shows the details of one transaction and offers follow-up actions based on it. initPageView
 * binds the views and registers the click handlers, then calls getDataFromClient as its last step.
 * getDataFromClient posts the transaction id, which comes from the "otherId" extra when present
 * and from the static transferId otherwise. httpRequestSuccess fills the screen from the reply and
 * stores the counterparty and currency fields that the later taps read: send again, view transfer
 * records, copy the id and add a friend. A linked source transaction is shown as a tappable id
 * that opens another instance of this screen with "otherId" set. The static userId and type are
 * cleared once the request has been sent.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.OtherTransferActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.user.activity.ConfirmSendBillingActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情页面
 */
public class BillDetail1Activity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {

    private ImageView leftImage;
    private TextView leftText;
    private TextView title;
    private ImageView rightImage;
    private TextView rightText;

    //添加好友布局以及相关控件
    private RelativeLayout addFriendLayout;
    private TextView friendState;
    private TextView addText;

    private TextView transferTitleTv;//交易类型标题
    private TextView transferTimeTv;//交易时间
    private TextView transferPayUserTv;//支付人标签
    private TextView transferPayUserNameTv;//支付人用户名
    private TextView transferPayPhoneTv;//支付人手机号码标签
    private TextView transferPayUserPhoneTv;//支付人手机号码
    private TextView transferAmountTv;//交易金额
    private TextView transferReceivablesUserTv;//收款人标签
    private TextView transferReceivablesUserNameTv;//收款人用户名
    private TextView transferReceivablesPhoneTv;//收款人手机号码标签
    private TextView transferReceivablesPhoneNameTv;//收款人手机号码
    private TextView transferIdTv;//交易id
    private TextView transferNoteTv;//交易理由
    private TextView sendTransferBillingToMail;//发送交易账单到邮箱
    private TextView contactCustomerService;//联系客服
    /**
     * ll_phone is shown or hidden by transferType, and for types 0, 1 and 9 again by whether a
     * real name exists. ll_order is hidden on every detail reply except transferType 3.
     */
    private LinearLayout ll_phone,ll_order;
    private TextView tv_usd;
    /**
     * ll_transfer_amount_tv_details is first shown or hidden by currency and usdRate4String. For
     * transferType 0 that decision is replaced by one based on hkdRate4String.
     */
    private LinearLayout ll_hl,ll_transfer_enevt,ll_transfer_amount_tv_details;
    private TextView transfer_amount_tv_details;
    private TextView tv_gold_gram;
    private TextView transfer_id_tv1,tv_copy,tv_zz_other,tv_zz_record;
    /**
     * A spacer view that is made visible only on API level 35 and above.
     */
    private View v;

    /**
     * Cleared to "" each time getDataFromClient sends a request, so a value does not carry over to
     * a later opening of the screen.
     */
    public static String type = "";

    /**
     * areaCode and phoneNum come from the detail reply and are the values addFriend sends. A
     * non-empty areaCode is also one condition for showing the add-friend row.
     */
    String areaCode;
    String phoneNum;

    /**
     * Request codes are paired with result codes in onActivityResult: REQUESTCODE with result 3
     * for the contact screen, and REQUEST_CODE with result 4 for the mail confirmation.
     */
    private static final int REQUESTCODE = 2;
    private static final int REQUEST_CODE = 3;

    /**
     * Reset to 0 right after the detail request is posted.
     */
    public static int userId;

    /**
     * Static input: it is read when the detail request is built and again when the bill is mailed.
     * Opening a linked transaction through "otherId" leaves this value unchanged; that screen
     * requests and mails the "otherId" transaction instead.
     */
    public static String transferId = "";

    /**
     * Taken from the detail reply and forwarded as "portrait" and "realName" extras when sending
     * to the same counterparty again.
     */
    private String portrait,realName;//头像，用户真实姓名

    /**
     * Sent as the "useId" extra to the transfer-record screen. It stays null until a detail reply
     * arrives.
     */
    private String betweenUserId;

    /**
     * Forwarded as the "code" and "phone" extras to the send-amount screen.
     */
    private String realTraderAreaCode, realTraderPhone;


    /**
     * Used as an extra key, with value "TransferPage1Activity", in sendBillingToMail. The TAG
     * parameter of httpRequestSuccess hides this field inside that method.
     */
    private String TAG = "activity_tag";

    /**
     * All four are filled from the reply's "currency" object and "trader" field. name depends on
     * MainMActivity.localLanguage: "CN" gives nameCn, "TW", "HK" or "MO" gives nameHk, and
     * anything else gives nameEn.
     */
    private String currency,unit,name,trader;
    /**
     * Set only when the reply carries a non-empty sourceTransferId. Otherwise it stays null.
     */
    private String sourceTransferId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundle combines the layout id and the bill-detail title into the bundle that the base
        // class receives.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_bill_detail1, 0, "", getString(R.string.bill_detail_text), "", 0));
    }

    /**
     * Every view must be bound before the detail reply is handled, because httpRequestSuccess
     * writes to these fields directly.
     */
    @Override
    protected void initPageView() {
        leftImage =
                (ImageView) findViewById(R.id.leftImage);
        leftText =
                (TextView) findViewById(R.id.leftText);
        title =
                (TextView) findViewById(R.id.title);
        rightImage =
                (ImageView) findViewById(R.id.rightImage);
        rightText =
                (TextView) findViewById(R.id.rightText);
        addFriendLayout =
                (RelativeLayout) findViewById(R.id.addFriendLayout);
        friendState =
                (TextView) findViewById(R.id.friendState);
        addText =
                (TextView) findViewById(R.id.addText);

        transferTitleTv =
                (TextView) findViewById(R.id.transfer_title_tv);
        transferTimeTv =
                (TextView) findViewById(R.id.transfer_time_tv);
        transferPayUserTv =
                (TextView) findViewById(R.id.transfer_pay_user_tv);
        transferPayUserNameTv =
                (TextView) findViewById(R.id.transfer_pay_user_name_tv);
        transferPayPhoneTv =
                (TextView) findViewById(R.id.transfer_pay_phone_tv);
        transferPayUserPhoneTv =
                (TextView) findViewById(R.id.transfer_pay_user_phone_tv);
        transferAmountTv =
                (TextView) findViewById(R.id.transfer_amount_tv);
        transferReceivablesUserTv =
                (TextView) findViewById(R.id.transfer_receivables_user_tv);
        transferReceivablesUserNameTv =
                (TextView) findViewById(R.id.transfer_receivables_user_name_tv);
        transferReceivablesPhoneTv =
                (TextView) findViewById(R.id.transfer_receivables_phone_tv);
        transferReceivablesPhoneNameTv =
                (TextView) findViewById(R.id.transfer_receivables_phone_name_tv);
        transferIdTv =
                (TextView) findViewById(R.id.transfer_id_tv);
        transferNoteTv =
                (TextView) findViewById(R.id.transfer_note_tv);
        sendTransferBillingToMail =
                (TextView) findViewById(R.id.send_transfer_billing_to_mail);
        contactCustomerService =
                (TextView) findViewById(R.id.contact_customer_service);
        // Only these clickables are wired here. addFriend takes a View parameter and is not
        // registered in this method.
        contactCustomerService.setOnClickListener(this);
        sendTransferBillingToMail.setOnClickListener(this);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);



        tv_usd = (TextView) findViewById(R.id.tv_usd);
        ll_hl = (LinearLayout) findViewById(R.id.ll_hl);

        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        transfer_id_tv1 = (TextView) findViewById(R.id.transfer_id_tv1);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_gold_gram = (TextView) findViewById(R.id.tv_gold_gram);
        ll_transfer_enevt = (LinearLayout) findViewById(R.id.ll_transfer_enevt);



        tv_zz_other = (TextView) findViewById(R.id.tv_zz_other);
        tv_zz_record = (TextView) findViewById(R.id.tv_zz_record);
        tv_zz_other.setOnClickListener(this);
        tv_zz_record.setOnClickListener(this);

        tv_copy.setOnClickListener(this);

        v = (View) findViewById(R.id.v);
        if(Build.VERSION.SDK_INT >= 35){
            v.setVisibility(View.VISIBLE);
        }

        ll_transfer_amount_tv_details = (LinearLayout) findViewById(R.id.ll_transfer_amount_tv_details);
        transfer_amount_tv_details = (TextView) findViewById(R.id.transfer_amount_tv_details);


        // The request is sent last, so all view fields are already assigned when the reply
        // arrives.
        getDataFromClient();
    }
    /**
     * Back finishes the screen and consumes the key event, so the base class never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_customer_service: //联系客服
                Intent intent = new Intent(BillDetail1Activity.this, ContactActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.send_transfer_billing_to_mail: //发送交易账单到邮箱
                sendBillingToMail();
                break;
            case R.id.tv_copy:
                // Copies the text of transferIdTv, which holds the id shown for this bill, not the
                // linked source id.
                new CopyButtonLibrary(BillDetail1Activity.this, transferIdTv).init();
                break;
            case R.id.tv_zz_other:
                // Each branch differs only in the "selectEgp" value: VIP maps to "gr", ETH to
                // "eth", BTC to "btc", MUP to "mup", and USDI and USDC keep their case. Any other
                // currency, including an empty one, maps to "egp". currency is null until the
                // detail reply arrives, so a tap before that does nothing.
                if (currency == null) {
                    break;
                }
                if(currency.equals("VIP")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","gr");
                    startActivity(intent2);
                }else if(currency.equals("ETH")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","eth");
                    startActivity(intent2);
                }else if(currency.equals("BTC")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","btc");
                    startActivity(intent2);
                }else if(currency.equals("MUP")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","mup");
                    startActivity(intent2);
                }else if(currency.equals("USDI")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","USDI");
                    startActivity(intent2);
                }else if(currency.equals("USDC")){
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","USDC");
                    startActivity(intent2);
                }
                else {
                    Intent intent2 = new Intent(BillDetail1Activity.this,TransferSetAmount1Activity.class);
                    intent2.putExtra("name",trader);
                    intent2.putExtra("realName",realName);
                    intent2.putExtra("portrait",portrait);
                    intent2.putExtra("code",realTraderAreaCode);
                    intent2.putExtra("phone",realTraderPhone);
                    intent2.putExtra("isSend",true);
                    intent2.putExtra("selectEgp","egp");
                    startActivity(intent2);
                }
                break;
            case R.id.tv_zz_record:
                // Opens the record screen for this counterparty. The user id travels under the key
                // "useId", and trader, realName and currency are also null before the reply.
                startActivity(new Intent(BillDetail1Activity.this,OtherTransferActivity.class).putExtra("useId",betweenUserId).putExtra("name",trader).putExtra("realName",realName).putExtra("currency",currency));
                break;
            default:
                break;
        }
    }

    /**
     * Toasts are shown only for the two matching request/result pairs. Any other combination, such
     * as a cancel, shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            if (requestCode == REQUESTCODE) {
                ToastCommon.showToast(this, getString(R.string.contact_success_string));
            }
        } else if (resultCode == 4) {
            if (requestCode == REQUEST_CODE) {
                ToastCommon.showToast(this, getString(R.string.send_receipt_success));
            }
        }
    }

    /**
     * 发送帐单到邮箱
     */
    private void sendBillingToMail() {
        //将时区id传给服务器
        SimpleDateFormat sdf = new SimpleDateFormat("z");
        // The "z" pattern formats the current time as a time-zone name in the default zone, for
        // example "GMT+08:00". The result is sent as timeZoneId.
        Date date = new Date(System.currentTimeMillis());
        String id = sdf.format(date);
        // The id is chosen by the same rule as in getDataFromClient, so the mailed bill is the one
        // on screen. The confirmation screen reports back through REQUEST_CODE, with result 4
        // meaning success.
        startActivityForResult(new Intent(this, ConfirmSendBillingActivity.class)
                .putExtra("transferId", TextUtils.isEmpty(getIntent().getStringExtra("otherId")) ? transferId : getIntent().getStringExtra("otherId")).putExtra("timeZoneId", id).putExtra(TAG, "TransferPage1Activity"), REQUEST_CODE);
    }

    /**
     * 从服务器获取数据
     */
    public void getDataFromClient() {
        // The request body holds a single entry, "transferId".
        Map<Object, Object> map = new HashMap<Object, Object>();
        // TextUtils.isEmpty treats both a missing extra (null) and "" as absent, so such an intent
        // falls back to the static transferId.
        if (TextUtils.isEmpty(getIntent().getStringExtra("otherId"))) { //使用当前交易id
            map.put("transferId", transferId);
        } else { //使用传入的关联交易id
            map.put("transferId", getIntent().getStringExtra("otherId"));
        }
        // The session token goes into the URL. GET_TRANSFER_PAGE_TAG routes the reply to the
        // detail branch of httpRequestSuccess, and a failure reaches httpRequestFail, which does
        // nothing.
        WebHelper.post(null, this, this, map, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
        // Cleared only after the request is built. transferId itself is kept, because
        // sendBillingToMail reads it again later.
        userId = 0; //重置一次性参数
        type = "";
    }

    /**
     * 获取交易详情请求标签
     */
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";

    /**
     * 添加好友请求标签
     */
    private static final String ADD_FRIEND_TAG = "add_friend_tag";

    @Override
    public void httpRequestSuccess(JSONObject jsonResult, Map<Object, Object> params, String TAG) {
        // Replies are dispatched by the tag string given to WebHelper.post. A reply with an
        // unknown tag is ignored.
        if (TAG.equals(GET_TRANSFER_PAGE_TAG)) {
            // optString returns "" for a missing key, so after a reply these fields hold strings
            // rather than null.
            areaCode = jsonResult.optString("areaCode");
            phoneNum = jsonResult.optString("phone");
            realName = jsonResult.optString("realName");
            portrait = jsonResult.optString("portrait");
            betweenUserId = jsonResult.optString("betweenUserId");
            trader = jsonResult.optString("trader");

            realTraderAreaCode = jsonResult.optString("realTraderAreaCode");
            realTraderPhone = jsonResult.optString("realTraderPhone");
            // getJSONObject throws when "currency" is missing or not an object. That exception is
            // rethrown unchecked, so such a reply ends the screen with a crash instead of leaving
            // partial data.
            try {
                currency = jsonResult.getJSONObject("currency").optString("currency");
                unit = jsonResult.getJSONObject("currency").optString("currencyUnit");
                // MainMActivity.localLanguage must be non-null here, because equals is called on
                // it.
                if(MainMActivity.localLanguage.equals("CN")){
                    name =  jsonResult.getJSONObject("currency").optString("nameCn");
                }else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO") ){
                    name =  jsonResult.getJSONObject("currency").optString("nameHk");
                }else {
                    name =  jsonResult.getJSONObject("currency").optString("nameEn");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }


            // optBoolean defaults to false, so a reply without "transfer" also hides the
            // transfer-event chain.
            if(!jsonResult.optBoolean("transfer",false)){ // 没有权限，不显示入账事件链
                ll_transfer_enevt.setVisibility(View.GONE);
            }
            //是否已经成为好友关系
            if (!jsonResult.optBoolean("registe")) { //没注册没有添加好友按钮
                addFriendLayout.setVisibility(View.GONE);
            } else { //已经注册有添加好友按钮
                if (!jsonResult.optBoolean("friend")) { //不是对方好友有添加好友按钮
                    if (!TextUtils.isEmpty(areaCode) && !"".equals(areaCode)) {
                        addFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        addFriendLayout.setVisibility(View.GONE);
                    }
                } else { //已经是好友没有添加好友按钮
                    addFriendLayout.setVisibility(View.GONE);
                }
            }

            // Type 2 is a payment. The pay-side row is labelled with the receivables and receiver
            // strings, and the receivables-side row with the payer strings.
            if (jsonResult.optInt("transferType") == 2) { //交易付款
                transferTitleTv.setText(getString(R.string.type) + getText(R.string.send_gold)); //交易类型
                transferPayUserTv.setText(getText(R.string.receivables)); //支付人标签
                transferPayPhoneTv.setText(getText(R.string.receivers_cell_acc)); //支付人手机号码标签
                transferReceivablesUserTv.setText(getText(R.string.payer)); //收款人标签
                transferReceivablesPhoneTv.setText(getText(R.string.payers_cell_acc)); //收款人手机号码标签
                try {
                    if (jsonResult.getJSONObject("currency").optString("currency").equals("VIP")) {
                        // The USD rate is parsed with Double.valueOf, which throws on an empty or
                        // non-numeric usdRate4String. A rate that formats to two decimals and then
                        // trims to "0" is shown as "---- USD/" plus the gram unit.
                        if("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("usdRate4String")))))){
                            ll_transfer_amount_tv_details.setVisibility(View.VISIBLE);
                            tv_usd.setText("---- USD/" + getString(R.string.g1));
                        }else {
                            if (jsonResult.getJSONObject("currency").optString("currency").equals("VIP")){
                                ll_transfer_amount_tv_details.setVisibility(View.VISIBLE);
                            }
                            tv_usd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("usdRate4String")).doubleValue())) + " " + "USD/" + getString(R.string.g1));
                        }
                        // The leading "-" is stripped so the amount is shown unsigned, followed by
                        // a space and the currency unit.
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer((jsonResult.optString("amount4String").replace("-", ""))))
                                + " " + jsonResult.getJSONObject("currency").optString("currencyUnit")); //交易金额
                    } else {
                        ll_transfer_amount_tv_details.setVisibility(View.GONE);
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonResult.optString("amount4String").replace("-", ""))) + " " + jsonResult.getJSONObject("currency").optString("currencyUnit")); //交易金额
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else { //交易收款
                // Only VIP uses the receiving1 format. Every other currency uses re_usdi, and both
                // insert the language-specific currency name chosen above.
                if("VIP".equals(currency)){
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.receiving1),name));//交易类型
                    tv_gold_gram.setText(getString(R.string.credited_amount)); //入账金额
                }else {
                    transferTitleTv.setText(getString(R.string.type) + String.format(getString(R.string.re_usdi),name));//交易类型

                    tv_gold_gram.setText(getString(R.string.credited_amount)); //入账金额
                }

                transferPayUserTv.setText(getText(R.string.payer)); //支付人标签
                transferPayPhoneTv.setText(getText(R.string.payers_cell_acc)); //支付人手机号码标签
                transferReceivablesUserTv.setText(getText(R.string.receivables)); //收款人标签
                transferReceivablesPhoneTv.setText(getText(R.string.receivers_cell_acc)); //收款人手机号码标签
                try {
                    if (jsonResult.getJSONObject("currency").optString("currency").equals("VIP")) {
                        // For receipts the "+" sign is stripped, mirroring the "-" stripping for
                        // payments.
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonResult.optString("amount4String").replace("+", "")))
                                + " " + jsonResult.getJSONObject("currency").optString("currencyUnit")); //交易金额
                        if("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("usdRate4String")))))){
                            ll_transfer_amount_tv_details.setVisibility(View.VISIBLE);
                            tv_usd.setText("---- USD/" + getString(R.string.g1));
                        }else {
                            if (jsonResult.getJSONObject("currency").optString("currency").equals("VIP")){
                                ll_transfer_amount_tv_details.setVisibility(View.VISIBLE);
                            }
                            tv_usd.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("usdRate4String")).doubleValue())) + " " + "USD/" + getString(R.string.g1));
                        }
                    } else {
                        transferAmountTv.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(jsonResult.optString("amount4String").replace("+", ""))) + " " + jsonResult.getJSONObject("currency").optString("currencyUnit")); //交易金额
                        ll_transfer_amount_tv_details.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
            // The linked id is first set as plain text and then replaced by a clickable span.
            // LinkMovementMethod is needed for the span to receive taps.
            if (!TextUtils.isEmpty(jsonResult.optString("sourceTransferId"))){   //存在所关联的交易id
                sourceTransferId = jsonResult.optString("sourceTransferId");
                transfer_id_tv1.setText(jsonResult.optString("sourceTransferId"));
                transfer_id_tv1.setText(getClickableSpan(BillDetail1Activity.this, currentLanguage, sourceTransferId,sourceTransferId));
                transfer_id_tv1.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Hidden here by default and turned back on only in the transferType 3 branch below.
            ll_order.setVisibility(View.GONE);
            // createTime is passed as a string to TimeHelper.stampToDate for display.
            transferTimeTv.setText(TimeHelper.stampToDate("" + jsonResult.optString("createTime"))); //交易时间
            transferIdTv.setText(jsonResult.optString("transferId")); //交易id
            transferNoteTv.setText(jsonResult.optString("transferComment")); //交易理由
            // Sets a default for the phone row. Later branches for types 0, 1 and 9 override it
            // based on whether a real name exists.
            if (jsonResult.optInt("transferType") == 3 || jsonResult.optInt("transferType") == 6 || jsonResult.optInt("transferType") == 2) {
                ll_phone.setVisibility(View.GONE);
            } else {
                ll_phone.setVisibility(View.VISIBLE);
            }
            // Type 0: the counterparty is the payer and the signed-in user is the receiver. Names
            // are shown as "realName(userName)", or as the user name alone when no real name
            // exists.
            if (jsonResult.optInt("transferType") == 0) {
                if (TextUtils.isEmpty(jsonResult.optString("realName"))) {
                    ll_phone.setVisibility(View.GONE);
                    transferPayUserNameTv.setText(jsonResult.optString("traderUserName"));
                } else {
                    transferPayUserNameTv.setText(jsonResult.optString("realName") + "(" + jsonResult.optString("traderUserName") + ")"); //支付人用户名
                    ll_phone.setVisibility(View.VISIBLE);
                }
                transferPayUserPhoneTv.setText(jsonResult.optString("accountNumber")); //支付人手机号码
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                // The HKD rate decides the detail row for this type. A zero rate hides it, and a
                // non-zero rate shows it only for VIP. The rate text is set whenever the rate is
                // non-zero, even when the row stays hidden. Double.valueOf throws if
                // hkdRate4String is empty.
                if("0".equals(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("hkdRate4String")))))){
                    ll_transfer_amount_tv_details.setVisibility(View.GONE);
                }else {
                    if ("VIP".equals(currency)){
                        ll_transfer_amount_tv_details.setVisibility(View.VISIBLE);
                    }else {
                        ll_transfer_amount_tv_details.setVisibility(View.GONE);
                    }
                    transfer_amount_tv_details.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(jsonResult.optString("hkdRate4String")).doubleValue())) + " " + "HKD/" + getString(R.string.g1));

                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
            } else if (jsonResult.optInt("transferType") == 1) {
                if (TextUtils.isEmpty(jsonResult.optString("realName"))) {
                    transferPayUserNameTv.setText(jsonResult.optString("trader"));
                    ll_phone.setVisibility(View.GONE);
                } else {
                    transferPayUserNameTv.setText(jsonResult.optString("realName") + "(" + jsonResult.optString("trader") + ")"); //支付人用户名
                    ll_phone.setVisibility(View.VISIBLE);
                }
                transferPayUserPhoneTv.setText(jsonResult.optString("accountNumber")); //支付人手机号码
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
            } else if (jsonResult.optInt("transferType") == 2) { //交易付款
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
                transferPayUserNameTv.setText(getString(R.string.unregister_text));
            } else if (jsonResult.optInt("transferType") == 3) {
                ll_order.setVisibility(View.VISIBLE);
                transferNoteTv.setText(getString(R.string.out_time_return));
                transferPayUserNameTv.setText(getString(R.string.unregister_text));
                transferPayUserPhoneTv.setText(jsonResult.optString("accountNumber")); //支付人手机号码
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
            } else if (jsonResult.optInt("transferType") == 4) {
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
                transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                transferPayUserPhoneTv.setText("");
            } else if (jsonResult.optInt("transferType") == 10) {
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
                transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                transferPayUserPhoneTv.setText("");
            }
            else if (jsonResult.optInt("transferType") == 5) {
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
                transferPayUserNameTv.setText(getString(R.string.vip_to_gold));
                transferPayUserPhoneTv.setText("");
            } else if (jsonResult.optInt("transferType") == 8) {
                addFriendLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                } else {
                    transferReceivablesUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //收款人用户名
                }
                transferReceivablesPhoneNameTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //收款人手机号码
                transferPayUserNameTv.setText("");
                transferPayUserPhoneTv.setText("");
            } else if (jsonResult.optInt("transferType") == 9) { //提现手续费
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getRealName())) {
                    transferPayUserNameTv.setText(UserBean.getUserBean().getUser().getName());
                    ll_phone.setVisibility(View.GONE);
                } else {
                    transferPayUserNameTv.setText(UserBean.getUserBean().getUser().getRealName() + "(" + UserBean.getUserBean().getUser().getName() + ")"); //支付人用户名
                    ll_phone.setVisibility(View.VISIBLE);
                }
                transferPayUserPhoneTv.setText(UserBean.getUserBean().getUser().getUserAccountNumber()); //支付人手机号码
                transferReceivablesUserNameTv.setText(getString(R.string.with_draw_fee));
                transferReceivablesPhoneNameTv.setText("");
            }


        } else if (TAG.equals(ADD_FRIEND_TAG)) {
            // On success the row is hidden and a toast is shown. An add-friend failure goes to
            // httpRequestFail and shows nothing.
            addFriendLayout.setVisibility(View.GONE);
            ToastCommon.showToast(this, getString(R.string.success_add_text));
        }
    }

    /**
     * Failures are ignored, so the views keep their layout text and currency stays null, which
     * makes the send-again tap do nothing.
     */
    @Override
    public void httpRequestFail(VolleyError error, String string) {
        //不做处理
    }

    /**
     * Returns contentText with one clickable span and one colour span across its whole length.
     * Tapping it starts a new BillDetail1Activity with "otherId" set to sourceTransferId. The
     * three language branches build the same spans, so language does not change the result.
     * contentText must be non-null.
     */
    public static SpannableString getClickableSpan(final Context context, String language, String contentText,String sourceTransferId) {
        SpannableString spanStr;
        spanStr = new SpannableString(contentText);
        ClickableSpan mClickableSpan;

        if ("CN".equals(language)) {
                mClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, BillDetail1Activity.class).putExtra("otherId", sourceTransferId));

                    }
                };
                // The start index is length minus length, which is 0, so the span covers the whole
                // text. For "T123" it covers 0 to 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
                // at either edge outside the span.
                spanStr.setSpan(mClickableSpan, contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) {
                mClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, BillDetail1Activity.class).putExtra("otherId", sourceTransferId));
                    }
                };
                spanStr.setSpan(mClickableSpan, contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
                mClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        context.startActivity(new Intent(context, BillDetail1Activity.class).putExtra("otherId", sourceTransferId));
                    }
                };
                spanStr.setSpan(mClickableSpan, contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)), contentText.length() - contentText.length(), contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * Sends the areaCode and phoneNum stored from the last detail reply, so both are null if it
     * runs before that reply. The reply is routed through ADD_FRIEND_TAG.
     */
    public void addFriend(View view) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("areaCode", areaCode);
        map.put("userPhone", phoneNum);
        WebHelper.post(null, this, this, map, WebSite.getAddFriend(UserBean.getUserBean().getSessionToken()), ADD_FRIEND_TAG);
    }

}
