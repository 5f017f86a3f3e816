/*
 * Switches off two-factor authentication, either for login only or entirely, depending on the
 * "type" intent extra. The user types or pastes an auth code, which is posted to one of two
 * endpoints, each with its own tag. A retCode of "00000" opens a dialog that cannot be cancelled.
 * For a full close, confirming wipes the "user" and "headPortraitGesture" preferences, opens
 * EntryActivity, finishes and posts a CloseViefBean event. For a login-only close, confirming sets
 * "twoFactorAuthLogin" to false, posts a CloseLoginBean event and finishes. A link opens
 * ContactCloseVeifActivity for users who cannot supply a code.
 */
package com.ixvovex.goldgoldgold.user.activity.securitysetting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseLoginBean;
import com.ixvovex.goldgoldgold.bean.CloseViefBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CloseVeifActivity extends NewBaseActivity implements HttpRequestListener {

    /**
     * Tag for the full-close request, checked in httpRequestSuccess.
     */
    private static final String CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG = "close_tow_factor_auth_valid_tag";
    /**
     * Tag for the login-only close request, checked in httpRequestSuccess.
     */
    private static final String CLOSE_TOW_FACTOOR_AUTH_CAOLD_LOGIN_TAG = "close_tow_factor_auth_valid_login_tag";
    private EditText password;
    /**
     * Editor for the "user" preferences. It clears the whole file on a full close and only changes
     * "twoFactorAuthLogin" on a login-only close.
     */
    private SharedPreferences.Editor userPreferencesEditor;
    private SharedPreferences userPreferences;
    private TextView tv_zantie;
    private EditText et_code;
    private TextView tv_error;
    private TextView tv_title;

    private Button tv_go;
    private CheckBox cbDisplayPassword;
    private TextView tv_cannot;
    /**
     * Editor for the "headPortraitGesture" preferences, which are cleared only on a full close.
     */
    private SharedPreferences.Editor headPortraitGestureEdit;
    private SharedPreferences headPortraitGesture;

    Handler handler = new Handler() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All text arguments are empty here; the title is set later in initPageView from the
        // "type" extra.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_close_vief, 0, "", "", "", 0));
        // A bundle means the activity is being restored from saved state. It restarts the app from
        // StartActivity in a new task and ends the process instead.
        if (savedInstanceState != null) {
            this.finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Both preference files and their editors are prepared here, before any request can
        // complete and use them.
        userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userPreferencesEditor = userPreferences.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        tv_go = (Button) findViewById(R.id.tv_go);
        cbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_zantie = (TextView) findViewById(R.id.tv_clip);
        tv_cannot = (TextView) findViewById(R.id.tv_cannot);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // "closeLogin".equals(type) is null-safe; any other value, or none, is treated as a full
        // two-factor close.
        String type = getIntent().getStringExtra("type");
        if ("closeLogin".equals(type)) {
            tv_title.setText(getString(R.string.close_login_veif));
        } else {
            tv_title.setText(getString(R.string.close_double_veif));
        }
        tv_zantie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the code field from the clipboard. Nothing happens if the clipboard is
                // empty or its first item has no text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

// 剪贴板中有可以用的文本时执行
                ClipData paste = clipboard.getPrimaryClip();

// 检查剪贴板内容是否不为空
                if (paste != null && paste.getItemCount() > 0) {
// 获得第一条内容
                    ClipData.Item item = paste.getItemAt(0);
// 获取CharSequence格式的内容
                    CharSequence text = item.getText();
                    if (text != null) {
                        String s = text.toString();
                        // Replaces whatever was already in the field with the whole clipboard
                        // text.
                        et_code.setText(s);
                    }
                }
            }
        });
        tv_cannot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CloseVeifActivity.this, ContactCloseVeifActivity.class));
            }
        });
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only local check is that the field is not empty; the server judges the code
                // itself.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    tv_error.setText(getString(R.string.use_two_factor_auth_s));
                    tv_error.setVisibility(View.VISIBLE);
                    return;
                }
                tv_error.setVisibility(View.GONE);
                // Reads "type" again with the same test as the title, so the endpoint always
                // matches the title shown.
                String type = getIntent().getStringExtra("type");
                if ("closeLogin".equals(type)) {
                    httpCloseLogin();
                } else {
                    httpClose();
                }
            }
        });
        // Any edit hides the current error message.
        et_code.addTextChangedListener(new TextWatcher() {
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
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    private void httpClose() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("authCode", et_code.getText().toString());
        // Passes null where other screens pass tagList. The response comes back under
        // CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG.
        WebHelper.post(null, this, this, map, WebSite.closeTowFactorAuthValid(UserBean.getUserBean().getSessionToken()), CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG);
    }

    private void httpCloseLogin() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("authCode", et_code.getText().toString());
        // Same body as httpClose but a different endpoint and tag, so httpRequestSuccess can
        // choose the right dialog.
        WebHelper.post(null, this, this, map, WebSite.closeTowFactorAuthValidLogin(UserBean.getUserBean().getSessionToken()), CLOSE_TOW_FACTOOR_AUTH_CAOLD_LOGIN_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> postMap, String tag) {
        if (CLOSE_TOW_FACTOOR_AUTH_CAOLD_TAG.equals(tag)) {
            // Only retCode "00000" leads anywhere; other codes leave the screen unchanged here.
            if ("00000".equals(object.optString("retCode"))) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.veif_closed))
                        .setMessage(getString(R.string.delete_code))
                        .setNegativeButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every key in both preference files, then opens
                                // EntryActivity.
                                userPreferencesEditor.clear().commit();
                                headPortraitGestureEdit.clear().commit();
                                startActivity(new Intent(CloseVeifActivity.this, EntryActivity.class));
                                finish();
                                // Posted after finish so that subscribers elsewhere can react to
                                // the full close.
                                EventBus.getDefault().post(new CloseViefBean());
                            }
                        }).setCancelable(false).show();
            }
        } else if (CLOSE_TOW_FACTOOR_AUTH_CAOLD_LOGIN_TAG.equals(tag)) {
            if ("00000".equals(object.optString("retCode"))) {
                new AlertDialog.Builder(this)

                        .setMessage(getString(R.string.close_login_veif_closed))
                        .setNegativeButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Changes only this flag and keeps the rest of the user data,
                                // unlike the full close.
                                userPreferencesEditor.putBoolean("twoFactorAuthLogin", false).commit();
                                EventBus.getDefault().post(new CloseLoginBean());
                                dialog.dismiss();
                                finish();
                            }
                        }).setCancelable(false).show();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
