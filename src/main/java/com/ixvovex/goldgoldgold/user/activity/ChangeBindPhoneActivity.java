/*
 * Lets a signed-in user move their account to a new phone number in two server round trips. The
 * user picks an area code from a searchable country list (onSelectCountryCode builds it,
 * QueryListener filters it, selectCountry applies it), types a number, passes a block-puzzle
 * captcha and requests an SMS code, and a successful reply starts the once-a-second countdown in
 * mHandler. onConfirm then sends the number, the code and the checkToken taken from the launching
 * intent to the change-phone endpoint. Both replies arrive in httpRequestSuccess, told apart by
 * request tag, and the intent's "type" extra decides whether success logs the user out or only
 * updates the cached user.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.ChangePhoneBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 切换绑定手机号码
 */
public class ChangeBindPhoneActivity extends NewBaseActivity implements CountrySelectListener, HttpRequestListener {


    RelativeLayout codeLayout,layout;
    LinearLayout countryCodeLayout;
    CountryCodeAdapter countryCodeAdapter;
    EditText phone,verifyCode;
    TextView getVerifyCode,countryCode;
    ListView listView;

    SharedPreferences userPreferences;
    SharedPreferences.Editor userPreferencesEditor;
    private SharedPreferences headPortraitGesture;
    private SharedPreferences.Editor headPortraitGestureEdit;
    /**
     * Set to true once the captcha is passed and the SMS request is sent; from then on the phone
     * TextWatcher stops toggling the send button, so the countdown handler alone controls it.
     */
    boolean getCoding = false;
    private SearchView mSearchView;
    // 是否更新
    private boolean isUpdate;
    /**
     * Request tags passed to WebHelper.post and echoed back to httpRequestSuccess, which uses them
     * to tell the SMS-code reply from the change-phone reply.
     */
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    /**
     * MAX_TIME is the value countDown is reset to after a countdown ends, so the next request
     * starts a full countdown again.
     */
    int MAX_TIME = PhoneHelper.MAX_TIME;
    int countDown = PhoneHelper.countDown;

