/*
 * Drives a phone-number registration screen. The user picks a country dialling code from a
 * searchable list, enters a phone number, passes a block-puzzle captcha to request a verification
 * code, and then submits that code for checking. Both network calls go through WebHelper.post with
 * this activity as listener, and httpRequestSuccess tells them apart by the tag passed in. A
 * successful code request starts a Handler-driven countdown that keeps the request button
 * disabled. A successful check opens CompleteInfoActivity with the area code, phone and code.
 * Country data comes from the shared CountryCodeBean singleton, whose first entry is the default.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Context;
import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements CountrySelectListener, HttpRequestListener {
    /**
     * Tags passed to WebHelper.post and matched in httpRequestSuccess to tell the code request
     * from the code check, so the two values must stay distinct.
     */
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";

    /**
     * countryCodeLayout and layout are the two input rows whose backgrounds swap when phone or
     * verifyCode gains focus; codeLayout is the country-picker overlay, opened and closed only
     * through its visibility.
     */
    RelativeLayout layout, codeLayout;
    LinearLayout countryCodeLayout;

    EditText phone, verifyCode;
    TextView getVerifyCode, countryCode;

    CountryCodeAdapter countryCodeAdapter;

    ListView listView;

    private TextView cancelText;

    private SearchView mSearchView;

    private BlockPuzzleDialog blockPuzzleDialog;
    private ImageView iv_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_register, 8, ""));
    }

    @Override
    protected void initPageView() {
        countryCodeLayout = findViewById(R.id.countryCodeLayout);
        layout = findViewById(R.id.layout);
        codeLayout = findViewById(R.id.codeLayout);
        phone = findViewById(R.id.phone);
        verifyCode = findViewById(R.id.verifyCode);
        listView = findViewById(R.id.listView);
        countryCode = findViewById(R.id.countryCode);
        getVerifyCode = findViewById(R.id.getVerifyCode);
        iv_img = findViewById(R.id.iv_img);
        cancelText = findViewById(R.id.cancelText);

        // Starts disabled; mTextWatcher enables it once the phone field holds any text.
        getVerifyCode.setEnabled(false);


//设置监听
        initListener();

        mSearchView = findViewById(R.id.mSearchView);
// 设置监听
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Lets the ListView filter its adapter from the setFilterText calls made in QueryListener.
        listView.setTextFilterEnabled(true);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the SearchView and then hiding the overlay is the same close sequence
                // used by onHideView and selectCountry.
                mSearchView.setIconified(true);

                codeLayout.setVisibility(View.GONE);

            }
        });

        // Looks up SearchView's internal text field by its framework id name so its text size can
        // be set to 14sp; getIdentifier returns 0 if the name is not found.
        int searchSrcTextId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText =  mSearchView.findViewById(searchSrcTextId);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Defaults the area code and flag to the first CountryCodeBean entry, so that list must
        // hold at least one entry or get(0) throws.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());
        // Flag images are cropped to a circle, show china_tx until loaded, and are cached on disk;
        // selectCountry builds the same options for later choices.
        RequestOptions mRequestOptions = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg())
                .apply(mRequestOptions)
                .into(iv_img);

        // Swallow clicks so they don't reach the views behind the country picker
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Attaches the phone watcher and the focus highlights; it is called once from initPageView,
     * after all views are bound.
     */
    private void initListener(){
        phone.addTextChangedListener(mTextWatcher);
        initEditTextAction();
    }

    public void initEditTextAction(){
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus repaints; losing focus is ignored because the other field's
                // listener repaints both rows when it takes focus.
                if(hasFocus){
                    countryCodeLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    layout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });


        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    countryCodeLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    layout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });
    }

