/*
 * Shows the details of a single exchange order fetched from the server. The setup code binds the
 * detail rows and the copy and contact buttons, and getDate posts the order id taken from the
 * launching Intent. The request is tagged so that httpRequestSuccess can recognise its reply. That
 * handler reads the "dto" object and fills the labels, amounts, address and hash, choosing by
 * currency ("VIP" or other) and by exchangeType (GPC2GR or GR2GPC), then maps exchangeStatus to a
 * status text and colour. A failed request changes nothing on screen.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.CopyButtonLibrary;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GptGunaLianDetailsActivity extends NewBaseActivity implements
        HttpRequestListener,View.OnClickListener{
    /**
     * Passed as the last argument of WebHelper.post and compared against the url parameter in
     * httpRequestSuccess; the reply is routed only by this tag, so both uses must stay identical.
     */
    private static final String GET_GPT_DETAILS_TAG = "get_gpt_details_tag";
    private TextView contact_customer_service;
    private ImageView iv_copy,iv_copy1,iv_copy2;
    /**
     * onActivityResult shows the success toast only when this request code comes back together
     * with result code 3.
     */
    private static final int REQUESTCODE=0x02;
    /**
     * Filled from the "dto" response object. tv_tb_je and tv_address_name hold labels that switch
     * between deposit and withdrawal wording depending on the exchange direction.
     */
    private TextView tv_main_title,tv_remark,tv_order,tv_adrress,tv_num,tv_stuts,tv_get_gp, tv_time,tv_finish_time,tv_tb_je,tv_address_name,tv_txid,tv_get_fee
            ,tv_trun_fee,tv_into_fee,tv_gpt_num,tv_network;
    /**
     * Row containers; the response handler toggles the address, fee, reward, remark and
     * finish-time rows to show or hide whole rows.
     */
    private LinearLayout ll_order,ll_adrress,ll_num,ll_stuts,ll_time,ll_finish_time,ll_get_gp,ll_get_fee, ll_turn_fee,ll_into_fee,ll_gpt_num,ll_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate receives the bundle that getBundle builds from savedInstanceState
        // together with the detail layout id and the bill-detail title string.
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_gpt_details, 0, "", getString(R.string.bill_detail_text), "", 0);
        super.onCreate(bundle);
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // restored after the process was killed: restart the app from the start screen
        if (savedInstanceState != null) {
            Intent intent2 = new Intent(this, StartActivity.class);
            // finish() is called first so this stale instance is not kept. makeRestartActivityTask
            // opens StartActivity as the root of a cleared task, and System.exit(0) then ends the
            // current process.
            finish();
            startActivity(Intent.makeRestartActivityTask(intent2.getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Every id must exist in activity_gpt_details; if findViewById returns null for a
        // clickable view, the setOnClickListener calls below throw NullPointerException.
        tv_main_title = findViewById(R.id.tv_main_title);
        ll_order =  findViewById(R.id.ll_order);
        tv_order =  findViewById(R.id.tv_order);
        ll_adrress =  findViewById(R.id.ll_adrress);
        tv_adrress =  findViewById(R.id.tv_adrress);
        ll_num =  findViewById(R.id.ll_num);
        tv_num =  findViewById(R.id.tv_num);
        ll_get_fee =  findViewById(R.id.ll_get_fee);
        tv_get_fee =  findViewById(R.id.tv_get_fee);
        ll_turn_fee =  findViewById(R.id.ll_turn_fee);
        tv_trun_fee =  findViewById(R.id.tv_trun_fee);
        ll_into_fee =  findViewById(R.id.ll_into_fee);
        tv_into_fee =  findViewById(R.id.tv_into_fee);

        ll_gpt_num  =  findViewById(R.id.ll_gpt_num);
        tv_gpt_num =  findViewById(R.id.tv_gpt_num);
        ll_stuts = findViewById(R.id.ll_stuts);
        tv_stuts =  findViewById(R.id.tv_stuts);
        ll_time = findViewById(R.id.ll_time);
        tv_time =  findViewById(R.id.tv_time);
        ll_finish_time =  findViewById(R.id.ll_finish_time);
        tv_finish_time =  findViewById(R.id.tv_finish_time);
        tv_address_name =  findViewById(R.id.tv_address_name);
        ll_get_gp = findViewById(R.id.ll_get_gp);
        tv_get_gp =  findViewById(R.id.tv_get_gp);
        tv_txid =  findViewById(R.id.tv_txid);
        iv_copy =  findViewById(R.id.iv_copy);
        tv_tb_je =  findViewById(R.id.tv_tb_je);
        iv_copy2 =  findViewById(R.id.iv_copy2);
        iv_copy1  =  findViewById(R.id.iv_copy1);
        tv_network =  findViewById(R.id.tv_network);
        ll_remark =  findViewById(R.id.ll_remark);
        tv_remark =  findViewById(R.id.tv_remark);
        contact_customer_service =  findViewById(R.id.contact_customer_service);

        // Only these four views are clickable, and onClick dispatches on exactly their ids.
        iv_copy.setOnClickListener(this);
        iv_copy1.setOnClickListener(this);
        iv_copy2.setOnClickListener(this);
        contact_customer_service.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        super.getData();
        getDate();
    }

    /**
     * Sends the "exchangeId" extra when it is non-empty; otherwise it sends the "tradeId" extra
     * under the key "transferId". For example, an empty exchangeId with tradeId "T1" gives
     * {transferId=T1}. If both extras are missing, transferId is mapped to null. The session token
     * is placed in the URL, and this activity is passed as the listener that receives the reply.
     */
    private void getDate(){
        Map<Object,Object> map =new HashMap<>();
        if (TextUtils.isEmpty(getIntent().getStringExtra("exchangeId"))){
            map.put("transferId",getIntent().getStringExtra("tradeId"));
        }else{
            map.put("exchangeId",getIntent().getStringExtra("exchangeId"));

        }

        WebHelper.post(null, this, this, map, WebSite.gpcExchangeOrderDetails(UserBean.getUserBean().getSessionToken()), GET_GPT_DETAILS_TAG);
    }


    @Override
    public void onClick(View view) {
        // Each copy icon hands a different text view to a new CopyButtonLibrary: the order id, the
        // address or the transaction hash.
        switch (view.getId()) {
            case R.id.contact_customer_service:
                startActivityForResult(new Intent(this, ContactActivity.class),REQUESTCODE);
                break;
            case R.id.iv_copy:
                new CopyButtonLibrary(this, tv_order).init();
                break;
            case R.id.iv_copy1:
                new CopyButtonLibrary(this, tv_adrress).init();

                break;
            case R.id.iv_copy2:
                new CopyButtonLibrary(this, tv_txid).init();

                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled contact screen, is ignored.
        if (resultCode == 3 && requestCode == REQUESTCODE) {
            Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String url) {
        // Replies carrying any other tag are ignored.
        if (GET_GPT_DETAILS_TAG.equals(url)){
            // Each lookup calls getJSONObject("dto"), and most also call
            // getJSONObject("currencyInfo"); these throw when the object is missing. The empty
            // catch then stops filling partway, so views set before the failure keep their new
            // values and the rest keep their layout defaults.
            try{
                // optString returns an empty string for a missing key, so a response without
                // "currency" takes the normal, non-VIP branch.
                if ("VIP".equals(response.getJSONObject("dto").optString("currency"))){
                    // Deposit direction: the transfer-fee row is hidden, and the received amount
                    // is the GR value in the currencyInfo unit. Every amount passes through
                    // ConversionHelper.fmtMicrometer and then trimZero before its unit is
                    // appended.
                    if ( "GPC2GR".equals(response.getJSONObject("dto").optString("exchangeType"))){
                        ll_turn_fee.setVisibility(View.GONE);//手续费
                        tv_into_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGr4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_get_gp.setText( ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("rewardGP4String")))+" GP");
                        // For a GPT order the GPC amount is shown with its own currency name and
                        // the GR fee is filled in. For any other gpcCurrency the amount is
                        // labelled with a fixed " GP" and no fee text is set.
                        if ("GPT".equals(response.getJSONObject("dto").optString("gpcCurrency"))){
                            tv_main_title.setText(getString(R.string.type)+getString(R.string.gpt_to_gr));
                            tv_get_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("grFeeAmount4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                            tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGpc4String")))+" "+response.getJSONObject("dto").optString("gpcCurrency"));
                            ll_get_gp.setVisibility(View.VISIBLE);
                        }else {
                            tv_main_title.setText(getString(R.string.type)+getString(R.string.gp_to_gr));
                            tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGpc4String")))+" GP");
                            ll_get_gp.setVisibility(View.GONE);
                        }
                        // The address row is shown only when vaultAddress is non-empty; otherwise
                        // the whole row is hidden rather than left blank.
                        if (TextUtils.isEmpty(response.getJSONObject("dto").optString("vaultAddress"))){
                            ll_adrress.setVisibility(View.GONE);
                        }else{
                            ll_adrress.setVisibility(View.VISIBLE);
                            tv_adrress.setText(response.getJSONObject("dto").optString("vaultAddress"));
                        }
                        tv_tb_je.setText(getString(R.string.cb_amount));
                        tv_network.setText(response.getJSONObject("dto").optString("gpcChain"));
                        tv_address_name.setText(getString(R.string.deposit_address));

                        tv_txid.setText(response.getJSONObject("dto").optString("txHash"));

                    }else if ( "GR2GPC".equals(response.getJSONObject("dto").optString("exchangeType"))){
                        // Withdrawal direction swaps the roles of the amounts: tv_num shows the GR
                        // amount in the currencyInfo unit and tv_into_fee shows the GPC amount
                        // with gpcCurrency. The address comes from useAddress, and ll_adrress
                        // visibility is not touched here.
                        tv_main_title.setText(getString(R.string.type)+getString(R.string.gr_to_gpt));
                        tv_into_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGpc4String"))) + " " + response.getJSONObject("dto").optString("gpcCurrency"));
                        tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGr4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_get_gp.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("rewardGP4String")))+" GP");
                        tv_trun_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("gpcFeeAmount4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_get_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("grFeeAmount4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_network.setText(response.getJSONObject("dto").optString("gpcChain"));
                        tv_address_name.setText(getString(R.string.withdrawal_address));
                        tv_txid.setText(response.getJSONObject("dto").optString("txHash"));
                        tv_tb_je.setText(getString(R.string.withdrawal_amount));
                        tv_adrress.setText(response.getJSONObject("dto").optString("useAddress"));
                    }
                    // Runs after either exchangeType branch, so in the VIP case the reward row
                    // ends visible whatever the GPT or GP choice above set.
                    ll_get_gp.setVisibility(View.VISIBLE);
                }else{//normal
                    if ( "GPC2GR".equals(response.getJSONObject("dto").optString("exchangeType"))){
                        ll_turn_fee.setVisibility(View.GONE);//手续费
                        // Unlike the VIP branch, the reward is shown in the currencyInfo unit
                        // instead of a fixed " GP".
                        tv_get_gp.setText( ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("rewardGP4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        // MainMActivity.localLanguage picks the name inserted into the title
                        // format: "CN" uses nameCn, TW, HK and MO use nameHk, and anything else
                        // uses nameEn. A null localLanguage throws here, and the catch then leaves
                        // the remaining fields unfilled.
                        if (MainMActivity.localLanguage.equals("CN")){
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.gp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameCn")));
                        }else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")){
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.gp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameHk")));

                        }else {
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.gp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameEn")));
                        }
                        tv_into_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGr4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGpc4String")))+" "+response.getJSONObject("dto").optString("gpcCurrency"));
                        ll_get_gp.setVisibility(View.VISIBLE);
                        tv_get_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("grFeeAmount4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_tb_je.setText(getString(R.string.cb_amount));
                        tv_network.setText(response.getJSONObject("dto").optString("gpcChain"));
                        tv_address_name.setText(getString(R.string.deposit_address));
                        tv_txid.setText(response.getJSONObject("dto").optString("txHash"));
                        if (TextUtils.isEmpty(response.getJSONObject("dto").optString("vaultAddress"))){
                            ll_adrress.setVisibility(View.GONE);
                        }else{
                            ll_adrress.setVisibility(View.VISIBLE);
                            tv_adrress.setText(response.getJSONObject("dto").optString("vaultAddress"));
                        }
                    }else if ( "GR2GPC".equals(response.getJSONObject("dto").optString("exchangeType"))){
                        // Same language choice as the deposit path, but inserted into the egp_to
                        // format string.
                        if (MainMActivity.localLanguage.equals("CN")){
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.egp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameCn")));
                        }else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")){
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.egp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameHk")));

                        }else {
                            tv_main_title.setText(getString(R.string.type)+String.format(getString(R.string.egp_to),response.getJSONObject("dto").getJSONObject("currencyInfo").optString("nameEn")));

                        }
                        tv_into_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGpc4String")))+" "+response.getJSONObject("dto").optString("gpcCurrency"));
                        tv_num.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("realAmountGr4String"))) + " " + response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_get_gp.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("rewardGP4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_trun_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("gpcFeeAmount4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_get_fee.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(response.getJSONObject("dto").optString("grFeeAmount4String")))+" "+response.getJSONObject("dto").getJSONObject("currencyInfo").optString("currencyUnit"));
                        tv_adrress.setText(response.getJSONObject("dto").optString("useAddress"));
                        tv_network.setText(response.getJSONObject("dto").optString("gpcChain"));
                        tv_address_name.setText(getString(R.string.withdrawal_address));
                        tv_txid.setText(response.getJSONObject("dto").optString("txHash"));
                        tv_tb_je.setText(getString(R.string.withdrawal_amount));

                    }
                    // Runs after either branch, so in the non-VIP case the reward row ends hidden,
                    // even after the GPC2GR path made it visible.
                    ll_get_gp.setVisibility(View.GONE);
                }


                // The fields from here on are filled for every currency and direction. tv_order is
                // the text that the first copy icon hands to CopyButtonLibrary.
                tv_order.setText(response.getJSONObject("dto").optString("exchangeId"));
                // An empty or missing "comments" value hides the whole remark row.
                if (TextUtils.isEmpty(response.getJSONObject("dto").optString("comments"))){
                    ll_remark.setVisibility(View.GONE);
                }else{
                    ll_remark.setVisibility(View.VISIBLE);
                    tv_remark.setText(response.getJSONObject("dto").optString("comments"));
                }
                // The status strings are matched exactly as written. FINISH, CANCEL and INVAILD
                // show the finish-time row, while WAITTING_BLOCKCHAIN, CONFIRM and APPROVED hide
                // it. Any other status leaves the status text, colour and row visibility as they
                // were.
                if ("WAITTING_BLOCKCHAIN".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setText(getString(R.string.on_chain_pending_gpt));
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                    ll_finish_time.setVisibility(View.GONE);
                }else if ("FINISH".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setText(getString(R.string.completed_gpt));
                    ll_finish_time.setVisibility(View.VISIBLE);
                    // FINISH is the only status shown in color_a288; every other matched status
                    // uses color_999.
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_a288));

                }else if ("CANCEL".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                    tv_stuts.setText(getString(R.string.canceled_gpt));
                    ll_finish_time.setVisibility(View.VISIBLE);
                }else if ("INVAILD".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setText(getString(R.string.unknown_gpt));
                    ll_finish_time.setVisibility(View.VISIBLE);
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                }else if ("CONFIRM".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setText(getString(R.string.under_review));
                    ll_finish_time.setVisibility(View.GONE);
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                }else if ("APPROVED".equals(response.getJSONObject("dto").optString("exchangeStatus"))){
                    tv_stuts.setText(getString(R.string.reviewed));
                    ll_finish_time.setVisibility(View.GONE);
                    tv_stuts.setTextColor(getResources().getColor(R.color.color_999));
                }

                // Formats epoch milliseconds in the device's default time zone. optLong returns 0
                // for a missing time, which prints the epoch start; on a UTC+8 device that is
                // "1970-01-01 08:00:00".
                SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String datetime = simple.format(new Date(response.getJSONObject("dto").optLong("createTime")));
                // finishTime is formatted and set even when its row was hidden above.
                String datetime1 = simple.format(new Date(response.getJSONObject("dto").optLong("finishTime")));
                tv_time.setText(datetime);
                tv_finish_time.setText(datetime1);
            }catch (Exception e){

            }

        }


    }

    /**
     * A failed request shows no message, and the detail views keep their layout defaults.
     */
    @Override
    public void httpRequestFail(VolleyError error, String url) {

    }

    /**
     * Formats with thousands separators, keeping up to five decimal places.
     */
    public static String fmtMicrometer(String text) {
        DecimalFormat df = null;
        // Requires the dot to come after at least one character. Input without a dot, or with a
        // leading dot such as ".5", takes the whole-number pattern; ".5" parses to 0.5 and prints
        // "0" under DecimalFormat's default half-even rounding.
        if (text.indexOf(".") > 0) {
            // Counts the characters after the first dot: for "12.345" the length is 6 and the dot
            // is at index 2, giving 6 - 1 - 2 = 3.
            int len = text.length() - 1 - text.indexOf(".");
            switch (len) {
                case 0:
                    // A trailing dot, as in "12.", leaves zero digits after it and prints as a
                    // whole number, "12".
                    df = new DecimalFormat("###,##0");
                    break;
                case 1:
                    // One decimal digit is padded to two, so "1234567.5" becomes "1,234,567.50";
                    // two digits use the same pattern.
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 2:
                    df = new DecimalFormat("###,##0.00");
                    break;
                case 3:
                    df = new DecimalFormat("###,##0.000");
                    break;
                case 4:
                    df = new DecimalFormat("###,##0.0000");
                    break;
                default:
                    // Five or more decimals are rounded to five: "0.1234567" becomes "0.12346".
                    df = new DecimalFormat("###,##0.00000");
                    break;
            }
        } else {
            // For example, "1234567" becomes "1,234,567". The grouping and decimal symbols follow
            // the default locale.
            df = new DecimalFormat("###,##0");
        }
        // Unparseable text such as "abc" falls back to 0 and is printed with whichever pattern was
        // chosen, here "0". Null text throws at indexOf, before this try block is reached.
        double number = 0.0;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
            number = 0.0;
        }
        return df.format(number);
    }
}
