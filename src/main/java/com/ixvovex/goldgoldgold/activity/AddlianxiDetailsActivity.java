/*
 * Shows the details of a person found by QR code, read from the launching intent's extras, and
 * lets the user send a request to add them as a contact with an optional remark. initPageView
 * fills the views from the extras and hides the email, account and phone rows whose extras are
 * empty. The add button calls onConfirm, which checks the remark length and posts the request
 * under ADD_FRIEND_TAG. On a success code the activity publishes an AddLianxiBean on EventBus and
 * closes. onConfirm sends the accountNumber field, which initPageView sets, so initPageView must
 * run first.
 */
package com.ixvovex.goldgoldgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AddLianxiBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加联系人详情
 */
public class AddlianxiDetailsActivity extends NewBaseActivity implements HttpRequestListener{

    private static final String ADD_FRIEND_TAG = "add_friend_tag";
    private ImageView user_head_portrait;
    private TextView tv_name;
    private TextView tv_phone;
    private Button bt_add_commit;
    private TextView tv_account;              //账号
    private String AreaCode;
    private String Phone;
    private TextView tv_email;//邮箱
    private EditText et_remark;//备注
    /**
     * Sent as userPhoneOrMailOrAccountNumber in onConfirm; the same extra also fills the account
     * row.
     */
    private String accountNumber;
    private LinearLayout ll_account;
    private LinearLayout ll_email;
    private LinearLayout ll_phone;
    private TextView tv_true_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_lianxi_details, 0, "", getString(R.string.safe_set_text), "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // When the system recreates this activity from saved state, it finishes the activity,
        // relaunches StartActivity as a new task and ends the process, so the page never runs on
        // restored state.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
            return;
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();

        user_head_portrait = findViewById(R.id.user_head_portrait);
        tv_name = findViewById(R.id.tv_name);
        tv_true_name = findViewById(R.id.tv_true_name);
        tv_phone = findViewById(R.id.tv_phone);
        bt_add_commit = findViewById(R.id.bt_add_commit);
        tv_account = findViewById(R.id.tv_account);
        ll_account = findViewById(R.id.ll_account);
        ll_email = findViewById(R.id.ll_email);
        ll_phone = findViewById(R.id.ll_phone);
        tv_email = findViewById(R.id.tv_email);
        et_remark = findViewById(R.id.et_remark); //  备注
        // setFilters replaces the whole filter array, so any filters the layout declared for the
        // remark field, such as a maxLength, no longer apply; only EmojiFilter remains.
        EmojiFilter emojiFilter = new EmojiFilter();
        et_remark.setFilters(new InputFilter[]{emojiFilter});

        //获取数据
        AreaCode = getIntent().getStringExtra("AreaCode");// QR二维码手机区号
        accountNumber = getIntent().getStringExtra("accountNumber");// QR二维码接口中的手机号,QR二维码邮箱，QR二维码接口中的账号
        Phone = getIntent().getStringExtra("Phone");// QR二维码接口中的手机号
        tv_name.setText(getIntent().getStringExtra("Name"));// QR个人用户姓名（真实姓名）
        tv_email.setText(getIntent().getStringExtra("email"));// QR邮箱
        tv_account.setText(getIntent().getStringExtra("accountNumber"));//QR个人用户账户编号

        if (TextUtils.isEmpty(getIntent().getStringExtra("email"))) {// QR邮箱,判断邮箱：为空时，不显示
            ll_email.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("accountNumber"))) {// QR个人用户账户编号，判断账户号，为空时不显示
            ll_account.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.add_contacts_text));

        // HTML4 entities in the name are decoded, so "&amp;" shows as "&"; an absent or empty name
        // shows the no_identity text instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("trueName"))){// QR二维码接口中的个人用户真实姓名
            tv_true_name.setText(StringEscapeUtils.unescapeHtml4(getIntent().getStringExtra("trueName")));
        }else {
            tv_true_name.setText(getString(R.string.no_identity));
        }
        // The area code and number are joined with one space, so "+852" and "91234567" give "+852
        // 91234567"; the row is hidden just below when the Phone extra is empty.
        tv_phone.setText(AreaCode + " " + Phone);
        if (TextUtils.isEmpty(getIntent().getStringExtra("Phone"))){
            ll_phone.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The Portrait URL is drawn as a circle, with the default user icon as placeholder;
        // DiskCacheStrategy.ALL keeps both the source image and the cropped result on disk.
        Glide.with(mContext)
                .load(getIntent().getStringExtra("Portrait"))
                .apply(options)
                .into(user_head_portrait);

        bt_add_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    /**
     * Character replacements used by {@link #escape(String)}.
     */
    private static final Map<String, String> escapeMap = new HashMap<String, String>() {
        {
            put("&", "&");
            put("<", "<");
            put(">", ">");
            put("\"", "\"");
            put("'", "'");
        }
    };

    /**
     * Walks the value one char at a time and appends the map entry for that char when there is
     * one, else the char itself; a null value throws NullPointerException from toCharArray.
     */
    public String escape(String value) {
        StringBuilder output = new StringBuilder();
        for (char c : value.toCharArray()) {
            String replacement = escapeMap.get(String.valueOf(c));
            if (replacement != null) {
                output.append(replacement);
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
    //保存按钮
    public void onConfirm() {


        //判断备注文字
        if (et_remark.getText().toString().length() > 50) {
            // A remark longer than 50 chars, counted in UTF-16 units as String.length does, stops
            // the save with a toast and sends nothing.
            ToastCommon.showToast(this, getString(R.string.note_size_limit));
            return;
        }

        // The scanned QR string is sent along with the identifier and remark; an empty remark is
        // sent as an empty string.
        Map<Object, Object> params = new HashMap<>();
        params.put("remarkName", et_remark.getText().toString());
        params.put("userPhoneOrMailOrAccountNumber", accountNumber);
        params.put("qrCodeString", getIntent().getStringExtra("qrcodeString"));

        // The session token goes into the URL builder, and the reply comes back to this activity's
        // httpRequestSuccess or httpRequestFail tagged ADD_FRIEND_TAG.
        WebHelper.post(null, this, this,
                params, WebSite.getAddFriend(UserBean.getUserBean().getSessionToken()), ADD_FRIEND_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> parameter, String tag) {
        // Only retCode "00000" counts as success: it announces the new contact to EventBus
        // subscribers and closes the page; any other code leaves the page open with no message.
        if (response.optString("retCode").equals("00000")) {
            EventBus.getDefault().post(new AddLianxiBean());
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
