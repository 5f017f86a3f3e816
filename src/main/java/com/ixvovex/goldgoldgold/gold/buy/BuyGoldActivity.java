/*
 * Shows a confirmation screen for a gold trade: buy mode when the intent extra type is 1, sell
 * mode when it is 2. Every amount comes from a string extra formatted by fmtMicrometer and
 * trimZero. The main commit button opens TransferConfirm1Activity or TransferConfirmActivity with
 * the tradeId and a buy or sell typeStyle, chosen by the user type. In buy mode with stuts "1",
 * the main button is disabled and a credit button instead opens the rl_success panel with the
 * payment split. A successful confirm response opens the same panel with the traded amounts and
 * then stops key presses from reaching the base class via isBack.
 */
package com.ixvovex.goldgoldgold.gold.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm1Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirmActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买入
 */
public class BuyGoldActivity extends NewBaseActivity implements HttpRequestListener,View.OnClickListener{
    /**
     * Most of these are filled once in initPageView from intent extras. tv_tatal_pay,
     * tv_credit_pay and tv_actual_pay are filled only by the credit button, and tv_gr_num and
     * tv_money_num only by a successful confirm response.
     */
    private TextView titleText,tv_main_gr_num,tv_main_money_unit,tv_ture_money_num,tv_get,rightButton,bottomText,tv_gr_num,tv_money_num,tv_tishi,
            tv_gold_price,tv_fee,tv_gold_price_remark,tv_fee_remark,tv_tatal_pay,tv_actual_pay,tv_credit_pay,tv_gold_agreement,tv_remark_details,tv_result;
    private Button bt_main_commit,bt_credit_commit,bt_buy_commit;
    /**
     * Tag of the confirm request posted by HttpCreditCommit. httpRequestSuccess reacts only to
     * responses carrying it.
     */
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    private ImageView iv_cancel;
    /**
     * Overlay panel, hidden in initPageView. The credit button or a successful confirm response
     * shows it, and iv_cancel hides it again.
     */
    private RelativeLayout rl_success;
    /**
     * Starts true and is set to false only after a successful confirm response. After that,
     * onKeyDown stops passing keys to the base class.
     */
    private boolean isBack = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getBundle(savedInstanceState, R.layout.activity_by_gold,
                0, "", "", "", 0);
        super.onCreate(bundle);
    }

    @Override
    protected void initPageView() {
        // Base setup runs first, then each view is looked up. The listeners set below send clicks
        // on all five clickable views to onClick.
        super.initPageView();
        titleText = (TextView) findViewById(R.id.titleText);
        tv_main_gr_num = (TextView) findViewById(R.id.tv_main_gr_num);
        tv_main_money_unit = (TextView) findViewById(R.id.tv_main_money_unit);
        tv_ture_money_num = (TextView) findViewById(R.id.tv_ture_money_num);
        bt_main_commit = (Button) findViewById(R.id.bt_main_commit);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setVisibility(View.VISIBLE);
        tv_gr_num = (TextView) findViewById(R.id.tv_gr_num);
        tv_money_num = (TextView) findViewById(R.id.tv_money_num);
        bt_buy_commit = (Button) findViewById(R.id.bt_buy_commit);
        rl_success = (RelativeLayout) findViewById(R.id.rl_success);
        rl_success.setVisibility(View.GONE);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_get = (TextView) findViewById(R.id.tv_get);
        rightButton = (TextView) findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        bottomText = (TextView) findViewById(R.id.bottomText);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_gold_price_remark = (TextView) findViewById(R.id.tv_gold_price_remark);
        tv_gold_price = (TextView) findViewById(R.id.tv_gold_price);
        tv_fee_remark = (TextView) findViewById(R.id.tv_fee_remark);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_tatal_pay = (TextView) findViewById(R.id.tv_tatal_pay);
        tv_actual_pay = (TextView) findViewById(R.id.tv_actual_pay);
        tv_credit_pay = (TextView) findViewById(R.id.tv_credit_pay);
        tv_gold_agreement = (TextView) findViewById(R.id.tv_gold_agreement);
        tv_remark_details = (TextView) findViewById(R.id.tv_remark_details);
        bt_credit_commit = (Button) findViewById(R.id.bt_credit_commit);
        bt_credit_commit.setOnClickListener(this);
        bt_main_commit.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        bt_buy_commit.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        //判断是买入还是卖出
        if(getIntent().getIntExtra("type", 0) == 1){
            // Buy mode. A missing type extra defaults to 0, so neither branch runs and the
            // layout's own texts stay in place.
            titleText.setText(getString(R.string.confirm_to_buy));
            tv_get.setText(getString(R.string.total_count_string));
            tv_gold_price_remark.setText(getString(R.string.gold_zong));
            tv_fee_remark.setText(getString(R.string.fee));
            // Each amount extra is passed through fmtMicrometer and trimZero, then given the
            // currency extra as a suffix. The same pattern repeats for every amount below.
            tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("totalAmountNoFee4String"))) + " " + getIntent().getStringExtra("currency"));
            tv_fee.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("feeAmount4String")))+ " " + getIntent().getStringExtra("currency"));
            tv_tishi.setVisibility(View.VISIBLE);
            tv_main_gr_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("goldAmount"))) + " " + getString(R.string.g));
            // On the buy screen the unit price is the reciprocal of goldPrice plus 0.0001, before
            // getFourDot2. For example, goldPrice '0.025' gives 40 + 0.0001 = 40.0001.
            // Double.valueOf throws if the extra is missing or not numeric.
            tv_main_money_unit.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2((1/Double.valueOf(getIntent().getStringExtra("goldPrice")) + 0.0001)))) +" "+ getIntent().getStringExtra("currency")
                    +"/"+ getString(R.string.g) );
            tv_ture_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("totalAmount")))+ " " + getIntent().getStringExtra("currency"));
            // stuts "1" switches to the credit layout: the main commit is greyed out and disabled,
            // and the credit button and remark are shown. Any other value, including a missing
            // extra, takes the normal layout.
            if("1".equals(getIntent().getStringExtra("stuts"))){
                bt_main_commit.setBackgroundResource(R.drawable.button_credit_shape);
                bt_main_commit.setTextColor(getResources().getColor(R.color.color_999));
                bt_main_commit.setText(getString(R.string.ex_limit_string1));
                bt_main_commit.setEnabled(false);
                tv_remark_details.setVisibility(View.VISIBLE);
                bt_credit_commit.setVisibility(View.VISIBLE);
                tv_remark_details.setText(String.format(getString(R.string.by_credit_payment),ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("balanceCredits"))))) + " USD"));
                // Replaces the text set just above with a clickable span built from credits and
                // balanceCredits. LinkMovementMethod is needed for clicks on the span to be
                // handled.
                tv_remark_details.setText(RichTextHelp.getClickableSpanPer(this, currentLanguage, ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("credits"))))), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("balanceCredits"))))) + " USD"));
                tv_remark_details.setMovementMethod(LinkMovementMethod.getInstance());
                // The credit layout uses the getClickableSpanGoldSell agreement text. The normal
                // buy layout and the sell mode use getClickableSpanGold.
                tv_gold_agreement.setText(RichTextHelp.getClickableSpanGoldSell(this,currentLanguage));
                tv_gold_agreement.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                bt_main_commit.setBackgroundResource(R.drawable.button_green_selector);
                bt_credit_commit.setTextColor(getResources().getColor(R.color.title_color));
                bt_credit_commit.setText(getString(R.string.confirm_text));
                bt_main_commit.setEnabled(true);
                tv_remark_details.setVisibility(View.GONE);
                bt_credit_commit.setVisibility(View.GONE);
                tv_gold_agreement.setText(RichTextHelp.getClickableSpanGold(this,currentLanguage));
                tv_gold_agreement.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else if(getIntent().getIntExtra("type", 0) == 2){
            // Sell mode. There is no hint and no credit part, and the unit price is goldPrice
            // itself rather than its reciprocal.
            tv_tishi.setVisibility(View.GONE);
            titleText.setText(getString(R.string.confirm_to_sell));
            tv_get.setText(getString(R.string.net_income));
            tv_remark_details.setVisibility(View.GONE);
            bt_credit_commit.setVisibility(View.GONE);
            tv_main_gr_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("goldAmount"))) + " " + getString(R.string.g));
            tv_main_money_unit.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(Double.valueOf(getIntent().getStringExtra("goldPrice"))))) + " " + getIntent().getStringExtra("currency")
                    +"/" + getString(R.string.g));
            tv_ture_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("totalAmount")))+ " " + getIntent().getStringExtra("currency"));
            tv_gold_price_remark.setText(getString(R.string.gold_zong));
            tv_fee_remark.setText(getString(R.string.fee));
            tv_gold_price.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("totalAmountNoFee4String"))) + " " + getIntent().getStringExtra("currency"));
            tv_fee.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("feeAmount4String"))) + " " + getIntent().getStringExtra("currency"));
            tv_gold_agreement.setText(RichTextHelp.getClickableSpanGold(this,currentLanguage));
            tv_gold_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // Hides the panel and re-enables rightButton only. bt_main_commit keeps the
                // disabled state it got when the panel was opened.
                rl_success.setVisibility(View.GONE);
                rightButton.setEnabled(true);
                break;
            case R.id.rightButton:
                finish();
                break;
            case R.id.bt_credit_commit:
                // Fills the payment split from totalAmount, creditAmount and walletAmount, each
                // rounded by getFourDot before formatting. If any of these extras is missing,
                // Double.valueOf throws.
                tv_tatal_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("totalAmount"))))) + " " + getIntent().getStringExtra("currency"));
                tv_credit_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("creditAmount"))))) + " " + getIntent().getStringExtra("currency"));
                tv_actual_pay.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot(Double.valueOf(getIntent().getStringExtra("walletAmount"))))) + " " + getIntent().getStringExtra("currency"));
                // Opens the panel and disables rightButton and the main commit, so neither can be
                // used while the panel is shown.
                rl_success.setVisibility(View.VISIBLE);
                rl_success.setFocusable(true);
                rl_success.setFocusableInTouchMode(true);
                rightButton.setEnabled(false);
                bt_main_commit.setEnabled(false);
                break;
            case R.id.bt_buy_commit:
                // Users whose type is not 10 go to TransferConfirm1Activity, and type 10 goes to
                // TransferConfirmActivity. The extra stuts "1" marks this as the credit path.
                if(UserBean.getUserBean().getUser().getUserType() != 10){
                    startActivity(new Intent(BuyGoldActivity.this,TransferConfirm1Activity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","buy").putExtra("stuts","1"));
                }else{
                    startActivity(new Intent(BuyGoldActivity.this,TransferConfirmActivity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","buy").putExtra("stuts","1"));
                }
                break;
            case R.id.bt_main_commit:
                // Uses the same routing as the credit button, with typeStyle buy for type 1 and
                // sell for type 2, and no stuts extra. Any other type does nothing.
                if(getIntent().getIntExtra("type", 0) == 1){
                    if(UserBean.getUserBean().getUser().getUserType() != 10){
                        startActivity(new Intent(BuyGoldActivity.this,TransferConfirm1Activity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","buy"));
                    }else{
                        startActivity(new Intent(BuyGoldActivity.this,TransferConfirmActivity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","buy"));
                    }
                }else if(getIntent().getIntExtra("type", 0) == 2){
                    if(UserBean.getUserBean().getUser().getUserType() != 10){
                        startActivity(new Intent(BuyGoldActivity.this,TransferConfirm1Activity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","sell"));
                    }else{
                        startActivity(new Intent(BuyGoldActivity.this,TransferConfirmActivity.class).putExtra("tradeId",getIntent().getStringExtra("tradeId")).putExtra("typeStyle","sell"));
                    }

                }
                break;
        }
    }

    /**
     * Posts the tradeId to the goldTradeCFM address for the current session, registered with
     * tagList and CONFIRM_EXCHANGE_TAG, so httpRequestSuccess handles the answer.
     */
    private void HttpCreditCommit() {
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("tradeId", getIntent().getStringExtra("tradeId"));
        WebHelper.post(tagList, this, this, param, WebSite.goldTradeCFM(UserBean.getUserBean().getSessionToken()), CONFIRM_EXCHANGE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> requestParam, String tag) {
        if (CONFIRM_EXCHANGE_TAG.equals(tag)) {
            // retCode '00000' opens the panel, sets isBack to false to block back navigation, and
            // disables rightButton and the main commit behind the panel.
            if (jsonObject.optString("retCode").equals("00000")) {
                rl_success.setVisibility(View.VISIBLE);
                isBack = false;
                rl_success.setFocusable(true);
                rl_success.setFocusableInTouchMode(true);
                rightButton.setEnabled(false);
                bt_main_commit.setEnabled(false);
                // Buy shows amountIn as grams and amountOut in currencyOut. Sell swaps them: grams
                // come from amountOut and money from amountIn in currencyIn.
                if(getIntent().getIntExtra("type", 0) == 1){
                    tv_gr_num.setText(String.format(getString(R.string.gold_purchase),ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("amountIn")))) + " " + getString(R.string.g1));
                    tv_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("amountOut")))+ " " + getIntent().getStringExtra("currencyOut"));
                }else{
                    tv_gr_num.setText(String.format(getString(R.string.gold_purchase1),ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("amountOut")))) + " " + getString(R.string.g1));
                    tv_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("amountIn"))) + " " + getIntent().getStringExtra("currencyIn"));
                }
            }else if(jsonObject.optString("retCode").equals("03034")){
                try {
                    // For retCode '03034', a non-empty first element of opts triggers a toast and
                    // is stored through setVipDigit. Integer.parseInt needs it to be an integer
                    // string. A JSONException from get(0), such as on an empty array, is caught
                    // and printed, and nothing is stored.
                    if(!TextUtils.isEmpty(""+jsonObject.optJSONArray("opts").get(0))){
                        Toast.makeText(this,getString(R.string.system_has_adjusted),Toast.LENGTH_SHORT).show();
                        MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().setVipDigit(Integer.parseInt(jsonObject.optJSONArray("opts").get(0).toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a successful confirm, every key event returns false without reaching the base
        // class, so back no longer closes the screen.
        if(!isBack)return false;
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void httpRequestFail(VolleyError volleyError, String errorTag) {

    }
}
