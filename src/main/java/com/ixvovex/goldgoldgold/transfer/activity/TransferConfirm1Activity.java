/*
 * Collects a payment password for a pending transfer or gold trade, posts it with the session
 * token to one of five confirmation endpoints, and turns the server's reply into a completion
 * dialog, an alert, a toast or a jump to another screen. The "typeStyle" intent extra picks the
 * endpoint in inputFinish, and the request tag chosen there is the only thing httpRequestSuccess
 * uses to route the reply. Transfer replies are rendered from intent extras, fields copied in
 * getData, and static state in PhoneHelper, TransferInitiateActivity and
 * MsgTotalAmountBalanceBean. Closing a completion dialog, the title-bar left button and the
 * hardware back key all run the same exit logic, driven by whether the "content" or "content1"
 * extras are present.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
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
import com.ixvovex.goldgoldgold.listener.OnPasswordInputFinish;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.securitysetting.UpdatePayPassActivity;
import com.ixvovex.goldgoldgold.widget.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own password-finish listener, forget-password listener, HTTP callback and
 * completion-dialog listener, so every request and dialog it creates reports back to this one
 * instance.
 */
public class TransferConfirm1Activity extends NewBaseActivity implements OnPasswordInputFinish, PasswordView.ForgetPayClick, HttpRequestListener, TransCompleteMultiDialog.CancelAllListener {

    /**
     * Keypad widget that collects the payment password and calls inputFinish once entry is
     * complete.
     */
    private PasswordView pwdView;
    /**
     * Request tag for the plain transfer confirmation, used when the "typeStyle" extra is empty;
     * every tag must stay distinct because replies are matched by equals on the tag alone.
     */
    private String VERIFY_PAY_CODE_TAG = "verify_pay_code_tag";
    /**
     * Request tag for the "buy" flow (goldCreditCFM); its replies accept two success codes.
     */
    private String VERIFY_BUY_PAY_CODE_TAG = "verify_buy_pay_code_tag";
    /**
     * Request tag for the "back" flow (refundCreditCFM), whose reply handling matches ALL_REPAY's.
     */
    private String VERIFY_BUY_PAY_CODE_TAG1 = "verify_buy_pay_code1_tag";
    /**
     * Request tag for the "sell" flow (goldTradeCFM).
     */
    private static final String CONFIRM_EXCHANGE_TAG = "confirm_exchange_tag";
    /**
     * Request tag for the "allRepay" flow (listAllRefundCFM).
     */
    private static final String ALL_REPAY = "all_repay_tag";
    /**
     * Server-side transfer id from the intent; sent with the transfer confirmation and passed on
     * when the reply redirects to TransferFourPageActivity.
     */
    private String transferId;
    /**
     * Checkbox state from the caller; inputFinish turns it into the "addFriend" value sent with
     * the transfer.
     */
    private boolean checked;
    /**
     * Recipient display name; an empty name makes several dialogs show unregister_text instead of
     * the name.
     */
    private String userName;
    /**
     * Recipient account; whether it is empty decides both the recipient line and, for GR/VIP
     * units, which number formatter the dialog uses.
     */
    private String userAccount;
    /**
     * Copied from the "typeYuyu" extra; httpRequestSuccess reads the extra directly rather than
     * this field.
     */
    private String typeYuyu;

    /**
     * Builds the page through the base class, then refuses to run on restored state and restarts
     * the app from its start screen instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the confirm_payment string go through the base class's getBundle before
        // the platform onCreate runs; initPageView may replace the title text afterwards.
        super.onCreate(super.getBundle(savedInstanceState, R.layout.activity_transfer_1confirm, 0,
                "", getString(R.string.confirm_payment), "", 0));
        // A non-null bundle means the system is recreating this activity. The flow depends on
        // static fields such as TransferInitiateActivity.category and PhoneHelper values, which
        // exist only in memory, so the page is not rebuilt from the bundle.
        if (savedInstanceState != null) {
            finish();
            // makeRestartActivityTask builds an intent that clears the task and makes
            // StartActivity its root, so the user starts again from the beginning.
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            // Kills the process after queuing the restart, so no static state left from the
            // interrupted flow carries into the new task; the return below stops onCreate from
            // going any further.
            System.exit(0);
            return;
        }
    }

    /**
     * Copies the caller's extras into fields. Missing string extras become null, and a missing
     * "checked" becomes false.
     */
    @Override
    protected void getData() {
        transferId = getIntent().getStringExtra("transferId");
        // The default of false makes inputFinish send addFriend "1" when the caller never set this
        // extra.
        checked = getIntent().getBooleanExtra("checked", false);
        userName = getIntent().getStringExtra("userName");
        userAccount = getIntent().getStringExtra("userAccount");
        typeYuyu = getIntent().getStringExtra("typeYuyu");
    }

