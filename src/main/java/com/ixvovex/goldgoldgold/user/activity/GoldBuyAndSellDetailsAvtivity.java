/*
 * Shows the details of one gold buy, sell or fee bill, identified by the "tradeId" intent extra.
 * onCreate first sets the title and the button visibility from the intent extras "stuts",
 * "getTradeType", "getRefundAmount" and "getHandleResult", then posts a details request.
 * httpRequestSuccess fills the views from the reply's "dto" and caches the currency, the email and
 * the voucher URL that later clicks read. Clicks start further requests (repay init, cancel and
 * send-by-email), each posted with the same tradeId and session token and routed back by its tag
 * through httpRequestSuccess. A BillDetailsBean event received over EventBus updates the cached
 * email; the registration in onCreate is paired with unregistering in onDestroy.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.BillDetailsBean;
import com.ixvovex.goldgoldgold.bean.GoldBackBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.PdfDateActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm1Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirmActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldBuyAndSellDetailsAvtivity extends NewBaseActivity implements HttpRequestListener, View.OnClickListener {

    /**
     * Each request tag names one kind of call, and httpRequestSuccess picks its branch by
     * comparing the tag handed back with these constants, so each request method must use a
     * distinct tag.
     */
    private static final String BACK_MONEY_INIT_TAG = "back_money_init_tag";
    private static final String URL_DETAILS_TAG = "url_details_tag";
    private TextView tv_tranfer_time;
    private TextView tv_gold_num;
    private TextView tv_gold_price;
    private TextView tv_use_name;
    private TextView tv_phone_num;
    private TextView tv_order;
    private TextView tv_pay_zong;
    private TextView tv_edu_pay;
    private TextView tv_money_pay;
    private Button bt_back_money;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_stuts;
    private LinearLayout ll_edu_pay;
    private LinearLayout ll_money_pay;
    private View v;
    private LinearLayout ll_repayment;
    private LinearLayout ll_stuts;
    private View tv_v1;
    private TextView tv_zong;
    private Button bt_cancel_ord;
    private static final String BACK_MONEY_CANCEL_TAG = "back_money_cancel_tag";
    private TextView tv_remark;
    private TextView titleText;
    private LinearLayout ll_other;
    /**
     * The last "dto" object from the details reply; it is replaced on every successful details
     * response.
     */
    private JSONObject dto;
    private ImageView iv_order_img;
    private RelativeLayout rl_success;
    private ImageView iv_cancel;
    private TextView tv_emails;
    private ImageView back;
    private Button bt_send;
    private static final String SEND_EMAIL_TAG = "send_email_tag";
    private static final String GOLD_DETAILS_TAG = "gold_details_tag";
    /**
     * Cached from the details reply and passed on to TransferConfirmActivity; it stays null until
     * that reply has arrived.
     */
    private String currency;
    /**
     * Set only when the reply carries a non-empty value, so an empty value in a later reply keeps
     * the earlier URL.
     */
    private String goldVoucherURL;
    /**
     * Decides whether tv_send shows the send-confirm overlay (email known) or the bind-email
     * overlay (empty); it is set by the details reply and by BillDetailsBean events.
     */
    private String email;
    private TextView tv_gold_fee;
    private TextView tv_copy;
    private TextView tv_gold_agreement;
    private RelativeLayout rl_email;
    private ImageView iv_cancel2;
    private Button bt_banding;
    private TextView tv_look;
    private TextView tv_send;
    private TextView tv_share;
    private static final String SHARE_WX = "com.tencent.mm";
    private static final String SHARE_QQ = "com.tencent.mobileqq";
    /**
     * Read by the share and view-PDF clicks; the share click does nothing while it is empty.
     */
    private String url1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.recking_activity, 0, "", "账单详情", "", 0));
        // Recreated after process death: restart the app from the start screen
        if (savedInstanceState != null) {
            // finish and the restart are requested before System.exit, which ends the process, so
            // nothing below runs for a restored instance, including the EventBus registration.
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        EventBus.getDefault().register(this);
        tv_tranfer_time = findViewById(R.id.tv_tranfer_time);
        tv_gold_num = findViewById(R.id.tv_gold_num);
        tv_gold_price = findViewById(R.id.tv_gold_price);
        tv_use_name = findViewById(R.id.tv_use_name);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_order = findViewById(R.id.tv_order);
        tv_pay_zong = findViewById(R.id.tv_pay_zong);
        tv_edu_pay = findViewById(R.id.tv_edu_pay);
        tv_money_pay = findViewById(R.id.tv_money_pay);
        bt_back_money = findViewById(R.id.bt_back_money);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_stuts = findViewById(R.id.tv_stuts);
        ll_edu_pay = findViewById(R.id.ll_edu_pay);
        ll_money_pay = findViewById(R.id.ll_money_pay);
        v = findViewById(R.id.v);
        ll_repayment = findViewById(R.id.ll_repayment);
        ll_stuts = findViewById(R.id.ll_stuts);
        tv_v1 = findViewById(R.id.tv_v1);
        tv_zong = findViewById(R.id.tv_zong);
        bt_cancel_ord = findViewById(R.id.bt_cancel_ord);
        tv_remark = findViewById(R.id.tv_remark);
        titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.bill_detail_text));
        ll_other = findViewById(R.id.ll_other);
        iv_order_img = findViewById(R.id.iv_order_img);
        rl_success = findViewById(R.id.rl_success);
        // Starts hidden and is shown only from tv_send when an email is known; while it is visible
        // the back view is disabled.
        rl_success.setVisibility(View.GONE);
        iv_cancel = findViewById(R.id.iv_cancel);
        tv_emails = findViewById(R.id.tv_emails);
        back = findViewById(R.id.back);
        bt_send = findViewById(R.id.bt_send);
        bt_update_emils = findViewById(R.id.bt_update_emils);
        tv_gold_fee = findViewById(R.id.tv_gold_fee);
        tv_copy = findViewById(R.id.tv_copy);
        tv_gold_agreement = findViewById(R.id.tv_gold_agreement);
        // The agreement text is built with clickable spans, and LinkMovementMethod is needed so
        // that taps on those spans reach their click handlers instead of being ignored by the
        // TextView.
        tv_gold_agreement.setText(RichTextHelp.getClickableSpanGold1(this, currentLanguage));
        tv_gold_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        rl_email = findViewById(R.id.rl_email);
        iv_cancel2 = findViewById(R.id.iv_cancel2);
        bt_banding = findViewById(R.id.bt_banding);
        tv_look = findViewById(R.id.tv_look);
        tv_send = findViewById(R.id.tv_send);
        tv_share = findViewById(R.id.tv_share);


        // First pass, from intent extras only: this sets the title and the cancel, repay and
        // voucher views before any network data arrives, and the details response later adjusts
        // them from the server's own fields.
        if ("1".equals(getIntent().getStringExtra("stuts"))) {
            if ("0".equals(getIntent().getStringExtra("getTradeType"))) {
                // When stuts is "1" and the trade type is "0", the caller must supply
                // getRefundAmount as a numeric string, because Double.valueOf throws otherwise; a
                // non-zero amount marks a credit purchase and zero a plain buy.
                if (Double.valueOf(getIntent().getStringExtra("getRefundAmount")) != 0) {
                    tv_title.setText(getString(R.string.credit_gold_purchase));
                    // Only handle result "3" shows both the cancel and repay buttons, so for
                    // example "1" hides them while still showing the voucher image.
                    if ("3".equals(getIntent().getStringExtra("getHandleResult"))) {
                        bt_cancel_ord.setVisibility(View.VISIBLE);
                        bt_back_money.setVisibility(View.VISIBLE);
                    } else {
                        bt_cancel_ord.setVisibility(View.GONE);
                        bt_back_money.setVisibility(View.GONE);
                    }
                    // Results "2" and "4" hide the voucher image; every other result keeps it
                    // visible.
                    if ("2".equals(getIntent().getStringExtra("getHandleResult")) || "4".equals(getIntent().getStringExtra("getHandleResult"))) {
                        iv_order_img.setVisibility(View.GONE);
                    } else {
                        //订单图
                        iv_order_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_order_img.setVisibility(View.GONE);
                    bt_cancel_ord.setVisibility(View.GONE);
                    bt_back_money.setVisibility(View.GONE);
                    tv_title.setText(getString(R.string.buy_gold_title));
                }
            } else if ("1".equals(getIntent().getStringExtra("getTradeType"))) {
                bt_back_money.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.sell_gold));
                bt_cancel_ord.setVisibility(View.GONE);
                iv_order_img.setVisibility(View.GONE);
            }else if("9".equals(getIntent().getStringExtra("getTradeType"))){
                tv_title.setText(getString(R.string.fee));
            }
        } else {
            // When stuts is not "1", trade types "5", "10", "8" and "9" are recognised; "8" only
            // sets the title, and any other code leaves the title and views untouched.
            if ("5".equals(getIntent().getStringExtra("getTradeType"))) {
                iv_order_img.setVisibility(View.GONE);
                bt_cancel_ord.setVisibility(View.GONE);
                bt_back_money.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.buy_gold_title));
            } else if ("10".equals(getIntent().getStringExtra("getTradeType"))) {
                bt_back_money.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.sell_gold));
                bt_cancel_ord.setVisibility(View.GONE);
                iv_order_img.setVisibility(View.GONE);
            } else  if("8".equals(getIntent().getStringExtra("getTradeType"))) {
                tv_title.setText(getString(R.string.credit_gold_purchase));
            }else  if("9".equals(getIntent().getStringExtra("getTradeType"))) {
                tv_title.setText(getString(R.string.fee));
                iv_order_img.setVisibility(View.GONE);
                bt_cancel_ord.setVisibility(View.GONE);
                bt_back_money.setVisibility(View.GONE);
            }
        }


        // iv_order_img gets a listener even when it is hidden, but a hidden view receives no taps,
        // so its click only matters once it is visible.
        bt_cancel_ord.setOnClickListener(this);
        bt_back_money.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        iv_order_img.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        bt_update_emils.setOnClickListener(this);
        iv_cancel2.setOnClickListener(this);
        bt_banding.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        // Starts the details load; the reply arrives in httpRequestSuccess under GOLD_DETAILS_TAG.
        getDate();
    }

    /**
     * Posts the tradeId to the transaction-details endpoint with a null list in place of tagList
     * and a literal tag that equals GET_TRANSFER_PAGE_TAG.
     */
    private void getDate1() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(null, this, this, stringObjectMap, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), "get_transfer_page_tag");
    }

    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";

    /**
     * Posts the tradeId to the gold detail preview endpoint; the reply is routed to the
     * URL_DETAILS_TAG branch of httpRequestSuccess.
     */
    private void setDateUrl() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, stringObjectMap, WebSite.goldDetailPreview(UserBean.getUserBean().getSessionToken()), URL_DETAILS_TAG);
    }

    /**
     * Builds one ACTION_SEND intent of type application/pdf for the file at path and appends it to
     * shareIntents.
     */
    private void addShareIntent(List<Intent> shareIntents, ActivityInfo info, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        Uri uri = Uri.fromFile(new File(path));
        // FileProvider.getUriForFile needs a provider declared with this authority, here the
        // package name; without one it throws IllegalArgumentException.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "" + getPackageName(), new File(path)));
        shareIntents.add(shareIntent);
    }

    /**
     * Every request in this class sends only the tradeId plus the session token from UserBean,
     * which is built into the endpoint URL.
     */
    private void getDate() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, stringObjectMap, WebSite.getGoldDetails(UserBean.getUserBean().getSessionToken()), GOLD_DETAILS_TAG);
    }

    /**
     * Routes each reply by tag: details fill the views, repay init opens a confirm screen or a
     * deposit prompt, cancel posts an event and closes, and send-email closes its overlay.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String tag) {
        if (GOLD_DETAILS_TAG.equals(tag)) {
            try {
                // A reply without a "dto" object throws here, and the catch below then leaves
                // every view as onCreate set it.
                dto = jsonObject.getJSONObject("dto");
                tv_tranfer_time.setText(TimeHelper.stampToDate(dto.optString("createTime")));
                tv_gold_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("gold"))) + " " + getString(R.string.g));
                // Only a non-empty voucher URL replaces the cached one; iv_order_img shows a
                // being_generated toast while the cache is empty.
                if (!TextUtils.isEmpty(dto.optString("goldVoucherURL"))) {
                    goldVoucherURL = dto.optString("goldVoucherURL");
                }
                currency = dto.optString("currency");
                // Cached for tv_send, which shows the send overlay only when this is non-empty,
                // and passed on to PdfDateActivity by the voucher click.
                email = dto.optString("email");
                tv_emails.setText(dto.optString("email"));
                tv_use_name.setText(dto.optString("userName"));
                tv_phone_num.setText(dto.optString("phoneNum"));
                tv_order.setText(dto.optString("tradeId"));
                tv_gold_fee.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("fee4String"))) + " " + dto.optString("currency"));
                tv_pay_zong.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("total"))) + " " + dto.optString("currency"));
                // The layout here is chosen from the reply's tradeType, not from the intent's
                // getTradeType, while stuts still comes from the intent.
                if ("1".equals(getIntent().getStringExtra("stuts"))) {
                    if ("0".equals(dto.optString("tradeType"))) {
                        tv_zong.setText(getString(R.string.total_payment));
                        ll_edu_pay.setVisibility(View.VISIBLE);
                        ll_money_pay.setVisibility(View.VISIBLE);
                        v.setVisibility(View.VISIBLE);
                        ll_repayment.setVisibility(View.VISIBLE);
                        ll_stuts.setVisibility(View.VISIBLE);
                        tv_v1.setVisibility(View.VISIBLE);
                        // For buys the stored price is inverted before display as currency per
                        // gram: goldPrice "0.002" gives 1 / 0.002 = 500, plus 0.0001 = 500.0001,
                        // and that is passed to getFourDot2 and then formatted. goldPrice must
                        // parse as a number, because Double.valueOf throws NumberFormatException,
                        // which the JSONException catch does not cover.
                        tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(1 / Double.valueOf(dto.optString("goldPrice")) + 0.0001))) + " " + dto.optString("currency") + "/" + getString(R.string.g));
                        if ("1".equals(getIntent().getStringExtra("stuts"))) {
                            if (dto.optString("refundTime") != null) {
                                // optString returns the text "null" when the field is JSON null,
                                // so this check keeps that text out of stampToDate.
                                if (!"null".equals(dto.optString("refundTime"))) {
                                    tv_time.setText(TimeHelper.stampToDate(dto.optString("refundTime")));
                                }
                            }

                            // The total is split into a credit part and a wallet part, both shown
                            // with the reply's currency.
                            tv_edu_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("creditAmount"))) + " " + dto.optString("currency"));
                            tv_money_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("walletAmount"))) + " " + dto.optString("currency"));
                            // Handle result "1" is shown with the repaidd text in green and "3"
                            // with the epayment text in the lighter color_00943fbf; "2" and "4"
                            // also show tv_remark.
                            if ("1".equals(dto.optString("handleResult"))) {
                                tv_stuts.setText(getString(R.string.repaidd));
                                tv_remark.setVisibility(View.GONE);
                                bt_cancel_ord.setVisibility(View.GONE);
                                bt_back_money.setVisibility(View.GONE);
                                iv_order_img.setVisibility(View.VISIBLE);
                                tv_stuts.setTextColor(getResources().getColor(R.color.color_00943f));
                            } else if ("2".equals(dto.optString("handleResult"))) {
                                iv_order_img.setVisibility(View.GONE);
                                tv_stuts.setText(getString(R.string.user_cancelled));
                                tv_remark.setVisibility(View.VISIBLE);
                                bt_cancel_ord.setVisibility(View.GONE);
                                bt_back_money.setVisibility(View.GONE);
                            } else if ("3".equals(dto.optString("handleResult"))) {
                                bt_cancel_ord.setVisibility(View.VISIBLE);
                                bt_back_money.setVisibility(View.VISIBLE);
                                tv_stuts.setTextColor(getResources().getColor(R.color.color_00943fbf));
                                tv_stuts.setText(getString(R.string.epayment));
                                iv_order_img.setVisibility(View.VISIBLE);
                                tv_remark.setVisibility(View.GONE);
                            } else if ("4".equals(dto.optString("handleResult"))) {
                                iv_order_img.setVisibility(View.GONE);
                                bt_cancel_ord.setVisibility(View.GONE);
                                bt_back_money.setVisibility(View.GONE);
                                tv_stuts.setText(getString(R.string.overdue));
                                tv_remark.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_edu_pay.setVisibility(View.GONE);
                            ll_money_pay.setVisibility(View.GONE);
                            v.setVisibility(View.GONE);
                            ll_repayment.setVisibility(View.GONE);
                            ll_stuts.setVisibility(View.GONE);
                            tv_v1.setVisibility(View.GONE);
                        }
                    } else if ("1".equals(dto.optString("tradeType"))) {
                        tv_zong.setText(getString(R.string.final_pick_text1));
                        ll_edu_pay.setVisibility(View.GONE);
                        ll_money_pay.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                        tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(Double.valueOf(dto.optString("goldPrice"))))) + " " + dto.optString("currency") + "/" + getString(R.string.g));
                        ll_repayment.setVisibility(View.GONE);
                        ll_stuts.setVisibility(View.GONE);
                        tv_v1.setVisibility(View.GONE);
                    }
                } else {
                    // When stuts is not "1", only the credit row can appear, and the wallet,
                    // repayment and status rows are hidden.
                    if ("0".equals(dto.optString("tradeType"))) {
                        tv_zong.setText(getString(R.string.total_payment));
                        ll_edu_pay.setVisibility(View.VISIBLE);
                        ll_money_pay.setVisibility(View.VISIBLE);
                        v.setVisibility(View.VISIBLE);
                        ll_repayment.setVisibility(View.VISIBLE);
                        ll_stuts.setVisibility(View.VISIBLE);
                        tv_v1.setVisibility(View.VISIBLE);

                        tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(1 / Double.valueOf(dto.optString("goldPrice")) + 0.0001))) + " " + dto.optString("currency") + "/" + getString(R.string.g));
                        String resultTotalWallet = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("creditAmount")));
                        // This compares the formatted text, so the credit row is hidden only when
                        // formatting yields exactly "0".
                        if ("0".equals(resultTotalWallet)) {
                            ll_edu_pay.setVisibility(View.GONE);
                        } else {
                            ll_edu_pay.setVisibility(View.VISIBLE);
                        }
                        tv_edu_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("creditAmount"))) + " " + dto.optString("currency"));
                        ll_money_pay.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                        ll_repayment.setVisibility(View.GONE);
                        ll_stuts.setVisibility(View.GONE);
                        tv_v1.setVisibility(View.GONE);
                    } else if ("1".equals(dto.optString("tradeType"))) {
                        tv_zong.setText(getString(R.string.final_pick_text1));
                        ll_edu_pay.setVisibility(View.GONE);
                        ll_money_pay.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                        tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(Double.valueOf(dto.optString("goldPrice"))))) + " " + dto.optString("currency") + "/" + getString(R.string.g));
                        ll_repayment.setVisibility(View.GONE);
                        ll_stuts.setVisibility(View.GONE);
                        tv_v1.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (BACK_MONEY_INIT_TAG.equals(tag)) {
            // Only retCode "00000" counts as success here; "07004" opens the deposit prompt, and
            // any other code leaves the screen unchanged.
            if (jsonObject.optString("retCode").equals("00000")) {
                // User type 10 goes to TransferConfirmActivity with the cached currency, and every
                // other type goes to TransferConfirm1Activity; both get the tradeId and typeStyle
                // "back".
                if (UserBean.getUserBean().getUser().getUserType() != 10) {
                    startActivity(new Intent(this, TransferConfirm1Activity.class).putExtra("tradeId", getIntent().getStringExtra("tradeId")).putExtra("typeStyle","back"));
                } else {
                    startActivity(new Intent(this, TransferConfirmActivity.class).putExtra("tradeId", getIntent().getStringExtra("tradeId")).putExtra("typeStyle","back").putExtra("currency",currency));
                }
            }else if (jsonObject.optString("retCode").equals("07004")){
                //弹框 去充值
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_deposit))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button opens the recharge page from
                                // WebSite.rechargeH5Site in SingleH5Activity; setCancelable(false)
                                // means only the two buttons can close the dialog.
                                startActivity(new Intent(GoldBuyAndSellDetailsAvtivity.this, SingleH5Activity.class).putExtra("webAddress", WebSite.rechargeH5Site));
                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else if (BACK_MONEY_CANCEL_TAG.equals(tag)) {
            if (jsonObject.optString("retCode").equals("00000")) {
                // The event is posted as sticky, so a subscriber that registers after this screen
                // finishes still receives the latest GoldBackBean.
                EventBus.getDefault().postSticky(new GoldBackBean());
                finish();
            }
        } else if (URL_DETAILS_TAG.equals(tag)) {
            if (jsonObject.optString("retCode").equals("00000")) {
            }
        }else  if(SEND_EMAIL_TAG.equals(tag)){
            //发送邮箱
            if (jsonObject.optString("retCode").equals("00000")) {
                // The overlay is hidden and the back view re-enabled only after a successful send,
                // so on any other reply the overlay stays open.
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                Toast.makeText(this,getString(R.string.send_success),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    private Button bt_update_emils;

    @Override
    public void onClick(View v) {
        // The two overlays, rl_success and rl_email, disable the back view while they are shown,
        // and each close path re-enables it.
        switch (v.getId()) {
            case R.id.bt_send:
                httpSendEmail();
                break;
            // Both this button and bt_banding open SetEmailActivity with type "details".
            case R.id.bt_update_emils:
                startActivity(new Intent(this, SetEmailActivity.class).putExtra("type", "details"));
                break;
            case R.id.iv_cancel:
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                break;
            case R.id.iv_cancel2:
                rl_email.setVisibility(View.GONE);
                back.setEnabled(true);
                break;
            case R.id.iv_cloes:
                rl_success.setVisibility(View.GONE);
                back.setEnabled(true);
                break;
            case R.id.tv_share:
                // The share runs only when url1 is set: it queries the apps that accept an
                // application/pdf ACTION_SEND, builds one intent per match, and starts a chooser
                // from the first one.
                if (!TextUtils.isEmpty(url1)) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("application/pdf");

                    PackageManager pm = getPackageManager();

                    //Step 2: get the resolver info
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // With no matching app the click does nothing further.
                    if (resInfo.isEmpty()) {
                        return;
                    }

                    List<Intent> targetIntents = new ArrayList<Intent>();
                    for (ResolveInfo resolveInfo : resInfo) {
                        ActivityInfo res = resolveInfo.activityInfo;
                        addShareIntent(targetIntents, res, url1);
                    }

                    if (targetIntents.size() == 0)
                        return;
                    //Step 4: get the chooser
                    Intent chooser = Intent.createChooser(targetIntents.remove(0), "请选择分享平台");
                    if (chooser == null) {
                        return;
                    }
                    // Starting the chooser can throw ActivityNotFoundException, which shows a
                    // toast instead of crashing.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_send:
                // A known email leads straight to the send confirmation overlay; an empty one
                // shows rl_email so the user can bind an address first.
                if (!TextUtils.isEmpty(email)) {
                    rl_success.setVisibility(View.VISIBLE);
                    back.setEnabled(false);
                } else {
                    rl_email.setVisibility(View.VISIBLE);
                    back.setEnabled(false);
                }
                break;
            case R.id.tv_look:
                startActivity(new Intent(this, PdfDateActivity.class).putExtra("url", url1));
                break;
            case R.id.bt_banding:
                startActivity(new Intent(this, SetEmailActivity.class).putExtra("type", "details"));
                break;
            case R.id.tv_copy:
                // Hands tv_order, which shows the trade id from the details reply, to
                // CopyButtonLibrary.
                new CopyButtonLibrary(this, tv_order).init();
                break;
            case R.id.iv_order_img:
                // The voucher opens in PdfDateActivity together with the email and the tradeId, or
                // a being_generated toast is shown while no URL has arrived.
                if (!TextUtils.isEmpty(goldVoucherURL)) {
                    //订单图
                    startActivity(new Intent(this, PdfDateActivity.class).putExtra("url", goldVoucherURL).putExtra("email", email).putExtra("tradeId", getIntent().getStringExtra("tradeId")));
                } else {
                    Toast.makeText(this, getString(R.string.being_generated), Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts the repay flow; the reply decides between a confirm screen and the deposit
            // prompt.
            case R.id.bt_back_money:
                //抵现金接口
                HttpInitBack();
                break;
            // Cancelling asks for confirmation first, and only the positive button posts
            // HttpCancelBack; the dialog cannot be dismissed any other way.
            case R.id.bt_cancel_ord:
                //取消接口
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.confirm_to_cancel))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HttpCancelBack();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send this trade's detail by email; the reply closes the rl_success
     * overlay on success.
     */
    private void httpSendEmail() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, stringObjectMap, WebSite.sendGoldDetail(UserBean.getUserBean().getSessionToken()), SEND_EMAIL_TAG);
    }

    @Subscribe
    public void onEventMainThread(BillDetailsBean billDetailsBean) {
        tv_emails.setText(billDetailsBean.getEmails());
        email = billDetailsBean.getEmails();
        rl_email.setVisibility(View.GONE);
    }

    /**
     * Starts the repay-by-credit flow; the reply is handled under BACK_MONEY_INIT_TAG.
     */
    private void HttpInitBack() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, stringObjectMap, WebSite.refundCreditInit(UserBean.getUserBean().getSessionToken()), BACK_MONEY_INIT_TAG);
    }

    /**
     * Cancels the credit trade; on success the BACK_MONEY_CANCEL_TAG branch posts a sticky
     * GoldBackBean and finishes the screen.
     */
    private void HttpCancelBack() {
        Map<Object, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, stringObjectMap, WebSite.tradeCancelCredit(UserBean.getUserBean().getSessionToken()), BACK_MONEY_CANCEL_TAG);
    }


    /**
     * Unregistering pairs with the register call in onCreate, so the destroyed activity no longer
     * receives BillDetailsBean events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
