/*
 * Shows one friend's name and phone, passed in as a Serializable "friend" extra, and offers
 * deleting the friend, receiving money from them or transferring to them. getData must set friend
 * before initPageView calls showPage, since showPage and every action read it. A transfer passes
 * two gates: a verified account (the stored "isVeif" flag, or otherwise the auth-info result in
 * success) and a set payment password, otherwise SetPayPSWDialog is shown. Deleting posts the
 * friend's number and closes the page once the server succeeds.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ContactBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.user.activity.GetMoneyActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * function: 显示好友信息，点击转账，进入转账页面，点击收款，进入收款页面。
 */
public class FriendActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener {

    private final static String DEL_FRIEND_TAG = "del_friend_tag";
    ContactBean.Friend friend;
    TextView name;
    TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_contactsdetail, 0, "", getString(R.string.detail_info_text), "", 0));
        // Recreation from saved state restarts the app from StartActivity and exits the process,
        // so friend is never read from a restored instance.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        showPage();
    }

    @Override
    protected void getData() {
        friend = (ContactBean.Friend) getIntent().getSerializableExtra("friend");
    }

    /**
     * function：初始化页面
     */
    public void showPage() {
        // The label stays in the default colour while the value is wrapped in a grey font tag,
        // e.g. the name label, ": " and then the friend's name in #444444.
        name.setText(Html.fromHtml(getString(R.string.user_name_text) + ":" + " " + "<font color = '#444444'>" + friend.getName() + "</font>"));
        phone.setText(Html.fromHtml(getString(R.string.phone_number_text) + ":" + " " + "<font color = '#444444'>" + friend.getAreaCode() + " " + friend.getPhone() + "</font>"));
    }

    /**
     * function：删除好友按钮
     */
    public void delFriend(View view) {
        // The friend is identified to the server by area code and phone only.
        Map<Object, Object> data = new HashMap<>();
        data.put("areaCode", friend.getAreaCode());
        data.put("phone", friend.getPhone());
        WebHelper.post(null, this, this, data, WebSite.getDeleteFriend(UserBean.getUserBean().getSessionToken()), DEL_FRIEND_TAG);
    }

    /**
     * function：http请求成功回调
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonResult, Map<Object, Object> data, String actionTag) {
        // Only a successful delete closes the page; failures are ignored by httpRequestFail.
        if (actionTag.equals(DEL_FRIEND_TAG)) {
            finish();
        }
    }

    /**
     * function：去转账按钮
     */
    public void goTran(View view) {
        // mySharedPreferences comes from NewBaseActivity; without the stored verified flag the
        // auth-info request runs and success decides what happens next.
        if (mySharedPreferences.getBoolean("isVeif", false)) {
            if (UserBean.getUserBean().getUser().isPayPwd()) {
                // The recipient is stored in PhoneHelper's static fields and passed as extras,
                // with amount, type and unit cleared so no earlier transfer's values remain.
                PhoneHelper.transferAreaCode = friend.getAreaCode();
                PhoneHelper.transferPhone = friend.getPhone();
                PhoneHelper.transferAmount = "";
                PhoneHelper.transferTYpe = "";
                PhoneHelper.transferUnit = "";
                startActivity(new Intent(this, TransferSetAmount1Activity.class)
                        .putExtra("code", PhoneHelper.transferAreaCode)
                        .putExtra("phone", PhoneHelper.transferPhone));
            } else {
                new SetPayPSWDialog(this, FriendActivity.this, false).show();
            }
        } else {
            GetAuthenInfoUtils.httpAuthInfo(this, this);
        }
    }

    /**
     * function：去收款按钮
     */
    public void goGetMoney(View view) {
        // The whole friend object is passed to the receive page under "data".
        startActivity(new Intent(this, GetMoneyActivity.class).putExtra("data", friend));
    }

    @Override
    public void gotSetPay(boolean code) {
        // Opens the payment-password setup regardless of the flag the dialog reports.
        startActivity(new Intent(this, SetPayCodeActivity.class));
    }

    @Override
    public void success(int viewId, int isVeif, String balance, String currencyId, String currencyName, boolean openGoldType) {
        // Same viewId handling as in the contacts list, except that the default case repeats
        // goTran's payment-password check and this page stays open.
        switch (viewId) {
            case 0:
            case 3:
                Home1Fragment.ifVerif(this);
                break;
            case 1:
                new AuthDialog(this, getString(R.string.wait_for_review), isVeif, currencyName, openGoldType).show();
                break;
            default:
                if (UserBean.getUserBean().getUser().isPayPwd()) {
                    PhoneHelper.transferAreaCode = friend.getAreaCode();
                    PhoneHelper.transferPhone = friend.getPhone();
                    PhoneHelper.transferAmount = "";
                    PhoneHelper.transferTYpe = "";
                    PhoneHelper.transferUnit = "";
                    startActivity(new Intent(this, TransferSetAmount1Activity.class)
                            .putExtra("code", PhoneHelper.transferAreaCode)
                            .putExtra("phone", PhoneHelper.transferPhone));
                } else {
                    new SetPayPSWDialog(this, FriendActivity.this, false).show();
                }
                break;
        }
    }


    @Override
    public void httpRequestFail(VolleyError errorResult, String actionTag) {
    }
}
