package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.BiBean;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.transfer.adapter.BiAdapter;
import com.ixvovex.goldgoldgold.transfer.adapter.CurrencyAdapter;
import com.ixvovex.goldgoldgold.transfer.adapter.ExchangeCurrAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing a currency and an amount to transfer. Each currency row sets selectEgp, the
 * header icon and title, and the balance shown in topMoneyCount. The fee view reads the shared
 * fields fee, feeType, decimalPlaces, min and currencyUnit, so these must describe the current
 * currency before any amount is worked out.
 */
public class TransferSetAmount1Activity extends BaseTitleActivity implements CurrencyAdapter.CurrencyClickListener, BiSelectListener, HttpRequestListener {
    private ExchangeCurrAdapter adapter;
    private LinearLayout ll_select_type;
    private TextView tv_type_title;
    private LinearLayout ll_type;
    private ImageView iv_loge;
    private LinearLayout ll_gr;
    private LinearLayout ll_btc;
    private LinearLayout ll_eth;
    private LinearLayout ll_epg;
    private LinearLayout ll_mup;
    private TextView tv_gr;
    private TextView tv_btc;
    private TextView tv_eth;
    private TextView tv_epg;
    private TextView tv_mup;
    private LinearLayout ll_am;
    private LinearLayout ll_am1;
    private TextView tv_out_amount;
    private TextView tv_fee;
    private ImageView iv_fee;
    private TextView tv_pay_zong_amount;
    private TextView tv_pay_zong_unit;
    private LinearLayout rl;
    private ImageView iv_fb;
    private TextView tv_fb;

    private ImageView iv_cloes;
    private ImageView iv_fee1;
    private TextView tv_fee1;
    //币种手续费 用于display
    private String fee;
    //币种单位 用于display
    private String currencyUnit;
    //币种小数点位数
    private int decimalPlaces;
    private String min;//最小转账额
    private TextView tv_min;
    /**
     * Any value other than "1" takes the deducted branch in the row handlers.
     */
    private String feeType = "1";//手续费类别

    /**
     * Holds the last worked-out total as a plain BigDecimal string. It is written only when the
     * amount field is not empty.
     */
    private String totalNum; //总的输出值
    //转账服务费
    private LinearLayout ll_gr_mean;
    private TextView tv_title;
    private TextView tv_context;

    //搜索
    private SearchView mSearchView;

    private TextView cancelText;
    ListView listView;

    RelativeLayout codeLayout;
    /**
     * Takes one of "gr", "btc", "eth", "egp" or "mup", or "" before any row is picked. It is
     * passed to getWallet when the fee explanation is built.
     */
    private String selectEgp = "";
    EditText topMoneyInput;
    TextView topMoneyCount;

    EditText remarksInput;

    private List<ExchangeCurrBean> list = new ArrayList<>();


    /**
     * Wires every click handler on the screen, so it must run after all the views are bound. Any
     * field that is still null makes this method throw.
     */
    public void initEditTextAction(){
        topMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        remarksInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        iv_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_title.setText(getString(R.string.fee_exp_title));
                MoneyBean.Wallet wallet = getWallet(selectEgp);
                String name = getName(wallet);
                // This second setText replaces the plain title on the line above with one that
                // names the selected currency.
                tv_title.setText(String.format(getString(R.string.fee_exp_title_all),name));

                // A fee that trims to "0" shows the no-fee text. Otherwise the fee is multiplied
                // by 0.1 and shown as a percent, so a fee of 5 reads as 0.5%. A null or
                // non-numeric fee makes new BigDecimal throw here.
                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    tv_context.setText(String.format(getString(R.string.fee_exp_context_all),name,
                            ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        tv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                // This overrides the title set on the line before it, so only fee_exp_title1 stays
                // on screen.
                tv_title.setText(getString(R.string.fee_exp_title1));
                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    // The second format argument, the fixed "0.0001", is filled into the
                    // fee_exp_context1 text next to the fee percent.
                    tv_context.setText(String.format(getString(R.string.fee_exp_context1)
                            ,ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"
                            ,"0.0001"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        iv_fee1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(getString(R.string.fee_exp_title));
                tv_title.setText(getString(R.string.fee_exp_title1));
                if("0".equals(ConversionHelper.trimZero(fee))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    // This works the same as the tv_fee1 handler above, so keep the two in step.
                    tv_context.setText(String.format(getString(R.string.fee_exp_context1)
                            ,ConversionHelper.trimZero(""+new BigDecimal(fee).multiply(new BigDecimal("0.1")).doubleValue())+"%"
                            ,"0.0001"));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
            }
        });

        ll_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
            }
        });