    /**
     * Wires the password keypad to this activity and picks the page title from the caller's extras
     * and the current transfer category.
     */
    @Override
    protected void initPageView() {
        pwdView = (PasswordView) findViewById(R.id.pwdView);
        pwdView.setOnFinishInput(this);
        pwdView.setOnForgetPayListener(this);
        // Hides the forget-password entry on the keypad, so onForgetClick can only be reached if
        // that entry is shown again.
        pwdView.showForgetPay(false);
        title = (TextView) findViewById(R.id.title);
        // Only the presence of a non-empty "title" extra matters; its text is never displayed, and
        // any non-empty value leads to confirmation1.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            // Category "2" comes from a static field on TransferInitiateActivity, so the title
            // reflects whatever that screen last stored. For example, category "2" with no title
            // extra shows confirm_the_reward.
            if ("2".equals(TransferInitiateActivity.category)) {
                title.setText(getString(R.string.confirm_the_reward));
            } else {
                title.setText(getString(R.string.confirm_payment));
            }
        } else {
            title.setText(getString(R.string.confirmation1));
        }
    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Runs when the keypad reports a finished password. It builds a form map with the password and
     * posts it to the endpoint chosen by the "typeStyle" extra, tagging the request so
     * httpRequestSuccess can tell the replies apart. If "typeStyle" is set but matches none of the
     * four names, no request is sent and the page waits for more input.
     */
    @Override
    public void inputFinish(String psw) {
        // An empty or missing "typeStyle" means a person-to-person transfer identified by
        // transferId; every other flow is identified by the "tradeId" extra.
        if (TextUtils.isEmpty(getIntent().getStringExtra("typeStyle"))) {
            // The mapping is inverted: checked true sends "0" and checked false sends "1", so the
            // server-side meaning of addFriend must be read the same way when changing it.
            String refAdd = checked ? "0" : "1";
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("transferId", transferId);
            map.put("userPayPwd", psw);
            map.put("addFriend", refAdd);
            // The session token is built into the URL, not the form map, so UserBean must already
            // hold a logged-in session when the password is entered.
            WebHelper.post(tagList, this, this, map, WebSite.getTransferConfirm(UserBean.getUserBean().getSessionToken()), VERIFY_PAY_CODE_TAG);
        } else {
            // The four trade flows send the same two fields and differ only in endpoint and tag;
            // the tag picked here decides which branch of httpRequestSuccess renders the reply.
            if ("buy".equals(getIntent().getStringExtra("typeStyle"))) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("tradeId", getIntent().getStringExtra("tradeId"));
                map.put("userPayPwd", psw);
                // Tagged VERIFY_BUY_PAY_CODE_TAG, whose reply branch also treats "07008" as
                // success.
                WebHelper.post(tagList, this, this, map, WebSite.goldCreditCFM(UserBean.getUserBean().getSessionToken()), VERIFY_BUY_PAY_CODE_TAG);
            } else if ("back".equals(getIntent().getStringExtra("typeStyle"))) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("tradeId", getIntent().getStringExtra("tradeId"));
                map.put("userPayPwd", psw);
                // The "back" flow uses VERIFY_BUY_PAY_CODE_TAG1, whose reply branch matches
                // ALL_REPAY's: a repaid dialog on "00000" and a deposit prompt on "07004".
                WebHelper.post(tagList, this, this, map, WebSite.refundCreditCFM(UserBean.getUserBean().getSessionToken()), VERIFY_BUY_PAY_CODE_TAG1);
            } else if ("sell".equals(getIntent().getStringExtra("typeStyle"))) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("tradeId", getIntent().getStringExtra("tradeId"));
                map.put("userPayPwd", psw);
                // The "sell" flow's "07004" reply shows a toast instead of the deposit prompt used
                // by the repayment flows.
                WebHelper.post(tagList, this, this, map, WebSite.goldTradeCFM(UserBean.getUserBean().getSessionToken()), CONFIRM_EXCHANGE_TAG);
            } else if ("allRepay".equals(getIntent().getStringExtra("typeStyle"))) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("tradeId", getIntent().getStringExtra("tradeId"));
                map.put("userPayPwd", psw);
                WebHelper.post(tagList, this, this, map, WebSite.listAllRefundCFM(UserBean.getUserBean().getSessionToken()), ALL_REPAY);
            }
        }
    }

    /**
     * Opens the pay-password update screen without finishing this page, so returning from it shows
     * this page again.
     */
    @Override
    public void onForgetClick() {
        startActivity(new Intent(TransferConfirm1Activity.this, UpdatePayPassActivity.class));
    }

    /**
     * Routes each reply by its request tag and then by the "retCode" string. optString returns an
     * empty string when the field is absent, so a reply without retCode matches no branch and
     * nothing happens. Any retCode not listed for a tag is ignored the same way: the page stays on
     * the keypad with no message.
     */
    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
        if (VERIFY_PAY_CODE_TAG.equals(tag)) {
            // For a transfer, "03004" hands off to TransferFourPageActivity with the same
            // transferId and finishes this page, so going back skips the password screen.
            if ("03004".equals(object.optString("retCode"))) {
                startActivity(new Intent(TransferConfirm1Activity.this, TransferFourPageActivity.class).putExtra("transferId", transferId));
                finish();
            } else if ("00000".equals(object.optString("retCode"))) {
                // Saves the amount extra into static PhoneHelper state, overwriting what an
                // earlier screen stored there; every formatter below parses this value with
                // Double.valueOf, so a missing or non-numeric "transAmount" throws before any
                // dialog appears.
                PhoneHelper.transferAmount = getIntent().getStringExtra("transAmount");
                // Stays null only if no branch below assigns it; the null check before showing
                // depends on that.
                TransCompleteMultiDialog dialog = null;
                // Checks the extra itself, not the typeYuyu field. Without it, the amount is
                // parsed as a double and formatted by digit count; with it, the raw string goes
                // through TransferInitiateActivity.fmtMicrometer and no fee row is shown.
                if (TextUtils.isEmpty(getIntent().getStringExtra("typeYuyu"))) {
                    // Category "2" dialogs use the reward_successfully title and never show a fee
                    // row.
                    if ("2".equals(TransferInitiateActivity.category)) {
                        // transferUnit is dereferenced here, so it must be non-null by the time a
                        // transfer succeeds; "VIP" is compared the other way round and would
                        // tolerate null.
                        if (PhoneHelper.transferUnit.equals("GR") || "VIP".equals(PhoneHelper.transferUnit)) {
                            // An account being present decides which number formatter the GR/VIP
                            // branches use. For example, with vipDigit4Trans 1 and an account,
                            // getNewOneDot is used; without an account, the branch below falls
                            // back to getTwoDot for the same digit setting.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                // When either external-caller extra is present, the VIP digit
                                // setting is ignored and the amount always goes through getTwoDot.
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    // The last argument starts with a space and ends with the unit
                                    // from PhoneHelper, e.g. " 5 GR" if trimZero drops the
                                    // fraction of a whole amount.
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    // decimal places shown depend on the VIP transfer precision
                                    if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                                        // Digit setting 0 selects getNewInteger; settings 1, 2 and
                                        // 3 below select the one-, two- and three-place helpers,
                                        // and any other value falls back to getTwoDot.
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewInteger(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 1) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewOneDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 2) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 3) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else {
                                        // Covers any vipDigit4Trans value outside 0 to 3,
                                        // including negative ones.
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    }
                                }
                            } else {
                                // No account on record: the recipient line still names userName,
                                // but the digit setting only changes the formatter at value 3.
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    // Settings 0, 1 and 2 and the fallback all format with
                                    // getTwoDot here; only setting 3 uses getNewThreeDot.
                                    if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 1) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 2) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 3) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    } else {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                    }
                                }
                            }
                        } else {
                            // Non-GR/VIP units in a category "2" reward ignore the VIP digit
                            // setting. External callers get getTwoDot, and everyone else gets
                            // getNewTwoDot.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    // In these non-GR/VIP branches the leading space moves from
                                    // the amount to the quantity label, so the label reads "
                                    // quantity" and the amount has no leading space.
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            } else {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    // With no account, the recipient line is an empty string
                                    // rather than the hava_send text.
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            }
                        }
                    } else {
                        // The non-reward send path. GR and VIP amounts here are always labelled
                        // with a literal " GR", not the value of PhoneHelper.transferUnit.
                        if (PhoneHelper.transferUnit.equals("GR") || "VIP".equals(PhoneHelper.transferUnit)) {
                            // The external-caller case builds the seven-argument dialog, with no
                            // fee row; all other GR/VIP sends here use the nine-argument form with
                            // a fee label and fee value.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    // An empty userName swaps the recipient name for
                                    // unregister_text; the userName argument itself is still
                                    // passed unchanged.
                                    if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR");
                                    } else {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR");
                                    }
                                } else {
                                    // Without external-caller extras, the dialog adds a fee row
                                    // parsed from the "feeAmount" extra. That extra must be a
                                    // parseable number, or Double.valueOf throws and no dialog is
                                    // shown.
                                    if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            // The fee row is always formatted with getTwoDot and
                                            // suffixed " GR", whatever the digit setting used for
                                            // the amount.
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewInteger(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewInteger(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 1) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewOneDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewOneDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 2) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 3) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    }
                                }
                            } else {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR");
                                    } else {
                                        dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR");
                                    }
                                } else {
                                    // No account on record: like the category "2" path, digit
                                    // settings 0 to 2 and the fallback format the amount with
                                    // getTwoDot, and only 3 changes the formatter.
                                    if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 0) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 1) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 2) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else if (MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getVipDigit4Trans() == 3) {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            // Digit setting 3 is the only one in this no-account
                                            // group that reaches getNewThreeDot.
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getNewThreeDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        } else {
                                            dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), getString(R.string.quantity), " " + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " GR", getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                        }
                                    }
                                }
                            }
                        } else {
                            // For a non-GR/VIP send, the recipient line is left blank when no
                            // account is known.
                            if (TextUtils.isEmpty(userAccount) && !getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                                // The amount keeps PhoneHelper.transferUnit as its suffix while
                                // the fee is still labelled " GR", so the two rows can show
                                // different units.
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                            } else if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                                if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit, getString(R.string.fee1), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(getIntent().getStringExtra("feeAmount")))) + " GR");
                                }
                            } else if (!TextUtils.isEmpty(userName) && !"".equals(userName)) {
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                            } else {
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.send_success), userName, getString(R.string.hava_send) + " " + getString(R.string.unregister_text), " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                            }
                        }
                    }
                } else {
                    // With "typeYuyu" set, category "2" shows reward_successfully and everything
                    // else shows pay_success; none of these dialogs has a fee row.
                    if ("2".equals(TransferInitiateActivity.category)) {
                        // GR/VIP amounts in this path skip Double.valueOf: the raw
                        // PhoneHelper.transferAmount string goes to fmtMicrometer and then
                        // trimZero.
                        if (PhoneHelper.transferUnit.equals("GR") || "VIP".equals(PhoneHelper.transferUnit)) {
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                // Unlike every other branch, the recipient line uses the stored
                                // area code and phone number from PhoneHelper instead of userName.
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + PhoneHelper.transferAreaCode + " " + PhoneHelper.transferPhone, getString(R.string.quantity), " " + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit);
                            } else {
                                // No account: the recipient line is empty.
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, "", getString(R.string.quantity), " " + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit);
                            }
                        } else {
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            } else {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.reward_successfully), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            }
                        }
                    } else {
                        // pay_success title for non-reward payments in this path; the GR/VIP rows
                        // still pass the raw amount string to fmtMicrometer.
                        if (PhoneHelper.transferUnit.equals("GR") || "VIP".equals(PhoneHelper.transferUnit)) {
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                // In the non-reward branch the recipient line uses userName, not
                                // the stored phone.
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, getString(R.string.hava_send) + " " + userName, getString(R.string.quantity), " " + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit);
                            } else {
                                dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, "", getString(R.string.quantity), " " + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(PhoneHelper.transferAmount)) + " " + PhoneHelper.transferUnit);
                            }
                        } else {
                            // Non-GR/VIP units go back to parsing the amount, with getTwoDot for
                            // external callers and getNewTwoDot otherwise.
                            if (!TextUtils.isEmpty(userAccount) && !"".equals(userAccount)) {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, getString(R.string.hava_send) + " " + userName, " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            } else {
                                if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                } else {
                                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.pay_success), userName, "", " " + getString(R.string.quantity), ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(Double.valueOf(PhoneHelper.transferAmount))) + " " + PhoneHelper.transferUnit);
                                }
                            }
                        }
                    }
                }
                // This check guards against a dialog that was not built. The dialogs
                // are non-cancelable, so the only exit is through cancelAll.
                if (dialog != null) {
                    // Without this, the back key could dismiss the completion dialog and leave the
                    // user on the keypad after the payment has already gone through.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        } else if (VERIFY_BUY_PAY_CODE_TAG.equals(tag)) {
            // The buy flow treats both "00000" and "07008" as success and shows the same dialogs
            // for both.
            if ("00000".equals(object.optString("retCode")) || "07008".equals(object.optString("retCode"))) {
                TransCompleteMultiDialog dialog = null;
                // A "stuts" extra equal to "1" switches to the repayment-terms layout; any other
                // value, including a missing extra, gives the purchase summary.
                if ("1".equals(getIntent().getStringExtra("stuts"))) {
                    // the_repayment is formatted with two arguments: the gold amount followed by a
                    // space, and refundLimit exactly as the server sent it. The last four
                    // arguments are empty, so the dialog shows no quantity row.
                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.purchase_successful), userName, String.format(getString(R.string.the_repayment), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("gold"))) + " ", object.optString("refundLimit")), "", "", "", "");
                } else {
                    // Both gold and amount come from the reply, not from intent extras, so what is
                    // shown is what the server reports, in its currency.
                    dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.purchase_successful), userName, String.format(getString(R.string.gold_purchase), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("gold"))) + " " + getString(R.string.g)), getString(R.string.total_payment), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("amount"))) + " " + object.optString("currency"));
                }
                // Unlike the transfer branch, there is no null check here, because both branches
                // above always assign the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        } else if (VERIFY_BUY_PAY_CODE_TAG1.equals(tag)) {
            // For the "back" repayment, the amount and currency shown come from the reply; the
            // recipient line is left empty.
            if ("00000".equals(object.optString("retCode"))) {
                TransCompleteMultiDialog dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.repaid), userName, "", " " + getString(R.string.rrepayment), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("amount"))) + " " + object.optString("currency"));
                dialog.setCancelable(false);
                dialog.show();
            } else if (object.optString("retCode").equals("07004")) {
                // Confirming opens the recharge web page in SingleH5Activity; both buttons only
                // dismiss the prompt, leaving the keypad for another attempt.
                new AlertDialog.Builder(TransferConfirm1Activity.this).setMessage(getString(R.string.please_deposit))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The web page's title and address are passed as "title" and
                                // "webAddress" extras, and WebSite.rechargeH5Site supplies the
                                // address.
                                startActivity(new Intent(TransferConfirm1Activity.this, SingleH5Activity.class).putExtra("title", getString(R.string.pick_in_gold_text)).putExtra("webAddress", WebSite.rechargeH5Site));
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

        } else if (CONFIRM_EXCHANGE_TAG.equals(tag)) {
            // A sell confirmation shows the gold sold and the net income reported by the server,
            // formatted with ByGoldTransferActivity.fmtMicrometer and trimZero.
            if ("00000".equals(object.optString("retCode"))) {
                TransCompleteMultiDialog dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.purchase_successful1), userName, String.format(getString(R.string.gold_purchase1), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("gold"))) + " " + getString(R.string.g)), " " + getString(R.string.net_income), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("amount"))) + " " + object.optString("currency"));
                dialog.setCancelable(false);
                dialog.show();
            } else if (object.optString("retCode").equals("07004")) {
                Toast.makeText(TransferConfirm1Activity.this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show();

            }
        } else if (ALL_REPAY.equals(tag)) {
            // The all-repay reply mirrors the "back" flow exactly: repaid dialog on "00000" and
            // deposit prompt on "07004".
            if ("00000".equals(object.optString("retCode"))) {
                TransCompleteMultiDialog dialog = new TransCompleteMultiDialog(TransferConfirm1Activity.this, this, getString(R.string.repaid), userName, "", " " + getString(R.string.rrepayment), ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(object.optString("amount"))) + " " + object.optString("currency"));
                dialog.setCancelable(false);
                dialog.show();
            } else if (object.optString("retCode").equals("07004")) {
                new AlertDialog.Builder(TransferConfirm1Activity.this).setMessage(getString(R.string.please_deposit))
                        .setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(TransferConfirm1Activity.this, SingleH5Activity.class).putExtra("title", getString(R.string.pick_in_gold_text)).putExtra("webAddress", WebSite.rechargeH5Site));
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
     * Strips trailing zeros after a decimal point. For example, "12.500" becomes "12.5", and
     * "12.000" becomes "12." and then "12".
     */
    private String trimZero(String str) {
        // Only acts when a dot appears after the first character: "100" has no dot and is returned
        // as is, and ".50" has its dot at index 0, so it is also left unchanged.
        if (str.indexOf(".") > 0) {
            // Although the quantifier is reluctant, the $ anchor forces the match to reach the
            // end, so every trailing zero is removed in one step, not just one.
            str = str.replaceAll("0+?$", "");//去掉多余的0
            // Runs after the zeros are gone, so a value that was whole, like "7.0", loses its
            // now-bare dot and becomes "7".
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (VERIFY_BUY_PAY_CODE_TAG1.equals(tag)) {

        }
    }

    /**
     * Called by TransCompleteMultiDialog when its completion dialog is closed. It unwinds the
     * flow, and what happens next depends on which external-caller extra started it.
     */
    @Override
    public void cancelAll() {
        // Only presence is checked; the extras' values are never read. "content" takes priority
        // over "content1" when both are present.
        if (getIntent().hasExtra("content") || getIntent().hasExtra("content1")) {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                // Launches an activity in another installed app by explicit component name,
                // returning "orderSuccess" in the "data_return" extra. If that app is not
                // installed, startActivity throws ActivityNotFoundException.
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                // The shared CloseActivityHelper cleanup runs first; the loop below then finishes,
                // directly, any TransferInitiateActivity still held in the static activityList.
                CloseActivityHelper.closeActivity(getApplicationContext());

                // Matching is by substring of the fully qualified class name, so any listed
                // activity whose class name contains "TransferInitiateActivity" is finished.
                for (Activity act : CloseActivityHelper.activityList) {
                    if (act.getClass().getName().contains("TransferInitiateActivity")) {
                        act.finish();
                    }
                }
            } else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity act : CloseActivityHelper.activityList) {
                    if (act.getClass().getName().contains("TransferInitiateActivity")) {
                        act.finish();
                    }
                }
            }
        } else {
            // Ordinary in-app flow: after the same cleanup, the app is sent to MainMActivity. This
            // is the only exit path that starts the main screen.
            CloseActivityHelper.closeActivity(getApplicationContext());

            for (Activity act : CloseActivityHelper.activityList) {
                if (act.getClass().getName().contains("TransferInitiateActivity")) {
                    act.finish();
                }
            }
            // Started after the cleanup and the loop, so the main screen opens once the transfer
            // screens have been asked to finish.
            startActivity(new Intent(this,MainMActivity.class));
        }
    }

    /**
     * The title-bar left button reuses the dialog-close logic for external callers. For in-app
     * flows it only finishes this page, returning to the previous screen without any cleanup.
     */
    @Override
    public void onLeftClick(View v) {
        // Without either extra, a plain finish is enough because TransferInitiateActivity and the
        // rest of the flow are still below in the back stack.
        if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
            finish();
        } else {
            if (getIntent().hasExtra("content")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                intent.putExtra("data_return", "orderSuccess");
                startActivity(intent);
                CloseActivityHelper.closeActivity(getApplicationContext());

                for (Activity act : CloseActivityHelper.activityList) {
                    if (act.getClass().getName().contains("TransferInitiateActivity")) {
                        act.finish();
                    }
                }
            } else {
                CloseActivityHelper.closeActivity(getApplicationContext());
                for (Activity act : CloseActivityHelper.activityList) {
                    if (act.getClass().getName().contains("TransferInitiateActivity")) {
                        act.finish();
                    }
                }
            }
        }
    }

    private long mExitTime;

    /**
     * Handles the hardware back key the same way as onLeftClick, so both ways of leaving behave
     * alike for external callers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the base class unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In-app flows just close this page; external-caller flows return to the calling app
            // or run the cleanup, as in cancelAll.
            if (!getIntent().hasExtra("content") && !getIntent().hasExtra("content1")) {
                finish();
            } else {
                if (getIntent().hasExtra("content")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.yuyutech.hdm", "com.yuyutech.hdm.activity.GoldPayActivity"));
                    intent.putExtra("data_return", "orderSuccess");
                    startActivity(intent);
                    CloseActivityHelper.closeActivity(getApplicationContext());

                    for (Activity act : CloseActivityHelper.activityList) {
                        if (act.getClass().getName().contains("TransferInitiateActivity")) {
                            act.finish();
                        }
                    }
                } else {
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    for (Activity act : CloseActivityHelper.activityList) {
                        if (act.getClass().getName().contains("TransferInitiateActivity")) {
                            act.finish();
                        }
                    }
                }
                
            }
            // Returning true consumes the back key, so the platform's default back handling does
            // not also finish the page.
            return true;
        }
        // Keys other than back keep the base class's behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
