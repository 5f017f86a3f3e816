/*
 * Confirms a pending transfer, reward, gold buy or sell, redemption or full repayment by
 * collecting a verification code and a payment password, posting them to the server and showing a
 * completion dialog. getData reads the intent extras, and initPageView binds the views and
 * resolves the currency unit from the MoneyBean wallets. onClick either requests a code, whose
 * success starts a 240-second countdown on mHandler, or submits through TransferConfirm. The
 * "typeStyle" extra picks the endpoint and request tag, and httpRequestSuccess branches on that
 * tag to build the dialog text. The dialog's cancelAll, the title-bar back and the back key all
 * use the "content" and "content1" extras to decide which screens to close and where to go next.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.TransCompleteMultiDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StringUtils;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;
import com.ixvovex.goldgoldgold.widget.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 确认交易页面
 */
public class TransferConfirmActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener, TransCompleteMultiDialog.CancelAllListener {
    /**
     * Each post passes one of these tags, and httpRequestSuccess uses the tag it gets back to
     * choose how to read the response.
     */
    private static final String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    private static final String GET_RESEND_TRANSFER_PIN_TAG = "get_resend_transfer_pin_tag";
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    private static final String ALL_REPAY = "all_repay_tag";

    private TextView getVerifyCode, transferConfirmBtn, noteText, tv_forget_pass;
    private EditText verifyCode;
    private VerificationCodeView pwdInputView;
    /**
     * currency comes from the "currency" extra; currencyUnit is resolved from the wallet list in
     * initPageView and used as the unit text in dialog amounts and fees.
     */
    private String currency, currencyUnit;
    private LinearLayout codeVerificationLl;
    /**
     * Read from the "checked" extra; TransferConfirm sends "0" as addFriend when true and "1" when
     * false.
     */
    private boolean checked;
    private String userAccount;
    private long mExitTime;
    private RelativeLayout layout;

    //买入金片返回交易成功页面
    private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
    /**
     * The buy confirmation uses VERIFY_BUY_PAY_CODE_TAG, and the "back" redemption confirmation
     * uses this tag, so their responses are read differently.
     */
    private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout and the confirm-payment title through getBundle;
        // initPageView may replace the title text later.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_confirm, 0, "", getString(R.string.confirm_payment), "", 0));

