/*
 * Lets the user pick a bullion count between 1 and 5 and enter an email, then asks the server for
 * a cost calculation. withdraw validates the email and posts the count. The response returns
 * through httpRequestSuccess, which routes it by tag to a dialog built with CommonDialog.
 * Confirming the calculation dialog opens CheckWithDrawPwdActivity for a result, passing the count
 * and email. When that screen returns RESULT_OK, onActivityResult resets the count to 1 and clears
 * the email. The title bar's right text opens the withdrawal record list.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WithDrawCalcuteBean;
import com.ixvovex.goldgoldgold.bean.WithDrawConfirmBean;
import com.ixvovex.goldgoldgold.dialog.CommonDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Withdraw1Activity extends NewBaseActivity implements HttpRequestListener {
    /** 提金计算 **/
    private static final String WITH_DRAW_CALCULATE_TAG = "with_draw_calculate_tag";
    /** 提金确认 **/
    private static final String WITH_DRAW_CONFIRM_TAG = "with_draw_confirm_tag";
    /** 提取积存金 **/
    private static final String LOGOUT_TAG = " extract_bullion_tag";
    private WithDrawCalcuteBean withDrawCalcuteBean;
    private WithDrawConfirmBean withDrawConfirmBean;
    private EditText emailEt;
    private TextView goldBullionAmount;
    /**
     * Step size used by both onSubtract and onAdd.
     */
    private int count = 1;
    public List<String> tagList = new ArrayList<>();
    String checkToken = "";
    SharedPreferences shared;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_withdraw_goldpay, 0, "",
                getString(R.string.withdraw_gold_bullion), getString(R.string.with_draw_record_text), 0));
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // 获取shared对象
        shared = getSharedPreferences("user", MODE_PRIVATE);
        // 获得修改对象
        ed = shared.edit();
    }

    @Override
    protected void initPageView() {
        goldBullionAmount = (TextView) findViewById(R.id.gold_bullion_amount);
        emailEt = (EditText) findViewById(R.id.email_et);
        // EmojiFilter is installed as the only input filter on the email field.
        emailEt.setFilters(new InputFilter[]{new EmojiFilter()});
    }

    @Override
    protected void getData() {
        // A missing "checkToken" extra becomes "".
        checkToken = getIntent().getStringExtra("checkToken") == null ? "" : getIntent().getStringExtra("checkToken");
    }

    public void onRightTextClick(View view) {
        startActivity(new Intent(this, WithDrawRecorderActivity.class));
    }

    /**
     * 减
     *
     * @param view
     */
    public void onSubtract(View view) {
        // The count is held only as the TextView's text and parsed back on every tap. Results of 0
        // or less are clamped to "1": with 3 shown the result is 2, and with 1 shown 1 - 1 = 0, so
        // it stays "1".
        long count1 = Long.valueOf(goldBullionAmount.getText().toString());
        if (count1 - count > 0) {
            goldBullionAmount.setText(String.valueOf(count1 - count));
        } else {
            goldBullionAmount.setText("1");
        }
    }

    /**
     * 加
     *
     * @param view
     */
    public void onAdd(View view) {
        // Results of 5 or more are clamped to "5": with 4 shown 4 + 1 = 5 gives "5", and with 5
        // shown it stays "5".
        long count1 = Long.valueOf(goldBullionAmount.getText().toString());
        if ((count1 + count) >= 5) {
            goldBullionAmount.setText("5");
        } else {
            goldBullionAmount.setText(String.valueOf(count1 + count));
        }
    }

    /**
     * 提取积存金
     *
     * @param view
     */
    public void withdraw(View view) {
        // The trimmed email is checked for emptiness first, then for format with
        // AppHelper.isEmail; either failure shows a toast and sends nothing.
        if ("".equals(emailEt.getText().toString().trim())) {
            ToastCommon.showToast(this, getString(R.string.email_not_empty_text));
            return;
        }
        if (!AppHelper.isEmail(emailEt.getText().toString().trim())) {
            ToastCommon.showToast(this, getString(R.string.email_type_error_text));
            return;
        }
        Map<Object, Object> postDataMap = new HashMap<>();
        // goldBullion is sent as an Integer parsed from the displayed count. The amount shown
        // later in the dialog is the same text.
        postDataMap.put("goldBullion", Integer.parseInt(goldBullionAmount.getText().toString()));
        WebHelper.post(tagList, this, this, postDataMap, WebSite.getWithdrawCalculate(UserBean.getUserBean().getSessionToken()), WITH_DRAW_CALCULATE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> postDataMap, String tag) {
        if (tag.equals(WITH_DRAW_CALCULATE_TAG)) {//提金计算，真正去提金
            showWithDrawCalculateDialog(response, postDataMap);
        } else if (tag.equals(WITH_DRAW_CONFIRM_TAG)) {//提金确认
            showWithDrawConfirmDialog(response, postDataMap);
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * 提取积存金计算
     *
     * @param response
     * @param postDataMap
     */
    private void showWithDrawCalculateDialog(JSONObject response, Map<Object, Object> postDataMap) {
        // Only confirm acts: cancel and leftClick are empty, so those buttons leave the screen's
        // input untouched.
        CommonDialog dialog = new CommonDialog(this, response, postDataMap, new CommonDialog.CommonInterFace() {
            @Override
            public void cancel(JSONObject response, Map<Object, Object> postDataMap) {

            }

            @Override
            public void confirm(JSONObject response, Map<Object, Object> postDataMap) {
                // The count is sent as the displayed string and the email trimmed.
                // onActivityResult does not check request code 10; it only checks the result code.
                startActivityForResult(new Intent(Withdraw1Activity.this, CheckWithDrawPwdActivity.class)
                                .putExtra("goldBullion", goldBullionAmount.getText().toString())
                                .putExtra("userEmail", emailEt.getText().toString().trim())
                        , 10);
            }

            @Override
            public void leftClick(JSONObject response, Map<Object, Object> postDataMap) {

            }
        });
        Gson gson = new Gson();
        // The parsed bean supplies isVip, the goldpay price and the fee for the dialog text.
        withDrawCalcuteBean = gson.fromJson(response.toString(), WithDrawCalcuteBean.class);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitleLayout(getString(R.string.confirm_out_text));
        // Both branches show the total as goldpay + fee, converted with
        // ConversionHelper.tranInteger: goldpay 100 and fee 5 pass 105. The VIP branch also
        // appends the partner-discount string to the fee line.
        if (withDrawCalcuteBean.isVip()) {
            dialog.setTextLayout(
                    "", getString(R.string.bullion_amount_string) + ": " + goldBullionAmount.getText().toString() + getString(R.string.gold_unit_text)
                    , getString(R.string.total_count_string) + ": " + ConversionHelper.tranInteger(withDrawCalcuteBean.getGoldpay() + withDrawCalcuteBean.getFee()) + " Q"
                    , getString(R.string.product_price_text) + ConversionHelper.tranInteger(withDrawCalcuteBean.getGoldpay()) + " Q"
                    , getString(R.string.server_fee_text) + ":" + ConversionHelper.tranInteger(withDrawCalcuteBean.getFee()) + " Q" + getString(R.string.partner_discount));
        } else {
            dialog.setTextLayout(
                    "", getString(R.string.bullion_amount_string) + ": " + goldBullionAmount.getText().toString() + getString(R.string.gold_unit_text)
                    , getString(R.string.total_count_string) + ": " + ConversionHelper.tranInteger(withDrawCalcuteBean.getGoldpay() + withDrawCalcuteBean.getFee()) + " Q"
                    , getString(R.string.product_price_text) + " " + ConversionHelper.tranInteger(withDrawCalcuteBean.getGoldpay()) + " Q"
                    , getString(R.string.server_fee_text) + ": " + ConversionHelper.tranInteger(withDrawCalcuteBean.getFee()) + " Q");
        }
        dialog.setButtonLayout("");
        dialog.setWhiteLayout(false);
        dialog.setConfirmButton(getString(R.string.go_pay_pal_string));
        dialog.setShowImage(0);
    }

    /**
     * 提取积存金确认
     *
     * @param response
     * @param postDataMap
     */
    private void showWithDrawConfirmDialog(JSONObject response, Map<Object, Object> postDataMap) {
        CommonDialog dialog = new CommonDialog(this, response, postDataMap, new CommonDialog.CommonInterFace() {
            @Override
            public void cancel(JSONObject response, Map<Object, Object> postDataMap) {

            }

            @Override
            public void confirm(JSONObject response, Map<Object, Object> postDataMap) {

            }

            @Override
            public void leftClick(JSONObject response, Map<Object, Object> postDataMap) {

            }
        });
        Gson gson = new Gson();
        withDrawConfirmBean = gson.fromJson(response.toString(), WithDrawConfirmBean.class);
        dialog.setCanceledOnTouchOutside(false);
        // The top intro gets a fixed colour and the withdraw_apply_complete_text dimension before
        // the dialog is shown.
        dialog.setTopIntro(Color.parseColor("#fffddd"), R.dimen.withdraw_apply_complete_text);
        dialog.show();
        dialog.setTitleLayout(getString(R.string.withdraw_apply_string));
        // Only the second text slot carries content; the last three are null.
        dialog.setTextLayout(""
                , getString(R.string.withdraw_apply_complete_text)
                , null
                , null
                , null
        );
        dialog.setButtonLayout("");
        dialog.setWhiteLayout(false);
        dialog.setConfirmButton("");
        dialog.setShowImage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the form only when the launched screen reports RESULT_OK; any other result keeps
        // the count and email.
        if (resultCode == RESULT_OK) {
            goldBullionAmount.setText("1");
            emailEt.setText("");
        }
    }
}
