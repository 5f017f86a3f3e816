/*
 * Shows the details of one credit gold trade, identified by the "tradeId" extra, and lets the user
 * repay or cancel it. onCreate binds the views and immediately requests the record. Loading the
 * record, starting a repayment and cancelling are posts to three different endpoints, and all of
 * them report to httpRequestSuccess, where a tag constant picks the branch. The record reply fills
 * the labels and keeps the voucher URL and email, which a tap on the order image passes on to
 * PdfDateActivity. A successful repay init opens a confirm screen chosen by user type, and a
 * successful cancel posts a GoldBackBean event and closes the screen.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.GoldBackBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManager;
import com.ixvovex.goldgoldgold.help.AndroidDownloadManagerListener;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.PdfDateActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm1Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirmActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情
 */
public class ReckoningActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * The three tags tell the shared callback whether a reply belongs to the repay-init, cancel or
     * record request.
     */
    private static final String BACK_MONEY_INIT_TAG = "back_money_init_tag";

    private static final String BACK_MONEY_CANCEL_TAG = "back_money_cancel_tag";

    private static final String BACK_MONEY_DETILS_TAG = "back_money_details_tag";

    private TextView tv_tranfer_time, tv_gold_num, tv_gold_price;

    private TextView tv_use_name, tv_phone_num;

    private TextView tv_order, tv_pay_zong;

    private TextView tv_edu_pay, tv_money_pay, tv_gold_agreement;

    private Button bt_back_money;

    private ImageView iv_order_img;

    private TextView tv_time, tv_stuts, titleText;

    private Button bt_cancel_ord;
    /**
     * Set from the record reply only when non-empty. While it is null, tapping the order image
     * shows a being-generated toast instead of opening the PDF screen.
     */
    private String goldVoucherURL;
    /**
     * url1 holds the file path stored by download and is passed as the "path" extra. email comes
     * from the record reply.
     */
    private String url1,email;

    /**
     * Payload of the last record reply, replaced on each successful record reply.
     */
    private JSONObject dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState, R.layout.recking_activity, 0, "", "账单详情", "", 0));
        // A recreation after process loss is not restored. The screen finishes, restarts
        // StartActivity as a new task and exits the process.
        if (savedInstanceState != null) {
            //判断实例是否丢失，如果丢失就重新启动Splash重走应用的启动流程。
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        tv_tranfer_time = findViewById(R.id.tv_tranfer_time);
        tv_gold_num = findViewById(R.id.tv_gold_num);
        tv_gold_price = findViewById(R.id.tv_gold_price);
        tv_use_name = findViewById(R.id.tv_use_name);
        titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.bill_detail_text));
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_order = findViewById(R.id.tv_order);
        tv_pay_zong = findViewById(R.id.tv_pay_zong);
        tv_edu_pay = findViewById(R.id.tv_edu_pay);
        tv_money_pay = findViewById(R.id.tv_money_pay);
        bt_back_money = findViewById(R.id.bt_back_money);
        tv_gold_agreement = findViewById(R.id.tv_gold_agreement);
        // Agreement text with clickable spans for the current language. LinkMovementMethod is what
        // makes those spans respond to taps.
        tv_gold_agreement.setText(RichTextHelp.getClickableSpanGold1(ReckoningActivity.this, currentLanguage));
        tv_gold_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_time = findViewById(R.id.tv_time);
        tv_stuts = findViewById(R.id.tv_stuts);
        bt_cancel_ord = findViewById(R.id.bt_cancel_ord);
        iv_order_img = findViewById(R.id.iv_order_img);
        //显示取消的按钮
        bt_cancel_ord.setVisibility(View.VISIBLE);
        // The record request is sent as soon as the views are bound, and the labels stay empty
        // until its reply arrives.
        getDate();


        bt_back_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpInitBack();

            }
        });

        bt_cancel_ord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs confirmation. The dialog cannot be closed by Back or an outside
                // touch, so only its two buttons dismiss it, and only the confirm button sends the
                // cancel request.
                new AlertDialog.Builder(ReckoningActivity.this).setMessage(getString(R.string.confirm_to_cancel)).setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HttpCancelBack();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).show();
            }
        });

        iv_order_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PdfDateActivity receives the voucher URL, the downloaded path, the email and the
                // same tradeId.
                if(!TextUtils.isEmpty(goldVoucherURL)){
                    startActivity(new Intent(ReckoningActivity.this, PdfDateActivity.class).
                            putExtra("path",url1).
                            putExtra("url", goldVoucherURL).
                            putExtra("email",email).
                            putExtra("tradeId",getIntent().getStringExtra("tradeId"))
                    );
                }else{
                    Toast.makeText(ReckoningActivity.this,getString(R.string.being_generated),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Downloads url through AndroidDownloadManager and stores the resulting file path in url1 on
     * success. Progress and failure callbacks do nothing, so a failed download leaves url1 as it
     * was.
     */
    private void download(String url){
        new AndroidDownloadManager(this,url).setListener(new AndroidDownloadManagerListener() {


            @Override
            public void onPrepare() {

            }

            @Override
            public void onDowning(int progress) {
            }

            @Override
            public void onSuccess(String filePath, String fileName) {
               url1=filePath;
            }

            @Override
            public void onFailed(Throwable throwable) {
            }

        }).download();

    }


    //取消的网址
    private void HttpCancelBack() {
        // The cancel, repay-init and record requests each send only the tradeId extra, to their
        // own endpoint built with the session token.
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, ReckoningActivity.this, ReckoningActivity.this, params, WebSite.tradeCancelCredit(UserBean.getUserBean().getSessionToken()), BACK_MONEY_CANCEL_TAG);
    }

    //还款的接口
    private void HttpInitBack() {
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, ReckoningActivity.this, ReckoningActivity.this, params, WebSite.refundCreditInit(UserBean.getUserBean().getSessionToken()), BACK_MONEY_INIT_TAG);
    }

    private void getDate() {
        Map<Object, Object> params = new HashMap<>();
        params.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, ReckoningActivity.this, ReckoningActivity.this, params, WebSite.getRecord(UserBean.getUserBean().getSessionToken()), BACK_MONEY_DETILS_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // For a record reply, reads the "dto" object and fills the labels from it.
        if (BACK_MONEY_DETILS_TAG.equals(tag)) {

            try {
                // If "dto" is missing, the exception is printed and the response is ignored.
                dto = response.getJSONObject("dto");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // An empty voucher URL does not overwrite a value kept from an earlier reply.
            if (!TextUtils.isEmpty(dto.optString("goldVoucherURL"))) {
                goldVoucherURL = dto.optString("goldVoucherURL");
            }
            email=dto.optString("email");
            tv_tranfer_time.setText(TimeHelper.stampToDate(dto.optString("tradeDate")));
            // Each amount goes through ByGoldTransferActivity.fmtMicrometer and trimZero and is
            // followed by a gram or currency unit.
            tv_gold_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(dto.optString("gold"))) + " " + getString(R.string.g));
            // The displayed price is the inverse of goldPrice plus 0.0001, passed to getFourDot2.
            // For example, a goldPrice of 0.02 gives 50.0001. goldPrice, amount, credit and cash
            // must parse as numbers, because Double.valueOf throws NumberFormatException on text
            // it cannot read.
            tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(1/Double.valueOf(dto.optString("goldPrice"))+0.0001))) + " " + dto.optString("currency") + "/" + getString(R.string.g));
            tv_use_name.setText(dto.optString("userName"));
            tv_phone_num.setText(dto.optString("phone"));
            tv_order.setText(dto.optString("tradeId"));
            tv_pay_zong.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(dto.optString("amount"))))) + " " + dto.optString("currency"));
            tv_edu_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(dto.optString("credit"))))) + " " + dto.optString("currency"));
            tv_money_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(dto.optString("cash"))))) + " " + dto.optString("currency"));
            tv_time.setText(TimeHelper.stampToDate(dto.optString("refundDate")));
            // Status values "1" to "4" map to the repaidd, user_cancelled, epayment and overdue
            // strings. Any other value leaves the status label unchanged.
            if ("1".equals(dto.optString("status"))) {
                tv_stuts.setText(getString(R.string.repaidd));
            } else if ("2".equals(dto.optString("status"))) {
                tv_stuts.setText(getString(R.string.user_cancelled));
            } else if ("3".equals(dto.optString("status"))) {
                tv_stuts.setText(getString(R.string.epayment));
            } else if ("4".equals(dto.optString("status"))) {
                tv_stuts.setText(getString(R.string.overdue));
            }

        } else if (BACK_MONEY_INIT_TAG.equals(tag)) {
            // When repay init succeeds, user type 10 goes to TransferConfirmActivity and every
            // other type to TransferConfirm1Activity. Both receive typeStyle "back" and the same
            // tradeId.
            if (response.optString("retCode").equals("00000")) {
                if (UserBean.getUserBean().getUser().getUserType() != 10) {
                    startActivity(new Intent(ReckoningActivity.this, TransferConfirm1Activity.class).putExtra("tradeId", getIntent().getStringExtra("tradeId")).putExtra("typeStyle", "back"));
                } else {
                    startActivity(new Intent(ReckoningActivity.this, TransferConfirmActivity.class).putExtra("tradeId", getIntent().getStringExtra("tradeId")).putExtra("typeStyle", "back"));
                }
            } else if (response.optString("retCode").equals("07004")) {
                // Code 07004 asks the user to deposit, and confirming opens the recharge web page
                // in SingleH5Activity. Other failure codes give no feedback.
                new AlertDialog.Builder(ReckoningActivity.this).setMessage(getString(R.string.please_deposit)).setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(ReckoningActivity.this, SingleH5Activity.class)
                                .putExtra("title", getString(R.string.pick_in_gold_text))
                                .putExtra("webAddress", WebSite.rechargeH5Site));
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).show();
            }
        } else if (BACK_MONEY_CANCEL_TAG.equals(tag)) {
            // After a successful cancel, a GoldBackBean is posted on the default EventBus before
            // the screen finishes. Other codes leave the screen open.
            if (response.optString("retCode").equals("00000")) {
                EventBus.getDefault().post(new GoldBackBean());
                finish();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
