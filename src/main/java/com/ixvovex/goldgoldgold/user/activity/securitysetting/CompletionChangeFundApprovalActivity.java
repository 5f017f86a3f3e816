/*
 * Last step in changing the fund-approval phone number. The new phone, area code and checkToken
 * from an earlier step arrive as intent extras. Tapping the code button posts the number to
 * request a code; a successful reply starts a 240-second countdown on the button, driven by
 * mHandler. Confirm validates the phone and the code, then posts them with the checkToken. A
 * retCode of "00000" updates the cached user's approval phone and area code, opens
 * SecuritySettingActivity and calls CloseActivityHelper.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:修改资金审批手机号码验证
 */
public class CompletionChangeFundApprovalActivity extends NewBaseActivity implements HttpRequestListener,
        View.OnClickListener {
    /**
     * Tag for the confirm request that binds the new number.
     */
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";//获取旧手机验证码

    private ImageView leftImage, rightImage;
    private TextView leftText, title, rightText;
    private TextView newFundApproval, oldFundApproval;
    private EditText verifyCodeEt;
    private TextView getVerifyCodeTv;
    private Button confirmBt;
    private RelativeLayout verifyCodeRl;

    private String phone;
    private String checkToken;
    private String areaCode;

    /**
     * Set to true when a code is requested.
     */
    boolean getCoding = false;
    /**
     * countDown holds the seconds left and is set back to MAX_TIME when the countdown ends.
     */
    int MAX_TIME = 240, countDown = 240;
    /**
     * Each empty message is one tick. While countDown is above 0, the button shows the number, is
     * disabled, the count goes down by one, and the next tick is queued one second later. Starting
     * at 240, the button shows 240 down to 1; on the tick after that (countDown 0) it is enabled
     * again with the re-send text and the count goes back to 240.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCodeTv.setText(String.format(getResources().getString(R.string.count_down_string),
                        String.valueOf(countDown)));
                getVerifyCodeTv.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCodeTv.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCodeTv.setText(getString(R.string.register_re_send));
                getVerifyCodeTv.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCodeTv.setEnabled(true);
                countDown = MAX_TIME;
                // Drops any tick still queued so the finished countdown does not start again.
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_completion_change_fund_approval, 0, "",
                getString(R.string.change_fund_approval), "", 0));
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        phone = getIntent().getStringExtra("phone");
        checkToken = getIntent().getStringExtra("checkToken");
        areaCode = getIntent().getStringExtra("areaCode");
    }

    @Override
    protected void initPageView() {
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftText = (TextView) findViewById(R.id.leftText);
        title = (TextView) findViewById(R.id.title);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightText = (TextView) findViewById(R.id.rightText);

        newFundApproval = (TextView) findViewById(R.id.new_fund_approval);
        // newFundApproval shows the current approval phone from UserBean, passed through
        // StringUtils.encryptionString, after the old-number label.
        newFundApproval.setText(getString(R.string.old_fund_code) + " " + StringUtils.encryptionString
                (UserBean.getUserBean().getUser().getApprovePhone()));
        oldFundApproval = (TextView) findViewById(R.id.old_fund_approval);
        // oldFundApproval shows the incoming phone extra, passed through the same function.
        oldFundApproval.setText(" " + StringUtils.encryptionString(phone));
        verifyCodeRl = (RelativeLayout) findViewById(R.id.verify_code_rl);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        getVerifyCodeTv = (TextView) findViewById(R.id.get_verify_code_tv);
        confirmBt = (Button) findViewById(R.id.confirm_bt);
        getVerifyCodeTv.setOnClickListener(this);
        confirmBt.setOnClickListener(this);
        // Makes the container focusable and gives it focus, so the code field does not take focus
        // on entry.
        verifyCodeRl.setFocusable(true);
        verifyCodeRl.setFocusableInTouchMode(true);
        verifyCodeRl.requestFocus();
    }

    /**
     * 客户获取验证码
     */
    public void getVerifyCodeFromClient() {
        // Returns without sending when ErrorNoticeHelper.phoneError reports true for the phone and
        // area code.
        if (ErrorNoticeHelper.phoneError(this, phone, areaCode))
            return;
        getCoding = true;
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("approveAreaCode", areaCode);
        map.put("approvePhone", phone);
        WebHelper.post(tagList, this, this, map, WebSite.getApproveVerifyCode4Old(UserBean.getUserBean().getSessionToken
                ()), GET_VERIFY_CODE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> postMap, String tag) {
        if (tag.equals(GET_VERIFY_CODE_TAG)) {
            // Any success for this tag starts the countdown, without checking retCode, and moves
            // focus back to the container.
            mHandler.sendEmptyMessage(0);
            verifyCodeRl.setFocusable(true);
            verifyCodeRl.setFocusableInTouchMode(true);
            verifyCodeRl.requestFocus();
        } else if (tag.equals(VERIFY_CODE_FROM_SERVER_TAG)) {
            // Only on "00000" does the cached user get the new phone and area code, before
            // SecuritySettingActivity is opened.
            if (object.optString("retCode").equals("00000")) {
                UserBean.getUserBean().getUser().setApprovePhone(phone);
                UserBean.getUserBean().getUser().setApproveAreaCode(areaCode);
                startActivity(new Intent(this, SecuritySettingActivity.class));
                CloseActivityHelper.closeActivity(getApplicationContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code_tv:
                getVerifyCodeFromClient();
                break;
            case R.id.confirm_bt:
                // || stops early, so the code is checked only when the phone passes. The code is
                // trimmed both here and in the request body.
                if (ErrorNoticeHelper.phoneError(this, phone, areaCode)
                        || ErrorNoticeHelper.verifyCodeError(this, verifyCodeEt.getText().toString().trim()))
                    return;
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("approveAreaCode", areaCode);
                map.put("approvePhone", phone);
                map.put("verifyCode", verifyCodeEt.getText().toString().trim());
                // The checkToken from the earlier step is sent back unchanged with the new number
                // and the code.
                map.put("checkToken", checkToken);
                WebHelper.post(tagList, this, this, map, WebSite.getAddApprove2(UserBean.getUserBean().getSessionToken
                        ()), VERIFY_CODE_FROM_SERVER_TAG);
                break;
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
