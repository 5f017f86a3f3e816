/*
 * Shows one contact's details, all taken from launch intent extras, and offers delete, get-money
 * and transfer actions. The delete request posts the account number and, on any successful reply,
 * returns result code 40 and closes. A transfer first sets the recipient in PhoneHelper statics
 * and clears the amount, type and unit fields. The amount screen only opens if the user already
 * has a payment password; otherwise SetPayPSWDialog is shown, and its gotSetPay callback opens the
 * payment password setup. The success callback branches on the user's verification status before
 * allowing a transfer.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.ContactsFragment1;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.user.activity.GetMoneyActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

public class ContactsDetailActivity extends NewBaseActivity implements HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener {
    private TextView contactsName, contactsPhoneNumber, contacts_number, contacts_emil
            , contacts_name_true;
    private ImageView contactsHeadPortraitCiv;
    /**
     * Filled only from the launch intent in getData; any missing extra stays null.
     */
    private String AreaCode, Phone, Name, delete, Portrait, realName, accountNumber, email;
    private LinearLayout ll_phone, ll_emial;

    private static final String DEL_FRIEND_TAG = "del_friend_tag";

    /**
     * Result code returned to the launcher after a successful delete.
     */
    private int RESULT_CODE = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_contactsdetail, 0, "",
                getString(R.string.detail_info_text), "", 0));
        //状态栏透明，并且布局从状态栏底部开始
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the process was recreated; the app restarts from
        // StartActivity and kills the process.
        if (savedInstanceState != null) {//重启
            finish();
            Intent intent = Intent.makeRestartActivityTask(
                    new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
            return;
        }
    }

    @Override
    protected void getData() {
        AreaCode = getIntent().getStringExtra("AreaCode");
        Phone = getIntent().getStringExtra("Phone");
        Name = getIntent().getStringExtra("Name");
        Portrait = getIntent().getStringExtra("Portrait");
        realName = getIntent().getStringExtra("realName");
        accountNumber = getIntent().getStringExtra("accountNumber");
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initPageView() {

        contactsHeadPortraitCiv = findViewById(R.id.contacts_head_portrait_civ);
        contactsName = findViewById(R.id.contacts_name);
        contacts_name_true = findViewById(R.id.contacts_name_true);
        contactsPhoneNumber = findViewById(R.id.contacts_phone_number);
        contacts_number = findViewById(R.id.contacts_number);
        contacts_emil = findViewById(R.id.contacts_emil);
        ll_phone = findViewById(R.id.ll_phone);
        ll_emial = findViewById(R.id.ll_emial);

        // Only a null portrait gets the built-in icon; any other value, even an empty string, goes
        // to Glide, which shows the placeholder while loading.
        if (Portrait == null) {
            contactsHeadPortraitCiv.setImageResource(R.drawable.icon_user_setting_default);
        } else {
            showImages(Portrait, contactsHeadPortraitCiv);
        }

        // A missing or empty real name shows the no-identity text; otherwise HTML entities are
        // decoded, so "&amp;" is displayed as "&".
        if (TextUtils.isEmpty(realName)) {
            contacts_name_true.setText(getString(R.string.no_identity));
        } else {
            contacts_name_true.setText(" " + StringEscapeUtils.unescapeHtml4(realName));
        }
        contacts_emil.setText(email);
        contacts_number.setText(accountNumber);
        // Name is unescaped without a null check, unlike realName, and the phone line joins area
        // code and number with spaces.
        contactsName.setText(" " + StringEscapeUtils.unescapeHtml4(Name));
        contactsPhoneNumber.setText(" " + AreaCode + " " + Phone);

        // The phone row is hidden when there is no phone and the email row when there is no email;
        // the account number is always shown.
        if (TextUtils.isEmpty(Phone)) {
            ll_phone.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(email)) {
            ll_emial.setVisibility(View.GONE);
        }
    }

    private void showImages(String url, ImageView imageView) {
        // Crops the image to a circle, shows the large default icon until it loads, and caches
        // both the source image and the cropped result on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void goGetMoney(View view) {
        startActivity(new Intent(this, GetMoneyActivity.class)
                .putExtra("AreaCode", AreaCode)
                .putExtra("Phone", Phone));
    }

    public void delFriend(View view) {
        Map<Object, Object> args = new HashMap<>();
        args.put("userPhoneOrMailOrAccountNumber", accountNumber);
        WebHelper.post(null, this, this, args, WebSite.getDeleteFriend(UserBean.getUserBean().getSessionToken()), DEL_FRIEND_TAG);
    }

    /**
     * Clears the amount, type and unit left in PhoneHelper by any earlier transfer so the amount
     * screen starts empty for this recipient.
     */
    public void goTran(View view) {//去转账
        PhoneHelper.transferAreaCode = AreaCode;
        PhoneHelper.transferPhone = Phone;
        PhoneHelper.transferAmount = "";
        PhoneHelper.transferTYpe = "";
        PhoneHelper.transferUnit = "";
        // Without a payment password the transfer does not start; the dialog's gotSetPay sends the
        // user to set one instead.
        if (UserBean.getUserBean().getUser().isPayPwd()) {
            startActivity(new Intent(this, TransferSetAmount1Activity.class).putExtra("code", PhoneHelper.transferAreaCode)
                    .putExtra("phone", PhoneHelper.transferPhone).putExtra("email", email)
                    .putExtra("portrait", Portrait).putExtra("account", accountNumber));
        } else {
            new SetPayPSWDialog(this, this, false).show();
        }

    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> args, String tag) {

        // Any successful reply with this tag counts as deleted; the reply body is not checked, and
        // the intent only carries result code 40 back.
        if (tag.equals(DEL_FRIEND_TAG)) {
            Intent data = new Intent(this, ContactsFragment1.class);
            setResult(RESULT_CODE, data);
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void gotSetPay(boolean ifChange) {
        Intent intent = new Intent(this, SetPayCodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void success(int type, int tag, String tip, String phoneOrEmail, String startTime, boolean ifChange) {
        if (type == 0) { //跳到认证
            Home1Fragment.ifVerif(this);
        } else if (type == 1) { //跳到审核中
            new AuthDialog(this, getString(R.string.wait_for_review), tag, startTime, ifChange).show();
        } else if (type == 3) { //认证失败
            new AuthDialog(this, getString(R.string.auth_fail), tag, startTime, ifChange).show();
        } else { //跳到转账可以转账

            // Reads the recipient from the PhoneHelper statics, which goTran sets, and tags the
            // launch with this screen's name.
            if (UserBean.getUserBean().getUser().isPayPwd()) {
                startActivity(new Intent(this, TransferSetAmount1Activity.class)
                        .putExtra("SimpleName", "ContactsDetailActivity")
                        .putExtra("code", PhoneHelper.transferAreaCode)
                        .putExtra("phone", PhoneHelper.transferPhone)
                        .putExtra("portrait", Portrait));
            } else {
                new SetPayPSWDialog(this, this, false).show();
            }
        }
    }
}