        // A non-null bundle means the activity is being recreated after the system reclaimed it.
        // It finishes itself, relaunches StartActivity as the root of a fresh task and then ends
        // the process with System.exit(0), so this page never continues from restored state.
        if (null != savedInstanceState) { //被系统回收后，重启activity，跳转StartActivity
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    /**
     * transferId identifies a plain transfer; it is sent both to resend the code and to confirm
     * when no "typeStyle" extra is present.
     */
    String transferId;
    String userName;

    /**
     * Reads the caller's extras into fields. userName is shown in the dialogs, while userAccount
     * is only tested for emptiness to choose the dialog wording.
     */
    @Override
    protected void getData() {
        transferId = getIntent().getStringExtra("transferId");
        checked = getIntent().getBooleanExtra("checked", false);
        userName = getIntent().getStringExtra("userName");
        userAccount = getIntent().getStringExtra("userAccount");
    }

    @Override
    protected void initPageView() {
        noteText = (TextView) findViewById(R.id.note_text);
        // For user type 10 the note is replaced with text built around
        // StringUtils.encryptionString of the approval phone.
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            noteText.setText(getString(R.string.enterprise_note_text) + " " + StringUtils.encryptionString(UserBean.getUserBean().getUser().getApprovePhone()) + getString(R.string.enterprise_note_text1));
        }
        codeVerificationLl = (LinearLayout) findViewById(R.id.codeVerification_ll);
        pwdInputView = (VerificationCodeView) findViewById(R.id.pwd_input_view);
        layout = (RelativeLayout) findViewById(R.id.layout);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        transferConfirmBtn = (TextView) findViewById(R.id.transfer_confirm_btn);
        tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
        title = (TextView) findViewById(R.id.title);

        // A non-empty "title" extra always wins. Without it, the static
        // TransferInitiateActivity.category equal to "2" selects the reward title, and any other
        // value selects the payment title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            if ("2".equals(TransferInitiateActivity.category)) {
                //奖励
                title.setText(getString(R.string.confirm_the_reward));
            } else {
                //转账
                title.setText(getString(R.string.confirm_payment));
            }
        } else {
            title.setText(getString(R.string.confirmation1));
        }

        transferConfirmBtn.setOnClickListener(this);
        getVerifyCode.setOnClickListener(this);
        codeVerificationLl.setVisibility(View.VISIBLE);

        //支付币种标记
        currency = getIntent().getStringExtra("currency");

        // With a currency given, the unit of the last wallet whose currency matches is kept. For
        // example, with wallets [A, B] and currency "B", B's unit is used, and if nothing matches
        // currencyUnit stays null. With no currency, every pass takes wallet 0's unit. An empty
        // wallet list leaves currencyUnit unset in both cases.
        for (int i = 0; i < MoneyBean.getMoneyBean().getWallets1().size(); i++) {
            if (!TextUtils.isEmpty(currency)) {
                if (currency.equals(MoneyBean.getMoneyBean().getWallets1().get(i).getCurrency())) {
                    currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(i).getCurrencyUnit();
                }
            } else {
                currencyUnit = MoneyBean.getMoneyBean().getWallets1().get(0).getCurrencyUnit();
            }
        }

        // Focuses the code field on entry and gives the surrounding layout the focused border at
        // once, matching what the listener below draws.
        verifyCode.setFocusable(true);
        verifyCode.setFocusableInTouchMode(true);
        verifyCode.requestFocus();
        layout.setBackgroundResource(R.drawable.input_on_force_shape);
        // Swaps the border drawable of the surrounding layout to follow focus on the code field.
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout.setBackgroundResource(R.drawable.input_on_force_shape);
                } else {
                    layout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });
        // Opens the pay-password change screen; this page stays underneath and keeps its state.
        tv_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TransferConfirmActivity.this, UpdatePayPassActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getVerifyCode:
                // With no typeStyle, the code is resent for transferId. Otherwise tradeId is sent,
                // plus currency only for "allRepay". Both requests use
                // GET_RESEND_TRANSFER_PIN_TAG, so either success starts the same countdown.
                if (TextUtils.isEmpty(getIntent().getStringExtra("typeStyle"))) {
                    Map<Object, Object> codeParams = new HashMap<Object, Object>();
                    codeParams.put("transferId", transferId);
                    WebHelper.post(tagList, this, this, codeParams, WebSite.getResendTransferPin(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
                } else {
                    Map<Object, Object> codeParams = new HashMap<Object, Object>();
                    if ("allRepay".equals(getIntent().getStringExtra("typeStyle"))) {
                        codeParams.put("currency", getIntent().getStringExtra("currency"));
                    }
                    codeParams.put("tradeId", getIntent().getStringExtra("tradeId"));
                    WebHelper.post(tagList, this, this, codeParams, WebSite.getPinCode(UserBean.getUserBean().getSessionToken()), GET_RESEND_TRANSFER_PIN_TAG);
                }
                break;
            // TransferConfirm reads the password before it is cleared here, so the request still
            // carries it and the user must type it again for a retry.
            case R.id.transfer_confirm_btn: //转账提交
                TransferConfirm();
                pwdInputView.clearEditText();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        // With "content", another package's payment component is started with data_return
        // "orderSuccess". In both content cases the helper closes activities and any listed
        // TransferInitiateActivity is finished. Without either extra only this page closes,
        // whatever isBack holds.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            //返回，退到商家首页
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity oActivity : CloseActivityHelper.activityList) {
                    if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                        oActivity.finish();
                    }
                }
            }else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity oActivity : CloseActivityHelper.activityList) {
                    if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                        oActivity.finish();
                    }
                }
            }
        } else {
            this.finish();
        }
    }

    /**
     * 确定交易
     */
    private void TransferConfirm() {
        // The password comes from the code-style input view and the verification code is trimmed
        // of surrounding spaces.
        String PwdInput = pwdInputView.getEditContent();
        String pinCodeStr = verifyCode.getText().toString().trim();
        String addFriendStr;
        if (TextUtils.isEmpty(getIntent().getStringExtra("typeStyle"))) {
            if (checked) {
                addFriendStr = "0";
            } else {
                addFriendStr = "1";
            }

            // Only the plain transfer path checks input, with one toast for both missing, one for
            // a missing code and one for a missing password. The typeStyle paths below post
            // whatever is entered.
            if (pinCodeStr.isEmpty() && PwdInput.equals("")) {
                ToastCommon.showToast(this, getString(R.string.complete_info_string));
                return;
            } else if (pinCodeStr.isEmpty()) {
                ToastCommon.showToast(this, getString(R.string.register_verify_empty_string));
                return;
            } else if (PwdInput.equals("")) {
                ToastCommon.showToast(this, getString(R.string.enter_pay_pwd));
                return;
            } else {
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("transferId", transferId);
                codeParams.put("userPayPwd", PwdInput);
                codeParams.put("pinCode", pinCodeStr);
                codeParams.put("addFriend", addFriendStr);
                WebHelper.post(tagList, this, this, codeParams, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
            }


        } else {
            // typeStyle chooses the endpoint and tag: "buy" confirms a gold credit, "back" and
            // "allRepay" confirm refunds, and "sell" confirms a gold trade. Any other value posts
            // nothing.
            if ("buy".equals(getIntent().getStringExtra("typeStyle"))) {
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("tradeId", getIntent().getStringExtra("tradeId"));
                codeParams.put("userPayPwd", PwdInput);
                codeParams.put("pinCode", pinCodeStr);
                WebHelper.post(tagList, this, this, codeParams, WebSite.goldCreditCFM(UserBean.getUserBean().getSessionToken()), VERIFY_BUY_PAY_CODE_TAG);
            } else if ("back".equals(getIntent().getStringExtra("typeStyle"))) {
                //赎回
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("tradeId", getIntent().getStringExtra("tradeId"));
                codeParams.put("userPayPwd", PwdInput);
                codeParams.put("pinCode", pinCodeStr);
                WebHelper.post(tagList, this, this, codeParams, WebSite.refundCreditCFM(UserBean.getUserBean().getSessionToken()), VERIFY_BUY_PAY_CODE_TAG1);
            } else if ("sell".equals(getIntent().getStringExtra("typeStyle"))) {
                //兑换提交
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("tradeId", getIntent().getStringExtra("tradeId"));
                codeParams.put("pinCode", pinCodeStr);
                codeParams.put("userPayPwd", PwdInput);
                WebHelper.post(tagList, this, this, codeParams, WebSite.goldTradeCFM(UserBean.getUserBean().getSessionToken()), CONFIRM_EXCHANGE_TAG);
            } else if ("allRepay".equals(getIntent().getStringExtra("typeStyle"))) {
                //赎回
                Map<Object, Object> codeParams = new HashMap<Object, Object>();
                codeParams.put("tradeId", getIntent().getStringExtra("tradeId"));
                codeParams.put("userPayPwd", PwdInput);
                codeParams.put("pinCode", pinCodeStr);
                WebHelper.post(tagList, this, this, codeParams, WebSite.listAllRefundCFM(UserBean.getUserBean().getSessionToken()), ALL_REPAY);
            }
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject resultObj, Map<Object, Object> params, String reuqest_tag) {
        // A successful code request starts the countdown by sending message 0 and returns focus to
        // the code field.
        if (reuqest_tag == GET_RESEND_TRANSFER_PIN_TAG) { //获取验证码
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        } else if (reuqest_tag == VERIFY_PAY_CODE_TAG) {
            // Only retCode "00000" produces a dialog here; any other code on a plain transfer
            // shows nothing.
            if ("00000".equals(resultObj.optString("retCode"))) {
                // Clearing isBack makes the back key stop closing the page, so the user leaves
                // through the completion dialog.
                isBack = false;
                // transferAmount is stored on PhoneHelper from the "transAmount" extra, while the
                // unit is read from PhoneHelper.transferUnit rather than from this page's extras.
                PhoneHelper.transferAmount = getIntent().getStringExtra("transAmount");
                TransCompleteMultiDialog transCompleteMultiDlalog;
                String userName, firstDetail, firstThirdLabel, secondDetail, thirdDetail, fourthDetail;
                // Three dialog shapes are built. Without "typeYuyu", a category other than "2"
                // gives the sent-with-fee dialog and "2" gives the reward dialog. With "typeYuyu",
                // the scan-payment dialog is used with a title chosen by category.
                if (TextUtils.isEmpty(getIntent().getStringExtra("typeYuyu"))) {
                    if (!"2".equals(TransferInitiateActivity.category)) {
                        //转账成功弹窗
                        if (!PhoneHelper.transferUnit.equals("GR") && !"VIP".equals(PhoneHelper.transferUnit)) {
                            // A non-empty account names the recipient in the dialog. The fee is
                            // shown in "GR" when a content extra or a userName is present, and in
                            // currencyUnit for an unregistered recipient.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                userName = this.userName;
                                firstThirdLabel = " " + getString(R.string.quantity);
                                thirdDetail = getString(R.string.fee1);
                                // Both content flows format the amount with getTwoDot, while the
                                // other branches use getNewTwoDot.
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    firstDetail = getString(R.string.hava_send) + " " + this.userName;
                                    secondDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                                    fourthDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + "GR";
                                } else if (!TextUtils.isEmpty(this.userName) && !"".equals(this.userName)) {
                                    firstDetail = getString(R.string.hava_send) + " " + this.userName;
                                    secondDetail = ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                                    fourthDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + "GR";
                                } else {
                                    firstDetail = getString(R.string.hava_send) + " " + getString(R.string.unregister_text);
                                    secondDetail = ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                                    fourthDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + currencyUnit;
                                }
                            } else {
                                // Without an account, the first detail line stays empty and the
                                // recipient name is still passed through.
                                userName = this.userName;
                                firstDetail = "";
                                firstThirdLabel = " " + getString(R.string.quantity);
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    secondDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                                } else {
                                    secondDetail = ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                                }
                                thirdDetail = getString(R.string.fee1);
                                fourthDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + currencyUnit;
                            }
                        } else {
                            // The name argument is blanked when there is no account, but the first
                            // line still falls back to the unregistered label when userName is
                            // empty.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                userName = this.userName;
                            } else {
                                userName = "";
                            }
                            if (!TextUtils.isEmpty(this.userName) && !"".equals(this.userName)) {
                                firstDetail = getString(R.string.hava_send) + " " + this.userName;
                            } else {
                                firstDetail = getString(R.string.hava_send) + " " + getString(R.string.unregister_text);
                            }
                            firstThirdLabel = getString(R.string.quantity);
                            secondDetail = " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + currencyUnit;
                            thirdDetail = getString(R.string.fee1);
                            fourthDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " " + currencyUnit;
                        }
                        // The nine-argument dialog carries the title, the recipient and three
                        // label/value lines, including the fee.
                        transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, getString(R.string.send_success), userName, firstDetail, firstThirdLabel, secondDetail, thirdDetail, fourthDetail);
                    } else {
                        //奖励成功弹窗
                        if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                            firstDetail = getString(R.string.hava_send) + " " + this.userName;
                        } else {
                            firstDetail = "";
                        }
                        if (!PhoneHelper.transferUnit.equals("GR") && !"VIP".equals(PhoneHelper.transferUnit)) {
                            firstThirdLabel = " " + getString(R.string.quantity);
                            if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                secondDetail = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                            } else {
                                secondDetail = ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                            }
                        } else {
                            firstThirdLabel = getString(R.string.quantity);
                            secondDetail = " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit;
                        }
                        transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, getString(R.string.reward_successfully), this.userName, firstDetail, firstThirdLabel, secondDetail);
                    }
                } else {
                    //扫描二维码消费：消费成功或奖励成功弹窗
                    String titleText;
                    // For scan payments, category "2" switches the title from payment success to
                    // reward success. The amount is formatted once here and then placed with or
                    // without the leading space, depending on the unit.
                    if (!"2".equals(TransferInitiateActivity.category)) {
                        titleText = getString(R.string.pay_success);
                    } else {
                        titleText = getString(R.string.reward_successfully);
                    }
                    if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                        firstDetail = getString(R.string.hava_send) + " " + this.userName;
                    } else {
                        firstDetail = "";
                    }
                    String amount;
                    if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                        amount = ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount)));
                    } else {
                        amount = ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount)));
                    }
                    if (!PhoneHelper.transferUnit.equals("GR") && !"VIP".equals(PhoneHelper.transferUnit)) {
                        firstThirdLabel = " " + getString(R.string.quantity);
                        secondDetail = amount + " " + PhoneHelper.transferUnit;
                    } else {
                        firstThirdLabel = getString(R.string.quantity);
                        secondDetail = " " + amount + " " + PhoneHelper.transferUnit;
                    }
                    transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, firstDetail, firstThirdLabel, secondDetail);
                }
                // With setCancelable(false), back and outside touches cannot dismiss the dialog,
                // so the page is left through its buttons.
                transCompleteMultiDlalog.setCancelable(false);
                transCompleteMultiDlalog.show();
            }
        } else if (VERIFY_BUY_PAY_CODE_TAG.equals(reuqest_tag)) {
            //交易支付提交返回结果处理
            if ("00000".equals(resultObj.optString("retCode")) || "07008".equals(resultObj.optString("retCode"))) {
                // When "stuts" is "1", the dialog shows only the repayment text, formatted from
                // the returned gold and refundLimit. Otherwise it shows a purchase summary with
                // the gold weight and the total paid in the returned currency.
                if ("1".equals(getIntent().getStringExtra("stuts"))) {
                    String titleText = getString(R.string.purchase_successful);
                    String firstDetail = String.format(getString(R.string.the_repayment), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("gold"))), resultObj.optString("refundLimit"));
                    TransCompleteMultiDialog transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, firstDetail, "", "", "", "");
                    transCompleteMultiDlalog.setCancelable(false);
                    transCompleteMultiDlalog.show();
                }else {
                    String titleText = getString(R.string.purchase_successful);
                    // gold is parsed to a double and passed through getFourDot2 and fmtMicrometer
                    // before trimming, and the unit string R.string.g is appended.
                    String goldAmount = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(ConversionHelper.getFourDot2(Double.valueOf(resultObj.optString("gold"))))) + " " + getString(R.string.g);
                    String firstDetail = String.format(getString(R.string.gold_purchase), goldAmount);
                    String firstThirdLabel = getString(R.string.total_payment);
                    String secondDetail = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("amount"))) + " " + resultObj.optString("currency");
                    TransCompleteMultiDialog transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, firstDetail, firstThirdLabel, secondDetail);
                    transCompleteMultiDlalog.setCancelable(false);
                    transCompleteMultiDlalog.show();

                }

            }
        }else if (VERIFY_BUY_PAY_CODE_TAG1.equals(reuqest_tag)) {
            //交易支付提交返回结果处理
            if ("00000".equals(resultObj.optString("retCode"))) {
                String titleText = getString(R.string.repaid);
                String firstDetail = " " + getString(R.string.rrepayment);
                String secondDetail = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("amount"))) + " " + resultObj.optString("currency");
                TransCompleteMultiDialog transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, "", firstDetail, secondDetail);
                transCompleteMultiDlalog.setCancelable(false);
                transCompleteMultiDlalog.show();
            }else if (resultObj.optString("retCode").equals("07004")) {
                // retCode "07004" offers a deposit. Confirming opens the recharge web page in
                // SingleH5Activity, and cancelling only dismisses the prompt.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_deposit))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(TransferConfirmActivity.this, SingleH5Activity.class).putExtra("webAddress", WebSite.rechargeH5Site));
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }else if (CONFIRM_EXCHANGE_TAG.equals(reuqest_tag)) {
            //交易支付提交返回结果处理
            if ("00000".equals(resultObj.optString("retCode"))) {
                String titleText = getString(R.string.purchase_successful1);
                String goldAmount = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("gold"))) + " " + getString(R.string.g);
                String firstDetail = String.format(getString(R.string.gold_purchase1), goldAmount);
                String secondDetail = " " + getString(R.string.net_income);
                String thirdDetail = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("amount"))) + " " + resultObj.optString("currency");
                TransCompleteMultiDialog transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, firstDetail, secondDetail, thirdDetail);
                transCompleteMultiDlalog.setCancelable(false);
                transCompleteMultiDlalog.show();
            }else if (resultObj.optString("retCode").equals("07004")) {
                // For a sell, "07004" shows a short balance toast instead of a deposit prompt.
                Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show();
            }
        }else if (ALL_REPAY.equals(reuqest_tag)) {
            //交易支付提交返回结果处理
            if ("00000".equals(resultObj.optString("retCode"))) {
                String titleText = getString(R.string.repaid);
                String firstDetail = " " + getString(R.string.rrepayment);
                String secondDetail = ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(resultObj.optString("amount"))) + " " + resultObj.optString("currency");
                TransCompleteMultiDialog transCompleteMultiDlalog = new TransCompleteMultiDialog(this, this, titleText, this.userName, "", firstDetail, secondDetail);
                transCompleteMultiDlalog.setCancelable(false);
                transCompleteMultiDlalog.show();
            }else if (resultObj.optString("retCode").equals("07004")) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_deposit))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(TransferConfirmActivity.this, SingleH5Activity.class).putExtra("webAddress", WebSite.rechargeH5Site));
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }

    }

    /**
     * 去掉小数末尾多余的0
     */
    private String trimZero(String s) {
        // Trims only when a dot follows at least one character, so "100" keeps its zeros. For
        // example, "12.500" becomes "12.5", "3.00" becomes "3." and then "3", and ".50" is left
        // unchanged because its dot sits at index 0.
        if (s.indexOf(".") > 0) {
            // The reluctant "0+?" anchored at the end still removes the whole run of trailing
            // zeros, because matching starts at the leftmost zero of that run.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    /**
     * Network failures are ignored, so no message is shown and a failed code request does not
     * start the countdown.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String reuqest_tag) {
    }

    //倒计时总秒数
    int MAX_TIME = 240;
    //倒计数的次数
    int countDown = MAX_TIME;

    /**
     * The no-argument Handler runs on the thread that creates the activity. Each message 0 while
     * countDown is above zero shows the remaining seconds, disables the button, decrements the
     * count and posts itself again after 1000 ms. Starting from 240, the labels read 240 down to 1
     * over about four minutes. The next tick then restores the resend text, re-enables the button,
     * resets countDown to MAX_TIME and removes any pending message 0.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    /**
     * Runs when the completion dialog asks to close everything. With "content", the other
     * package's payment component is started with data_return "orderSuccess", closeActivity runs
     * and any listed TransferInitiateActivity is finished. With only "content1", every listed
     * activity is finished and then closeActivity1 runs. With neither, closeActivity runs, listed
     * TransferInitiateActivity instances are finished, and MainMActivity is started.
     */
    @Override
    public void cancelAll() {
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity oActivity : CloseActivityHelper.activityList) {
                    if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                        oActivity.finish();
                    }
                }
            }else {
                for (Activity activity : CloseActivityHelper.activityList) {
                    activity.finish();
                }
                CloseActivityHelper.closeActivity1(getApplicationContext());
            }
        } else {
            CloseActivityHelper.closeActivity(getApplicationContext());
            for (Activity oActivity : CloseActivityHelper.activityList) {
                if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                    oActivity.finish();
                }
            }
            startActivity(new Intent(this, MainMActivity.class));
        }
    }

    /**
     * Starts true and is cleared only after a successful plain transfer, when the completion
     * dialog is showing.
     */
    private boolean isBack = true;

    /**
     * The back key copies the title-bar back for both content flows. Otherwise it finishes the
     * page only while isBack is true, and it returns false after a completed transfer, so this
     * override does not close the page then. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                //返回，退到商家首页
                if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                    intent.putExtra("data_return", "orderSuccess");
                    startActivity(intent);
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity oActivity : CloseActivityHelper.activityList) {
                        if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                            oActivity.finish();
                        }
                    }
                }else {
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity oActivity : CloseActivityHelper.activityList) {
                        if (oActivity.getClass().getName().contains("TransferInitiateActivity")) {
                            oActivity.finish();
                        }
                    }
                }
            } else {
                if (isBack) {
                    finish();
                } else {
                    return false;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
