/*
 * Collects a reason, plus an email address when the logged-in user has none stored, and submits
 * them as a request to turn off two-factor authentication. The confirm button validates the fields
 * in order and then calls httpOpen. httpOpen builds the form and posts it through WebHelper with
 * this activity as listener, and the reply comes back to httpRequestSuccess matched by request
 * tag. On an accepted reply it broadcasts a LoginCloseBean over EventBus, closes the screen and
 * shows a toast. Whether the stored email is empty decides which email view is shown, what is
 * validated and which address is sent.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.LoginCloseBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ContactCloseVeifActivity extends NewBaseActivity implements HttpRequestListener {

    private EditText et_remark,et_userName,et_phone,et_email;
    private TextView tv_error,tv_email,tv_email_error;
    private Button confirm;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

    };
    /**
     * Tag for the close request; httpRequestSuccess compares incoming tags against it, so replies
     * to other requests are ignored.
     */
    private static final String CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG = "close_tow_factor_auth_valid_tag";//关闭双重验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_contact_close,0,"","","",0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the system is recreating this screen rather than opening it
        // fresh. In that case the code finishes it, relaunches StartActivity as the root of a new
        // task and ends the process instead of restoring.
        if (savedInstanceState == null) {
        } else {
            finish();
            Intent intent = new Intent(ContactCloseVeifActivity.this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.apply_to_turn_off));
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        et_remark=(EditText) findViewById(R.id.et_remark);
        tv_error=(TextView) findViewById(R.id.tv_error);

        et_email=(EditText) findViewById(R.id.et_email);
        tv_email=(TextView) findViewById(R.id.tv_email);
        tv_email_error=(TextView) findViewById(R.id.tv_email_error);
        // With no stored email the user types one into et_email; otherwise the stored address is
        // shown read-only in tv_email and the input is hidden.
        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())){
            et_email.setVisibility(View.VISIBLE);
            tv_email.setVisibility(View.GONE);
        }else{
            et_email.setVisibility(View.GONE);
            tv_email.setVisibility(View.VISIBLE);
            tv_email.setText(UserBean.getUserBean().getUser().getUserEmail());
        }

        confirm=(Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failure, so only one error shows. With no stored
                // email it checks for an empty address, then a malformed one, then an empty
                // reason; with a stored email it checks only the reason. For example, "a@b" fails
                // checkEmail and the reason is never examined.
                if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())){
                    if (TextUtils.isEmpty(et_email.getText().toString())){
                        tv_email_error.setText(getString(R.string.email_not_empty_text1));
                        tv_email_error.setVisibility(View.VISIBLE);
                        return;
                    }else{
                        if (!checkEmail(et_email.getText().toString())){
                            tv_email_error.setText(getString(R.string.email_err));
                            tv_email_error.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(et_remark.getText().toString())){
                        tv_error.setText(getString(R.string.input_reson));
                        tv_error.setVisibility(View.VISIBLE);
                        return;
                    }else{
                        tv_error.setVisibility(View.GONE);
                    }
                    httpOpen();
                }else{
                    if (TextUtils.isEmpty(et_remark.getText().toString())){
                        tv_error.setText(getString(R.string.input_reson));
                        tv_error.setVisibility(View.VISIBLE);
                        return;
                    }else{
                        tv_error.setVisibility(View.GONE);
                    }
                    httpOpen();
                }
            }
        });
        // Typing in either field hides that field's error, so an error stays only until the user
        // edits the field it refers to.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_email_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * A touch-down that reaches the activity itself, one not consumed by a child view, hides the
     * soft keyboard. The window-token check skips this when et_remark is not attached to a window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(et_remark.getWindowToken()!=null){
                im.hideSoftInputFromWindow(et_remark.getWindowToken(), 2);
            }
        }
        return super.onTouchEvent(event);
    }
    public boolean checkEmail(String email) {
        if (email == null || email.length() <= 0) {
            return false;
        }

        String regex = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(email);
        return matcher.find();
    }


    /**
     * The session token goes into the URL, and the form carries email and comment. The email comes
     * from the stored profile when present, so the address shown read-only is the one sent;
     * otherwise it is the et_email text the click handler already validated.
     */
    private void httpOpen(){
        String token = UserBean.getUserBean().getSessionToken();
        String Url = WebSite.closeTowFactorAuthValidToEmail(token);
        Map<Object, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(UserBean.getUserBean().getUser().getUserEmail())){
            map.put("email",et_email.getText().toString());
        }else{
            map.put("email",UserBean.getUserBean().getUser().getUserEmail());
        }
        map.put("comment",et_remark.getText().toString());
        WebHelper.post(null, this, this, map, Url, CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject content, Map<Object, Object> volleyRequest, String tag) {
        // Only a reply with retCode "00000" is acted on; any other code leaves the screen open
        // with no message. The LoginCloseBean is posted before finish so subscribers elsewhere
        // learn the request was submitted.
        if (CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)){//申请关闭双重验证
            if ("00000".equals(content.optString("retCode"))){
                EventBus course = EventBus.getDefault();
                LoginCloseBean loginCloseBean = new LoginCloseBean();
                course.post(loginCloseBean);
                finish();
                Toast.makeText(ContactCloseVeifActivity.this,getString(R.string.tj_wait),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
