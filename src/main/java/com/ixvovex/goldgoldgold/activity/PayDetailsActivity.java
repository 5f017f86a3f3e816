/*
 * Shows the payee and amount carried in the launching Intent's extras and runs a two-step transfer
 * when the user confirms. The first step is a transaction preview request, and the second is a
 * transfer initiate request built from the preview's reply. Both requests report to this activity
 * as their HttpRequestListener, and httpRequestSuccess tells them apart by their tag strings. The
 * preview reply fills the payee fields that the initiate reply later forwards, so the initiate
 * step depends on a preview reply having arrived first. A user without a payment password gets a
 * SetPayPSWDialog instead, and its callback opens the screen for setting one.
 */
package com.ixvovex.goldgoldgold.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailsActivity extends BaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener {

    /**
     * Tag sent with the preview request and matched in httpRequestSuccess to route its reply. It
     * only needs to differ from the initiate tag.
     */
    private static final String INIT_TRANSACTION_PREVIEW_TAG = "init_transaction_preview_tag_tag";

    /**
     * Tag for the initiate request, which is sent only after a preview reply with a positive
     * amount.
     */
    private static final String GET_TRANSFER_INITIATE_TAG = "get_transfer_initiate_tag";

    private ImageView user_head_portrait, iv_back;//头像

    private TextView tv_member_name;//姓名

    private TextView tv_name;//真实姓名

    private TextView tv_num;//金额

    private EditText remarksInput;//备注

    private Button bt_commit;

    private SharedPreferences mySharedPreferences;

    /**
     * Payee details copied from the preview reply and forwarded as extras when the initiate reply
     * succeeds. They stay null until a preview reply has been handled.
     */
    private String userAccount, userPhone,userAreaCode,accountNumber;

    private SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_pay_details, 0, getString(R.string.scan_text)));
        // A non-null saved state means the system is recreating the activity. Instead of
        // restoring, the activity finishes, relaunches StartActivity as a fresh task and exits the
        // process, so the code below only matters for a normal launch.
        if (savedInstanceState != null) {
            //判断实例是否丢失，如果丢失就重新启动Splash重走应用的启动流程。
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // Opens the private preferences file named "user" and keeps both the file and an editor
        // for it as fields.
        mySharedPreferences = getSharedPreferences("user",
                Activity.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        iv_back = findViewById(R.id.iv_back);
        user_head_portrait = findViewById(R.id.user_head_portrait);
        tv_member_name = findViewById(R.id.tv_member_name);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        bt_commit = findViewById(R.id.bt_commit);
        remarksInput=findViewById(R.id.remarksInput);
        //显示头像
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(getIntent().getStringExtra("userPortrait")).apply(options).into(user_head_portrait);
        // The "num" extra is grouped by fmtMicrometer before trimZero. A non-numeric value becomes
        // 0 inside fmtMicrometer.
        tv_num.setText(ConversionHelper.trimZero(fmtMicrometer(getIntent().getStringExtra("num"))));
        tv_member_name.setText(getIntent().getStringExtra("name"));
        // An empty or missing real name shows the no-identity text instead.
        if (TextUtils.isEmpty(getIntent().getStringExtra("realName"))) {
            tv_name.setText(getString(R.string.no_identity));
        } else {
            tv_name.setText(getIntent().getStringExtra("realName"));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user whose pay password is set gets the preview request. Any other user
                // gets the dialog for setting one, and its result arrives in gotSetPay.
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    // The preview request is built from the launching Intent's extras plus the
                    // trimmed remark, with the currency fixed to VIP.
                    Map<Object, Object> params = new HashMap<>();
                    params.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));
                    params.put("areaCode", getIntent().getStringExtra("areaCode"));
                    params.put("userPhone", getIntent().getStringExtra("phone"));
                    params.put("transAmount", getIntent().getStringExtra("num"));
                    params.put("currency", "VIP");
                    params.put("transferComment",remarksInput.getText().toString().trim());
                    // The reply comes back through httpRequestSuccess carrying
                    // INIT_TRANSACTION_PREVIEW_TAG.
                    WebHelper.post(tagList, PayDetailsActivity.this, PayDetailsActivity.this, params,
                            WebSite.getTransactionPreview(UserBean.getUserBean().getSessionToken()), INIT_TRANSACTION_PREVIEW_TAG);
                } else {
                    //设置支付密码
                    new SetPayPSWDialog(PayDetailsActivity.this, PayDetailsActivity.this, false).show();

                }


            }
        });
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Both requests report to this one callback, so the tag decides which branch handles the
        // reply.
        if (INIT_TRANSACTION_PREVIEW_TAG.equals(tag)) {
            // Reply code 03034 shows a "system has adjusted" toast. It then parses the first entry
            // of the "opts" array as an int and passes it to setVipDigit on the shared balance
            // bean. No initiate request follows in this case.
            if (response.optString("retCode").equals("03034")) {
                try {
                    ToastCommon.showToast(PayDetailsActivity.this, getString(R.string.system_has_adjusted));
                    MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                    // Any other preview code stores the payee details before the amount check, so
                    // they are saved even when the amount is rejected.
                    userAccount=response.optString("userAccount");
                    userPhone=response.optString("userPhone");
                    userAreaCode=response.optString("userAreaCode");
                    accountNumber=response.optString("accountNumber");
                    // Only a previewed amount above zero continues to initiate; zero or negative
                    // shows the amount error. A missing or non-numeric transAmount also shows
                    // the amount error.
                    if (response.optDouble("transAmount") > 0) {
                        // The initiate request takes the payee phone, area code and amount from
                        // the preview reply rather than from the Intent extras.
                        Map<Object, Object> params1 = new HashMap<>();
                        params1.put("areaCode", response.optString("userAreaCode"));
                        params1.put("userPhone", response.optString("userPhone"));
                        params1.put("currency", "VIP");
                        params1.put("amount", response.optString("transAmount"));
                        params.put("transferComment",remarksInput.getText().toString().trim());
                        WebHelper.post(tagList, PayDetailsActivity.this, PayDetailsActivity.this, params1,
                                WebSite.getTransferInitiate(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_INITIATE_TAG);
                    } else {
                        try {
                            ToastCommon.showToast(PayDetailsActivity.this, getString(R.string.input_amount_error_text));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


            }
        } else if (GET_TRANSFER_INITIATE_TAG.equals(tag)) {
            if (tag == GET_TRANSFER_INITIATE_TAG) {
                // For code 00000, the next screen depends on codeVerification: "0" goes to
                // PayCommitSend1Activity and any other value to PayCommitSendActivity. Both
                // screens receive the same extras: the stored preview fields, this reply's
                // transfer id, fee and total, and the original "num" extra as transAmount.
                if (response.opt("retCode").equals("00000")) {
                    if (response.optString("codeVerification").equals("0")){
                        startActivity(new Intent(PayDetailsActivity.this, PayCommitSend1Activity.class).putExtra("transferId", response.optString("transferId")).
                                putExtra("areaCode", userAreaCode).
                                putExtra("accountNumber", accountNumber).
                                putExtra("phone", userPhone).
                                putExtra("title", "11").
                                putExtra("userName", getIntent().getStringExtra("name")).
                                putExtra("userAccount", userAccount).
                                putExtra("transAmount", getIntent().getStringExtra("num")).
                                putExtra("feeAmount", response.optString("feeAmount4String")).
                                putExtra("transAmountTotal", response.optString("totalAmount4String")).
                                putExtra("userPhone", userPhone).
                                putExtra("userRealName", response.optString("userRealName")).
                                putExtra("checked", response.optBoolean("friend")).
                                putExtra("userPortrait", getIntent().getStringExtra("userPortrait")).
                                putExtra("transferComment",remarksInput.getText().toString().trim())
                        );
                    }else{
                        startActivity(new Intent(PayDetailsActivity.this, PayCommitSendActivity.class).putExtra("transferId", response.optString("transferId")).
                                putExtra("areaCode", userAreaCode).
                                putExtra("accountNumber", accountNumber).
                                putExtra("phone", userPhone).
                                putExtra("title", "11").
                                putExtra("transAmount", getIntent().getStringExtra("num")).
                                putExtra("userName", getIntent().getStringExtra("name")).
                                putExtra("userAccount", userAccount).
                                putExtra("feeAmount", response.optString("feeAmount4String")).
                                putExtra("transAmountTotal", response.optString("totalAmount4String")).
                                putExtra("userPhone", userPhone).
                                putExtra("userRealName", response.optString("userRealName")).
                                putExtra("checked", response.optBoolean("friend")).
                                putExtra("userPortrait", getIntent().getStringExtra("userPortrait")).
                                putExtra("transferComment",remarksInput.getText().toString().trim())
                        );
                    }
                } else if (response.opt("retCode").equals("06006")) {
                    // Code 06006 only shows the same-account toast.
                    Toast.makeText(PayDetailsActivity.this, getString(R.string.same_account), Toast.LENGTH_SHORT).show();
                } else if (response.optString("retCode").equals("03034")) {
                    // Code 03034 repeats the preview branch's adjustment, but only when the first
                    // "opts" entry is non-empty as text. An out-of-range index throws a
                    // JSONException, which is printed.
                    try {
                        if (!TextUtils.isEmpty("" + response.optJSONArray("opts").get(0))) {
                            Toast.makeText(PayDetailsActivity.this, getString(R.string.system_has_adjusted), Toast.LENGTH_SHORT).show();
                            MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(response.optJSONArray("opts").get(0).toString()));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Formats a numeric string with thousands grouping. The number of decimals depends on how many
     * digits follow the first dot: none keeps none, one or two give two, three or four keep that
     * many, and five or more are rounded by DecimalFormat to five. For example, "1234.5" has one
     * decimal digit, so the pattern ###,##0.00 gives "1,234.50" in an English locale. The text
     * must be non-null, and a dot at index 0 is treated as no dot.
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
        // A parse failure falls back to 0.0 so the chosen pattern still formats; for example,
        // "abc" gives "0".
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }

    @Override
    public void gotSetPay(boolean isSuccess) {
        startActivity(new Intent(PayDetailsActivity.this, SetPayCodeActivity.class));
    }
}
