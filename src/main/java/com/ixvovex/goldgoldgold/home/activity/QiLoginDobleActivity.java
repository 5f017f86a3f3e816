/*
 * Screen that puts a login behind a second verification step: agreeing opens
 * DobleVeifMainActivity, and a later EventViefFinishBean closes this screen. The back key always
 * logs out, while the top-left button only finishes when the user has gesture login set and
 * otherwise logs out too. Logout posts to the server, and on success or failure alike it clears
 * the user, isShowAssets and headPortraitGesture preferences, posts ClearCookieBean, drops the
 * in-memory user and returns to EntryActivity. An ossTokens response stores a per-user, per-client
 * flag in the userAgr preferences and posts the token as an AgreenBean.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AgreenBean;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.EventViefFinishBean;
import com.ixvovex.goldgoldgold.bean.ShowSmBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class QiLoginDobleActivity extends NewBaseActivity implements HttpRequestListener {
    private TextView tv_content;
    private Button tv_agreen;
    private TextView tv_no_agreen;

    private static final String GET_ASSTOKENS_TAG = "get_ossTokens_tag";
    private static final String LOGOUT_TAG = "logout_tag";
    private Bundle bundle;
    private SharedPreferences shared, isShowAssets, headPortraitGesture;
    private SharedPreferences.Editor ed, edit, headPortraitGestureEdit;
    private RelativeLayout ll;
    private Intent intent;
    private SharedPreferences.Editor myEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState, R.layout.activity_doble_login_qi, 0, "", "", "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // A non-null saved state means the process is being restored; the app is restarted from
        // StartActivity and the process exits instead of rebuilding this screen.
        if (savedInstanceState != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }

        // Registered so that EventViefFinishBean can close this screen; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initPageView() {

        super.initPageView();
        // The editors are created here because the response handlers use them; userAgr holds the
        // per-client flags, while the other three files are wiped on logout.
        mySharedPreferences = getSharedPreferences("userAgr", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        shared = getSharedPreferences("user", Context.MODE_PRIVATE);
        ed = shared.edit();
        isShowAssets = getSharedPreferences("isShowAssets", Context.MODE_PRIVATE);
        edit = isShowAssets.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();


        tv_content = findViewById(R.id.tv_content);
        tv_agreen = findViewById(R.id.tv_agreen);
        tv_no_agreen = findViewById(R.id.tv_no_agreen);
        ll = findViewById(R.id.ll);
        leftImage = findViewById(R.id.leftImage);
        if (UserBean.getUserBean().getUser().getUserType() == 10) {
            tv_no_agreen.setVisibility(View.GONE);
        } else {
            tv_no_agreen.setVisibility(View.GONE);
        }

        // This empty listener makes the container clickable, so taps on it are consumed there.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QiLoginDobleActivity.this, DobleVeifMainActivity.class);
                startActivity(intent);
            }
        });

        // Declining posts ShowSmBean and CloseTranBean before finishing, so subscribers can react
        // as this screen closes.
        tv_no_agreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowSmBean());
                EventBus.getDefault().post(new CloseTranBean());
                finish();

            }
        });
    }

    @Override
    public void onLeftClick(View v) {

        // With gesture login set, the session is kept and the screen just closes; otherwise
        // leaving counts as logging out.
        if (UserBean.getUserBean().getUser().isGesture()) {
            finish();
        } else {
            onLogOut();
        }

    }

    //退出登录
    public void onLogOut() {
        Map<Object, Object> paramsHashMap = new HashMap<Object, Object>();
        paramsHashMap.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(tagList, this, this, paramsHashMap, WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);
    }

    private void getAgreen() {
        Map<Object, Object> paramsHashMap = new HashMap<Object, Object>();
        paramsHashMap.put("clientId", bundle.getString("clientId"));
        WebHelper.post(tagList, this, this, paramsHashMap, WebSite.ossTokens(UserBean.getUserBean().getSessionToken()), GET_ASSTOKENS_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_ASSTOKENS_TAG.equals(tag)) {
            if (response.optString("retCode").equals("00000")) {
                AgreenBean bean = new AgreenBean();
                bean.setOssToken(response.optString("ossToken"));
                EventBus.getDefault().post(bean);
                // The key joins "user", the user id and the clientId extra, so user 42 with client
                // abc gives user42abc. It is written with commit, which writes synchronously, so
                // the flag is stored before finish.
                myEditor.putBoolean("user" + UserBean.getUserBean().getUser().getUserId() + getIntent().getStringExtra("clientId"), true);
                myEditor.commit();
                finish();
            }
        } else if (LOGOUT_TAG.equals(tag)) {

            // Local sign-out runs whatever the server replied: the three preference files are
            // cleared synchronously before the user bean is nulled and EntryActivity is opened.
            ed.clear();
            ed.commit();
            edit.clear();
            edit.commit();
            headPortraitGestureEdit.clear();
            headPortraitGestureEdit.commit();
            EventBus.getDefault().post(new ClearCookieBean());
            UserBean.getUserBean().setUserBeanNull();
            Intent intent = new Intent(QiLoginDobleActivity.this, EntryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (LOGOUT_TAG.equals(tag)) {
            // A failed logout replays the success path with an empty response, so the user is
            // always signed out locally.
            httpRequestSuccess(new JSONObject(), null, tag);
        }
    }

    @Subscribe
    public void onEvent(EventViefFinishBean bean) {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and always logs out, even for gesture users, unlike the top-left
            // button.
            case KeyEvent.KEYCODE_BACK:
                onLogOut();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
