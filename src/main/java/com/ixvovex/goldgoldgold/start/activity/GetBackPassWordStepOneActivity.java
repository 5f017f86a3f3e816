/*
 * Runs the first step of password recovery: the user picks phone or email, passes a slider puzzle
 * to have a verification code sent, then submits that code for checking before moving to step two.
 * Tapping a tab sets type, which the later branches read to choose the phone or email fields,
 * error labels, send button and countdown handler. Requesting a code goes through
 * BlockPuzzleDialog, whose result is posted with GET_VERIFY_CODE_TAG; onConfirm posts with
 * VERIFY_CODE_FROM_SERVER_TAG; httpRequestSuccess routes each reply by that tag. A country-code
 * overlay, filled from the shared CountryCodeBean list and filtered by the SearchView, feeds the
 * area code back through selectCountry.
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
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements CountrySelectListener so the country adapter can report a pick back through
 * selectCountry, and HttpRequestListener so WebHelper can deliver both server replies to this
 * activity.
 */
public class GetBackPassWordStepOneActivity extends BaseActivity implements CountrySelectListener, HttpRequestListener {

    /**
     * Tag for the send-code request; httpRequestSuccess compares against it to start the countdown
     * when the reply succeeds.
     */
    private final static String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    /**
     * Tag for the code-check request; a successful reply under it opens
     * GetBackPassWordStepTwoActivity.
     */
    private final static String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    RelativeLayout layout, codeLayout;
    EditText phone, verifyCode;
    TextView getVerifyCode;
    LinearLayout countryCodeLayout;
    /**
     * True from the moment a puzzle result is accepted until a tab is tapped again; while true,
     * mTextWatcher leaves getVerifyCode to the countdown instead of enabling it on non-empty
     * input.
     */
    boolean getCoding = false;
    /**
     * Email-side counterpart read by mTextWatcher1; both flags are set together in the puzzle
     * callbacks and cleared together in the tab listeners.
     */
    boolean getCoding1 = false;
    /**
     * Countdown length in ticks: each handler message shows the current value and reposts after
     * 1000 ms, so the button reads 240 down to 1 before the resend text returns.
     */
    int MAX_TIME = 240;
    /**
     * Shared by mHandler and mHandler1; both tab listeners reset it to MAX_TIME, and each handler
     * resets it when it reaches 0.
     */
    int countDown = MAX_TIME;
    TextView countryCode;
    ListView listView;
    CountryCodeAdapter countryCodeAdapter;
    private SearchView mSearchView;//搜索控件
    private BlockPuzzleDialog blockPuzzleDialog;
    private ImageView iv_img;
    private TextView tv_error_veif;
    private LinearLayout ll_phone;//电话
    private TextView tv_phone;
    private View v_phone;
    private LinearLayout ll_email;//邮箱
    private TextView tv_email;
    private View v_email;
    /**
     * Read by onGetVerifyCode, onConfirm and httpRequestSuccess to pick the phone or email fields;
     * only the tab click listeners change it.
     */
    private String type = "1";//1电话  2 邮箱
    private LinearLayout ll_phone_main;
    private LinearLayout ll_email_main;
    private EditText et_email;
    private TextView tv_error_email;
    private TextView tv_error;
    private TextView tv_error_verifCode;
    private EditText verifyCode1;
    private TextView getVerifyCode1;
    /**
     * Attached to phone: enables the send button whenever the phone text is non-empty, unless a
     * code request is already under way.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skipped while getCoding is true, so typing cannot re-enable the button during a
            // countdown.
            if (!getCoding) {
                if (!s.toString().equals("")) {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode.setEnabled(true);
                } else {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same rule as mTextWatcher for et_email and getVerifyCode1, and it also clears the email
     * error as soon as the text changes.
     */
    private final TextWatcher mTextWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_error_email.setVisibility(View.GONE);
            if (!getCoding1) {
                if (!s.toString().equals("")) {
                    getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode1.setEnabled(true);
                } else {
                    getVerifyCode1.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode1.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and the forget_pwd_text1 string go to BaseActivity through getBundle; this
        // class never calls setContentView itself.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_get_back_pass_word_step_one, 8, getString(R.string.forget_pwd_text1)));
        StatusbarUtils.enableTranslucentStatusbar1(this);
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
        iv_img = findViewById(R.id.iv_img);
        // Starts disabled until mTextWatcher sees non-empty phone text.
        getVerifyCode.setEnabled(false);
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Lets setFilterText in QueryListener filter the country list as the search text changes.
        listView.setTextFilterEnabled(true);
        tv_error_veif = findViewById(R.id.tv_error_veif);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        v_phone = findViewById(R.id.v_phone);
        ll_email = findViewById(R.id.ll_email);
        tv_email = findViewById(R.id.tv_email);
        v_email = findViewById(R.id.v_email);
        ll_phone_main = findViewById(R.id.ll_phone_main);
        ll_email_main = findViewById(R.id.ll_email_main);
        et_email = findViewById(R.id.et_email);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error = findViewById(R.id.tv_error);
        tv_error_verifCode = findViewById(R.id.tv_error_verifCode);
        verifyCode1 = (EditText) findViewById(R.id.verifyCode1);
        getVerifyCode1 = (TextView) findViewById(R.id.getVerifyCode1);
        // Listeners are attached only after every view is found, since they touch views such as
        // tv_error and getVerifyCode1.
        initListener();
        // Defaults the area code and flag to the first entry of the shared CountryCodeBean list;
        // get(0) throws if that list is empty, so it must be filled before this page opens.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());
        // Circular crop with a local placeholder shown while the flag loads; selectCountry builds
        // the same options again.
        RequestOptions option = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg()).apply(option).into(iv_img);
        // Looks up the framework id of the SearchView's inner text field by name so its font size
        // can be set; this depends on the platform keeping that id.
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        //获取到TextView的控件
        TextView textView = (TextView) mSearchView.findViewById(id);
        //设置字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }

    /**
     * Registers the enable/disable watchers first, then the error-clearing ones; phone and
     * et_email each end up with two watchers, which fire on every change in registration order.
     */
    private void initListener() {
        phone.addTextChangedListener(mTextWatcher);
        et_email.addTextChangedListener(mTextWatcher1);
        initEditTextAction();
    }

    public void initEditTextAction() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // An empty click listener still makes the overlay clickable, so taps inside it are
        // consumed rather than reaching the form underneath.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Phone tab: switches type, clears both flags and the code fields, stops the phone
        // countdown, resets countDown, and sets getVerifyCode by whether phone has text.
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "1";
                // getColor greys both tabs first, so only the tab chosen below ends up
                // highlighted.
                getColor();
                tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);
                ll_email_main.setVisibility(View.GONE);
                ll_phone_main.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
                tv_error_email.setVisibility(View.GONE);
                tv_error_veif.setVisibility(View.GONE);
                tv_error_verifCode.setVisibility(View.GONE);
                verifyCode.setText("");
                verifyCode1.setText("");
                getCoding = false;
                getCoding1 = false;
                // Removing pending messages stops the countdown loop, because each tick continues
                // only by reposting itself.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                // countDown is shared, so it is reset here for the next request on either tab.
                countDown = MAX_TIME;
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode.setEnabled(false);
                } else {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode.setEnabled(true);
                }
                getVerifyCode.setText(getString(R.string.register_get_verify_code_text));
                // The email button is left disabled; the email tab listener sets it again from
                // et_email when that tab is chosen.
                getVerifyCode1.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode1.setEnabled(false);
            }
        });
        // Email tab: mirrors the phone tab, stopping mHandler1 and setting getVerifyCode1 by
        // whether et_email has text, while disabling getVerifyCode.
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "2";
                getColor();
                tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_email.setVisibility(View.VISIBLE);
                ll_email_main.setVisibility(View.VISIBLE);
                ll_phone_main.setVisibility(View.GONE);
                verifyCode1.setText("");
                verifyCode1.setText("");
                getCoding = false;
                getCoding1 = false;
                tv_error.setVisibility(View.GONE);
                tv_error_email.setVisibility(View.GONE);
                tv_error_veif.setVisibility(View.GONE);
                tv_error_verifCode.setVisibility(View.GONE);
                if (mHandler1 != null) {
                    mHandler1.removeMessages(0);
                }
                countDown = MAX_TIME;
                if (TextUtils.isEmpty(et_email.getText().toString())) {
                    getVerifyCode1.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode1.setEnabled(false);
                } else {
                    getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode1.setEnabled(true);
                }
                getVerifyCode1.setText(getString(R.string.register_get_verify_code_text));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
            }
        });
        // Second watcher on phone: hides the phone error on any edit, whatever the state of
        // getCoding.
        phone.addTextChangedListener(new TextWatcher() {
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
        // Hides the missing-code error on the phone side as soon as the user types a code.
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_verifCode.setVisibility(View.GONE);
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
                tv_error_email.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clears the email-side code error as the user types into verifyCode1.
        verifyCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_veif.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Resets both tab labels to grey and hides both underlines; the tab listeners call it before
     * highlighting the chosen tab.
     */
    private void getColor() {
        tv_phone.setTextColor(getResources().getColor(R.color.color_999));
        v_phone.setVisibility(View.INVISIBLE);
        tv_email.setTextColor(getResources().getColor(R.color.color_999));
        v_email.setVisibility(View.INVISIBLE);
    }

    /**
     * Validates the active tab's input and opens the slider puzzle; the send-code request is
     * posted only from the puzzle's result callback.
     */
    public void onGetVerifyCode(View view) {
        if ("1".equals(type)) {
            // Phone input is only checked for being non-empty; unlike email, no format rule
            // applies.
            if (TextUtils.isEmpty(phone.getText().toString())) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.login_phone_not_empty_string));
                return;
            } else {
                tv_error.setVisibility(View.GONE);
            }
            // Prevents stacking a second puzzle dialog when the button is tapped while one is
            // still open.
            if (blockPuzzleDialog != null && blockPuzzleDialog.isShowing()) {
                return;
            }
            blockPuzzleDialog = new BlockPuzzleDialog(GetBackPassWordStepOneActivity.this);
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String result) {
                    // Setting the flags here, before any reply, keeps the watchers from
                    // re-enabling the button while the request and countdown run.
                    getCoding = true;
                    getCoding1 = true;
                    Map<Object, Object> values = new HashMap<>();
                    // type is read again at callback time, so the payload follows whichever tab is
                    // active when the puzzle is solved.
                    if ("1".equals(type)) {
                        values.put("areaCode", countryCode.getText().toString());
                        values.put("userPhoneOrMail", phone.getText().toString());
                    } else {
                        values.put("userPhoneOrMail", et_email.getText().toString());
                    }
                    // Example payload on the phone tab: areaCode from the country label,
                    // userPhoneOrMail as typed, purpose FORGET_PASSWORD, platform 0, and
                    // captchaVerification set to the puzzle's result string.
                    values.put("purpose", "FORGET_PASSWORD");
                    values.put("platform", "0");
                    values.put("captchaVerification", result);
                    // The reply arrives in httpRequestSuccess under GET_VERIFY_CODE_TAG.
                    WebHelper.post(tagList, GetBackPassWordStepOneActivity.this, GetBackPassWordStepOneActivity.this, values, WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();
        } else {
            // The email must be non-empty and pass checkEmail before the puzzle opens; each
            // failure shows its own message in tv_error_email.
            if (TextUtils.isEmpty(et_email.getText().toString())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.enter_email_address));
                return;
            }
            if (!checkEmail(et_email.getText().toString())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_err));
                return;
            }

            tv_error_email.setVisibility(View.GONE);
            if (blockPuzzleDialog != null && blockPuzzleDialog.isShowing()) {
                return;
            }
            blockPuzzleDialog = new BlockPuzzleDialog(GetBackPassWordStepOneActivity.this);
            // Same as the phone-tab callback; with the email tab active the inner type check sends
            // only userPhoneOrMail, without areaCode.
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String result) {
                    getCoding = true;
                    getCoding1 = true;
                    Map<Object, Object> values = new HashMap<>();
                    if ("1".equals(type)) {
                        values.put("areaCode", countryCode.getText().toString());
                        values.put("userPhoneOrMail", phone.getText().toString());
                    } else {
                        values.put("userPhoneOrMail", et_email.getText().toString());
                    }
                    values.put("purpose", "FORGET_PASSWORD");
                    values.put("platform", "0");
                    values.put("captchaVerification", result);
                    WebHelper.post(tagList, GetBackPassWordStepOneActivity.this, GetBackPassWordStepOneActivity.this, values, WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();
        }

    }


    public boolean checkEmail(String email) {
        if (email == null || email.length() <= 0) {
            return false;
        }
        String check = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        Pattern regex = Pattern.compile(check, Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(email);
        return matcher.find();
    }

    /**
     * Phone countdown loop, created with the no-argument Handler constructor and so bound to the
     * Looper of the thread that builds the activity. Each message either shows the remaining count
     * and posts the next tick in 1000 ms, or, at 0, restores the resend text, re-enables the
     * button and resets countDown.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                // Trace from 240: the first tick shows 240 and stores 239; the 240th tick shows 1
                // and stores 0; the next tick takes the else branch, about 240 seconds after the
                // first.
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
                // No message is posted in this branch, so the loop ends; removeMessages also drops
                // any tick still queued.
                mHandler.removeMessages(0);
            }
        }
    };
    /**
     * Same countdown as mHandler but for getVerifyCode1; both handlers read and write the one
     * countDown field.
     */
    Handler mHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                getVerifyCode1.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode1.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode1.setEnabled(false);
                countDown--;
                mHandler1.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode1.setText(getString(R.string.register_re_send));
                getVerifyCode1.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode1.setEnabled(true);
                countDown = MAX_TIME;
                mHandler1.removeMessages(0);
            }
        }
    };

    /**
     * blockPuzzleDialog stays null until the first puzzle is opened; the empty catch lets dismiss
     * fail quietly in that case.
     */
    @Override
    protected void onDestroy() {
        try {
            blockPuzzleDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Checks the active tab's fields in order (address, then format for email, then code), stops
     * at the first failure and shows that one error; the code check is posted only when all pass.
     */
    public void onConfirm(View view) {
        if ("1".equals(type)) {
            if (TextUtils.isEmpty(phone.getText().toString())) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.login_phone_not_empty_string));
                return;
            }
            if (TextUtils.isEmpty(verifyCode.getText().toString())) {
                tv_error_verifCode.setVisibility(View.VISIBLE);
                tv_error_verifCode.setText(getString(R.string.register_verify_empty_string));
                return;
            }
            tv_error.setVisibility(View.GONE);
            tv_error_verifCode.setVisibility(View.GONE);
            // The phone payload carries areaCode and the email payload below omits it; neither
            // includes platform, unlike the send-code request.
            Map<Object, Object> values = new HashMap<>();
            values.put("areaCode", countryCode.getText().toString());
            values.put("userPhoneOrMail", phone.getText().toString());
            values.put("verificationCode", verifyCode.getText().toString());
            values.put("purpose", "FORGET_PASSWORD");
            // The reply arrives in httpRequestSuccess under VERIFY_CODE_FROM_SERVER_TAG.
            WebHelper.post(tagList, GetBackPassWordStepOneActivity.this, this, values, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);

        } else {
            if (TextUtils.isEmpty(et_email.getText().toString())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.enter_email_address));
                return;
            }
            if (checkEmail(et_email.getText().toString())) {
                tv_error_email.setVisibility(View.GONE);
            } else {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_err));
                return;
            }

            if (TextUtils.isEmpty(verifyCode1.getText().toString())) {
                tv_error_veif.setVisibility(View.VISIBLE);
                tv_error_veif.setText(getString(R.string.register_verify_empty_string));
                return;
            }
            tv_error_veif.setVisibility(View.GONE);
            Map<Object, Object> values = new HashMap<>();
            values.put("userPhoneOrMail", et_email.getText().toString());
            values.put("verificationCode", verifyCode1.getText().toString());
            values.put("purpose", "FORGET_PASSWORD");
            WebHelper.post(tagList, GetBackPassWordStepOneActivity.this, this, values, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);
        }
    }

    /**
     * Closes the country overlay without changing the current area code, collapsing the search
     * field first.
     */
    public void onHideView(View view) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard, shows the overlay and builds a new adapter from the shared
     * CountryCodeBean list on every call, so the list reflects that data as it stands at tap time.
     */
    public void onSelectCountryCode(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        Resources resources = this.getResources();
        String[] countryCodes = resources.getStringArray(R.array.countrycode);
        String[] countries = resources.getStringArray(R.array.selectCountry);
        List<CountryBean> datas = new ArrayList<>();
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            CountryBean countryBean = new CountryBean();
            // Only the name for the current language is copied: CN or zh gives the Cn name, TW,
            // HK, MO or tw gives the Hk name, and anything else gives the En name.
            if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
                countryBean.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
            } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
                countryBean.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
            } else {
                countryBean.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
            }
            countryBean.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
            countryBean.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
            datas.add(countryBean);
        }
        // This activity is passed as the CountrySelectListener, so a pick in the list comes back
        // through selectCountry; setLau hands the adapter currentLanguage.
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), datas, this);
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    /**
     * Routes by tag; in both branches a reply whose retCode is not 00000 is ignored and the screen
     * stays as it was.
     */
    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> request, String tag) {
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            if (response.optString("retCode").equals("00000")) {
                // Starts the countdown for whichever tab is active when the reply arrives; the
                // first message is handled without delay.
                if ("1".equals(type)) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler1.sendEmptyMessage(0);
                }
                verifyCode.setFocusable(true);
                verifyCode.setFocusableInTouchMode(true);
                verifyCode.requestFocus();
            }

        } else if (VERIFY_CODE_FROM_SERVER_TAG.equals(tag)) {
            // Only a reply with retCode "00000" opens step two.
            if (!response.optString("retCode").equals("00000")) {
                return;
            }
            // Step two receives areaCode only on the phone tab; for email, the address is passed
            // under the userPhone key.
            Intent intent = new Intent(GetBackPassWordStepOneActivity.this, GetBackPassWordStepTwoActivity.class);
            if ("1".equals(type)) {
                intent.putExtra("areaCode", countryCode.getText().toString());
                intent.putExtra("userPhone", phone.getText().toString());
                intent.putExtra("verificationCode", verifyCode.getText().toString());
            } else {
                intent.putExtra("userPhone", et_email.getText().toString());
                intent.putExtra("verificationCode", verifyCode1.getText().toString());
            }
            // Overwrites the verificationCode extra put above with the value from the request map
            // that produced this reply, that is, the code as it was submitted.
            intent.putExtra("verificationCode", (String) request.get("verificationCode"));
            startActivity(intent);
        }
    }

    /**
     * Nothing on screen changes when a request fails; after a failed send-code request the flags
     * set by the puzzle callback stay true until a tab is tapped.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Called by the country adapter: closes the overlay, stores the chosen code in countryCode,
     * which later requests read as areaCode, and loads the flag with the same Glide options as
     * initPageView.
     */
    @Override
    public void selectCountry(String countryCode_, String imageurl_) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(countryCode_);
        RequestOptions option = new RequestOptions()
                .circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(imageurl_).apply(option).into(iv_img);
    }


    /**
     * 搜索框的监听器
     * 设置方法：mSearchView.setOnQueryTextListener(new QueryListener());
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        //在搜索结束时调用，即单击虚拟键盘上的搜索后触发
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to SearchView's default handling; filtering already
            // happens on every text change.
            return false;
        }

        //在搜索内容改变时触发
        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query removes the filter so the full country list shows again.
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                // Filters the list through its text filter, which initPageView turned on with
                // setTextFilterEnabled.
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(View.INVISIBLE);

            }
            // Returning true marks the change as handled by this listener.
            return true;
        }
    }
}
