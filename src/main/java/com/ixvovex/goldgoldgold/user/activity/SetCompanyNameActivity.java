/*
 * Lets the user change the company name, prefilled with the current name, after entering a
 * verification code that can be pasted from the clipboard. onConfirm checks the name and then the
 * code, and posts both to the modify-name endpoint. httpRequestSuccess then acts on retCode: on
 * "00000" it saves the name in memory and in the "user" preferences, and on "01045" it opens
 * CheckingSettingNameActivity. The screen registers with EventBus in initPageView, unregisters in
 * onDestroy, and closes on any NewNameBean event.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.NewNameBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.ImprovingEnterpriseInfoActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.MaxTextTwoLengthFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.TextLengthUtils;
import com.ixvovex.goldgoldgold.widget.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 修改企业名称
 */
public class SetCompanyNameActivity extends NewBaseActivity implements HttpRequestListener {
    private static final String SET_USERNAME_TAG = "set_user_name_tag";

    private RelativeLayout user_layout;
    private ContainsEmojiEditText user_name;
    private TextView tv_remind;
    private Button bt_next;
    private String userName;
    private TextView tv_error;
    private EditText vr_code_et;
    private TextView tv_error_veif;
    private TextView tv_zantie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restore from saved state closes the screen, restarts the task at StartActivity and
        // ends the process.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_name_qi, 0, "", getString(R.string.change_company_name), "", 0));
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    public void initPageView() {
        // Paired with the unregister in onDestroy; between the two, NewNameBean events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        user_layout = (RelativeLayout) findViewById(R.id.user_layout);
        user_name = (ContainsEmojiEditText) findViewById(R.id.user_name);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        vr_code_et = (EditText) findViewById(R.id.vr_code_et);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_veif = (TextView) findViewById(R.id.tv_error_veif);
        tv_zantie = (TextView) findViewById(R.id.tv_zantie);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_remind.setVisibility(View.GONE);
        // Input is capped by MaxTextTwoLengthFilter with a limit of 200.
        user_name.setFilters(new InputFilter[]{new MaxTextTwoLengthFilter(this, 200)});
        //添加输入监听
        user_name.addTextChangedListener(mTextWatcher);
        //设置Hint内容
        user_name.setHint(getString(R.string.new_company_name1));
        // Prefills the current name from UserBean and puts the cursor after its last character.
        user_name.setText(UserBean.getUserBean().getUser().getName());
        user_name.setSelection(user_name.getText().length());
        user_name.setFocusable(true);
        user_name.setFocusableInTouchMode(true);
        initEditTextAction();

        // 沉浸式状态栏
        StatusbarUtils.enableTranslucentStatusbar1(this);
        user_name.requestFocus();
        // Posted to the field's message queue so the keyboard request runs after the focus request
        // above, not during setup.
        user_name.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(user_name, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        tv_zantie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paste button copies clipboard text into the verification code field.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = clipboardManager.getPrimaryClip();
                // Pastes only the first clipboard item; an empty or missing clip, or a first item
                // without text, leaves the code field unchanged.
                if (null != clipData && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    String s = item.getText().toString();
                    vr_code_et.setText(s);
                }
            }
        });
        vr_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the code hides its error message, so an old error does not stay
                // next to new input.
                tv_error_veif.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置输入框焦点改变的响应事件
     */
    public void initEditTextAction() {
        user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * 监听输入框内容变化
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change to the name hides the name error in the same way.
            tv_error.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void httpRequestFail(VolleyError volleyError, String s) {
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String s) {
        // Only two return codes are acted on; any other code, like any request failure, leaves the
        // screen as it is.
        switch (jsonObject.optString("retCode")) {
            case "00000":
                // map is the request map built in onConfirm, so the name saved is the value
                // actually sent, after saveStrInnerSpace.
                UserBean.getUserBean().getUser().setName(map.get("newUserName").toString());
                SharedPreferences.Editor user1 = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                user1.putString("name",map.get("newUserName").toString());
                // commit writes the preference synchronously before the screen closes.
                user1.commit();
                finish();
                break;
            case "01045":
                Intent intent = new Intent(this, CheckingSettingNameActivity.class);
                // Passes the requested name on to CheckingSettingNameActivity under the same key.
                intent.putExtra("newUserName", map.get("newUserName").toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order: an empty name shows the name error, then an empty code shows the code
     * error, then a name that TextLengthUtils.String_length measures under 2 shows the length
     * error. Only when all pass are both errors hidden and the request sent; an empty name with an
     * empty code, for example, shows only the name error.
     */
    public void onConfirm(View view) {
        userName = user_name.getText().toString();
        if (userName == null) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.name_size_limit));
        } else if ("".equals(userName)) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.name_size_limit));
        } else if (TextUtils.isEmpty(vr_code_et.getText().toString())) {
            tv_error_veif.setVisibility(View.VISIBLE);
            tv_error_veif.setText(getString(R.string.use_two_factor_auth_s));
        } else {
            if (TextLengthUtils.String_length(userName) < 2) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.name_limit1));
            } else {
                tv_error.setVisibility(View.GONE);
                tv_error_veif.setVisibility(View.GONE);
                Map<Object, Object> map = new HashMap<>();
                map.put("newUserName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(user_name.getText().toString()));
                map.put("verificationCode", vr_code_et.getText().toString());
                // The reply is matched by retCode in httpRequestSuccess, which reads newUserName
                // back out of this same map.
                WebHelper.post(tagList, this, this, map, WebSite.getModifyUserName(UserBean.getUserBean().getSessionToken()), SET_USERNAME_TAG);
            }
        }
    }

    /**
     * 设置用户名成功
     */
    @Subscribe
    public void onEventMainThread(NewNameBean newNameBean) {
        // Any NewNameBean posted while registered closes the screen; the event's contents are not
        // read.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
