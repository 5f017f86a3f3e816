/*
 * Collects an approver's area code and phone, confirms them with a texted code, and stores the
 * binding on the server before the main screen opens. Both requests carry the session token in the
 * URL and go through WebHelper with tags kept in tagList, and httpRequestSuccess tells the answers
 * apart by tag. A country overlay with a search field supplies the area code and flag, and the
 * first country of CountryCodeBean is preset. A one-second Handler countdown locks the code button
 * after each sent code, and every way back leads through the logout request.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ClearCookieBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 资金审批手机号
 *
 * Opened after a login whose enterprise account still needs a fund approval phone
 * (user.needApprove). The approver's phone gets a code (getApproveVerifyCode4New), the code binds
 * the phone (getAddApprove), and the user goes on to the main screen. Leaving without binding
 * logs out, as the other checks after login do.
 */
public class FundApprovalActivity extends NewBaseActivity implements HttpRequestListener, CountrySelectListener {

    /**
     * Tags route the answers in httpRequestSuccess and are the names the base cancels on stop.
     */
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String ADD_APPROVE_TAG = "add_approve_tag";
    private static final String LOGOUT_TAG = "logout_tag";

    private TextView countryCode;
    private ImageView iv_img;
    private EditText phone;
    private EditText verifyCode;
    private TextView getVerifyCode;
    private RelativeLayout codeLayout;
    private ListView listView;
    private SearchView mSearchView;
    private CountryCodeAdapter countryCodeAdapter;
    /**
     * Resend cooldown in seconds, one tick per second.
     */
    int MAX_TIME = 240;
    /**
     * Counts down to 0 and is then reset to MAX_TIME for the next code.
     */
    int countDown = MAX_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getBundle passes the layout and the title into NewBaseActivity, which sets them and then
        // calls initPageView. No left or right items are set.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_fund_approval, 0, "",
                getString(R.string.change_fund_approval), "", 0));
        // Runs after the whole base onCreate, including initPageView.
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initPageView() {
        countryCode = (TextView) findViewById(R.id.countryCode);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        phone = (EditText) findViewById(R.id.phone);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        listView = (ListView) findViewById(R.id.listView);
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text shows every country again; other text narrows the list through its
                // adapter's filter.
                if (TextUtils.isEmpty(newText)) {
                    listView.clearTextFilter();
                } else {
                    listView.setFilterText(newText);
                    // Hides the popup in which ListView repeats the text given to setFilterText,
                    // since the SearchView already shows it.
                    listView.dispatchDisplayHint(View.INVISIBLE);
                }
                return true;
            }
        });
        listView.setTextFilterEnabled(true);
        List<CountryBean> countries = CountryCodeBean.getCountryCodeBean().getCountryCodes();
        // The first country is the default, so the code and the flag are filled before the list is
        // ever opened. With no countries, both stay as the layout has them.
        if (countries != null && !countries.isEmpty()) {
            selectCountry(countries.get(0).getCountryCode(), countries.get(0).getCountryImg());
        }
    }

    /**
     * 获取验证码: a code to the approver's phone.
     */
    public void onGetVerifyCode(View view) {
        // Sent only when ErrorNoticeHelper.phoneError returns false for the trimmed phone and the
        // shown area code; the code field is not checked here.
        if (!ErrorNoticeHelper.phoneError(this, phone.getText().toString().trim(), countryCode.getText().toString())) {
            Map<Object, Object> params = new HashMap<>();
            params.put("approveAreaCode", countryCode.getText().toString());
            params.put("approvePhone", phone.getText().toString().trim());
            WebHelper.post(tagList, this, this, params,
                    WebSite.getApproveVerifyCode4New(UserBean.getUserBean().getSessionToken()), GET_VERIFY_CODE_TAG);
        }
    }

    /**
     * 确认: binds the approver's phone with the code.
     */
    public void onConfirm(View view) {
        if (!ErrorNoticeHelper.phoneError(this, phone.getText().toString().trim(), countryCode.getText().toString())
                && !ErrorNoticeHelper.verifyCodeError(this, verifyCode.getText().toString())) {
            Map<Object, Object> params = new HashMap<>();
            params.put("approveAreaCode", countryCode.getText().toString());
            params.put("approvePhone", phone.getText().toString().trim());
            params.put("approveCode", verifyCode.getText().toString());
            WebHelper.post(tagList, this, this, params,
                    WebSite.getAddApprove(UserBean.getUserBean().getSessionToken()), ADD_APPROVE_TAG);
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            // Only retCode "00000" starts the countdown and moves the focus to the code field;
            // other answers leave the button as it is.
            if ("00000".equals(response.optString("retCode"))) {
                mHandler.sendEmptyMessage(0);
                verifyCode.requestFocus();
            }
        } else if (ADD_APPROVE_TAG.equals(tag)) {
            if ("00000".equals(response.optString("retCode"))) {
                // Phone and area code are taken from the params that were sent, so the local user
                // holds exactly what the request carried.
                UserBean.getUserBean().getUser().setApproveAreaCode((String) params.get("approveAreaCode"));
                UserBean.getUserBean().getUser().setApprovePhone((String) params.get("approvePhone"));
                UserBean.getUserBean().getUser().setNeedApprove(false);
                // The main screen is started before CloseActivityHelper.closeActivity is called
                // with the application context.
                startActivity(new Intent(this, MainMActivity.class));
                CloseActivityHelper.closeActivity(getApplicationContext());
            }
        } else if (LOGOUT_TAG.equals(tag)) {
            // commit writes each cleared file before the next step, so the stored login data is
            // gone before EntryActivity starts.
            getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
            getSharedPreferences("isShowAssets", Context.MODE_PRIVATE).edit().clear().commit();
            getSharedPreferences("headPortraitGesture", Context.MODE_PRIVATE).edit().clear().commit();
            EventBus.getDefault().post(new ClearCookieBean());
            UserBean.getUserBean().setUserBeanNull();
            startActivity(new Intent(this, EntryActivity.class));
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        if (LOGOUT_TAG.equals(tag)) {
            // A failed logout still logs out locally; the logout branch never reads the empty JSON
            // or the null params. Failures of the other two requests are ignored.
            httpRequestSuccess(new JSONObject(), null, tag);
        }
    }

    /**
     * 退出登录
     */
    public void onLogOut() {
        Map<Object, Object> params = new HashMap<>();
        // Only the user id is sent; the session token goes in the URL.
        params.put("userId", UserBean.getUserBean().getUser().getUserId());
        WebHelper.post(tagList, this, this, params,
                WebSite.getLogout(UserBean.getUserBean().getSessionToken()), LOGOUT_TAG);
    }

    @Override
    public void onBack(View view) {
        // Back in the title bar logs out instead of finishing. The screen closes only when the
        // logout request answers or fails.
        onLogOut();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so it never just finishes the screen.
            onLogOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择国家区号: opens the country list.
     */
    public void onSelectCountryCode(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the overlay.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        // Rows are rebuilt with a new adapter on every open, named in the current language.
        List<CountryBean> datas = LoginActivity.countryRows(currentLanguage);
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), datas, this);
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    /**
     * Closes the country list.
     */
    public void onHideView(View view) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void selectCountry(String countryCode_, String imageurl_) {
        // The overlay is closed the same way as in onHideView before the choice is shown.
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(countryCode_);
        RequestOptions option = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The flag is cropped to a circle, and china_tx shows while it loads.
        Glide.with(this).load(imageurl_).apply(option).into(iv_img);
    }

    /**
     * Resend countdown of the code button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first message shows 240 and leaves 239, and one second later 239 shows.
            // This goes on until the message that finds 0, 240 seconds after the first, which
            // re-enables the button and resets countDown.
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                // Each tick schedules the next one itself.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the countdown does not touch views after the screen is gone.
        mHandler.removeMessages(0);
    }
}