//获取验证码
    public void onGetVerifyCode(View view){

        // A true result from phoneError stops here, before any captcha is shown or request is
        // sent.
        if(ErrorNoticeHelper.phoneError(this, phone.getText().toString(), countryCode.getText().toString())){
            return;
        }

        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated taps don't stack dialogs.
        if (blockPuzzleDialog == null || !blockPuzzleDialog.isShowing()){
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String captchaVerification) {
                    // Setting getCoding makes mTextWatcher stop toggling the button, leaving its
                    // state to the countdown handler once the request succeeds.
                    getCoding = true;
                    Map<Object, Object> params = new HashMap<>();
                    params.put("areaCode", countryCode.getText().toString());
                    params.put("userPhone", phone.getText().toString());
                    params.put("purpose", "REGISTER");
                    params.put("platform", "0");
                    params.put("captchaVerification", captchaVerification);
                    // The reply arrives in httpRequestSuccess under GET_VERIFY_CODE_TAG; platform
                    // is sent as the fixed string 0.
                    WebHelper.post(tagList, RegisterActivity.this, RegisterActivity.this, params, WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();
        }
    }


    /**
     * Once set to true it is not reset in this class, so later phone edits no longer enable or
     * disable getVerifyCode.
     */
    boolean getCoding = false;
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getCoding) return;
            String loginName = s.toString();
            // Any non-empty text enables the button; whether the number is valid is checked only
            // at click time by ErrorNoticeHelper.phoneError.
            if (!loginName.equals("")) {
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
            } else {
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Countdown length in one-second ticks. Example: the first message shows 240 and schedules the
     * next tick. After the tick that shows 1, countDown is 0, so the following message restores
     * the resend text, re-enables the button and resets countDown to 240, about 240 seconds after
     * the request succeeded.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(countDown > 0){
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string),String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown --;
                // Each tick reschedules message 0 one second later; the chain ends only when
                // countDown reaches 0.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                // Drops any still-queued message 0, so no further tick runs after the reset.
                mHandler.removeMessages(0);
            }
        }
    };

    /**
     * Validates the phone and then the code, returning on the first error, then posts the code to
     * WebSite.testCode; the reply comes back under VERIFY_CODE_FROM_SERVER_TAG.
     */
    public void onConfirm(View view) {

        if(ErrorNoticeHelper.phoneError(this, phone.getText().toString(), countryCode.getText().toString())){
            return;
        }
        if(ErrorNoticeHelper.verifyCodeError(this, verifyCode.getText().toString())){
            return;
        }


        Map<Object, Object> params = new HashMap<>();
        params.put("areaCode", countryCode.getText().toString());
        params.put("userPhone", phone.getText().toString());
        params.put("verificationCode", verifyCode.getText().toString());
        params.put("purpose", "REGISTER");

        WebHelper.post(tagList, this, this, params, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);
    }

// 隐藏选择国家界面
    public void onHideView(View v){
        mSearchView.setIconified(true);

        codeLayout.setVisibility(View.GONE);

    }

//手机号选择国家代码
    public void onSelectCountryCode(View view){
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Shown after the keyboard is hidden; the list below is rebuilt from CountryCodeBean each
        // time the picker opens.
        codeLayout.setVisibility(View.VISIBLE);
        Resources res = getResources();
        String[] countryCodes = res.getStringArray(R.array.countrycode);
        String[] countrys = res.getStringArray(R.array.selectCountry);
        List<CountryBean> countryBeans = new ArrayList<>();
        // Only entries whose isCountryEnable is true are listed. Each CountryBean gets just one
        // name field, chosen from currentLanguage: CN or zh gives the Chinese name, TW, HK, MO or
        // tw gives the Hong Kong name, and anything else gives the English name.
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            if (CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).isCountryEnable()) {
                CountryBean countryBean = new CountryBean();
                if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {

                    countryBean.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
                } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {

                    countryBean.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
                } else {

                    countryBean.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
                }
                countryBean.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
                countryBean.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
                countryBeans.add(countryBean);
            }

        }
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), countryBeans, this);
        // The adapter gets the same language value, because only the matching name field was
        // filled above.
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }


//设置手机区号
    @Override
    public void selectCountry(String countryCode1, String countryImg) {
        // Reached through CountrySelectListener, which this activity implements and hands to
        // CountryCodeAdapter; it closes the picker, then shows the chosen code and flag.
        mSearchView.setIconified(true);

        codeLayout.setVisibility(View.GONE);
        countryCode.setText(countryCode1);
        RequestOptions mRequestOptions = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(countryImg)
                .apply(mRequestOptions)
                .into(iv_img);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Filters the country list as the user types in mSearchView; an empty query clears the filter
     * instead.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {


        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
// 清除 ListView 的过滤
                listView.clearTextFilter();
            } else {
//过滤
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(4);
            }
            // Returning true marks the change as handled by this listener.
            return true;
        }


        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to SearchView's default handling.
            return false;
        }


    }


    @Override
    public void httpRequestSuccess(final JSONObject jsonObject, final Map<Object, Object> params, String httpFlag) {
        // Code request succeeded: the countdown starts at once and focus moves to the code field
        // so the user can type it.
        if (GET_VERIFY_CODE_TAG.equals(httpFlag)) {
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        } else if (VERIFY_CODE_FROM_SERVER_TAG.equals(httpFlag)) {
            // Code check succeeded: the values travel on from the request params, with
            // verificationCode forwarded under the name registrationCode. No retCode is inspected
            // here.
            Intent intent = new Intent(this, CompleteInfoActivity.class);
            intent.putExtra("areaCode", (String) params.get("areaCode"));
            intent.putExtra("userPhone", (String) params.get("userPhone"));
            intent.putExtra("registrationCode", (String) params.get("verificationCode"));
            startActivity(intent);
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String httpFlag) {

    }

//阅读协议
    public void onReadAgreement(View view){
        // Opens the agreement page in SingleH5Activity, passing its address under the webAddress
        // extra.
        Intent intent = new Intent(this, SingleH5Activity.class);
        intent.putExtra("webAddress", WebSite.agreementH5);
        startActivity(intent);
    }
}