    /**
     * Token from the launching intent, sent unchanged with the change-phone request in onConfirm.
     */
    String checkToken = "";
    private TextView tv_error , tv_error_verifCode;
    private TextView tv_remark;
    private ImageView iv_img;
    private BlockPuzzleDialog blockPuzzleDialog;
    String userPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(getBundle(savedInstanceState,
                R.layout.activity_change_bind_phone,0,"",getString(R.string.set_phone_text),"",0));
        // A non-null saved state means the system recreated this screen, for example after the
        // process was killed; instead of restoring it, the whole app is restarted from
        // StartActivity in a new task and the current process exits.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            System.exit(0);
        }
        // The "user" and "headPortraitGesture" preference editors are kept so a successful change
        // can clear both stores in httpRequestSuccess.
        userPreferences = getSharedPreferences("user", MODE_PRIVATE);
        userPreferencesEditor = userPreferences.edit();
        headPortraitGesture = getSharedPreferences("headPortraitGesture", MODE_PRIVATE);
        headPortraitGestureEdit = headPortraitGesture.edit();
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    public void getData() {
        userPayPwd = getIntent().getStringExtra("userPayPwd");
        checkToken = getIntent().getStringExtra("checkToken");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
    }

    @Override
    protected void initPageView() {
        countryCodeLayout = (LinearLayout) findViewById(R.id.countryCodeLayout);
        layout = (RelativeLayout) findViewById(R.id.layout);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        phone = (EditText) findViewById(R.id.phone);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        listView = (ListView) findViewById(R.id.listView);
        countryCode = (TextView) findViewById(R.id.countryCode);
        getVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
        tv_error_verifCode = (TextView) findViewById(R.id.tv_error_verifCode);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        title = (TextView) findViewById(R.id.title);
        tv_error = findViewById(R.id.tv_error);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        // Disabled until the phone field has text; the phone TextWatcher enables it.
        getVerifyCode.setEnabled(false);
        initListener();

        /*搜索框*/
        mSearchView = (SearchView) this.findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Text filtering must be on for setFilterText in QueryListener to narrow the country list.
        listView.setTextFilterEnabled(true);
        // The first configured country is the default area code and flag, so the country list is
        // expected to hold at least one entry.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());

        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg())
                .apply(options)
                .into(iv_img);

        // SearchView has no public setter for its text size, so the inner text view is found
        // through the platform id search_src_text and set to 14sp directly.
        int antoSearchTextViewId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text",null,null);
        TextView searchTextView =  mSearchView.findViewById(antoSearchTextViewId);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the form underneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Re-reads the same extra that getData stores in isUpdate; both branches set the same
        // remark and differ only in the title.
        if (getIntent().getBooleanExtra("isUpdate", false)){
            title.setText(getString(R.string.set_phone_text));
            tv_remark.setText(getString(R.string.bangding_operations));
        }else {
            title.setText(getString(R.string.bound_phone));
            tv_remark.setText(getString(R.string.bangding_operations));
        }
    }

    private void initListener() {
        //手机号
        phone.addTextChangedListener(mTextWatcher);
        // Both focus listeners installed here are empty and do nothing on focus change.
        initEditTextAction();
        //验证码
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any "code is empty" error from onConfirm is hidden as soon as the user edits the
                // code.
                tv_error_verifCode.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    public void initEditTextAction() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) { }
        });
    }

    /**
     * 请求短信服务-图形验证码验证
     *
     * @param v
     */
    public void onGetVerifyCode(View v) {
        // Spaces are stripped before the empty check, so a field holding only spaces counts as
        // empty and shows the error instead.
        if (!TextUtils.isEmpty((phone.getText().toString().trim().replaceAll(" ", "")))) {
            tv_error.setVisibility(View.GONE);
            // Returns early while a captcha dialog is already showing, so repeated taps do not
            // stack dialogs.
            if (blockPuzzleDialog != null && blockPuzzleDialog.isShowing()) {
                return;
            }
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String captchaVerification) {
                    // Runs only after the puzzle is solved; the captcha result token is sent with
                    // the SMS request so the server can check it.
                    getCoding = true;
                    Map<Object, Object> params = new HashMap<>();
                    params.put("areaCode", countryCode.getText().toString());
                    // The number is sent trimmed with all inner spaces removed, e.g. " 138 0013 "
                    // becomes "1380013"; onConfirm and the success handler normalise it the same
                    // way.
                    params.put("userPhoneOrMail", phone.getText().toString().trim().replaceAll(" ", ""));
                    params.put("purpose", "CHANGE_PHONE");
                    params.put("platform", "0");
                    params.put("captchaVerification", captchaVerification);
                    WebHelper.post(tagList, ChangeBindPhoneActivity.this, ChangeBindPhoneActivity.this, params,
                            WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();

        }else {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.login_phone_not_empty_string));
        }
    }

    /**
     * Checks the phone first and the code second, stopping at the first empty field so only one
     * error shows at a time.
     */
    public void onConfirm(View v) {
        if (!TextUtils.isEmpty((phone.getText().toString().trim().replaceAll(" ", "")))) {
            tv_error.setVisibility(View.GONE);
        } else {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.login_phone_not_empty_string));
            return;
        }
        if (!TextUtils.isEmpty(verifyCode.getText().toString())) {
            tv_error_verifCode.setVisibility(View.GONE);
        }else {
            tv_error_verifCode.setVisibility(View.VISIBLE);
            tv_error_verifCode.setText(getString(R.string.register_verify_empty_string));
            return;
        }

        Map<Object, Object> params = new HashMap<>();
        params.put("areaCode", countryCode.getText().toString());
        params.put("userPhone", phone.getText().toString().trim().replaceAll(" ", ""));
        params.put("verificationCode", verifyCode.getText().toString());
        params.put("checkToken", checkToken);
        // The session token is part of the endpoint address rather than the parameters, so the
        // request is tied to the logged-in session.
        WebHelper.post(tagList, this, this, params,
                WebSite.getChangePhone(UserBean.getUserBean().getSessionToken()), VERIFY_CODE_FROM_SERVER_TAG);
    }

    /**
     * Closes the country picker and collapses the search view without changing the chosen code.
     */
    public void onHideView(View view){
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * 输入手机号码时，根据是否为空切换获取验证码按钮的可用状态
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the empty-phone error shown by onGetVerifyCode or onConfirm as soon as the
            // user types.
            tv_error.setVisibility(View.GONE);
            if (!getCoding) {
                // The raw text, spaces included, is tested here, so a field of spaces enables the
                // button; onGetVerifyCode then rejects it.
                if (!s.toString().equals("")) {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode.setEnabled(true);
                } else {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode.setEnabled(false);
                }
            }
        }
    };

    // 验证码倒计时，每秒更新一次按钮文字
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                // Removes any queued tick so a stray pending message cannot restart the countdown
                // after the reset.
                mHandler.removeMessages(0);
            }
        }
    };

    /**
     * 选择国家或者地区的区号
     *
     * @param v
     */
    public void onSelectCountryCode(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the country list overlay.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        Resources res = getResources();
        String[] arrDatas = res.getStringArray(R.array.countrycode);
        String[] arrCountrys = res.getStringArray(R.array.selectCountry);
        List<CountryBean> countryBeanList = new ArrayList<>();
        // Only countries marked enabled are listed, and each bean gets just the name matching the
        // current language: simplified Chinese for CN and zh, traditional for TW, HK, MO and tw,
        // English otherwise.
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            if (CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).isCountryEnable()) {
                CountryBean countryBean = new CountryBean();
                if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)){
                    countryBean.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
                }else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) ||
                        "MO".equals(currentLanguage) || "tw".equals(currentLanguage)){
                    countryBean.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
                }else {
                    countryBean.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
                }
                countryBean.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
                countryBean.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
                countryBeanList.add(countryBean);
            }
        }
        // A new adapter is built on every open, so the list always reflects the current enabled
        // countries and language.
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), countryBeanList, this);
        // The adapter is given the same language code, since each bean carries only one name
        // field.
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    /**
     * listView的事件监听，动态加载-listview项的内容
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            // listview过滤,输入文字变化
            if (TextUtils.isEmpty(newText)) {
                // An empty query removes the filter and shows the full list again.
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            // Returning true marks the change as handled by this listener.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // listview过滤,发送搜索命令
            return false;
        }
    }

    @Override
    public void selectCountry(String code,String img) {
        // Collapses the search view and hides the overlay before showing the picked code and flag,
        // just as onHideView does.
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(code);
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(img)
                .apply(options)
                .into(iv_img);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            // Only when responseError returns true for retCode does the countdown start and focus
            // move to the code field; otherwise nothing else happens here.
            if (ServerResponseErrorHelper.responseError(response.optString("retCode"))) {
                mHandler.sendEmptyMessage(0);
                verifyCode.setFocusable(true);
                verifyCode.setFocusableInTouchMode(true);
                verifyCode.requestFocus();
            } else {
                return;
            }
        } else if (VERIFY_CODE_FROM_SERVER_TAG.equals(tag)) {
            // Without a "type" extra, a successful change clears stored user data and the gesture
            // password, finishes the main screen and other tracked activities, and opens
            // EntryActivity so the user signs in again.
            if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                if (ServerResponseErrorHelper.responseError(response.optString("retCode"))) {
                    Toast.makeText(this, getString(R.string.update_sucess), Toast.LENGTH_SHORT).show();
                    userPreferencesEditor.clear();
                    // commit writes synchronously, so the stores are empty before the next screen
                    // starts.
                    userPreferencesEditor.commit();
                    //清除手势密码
                    headPortraitGestureEdit.clear();
                    headPortraitGestureEdit.commit();
                    if (MainMActivity.instance != null) {
                        MainMActivity.instance.finish();
                    }
                    CloseActivityHelper.closeActivity(getApplicationContext());
                    Intent intent = new Intent(ChangeBindPhoneActivity.this, EntryActivity.class);
                    startActivity(intent);
                } else {
                    return;
                }
            }else {
                // With a "type" extra, the in-memory user gets the new area code and number, a
                // ChangePhoneBean event tells subscribers the phone changed, and this screen
                // closes without logging out.
                if (!ServerResponseErrorHelper.responseError(response.optString("retCode"))) {
                    return;
                }
                UserBean.getUserBean().getUser().setAreaCode(countryCode.getText().toString());
                UserBean.getUserBean().getUser().setPhone(phone.getText().toString().trim().replaceAll(" ",""));
                EventBus.getDefault().post(new ChangePhoneBean());
                Toast.makeText(this, getString(R.string.change_email_success), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Network failures are not handled here; the button state and any countdown are left as they
     * are.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }
}
