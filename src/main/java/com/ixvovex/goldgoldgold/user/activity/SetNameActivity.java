/*
 * Edits the user's name, which is a company name when the user type is 10. The current name fills
 * the field, the hint depends on the type, and the cursor goes to the end. onConfirm checks the
 * text and posts it under SET_USERNAME_TAG. On retCode "00000" the posted value is stored in the
 * in-memory UserBean and in the "user" preferences under "name", and the page closes.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.ImprovingEnterpriseInfoActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.tools.TextLengthUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：公司名称
 */
public class SetNameActivity extends NewBaseActivity implements  HttpRequestListener {

    private static final String SET_USERNAME_TAG="set_user_name_tag";
    RelativeLayout user_layout;
    EditText user_name;
    String userName;
    private TextView tv_error;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NewBaseActivity.getBundle receives the layout and the title text together with
        // savedInstanceState; the other arguments are passed as empty strings and zeros.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_set_name, 0, "", getString(R.string.user_name_set_text), "", 0));
        // A non-null bundle means the page was rebuilt after the system reclaimed it. The app
        // restarts from StartActivity with a cleared task and the process ends.
        if(savedInstanceState!=null){
            finish();
            Intent intent = new Intent(SetNameActivity.this,StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void initPageView() {
        user_layout=(RelativeLayout) findViewById(R.id.user_layout);
        user_name=(EditText) findViewById(R.id.user_name);
        tv_error=(TextView)findViewById(R.id.tv_error);
        // User type 10 gets the company-name hint here and company-specific messages in onConfirm;
        // other types are treated as personal nicknames.
        if (UserBean.getUserBean().getUser().getUserType()==10){
            user_name.setHint(getString(R.string.name_size_limit1));
        }else{
            user_name.setHint(getString(R.string.enter_your_nickname));
        }
        user_name.setText(UserBean.getUserBean().getUser().getName());
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        StatusbarUtils.enableTranslucentStatusbar1(SetNameActivity.this);
        // The text was filled in above, so this puts the cursor after the current name rather than
        // before it.
        user_name.setSelection(user_name.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the field gets focus and the soft keyboard is asked for, unless the field
        // already has focus.
        if (!user_name.isFocused()) {
            user_name.requestFocus();
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(user_name, InputMethodManager.SHOW_IMPLICIT);
        }
    }



    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public void initEditTextAction() {
        user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }


    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // Only "00000" is acted on; any other code leaves the page open without a message.
        String retCode=response.optString("retCode");
        switch (retCode){
            case "00000":
                // The name is read back from the params map, so the stored name is exactly the
                // value posted after saveStrInnerSpace, not the raw text in the field.
                UserBean.getUserBean().getUser().setName(params.get("newUserName").toString());
                SharedPreferences se=getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor esp = se.edit();
                esp.putString("name",params.get("newUserName").toString());
                // commit() writes the preference synchronously, so the new name is on disk before
                // the page finishes.
                esp.commit();
                finish();
                break;

        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * 提交名称
     */
    public void onConfirm(View view){
        // Both user-type branches apply the same rules, text present and at least 2 by
        // TextLengthUtils.String_length; they differ only in the error messages.
        userName=user_name.getText().toString();
        if (UserBean.getUserBean().getUser().getUserType()==10){
            if (userName==null){
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.company_true_name));
                return;
            }else if ("".equals(userName)) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.company_true_name));
                return;
            }
            if (TextLengthUtils.String_length(userName)<2){
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.name_limit1));
                return;
            }
        }else{
            if (userName==null){
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.complete_user_name_not_empty_text));
                return;
            }else if ("".equals(userName)) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.complete_user_name_not_empty_text));
                return;
            }
            if (TextLengthUtils.String_length(userName)<2){
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.name_limit));
                return;
            }
        }
        tv_error.setVisibility(View.GONE);
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The posted value reads the field again and runs it through saveStrInnerSpace; the length
        // check above was made on the unprocessed text.
        params.put("newUserName", ImprovingEnterpriseInfoActivity.saveStrInnerSpace(user_name.getText().toString()));
        WebHelper.post(tagList, this, this, params, WebSite.getModifyUserName(UserBean.getUserBean().getSessionToken()),SET_USERNAME_TAG);
    }
}