        // Tapping the background hides the keyboard and closes the currency picker if it is open.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if(ll_select_type.getVisibility() == View.VISIBLE){
                    ll_select_type.setVisibility(View.GONE);
                }
            }
        });

        tv_gr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The minimum comes from the min field of the previous selection, because this
                // handler does not update min before showing it.
                tv_min.setText(String.format(getString(R.string.mix_unit),min));

                ll_select_type.setVisibility(View.GONE);

                iv_loge.setImageResource(R.drawable.gr_item);
                tv_type_title.setText("GR");
                // The input is cleared here, so the amount check further down always finds it
                // empty. The handler then always ends in the zero-fee branch and leaves totalNum
                // unchanged.
                topMoneyInput.setText("");
                selectEgp = "gr";
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    // The wallet shown for GR is the one whose currency is "VIP". If no wallet
                    // matches, the displayed balance is left as it was.
                    if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        // The result of this call is thrown away. The balance is formatted again
                        // on the next line.
                        ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(
                                        ConversionHelper.getTwoDot(
                                                MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()
                                        )
                                )
                        );
                        break;
                    }
                }

                // This check runs right after the input was cleared, so in practice only the else
                // branch runs.
                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        // Fee-on-top mode: the fee is rounded up to decimalPlaces before it is
                        // added, then the sum is cut down to decimalPlaces. Example: amount 100,
                        // fee 5, decimalPlaces 2 gives 100*5*0.001 = 0.5, shown as fee 0.50 and
                        // total 100.50.
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        // Fee-deducted mode: the fee, rounded up to decimalPlaces, is taken from
                        // the amount, so the sum received is smaller than the sum typed. Example:
                        // amount 100, fee 5, decimalPlaces 2 gives 100 - 0.50 = 99.50. If the
                        // rounded fee is larger than the amount, the result is negative, and
                        // nothing here checks for that.
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        // The ll_* rows reset the currency and balance and set the input text size to 14. Unlike
        // the tv_* handlers, they do not show the minimum or touch the fee summary.
        ll_gr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));

                iv_loge.setImageResource(R.drawable.gr_item);
                tv_type_title.setText("GR");
                selectEgp = "gr";
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("VIP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance());
                        topMoneyCount.setText(""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())));
                        break;
                    }
                }
            }
        });

        tv_btc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.btc_item);
                tv_type_title.setText("BTC");
                selectEgp = "btc";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("BTC".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        // BTC and ETH balances use getBalance4String, while GR and EGP use
                        // getTwoDot(getBalance()), so the number of decimals shown differs between
                        // currencies.
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        // Only the BTC branch uses toPlainString. The other currencies use
                        // toString, which can print very small or very large values in exponent
                        // form before fmtMicrometer receives them.
                        tv_out_amount.setText(
                                getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toPlainString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toPlainString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toPlainString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_eth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.eth_item);
                tv_type_title.setText("ETH");
                selectEgp = "eth";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("ETH".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.egp_item);
                // The visible title is "GP" while selectEgp and the wallet currency both use
                // "EGP".
                tv_type_title.setText("GP");
                selectEgp = "egp";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("EGP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()))
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        ll_epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }


                iv_loge.setImageResource(R.drawable.egp_item);
                tv_type_title.setText("GP");
                selectEgp = "egp";
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("EGP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ""+ConversionHelper.trimZero(ConversionHelper.getTwoDot(MoneyBean.getMoneyBean().getWallets1().get(i).getBalance()))
                        );
                        break;
                    }
                }
            }
        });

        tv_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                tv_min.setText(String.format(getString(R.string.mix_unit),min));
                iv_loge.setImageResource(R.drawable.mup_item);
                tv_type_title.setText("MUP");
                selectEgp = "mup";
                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("MUP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        // The MUP balance is shown as the raw getBalance value turned into a
                        // string, without getTwoDot formatting.
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())
                        );
                        break;
                    }
                }

                if(!TextUtils.isEmpty(topMoneyInput.getText().toString())){
                    if("1".equals(feeType)){
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString())
                                .multiply(new BigDecimal(fee))
                                .multiply(new BigDecimal("0.001"));
                        BigDecimal totle = new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()).add(new BigDecimal(topMoneyInput.getText().toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_out_amount.setText(getString(R.string.transfer_amount)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString()))+" "+currencyUnit);
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);

                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }else{
                        tv_out_amount.setVisibility(View.GONE);
                        BigDecimal fees = new BigDecimal(topMoneyInput.getText().toString()).multiply(new BigDecimal(fee).multiply(new BigDecimal("0.001")));
                        BigDecimal totle = new BigDecimal(topMoneyInput.getText().toString()).subtract(new BigDecimal(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString())).setScale(decimalPlaces,BigDecimal.ROUND_DOWN);
                        totalNum = totle.toString();
                        tv_fee.setText(getString(R.string.commission1)+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(fees.setScale(decimalPlaces,BigDecimal.ROUND_UP).toString()))+" "+currencyUnit);
                        tv_pay_zong_amount.setText(""+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(totle.toString())));
                        tv_pay_zong_unit.setText(" "+currencyUnit);

                        ll_am1.setVisibility(View.GONE);
                        ll_am.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_fee.setText(getString(R.string.commission1)+"0 "+currencyUnit);
                    tv_pay_zong_amount.setText("0");
                    tv_pay_zong_unit.setText(" "+currencyUnit);

                    ll_am1.setVisibility(View.GONE);
                    ll_am.setVisibility(View.VISIBLE);
                }
            }
        });

        ll_mup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                iv_loge.setImageResource(R.drawable.mup_item);
                tv_type_title.setText("MUP");
                selectEgp = "mup";
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("MUP".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {

                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance())
                        );
                        break;
                    }
                }

            }
        });

        ll_btc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                iv_loge.setImageResource(R.drawable.btc_item);
                tv_type_title.setText("BTC");
                selectEgp = "btc";

                topMoneyInput.setTextSize(14);

                topMoneyInput.setText("");
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("BTC".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {

                        // These two calls have no effect, because their results are never used.
                        MoneyBean.getMoneyBean().getWallets1();
                        ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String());
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

            }
        });

        ll_eth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_select_type.setVisibility(View.GONE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                iv_loge.setImageResource(R.drawable.eth_item);
                tv_type_title.setText("ETH");
                selectEgp = "eth";
                topMoneyInput.setText("");
                topMoneyInput.setTextSize(14);
                iv_fb.setVisibility(View.INVISIBLE);
                tv_fb.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
                    if ("ETH".equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                        topMoneyCount.setText(
                                ConversionHelper.trimZero(""+MoneyBean.getMoneyBean().getWallets1().get(i).getBalance4String())
                        );
                        break;
                    }
                }

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });

        iv_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gr_mean.setVisibility(View.GONE);
            }
        });

        // The picker opens only when the launching intent carries no "selectEgp" extra. If the
        // currency was already given by the caller, tapping here does nothing. The local selectEgp
        // hides the field of the same name.
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectEgp = getIntent().getStringExtra("selectEgp");
                if(TextUtils.isEmpty(selectEgp)){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View vv = v;
                    imm.hideSoftInputFromWindow(vv.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    codeLayout.setVisibility(View.VISIBLE);
                    // This call's result is thrown away.
                    getResources();

                    // 只列出可转账的币种
                    List<BiBean> list = new ArrayList<>();
                    List<MoneyBean.Wallet> wallets1 = MoneyBean.getMoneyBean().getWallets1();
                    if(wallets1!=null&&wallets1.size()!=0){
                        for (MoneyBean.Wallet wallet:wallets1) {
                            BiBean biBean = new BiBean();
                            biBean.setCurrency(wallet.getCurrency());
                            biBean.setNameCn(wallet.getNameCn());
                            biBean.setNameEn(wallet.getNameEn());
                            biBean.setNameHk(wallet.getNameHk());
                            biBean.setIcon(wallet.getCurrencyIcon());
                            // Every wallet gets a BiBean, but only wallets that allow transfer are
                            // added to the list. A null or empty wallet list gives an empty
                            // picker.
                            if (wallet.isCanTransfer()) {
                                list.add(biBean);
                            }

                        }

                    }
                    // The activity is passed in as the BiSelectListener, so a choice made in the
                    // list comes back to this class.
                    BiAdapter biAdapter = new BiAdapter(TransferSetAmount1Activity.this,list, TransferSetAmount1Activity.this);
                    listView.setAdapter(biAdapter);


                }
            }
        });

        // This empty listener takes taps on the overlay so they do not reach the views underneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


}
