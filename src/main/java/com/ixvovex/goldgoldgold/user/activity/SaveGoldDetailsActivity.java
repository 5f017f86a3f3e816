/*
 * Shows the custody order fetched by SaveGoldActivity, reading the order values from intent
 * extras, and submits it once the user enters a six-character payment password. The confirm
 * request sends the appointmentId extra and the password to the import-delivery confirm endpoint,
 * with the session token in the URL. On a retCode "00000" response a non-cancelable dialog
 * appears. Its button posts SaveEventBean so the code entry screen finishes, then closes this
 * screen. Amounts pass through fmtMicrometer and then trimZero, and a fee panel explains the gold
 * import fee rate held in MsgTotalAmountBalanceBean.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.SaveEventBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 托管黄金详情
 */

public class SaveGoldDetailsActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Tag of the confirm request. httpRequestSuccess reacts only to responses carrying it.
     */
    private static final String IMPORT_DELIVERY_TAG = "importDeliveryCfm_tag";
    //    托管码
    private TextView et_num;
    //   公司名称
    private TextView tv_company_name;
    //    托管人
    private TextView tv_helper;
    //    托管电话
    private TextView tv_helper_phone;

    //    托管黄金
    private TextView tv_help_gold_num;
    //  黄金手续费
    private TextView tv_service_charge;
    //    储蓄得到黄金
    private TextView tv_save_gold;
    //    支付密码
    private EditText et_pass;
    // 托管按钮
    private Button bt_commit;
    private ImageView rightButton;

    //  费率说明
    private LinearLayout ll_fee_explain;
    //    费率点击后弹出的遮罩层
    private LinearLayout ll_gr_mean;
    //    关闭
    private ImageView iv_cloes;
    //    标题
    private TextView tv_title;
    //手续费内容
    private TextView tv_context;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState, R.layout.activity_save_gold_details,
                0, "", getString(R.string.entrusted_custody), "", 0));

        // As on the code entry screen, recreation from saved state restarts the app from
        // StartActivity in a new task and ends the process instead of restoring this form.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        et_num = (TextView) findViewById(R.id.et_num);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_helper = (TextView) findViewById(R.id.tv_helper);
        tv_helper_phone = (TextView) findViewById(R.id.tv_helper_phone);

        tv_help_gold_num = (TextView) findViewById(R.id.tv_help_gold_num);
        tv_service_charge = (TextView) findViewById(R.id.tv_service_charge);
        tv_save_gold = (TextView) findViewById(R.id.tv_save_gold);
        et_pass = (EditText) findViewById(R.id.et_pass);
        bt_commit = (Button) findViewById(R.id.bt_commit);

        rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.icon_send_sc);

        ll_fee_explain = (LinearLayout) findViewById(R.id.ll_fee_explain);
        ll_gr_mean = (LinearLayout) findViewById(R.id.ll_gr_mean);
        iv_cloes = (ImageView) findViewById(R.id.iv_cloes);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleText = (TextView) findViewById(R.id.titleText);


        //设置标题，隐藏右上角按钮
        titleText.setText(getString(R.string.entrusted_custody));
        rightButton.setVisibility(View.GONE);
        //赋值
        tv_company_name.setText("GoldGoldGold");
        et_num.setText(getIntent().getStringExtra("appointmentCode"));
        //托管人名称判定
        if (TextUtils.isEmpty(getIntent().getStringExtra("userRealName"))) {
            // With no real name from the server, the no_identity text takes its place. For
            // userName "u1" the row reads the no_identity text followed by "(u1)"; otherwise it
            // reads the real name followed by "(u1)".
            tv_helper.setText(getString(R.string.no_identity) + "(" + getIntent().getStringExtra("userName") + ")");
        } else {
            tv_helper.setText(getIntent().getStringExtra("userRealName") + "(" + getIntent().getStringExtra("userName") + ")");
        }

        tv_helper_phone.setText(getIntent().getStringExtra("userPhone"));
        // Each amount string is grouped and rounded by fmtMicrometer first, e.g. "1234.5" becomes
        // "1,234.50", and that result is then passed through trimZero.
        tv_help_gold_num.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("totalAmount"))));
        tv_service_charge.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("feeAmount"))));
        tv_save_gold.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("userGetAmount"))));

        //费率说明的点击事件
        ll_fee_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_title.setText(getString(R.string.save_gold_fee_title));

                // The rate is compared after trimZero, and only a result of exactly "0" selects
                // the no-fee text. Otherwise the rate text with a "%" suffix and the fixed
                // "0.0001" fill the two arguments of the format string.
                if ("0".equals(ConversionHelper.trimZero(MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getFeeRate4GoldImport()))) {
                    tv_context.setText(getString(R.string.trafer_no_fee));
                } else {
                    tv_context.setText(String.format(getString(R.string.save_gold_fee_content), MsgTotalAmountBalanceBean
                            .getMsgTotalAmountBalanceBean().getFeeRate4GoldImport4String() + "%", "0.0001"));
                }

                // The overlay stays visible until the close icon hides it again.
                ll_gr_mean.setVisibility(View.VISIBLE);

            }
        });
        //阻止点击
        ll_gr_mean.setOnClickListener(new View.OnClickListener() {
            // An empty listener makes the overlay consume taps, so they do not reach the form
            // beneath it while it is shown.
            @Override
            public void onClick(View v) {

            }
        });

        //关闭
        iv_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gr_mean.setVisibility(View.GONE);
            }
        });

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptiness is checked on the raw text, but length is checked on the trimmed text.
                // So "  12345 " passes the first test and fails the second with length 5. Only the
                // trimmed six characters are sent.
                if (TextUtils.isEmpty(et_pass.getText().toString())){
                    ToastCommon.showToast(SaveGoldDetailsActivity.this,getString(R.string.enter_pay_pwd));
                    return;
                }else {
                    if (et_pass.getText().toString().trim().length() != 6) {
                        ToastCommon.showToast(SaveGoldDetailsActivity.this,getString(R.string.six_pass));
                        return;
                    }
                }

                Map<Object, Object> paramsMap = new HashMap<>();
                // The appointmentId comes from the init response forwarded by SaveGoldActivity,
                // not from the code shown on screen.
                paramsMap.put("appointmentId",getIntent().getStringExtra("appointmentId"));
                paramsMap.put("userPayPwd",et_pass.getText().toString().trim());

                WebHelper.post(tagList, SaveGoldDetailsActivity.this, SaveGoldDetailsActivity.this, paramsMap,
                        WebSite.importDeliveryCfm(UserBean.getUserBean().getSessionToken()), IMPORT_DELIVERY_TAG);
            }
        });

    }


    //千分位设置
    public static String fmtMicrometer(String text) {
        // The pattern depends on the digits after the first '.'. None (a trailing '.') gives no
        // decimals, one or two give two, three or four keep their count, and five or more are cut
        // to five with DecimalFormat's half-even rounding, e.g. "12345.678901" becomes
        // "12,345.67890". A '.' at index 0 is not counted, so ".5" uses the integer pattern and
        // yields "0". The text must be non-null, because indexOf runs before any parsing.
        DecimalFormat df = null;
        if (text.indexOf(".") > 0) {
            int index = text.length() - text.indexOf(".") - 1;
            if (index == 0) {
                df = new DecimalFormat("###,##0");
            } else if (index == 1) {
                df = new DecimalFormat("###,##0.00");
            } else if (index == 2) {
                df = new DecimalFormat("###,##0.00");
            } else if (index == 3) {
                df = new DecimalFormat("###,##0.000");
            } else if (index == 4) {
                df = new DecimalFormat("###,##0.0000");
            } else {
                df = new DecimalFormat("###,##0.00000");
            }
        } else {
            df = new DecimalFormat("###,##0");
        }

        // Text that does not parse formats as zero in the chosen pattern, e.g. "abc" gives "0" and
        // "x.y" gives "0.00".
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }


    public void onRightClick(View v) {
        // Same as the handler in SaveGoldActivity: it posts AcanTypeEventBean, then opens the
        // scanner with type "saveGold".
        EventBus.getDefault().post(new AcanTypeEventBean());
        startActivity(new Intent(this, ScanQRCodeActivity.class).putExtra("type", "saveGold"));
    }


    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> map, String tag) {

        // Only a "00000" retCode on the confirm tag shows the dialog. Other codes and request
        // failures leave the form as it is.
        if (IMPORT_DELIVERY_TAG.equals(tag) && result.opt("retCode").equals("00000")) {
            //                弹出对话框提示
            AlertDialog alertDialog2 = new AlertDialog.Builder(SaveGoldDetailsActivity.this)
                    .setMessage(getString(R.string.number_invalid_success))
                    .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                        // Posting SaveEventBean closes the still-registered SaveGoldActivity, and
                        // finish then closes this screen. Because of setCancelable(false), back or
                        // an outside tap cannot dismiss the dialog without going through this
                        // button.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //  通知托管码输入页关闭
                            EventBus.getDefault().post(new SaveEventBean());
                            finish();

                        }
                    })
                    .setCancelable(false).show();

        }
    }
}
