/*
 * Runs a sign-up screen with two choices. The tab rows pick phone mode (type "1") or email mode
 * (type "2"), and the radio group sets Indicator to "left" or "right", which becomes the request
 * purpose REGISTER or REGISTER_ENTERPRISE. Text watchers enable the get-code button only while the
 * active field has text. The register button checks the input, shows a block-puzzle captcha, and
 * then posts the account, purpose, optional share code and captcha token under
 * GET_VERIFY_CODE_TAG. httpRequestSuccess routes replies by that tag to the next screen. A
 * country-code overlay is built from the enabled CountryCodeBean entries, filtered by the
 * SearchView, and hands the chosen code back through selectCountry. The shared state is type,
 * Indicator, getCoding and countDown, together with mHandler's pending message 0.
 */
package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.MyBaseActivity;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.RichTextHelp;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class Register2Activity extends MyBaseActivity implements View.OnClickListener, CountrySelectListener, HttpRequestListener {

    /**
     * List inside the country-code overlay; its visibility is also switched by the FitBean and
     * FitBean1 EventBus events, opposite to iv_record.
     */
    private ListView countryCodeLv;
    private ImageView selectCodeImage, line, iconBack;
    private EditText registerPhoneNumberEt, verifyCodeEt, et_invite, et_eamil;
    private TextView getVerifyCodeTvBt, noticeTv, countryCode, cancelSelectCountryCodeTv, personalRegisterTv, companyRegisterTv,
            tv_to_login, tv_error, tv_error_phone, tv_code_remark;
    private RelativeLayout versionCodeRl, countryCodeRl, rl_main, personalRegisterRl, companyRegisterRl;
    private LinearLayout    ll_phone_main, ll_email_main,countryCodeLayout;
    private SearchView mSearchView;
    private RadioGroup radioGroup;
    private RadioButton radio_man, radio_female;
    private Button registerBt;
    private ImageView iv_record, iv_img, personalRegisterIndicatorIv, companyRegisterIndicatorIv;
    private CountryCodeAdapter countryCodeAdapter;
    /**
     * Indicator starts as "left", and only the radio listener changes it, always to "left" or
     * "right". s1 keeps the last string returned by the captcha dialog, which is sent as
     * captchaVerification.
     */
    private String Indicator = "left", s1;
    // 接口请求标记
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";// 获取验证码接口
    /**
     * Tag checked in httpRequestSuccess; a reply under it opens CompleteInfoActivity or
     * ImprovingEnterpriseInfoActivity depending on the purpose that was sent.
     */
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";// 校验验证码
    /**
     * Set to true on each countdown tick that still has time left, and set back to false on the
     * tick that re-enables the button.
     */
    boolean flag = false;
    /**
     * While true, mTextWatcher leaves the get-code button alone, so typing cannot overwrite its
     * countdown text or disabled state. Tab and radio switches set it back to false.
     */
    boolean getCoding = false;// 是否获取验证码
    /**
     * countDown returns to this value after each reset; 240 ticks of 1000 ms each make the
     * countdown four minutes long.
     */
    int MAX_TIME = 240;// 倒计时时间/s
    /**
     * Remaining seconds, decremented once per handler tick.
     */
    int countDown = 240;
    /**
     * Kept so that a register tap while a captcha dialog is showing does not stack a second one.
     */
    private BlockPuzzleDialog blockPuzzleDialog;
    // 1-手机注册  2邮箱注册
    private String type = "1";
    /**
     * Finds every view before any listener is attached, because the listeners read these fields.
     * Registering with EventBus here is paired with unregistering in onDestroy.
     */
    @Override
    protected void initView() {
        // 回退按钮初始化
        iconBack = (ImageView) findViewById(R.id.icon_back);
        // Must be balanced by unregister in onDestroy; otherwise EventBus keeps a reference to the
        // finished activity and still calls its onEvent methods.
        EventBus.getDefault().register(this);
        personalRegisterRl = (RelativeLayout) findViewById(R.id.personal_register_rl);
        personalRegisterTv = (TextView) findViewById(R.id.personal_register_tv);
        personalRegisterIndicatorIv = (ImageView) findViewById(R.id.personal_register_indicator_iv);
        companyRegisterRl = (RelativeLayout) findViewById(R.id.company_register_rl);
        companyRegisterTv = (TextView) findViewById(R.id.company_register_tv);
        companyRegisterIndicatorIv = (ImageView) findViewById(R.id.company_register_indicator_iv);

        iv_record = (ImageView) findViewById(R.id.iv_record);

        // 国家区号
        countryCodeLayout = (LinearLayout) findViewById(R.id.countryCodeLayout);
        countryCode = (TextView) findViewById(R.id.countryCode);
        selectCodeImage = (ImageView) findViewById(R.id.selectCodeImage);
        line = (ImageView) findViewById(R.id.line);

        // 输入手机号码
        registerPhoneNumberEt = (EditText) findViewById(R.id.register_phone_number_et);
        // 加入版本号的布局
        versionCodeRl = (RelativeLayout) findViewById(R.id.version_code_rl);

        // 验证码
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        verifyCodeEt.setTypeface(Typeface.DEFAULT);
        // 获取验证码
        getVerifyCodeTvBt = (TextView) findViewById(R.id.get_verify_code_tv_bt);
        // 注册
        registerBt = (Button) findViewById(R.id.register_bt);

        noticeTv = (TextView) findViewById(R.id.notice_tv);
        // The notice text holds clickable spans; LinkMovementMethod is what lets those spans
        // receive taps.
        noticeTv.setText(RichTextHelp.getClickableSpanCo(Register2Activity.this, currentLanguage));
        noticeTv.setMovementMethod(LinkMovementMethod.getInstance());

        // 选择国家区号的布局
        countryCodeRl = (RelativeLayout) findViewById(R.id.country_code_rl);
        // 取消按钮
        cancelSelectCountryCodeTv = (TextView) findViewById(R.id.cancel_select_country_code_tv);

        // 显示国家区号的列表
        countryCodeLv = (ListView) findViewById(R.id.country_code_lv);

        iv_img = (ImageView) findViewById(R.id.iv_img);

        et_eamil = (EditText) findViewById(R.id.et_eamil);
        tv_to_login = (TextView) findViewById(R.id.tv_to_login);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_phone = (TextView) findViewById(R.id.tv_error_phone);
        tv_code_remark = (TextView) findViewById(R.id.tv_code_remark);

        et_invite = (EditText) findViewById(R.id.et_invite);


        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio_man = (RadioButton) findViewById(R.id.radio_man);
        radio_female = (RadioButton) findViewById(R.id.radio_female);

        ll_phone_main = (LinearLayout) findViewById(R.id.ll_phone_main);
        ll_email_main = (LinearLayout) findViewById(R.id.ll_email_main);

        // Both listener setups run after every field has been assigned, since the handlers read
        // several of them.
        radioGroup.setOnCheckedChangeListener(new MyRadioButtonListener());
        initClickListener();
        initListener();
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Turns on ListView text filtering, so that setFilterText in QueryListener can narrow the
        // country list.
        countryCodeLv.setTextFilterEnabled(true);//set ListView can Filter

        //设置搜索框字体大小
        /* 得到SearchView内输入框的id值 */
        int searchSrcTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchSrcText = (TextView) mSearchView.findViewById(searchSrcTextId);
        searchSrcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Picks the first enabled country as the default area code and flag, and break stops at
        // that one. If no entry is enabled, countryCode keeps its layout text and the flag keeps
        // its layout image.
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            if (CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).isCountryEnable()) {
                countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
                // Crops the flag to a circle, shows the china_tx drawable while loading, and
                // caches both original and transformed images on disk. selectCountry reuses the
                // same options.
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.china_tx)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg()).apply(options).into(iv_img);
                break;
            }
        }

        // 输入手机号时隐藏错误提示
        registerPhoneNumberEt.addTextChangedListener(new TextWatcher() {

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

        // On API 35 (VANILLA_ICE_CREAM) and above, a bottom margin equal to the navigation bar
        // height keeps rl_main clear of the bar.
        StatusbarUtils.enableTranslucentStatusbar1(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();
            params.bottomMargin = getNavigationBarHeight();
            rl_main.setLayoutParams(params);
        }

    }

    /**
     * Reads the platform's navigation_bar_height dimen in pixels. getIdentifier returns 0 when the
     * resource does not exist, so the result is then 0. For example, a 48dp value on a 3.0-density
     * screen gives 144.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView, so events posted after this point no longer reach
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends every click here to onClick. The get-code button is not wired here: the watcher and
     * the tab handlers attach or detach its listener depending on whether the field is empty.
     */
    private void initClickListener() {

        // 回退按钮
        iconBack.setOnClickListener(this);
        personalRegisterRl.setOnClickListener(this);
        companyRegisterRl.setOnClickListener(this);
        // 国家区号的布局
        countryCodeLayout.setOnClickListener(this);
        // 隐藏布局
        countryCodeRl.setOnClickListener(this);
        // 注册按钮
        registerBt.setOnClickListener(this);
        // 取消按钮
        cancelSelectCountryCodeTv.setOnClickListener(this);
        tv_to_login.setOnClickListener(this);

    }

    /**
     * Puts one shared watcher on both the phone and email fields, so an edit in either one sets
     * the get-code button from that field's own text.
     */
    private void initListener() {
        // 电话号码输入监听
        registerPhoneNumberEt.addTextChangedListener(mTextWatcher);
        et_eamil.addTextChangedListener(mTextWatcher);
        // EditText获取焦点监听
        initEditTextAction();
    }

    /**
     * 设置输入框焦点监听（暂无处理）
     */
    private void initEditTextAction() {
        registerPhoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        verifyCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }



    /**
     * Thread mode MAIN delivers the event on the UI thread, so the view changes are allowed
     * whichever thread posted it. This event hides the country list and shows iv_record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean fitBean) {
        countryCodeLv.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of the FitBean handler: it shows the country list again and hides iv_record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 fitBean1) {
        countryCodeLv.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    /**
     * 更新获取验证码按钮的状态
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //隐藏错误提示
            tv_error_phone.setVisibility(View.GONE);
            // s is the text of whichever field changed. Empty text clears the click listener as
            // well as disabling the button, so the button cannot fire onClick.
            if (!getCoding) {
                if (!s.toString().equals("")) {
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCodeTvBt.setEnabled(true);
                    getVerifyCodeTvBt.setOnClickListener(Register2Activity.this);
                } else {
                    getVerifyCodeTvBt.setOnClickListener(null);
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCodeTvBt.setEnabled(false);
                }
            }
            //手机和邮箱正则验证-start
            if ("1".equals(type)) {
                PhoneHelper.checkPhoneNum(countryCode.getText().toString(), registerPhoneNumberEt.getText().toString().trim());
            }else{
                checkEmail(et_eamil.getText().toString());
            }
            //手机和邮箱正则验证-end
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.personal_register_rl:
                // Switches to phone mode. It removes the pending tick to stop any countdown,
                // resets countDown and getCoding, and sets the button from the phone text, because
                // switching tabs fires no text watcher. It then focuses the phone field and clears
                // the entered code.
                getCoding = false;
                //手机注册
                type = "1";
                personalRegisterTv.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_0b6));
                personalRegisterIndicatorIv.setVisibility(View.VISIBLE);
                companyRegisterTv.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_999));
                companyRegisterIndicatorIv.setVisibility(View.GONE);
                ll_phone_main.setVisibility(View.VISIBLE);
                ll_email_main.setVisibility(View.GONE);
                et_invite.setText("");
                //隐藏错误提示
                tv_error.setVisibility(View.GONE);
                tv_error_phone.setVisibility(View.GONE);
                // Removing message 0 cancels the next scheduled tick. Without it, the old
                // countdown would keep writing to the button after the reset.
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                countDown = MAX_TIME;
                tv_code_remark.setText(getString(R.string.phone_regist_code));
                if (!TextUtils.isEmpty(registerPhoneNumberEt.getText().toString())) {
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCodeTvBt.setEnabled(true);
                    getVerifyCodeTvBt.setOnClickListener(Register2Activity.this);
                } else {
                    getVerifyCodeTvBt.setOnClickListener(null);
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCodeTvBt.setEnabled(false);
                }
                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                registerPhoneNumberEt.setFocusable(true);
                registerPhoneNumberEt.setFocusableInTouchMode(true);
                registerPhoneNumberEt.requestFocus();
                verifyCodeEt.getText().clear();
                break;
            // Despite its id, this row switches to email mode (type "2"). It mirrors the phone-tab
            // steps, with the button state taken from the email field and the focus moved there.
            case R.id.company_register_rl:
                tv_error.setVisibility(View.GONE);
                tv_error_phone.setVisibility(View.GONE);
                //邮箱注册
                type = "2";
                getCoding = false;
                companyRegisterTv.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_0b6));
                companyRegisterIndicatorIv.setVisibility(View.VISIBLE);
                personalRegisterTv.setTextColor(AppHelper.getColor(getApplicationContext(), R.color.color_999));
                personalRegisterIndicatorIv.setVisibility(View.GONE);
                ll_phone_main.setVisibility(View.GONE);
                ll_email_main.setVisibility(View.VISIBLE);
                et_invite.setText("");

                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                countDown = MAX_TIME;
                if (!TextUtils.isEmpty(et_eamil.getText().toString())) {
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCodeTvBt.setEnabled(true);
                    getVerifyCodeTvBt.setOnClickListener(Register2Activity.this);
                } else {
                    getVerifyCodeTvBt.setOnClickListener(null);
                    getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCodeTvBt.setEnabled(false);
                }
                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                et_eamil.setFocusable(true);
                et_eamil.setFocusableInTouchMode(true);
                et_eamil.requestFocus();
                verifyCodeEt.getText().clear();

                tv_code_remark.setText(getString(R.string.email_regist_code));
                break;
            // Hides the keyboard with the tapped view's window token, then shows the overlay. The
            // adapter list is rebuilt on every open from the enabled CountryCodeBean entries.
            case R.id.countryCodeLayout:
                // 隐藏键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // 显示国家区号的列表
                countryCodeRl.setVisibility(View.VISIBLE);
                Resources resource = getResources();
                resource.getStringArray(R.array.countrycode);
                resource.getStringArray(R.array.selectCountry);
                List<CountryBean> countryBeanArrayList = new ArrayList<>();

                for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
                    if (CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).isCountryEnable()) {
                        CountryBean countryBean = new CountryBean();
                        // Only one name field is filled for each entry: "CN" or "zh" fills the Cn
                        // name, "TW", "HK", "MO" or "tw" fills the Hk name, and any other language
                        // fills the En name. Code and image are always copied.
                        if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
                            countryBean.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
                        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
                            countryBean.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
                        } else {
                            countryBean.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
                        }
                        countryBean.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
                        countryBean.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
                        countryBeanArrayList.add(countryBean);
                    }
                }

                // This activity is passed as the CountrySelectListener, so a pick in the list
                // comes back through selectCountry.
                countryCodeAdapter = new CountryCodeAdapter(Register2Activity.this, countryBeanArrayList, this);
                countryCodeAdapter.setLau(currentLanguage);
                countryCodeLv.setAdapter(countryCodeAdapter);

                break;
            case R.id.cancel_select_country_code_tv:
                // 清除搜索
                mSearchView.setIconified(true);
                // 隐藏国家区号的列表
                countryCodeRl.setVisibility(View.GONE);
                break;
            // Phone mode needs a number that is not empty after trimming. A new dialog is created
            // only when none exists or the last one is no longer showing, so repeated taps do not
            // open several.
            case R.id.register_bt:
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(registerPhoneNumberEt.getText().toString().trim())) {
                        // 隐藏错误提示
                        tv_error.setVisibility(View.GONE);
                        if (blockPuzzleDialog == null || !blockPuzzleDialog.isShowing()) {
                            blockPuzzleDialog = new BlockPuzzleDialog(this);
                            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                                @Override
                                public void onResultsClick(String result) {
                                    s1 = result;
                                    Map<Object, Object> map = new HashMap<>();
                                    map.put("areaCode", countryCode.getText().toString());
                                    map.put("userPhoneOrMail", registerPhoneNumberEt.getText().toString());
                                    // Because Indicator is only ever "left" or "right", one of the
                                    // two purposes is always added.
                                    if ("left".equals(Indicator)) {
                                        map.put("purpose", "REGISTER");
                                    } else if ("right".equals(Indicator)) {
                                        map.put("purpose", "REGISTER_ENTERPRISE");
                                    }
                                    if (!TextUtils.isEmpty(et_invite.getText().toString())){
                                        map.put("shareCode",et_invite.getText().toString());
                                    }
                                    map.put("captchaVerification", s1);
                                    WebHelper.post(tagList, Register2Activity.this, Register2Activity.this, map, WebSite.validShareCode, GET_VERIFY_CODE_TAG);

                                }
                            });
                            blockPuzzleDialog.show();
                        }
                    } else {
                        //显示错误提示
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.login_phone_not_empty_string));
                    }
                } else {
                    // An empty email shows its message and returns early, so this path skips
                    // setting getCoding.
                    if (TextUtils.isEmpty(et_eamil.getText().toString())) {
                        //显示错误提示
                        tv_error_phone.setVisibility(View.VISIBLE);
                        tv_error_phone.setText(getString(R.string.enter_email_address));
                        return;
                    }
                    // The email must pass checkEmail before the captcha opens. Unlike the phone
                    // request, this map carries no areaCode.
                    if (checkEmail(et_eamil.getText().toString())) {

                        // 隐藏错误提示
                        tv_error_phone.setVisibility(View.GONE);
                        if (blockPuzzleDialog == null || !blockPuzzleDialog.isShowing()) {
                            blockPuzzleDialog = new BlockPuzzleDialog(this);
                            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                                @Override
                                public void onResultsClick(String result) {
                                    s1 = result;
                                    Map<Object, Object> map = new HashMap<>();
                                    map.put("userPhoneOrMail", et_eamil.getText().toString());
                                    if ("left".equals(Indicator)) {
                                        map.put("purpose", "REGISTER");
                                    } else if ("right".equals(Indicator)) {
                                        map.put("purpose", "REGISTER_ENTERPRISE");
                                    }
                                    if (!TextUtils.isEmpty(et_invite.getText().toString())){
                                        map.put("shareCode",et_invite.getText().toString());
                                    }
                                    map.put("captchaVerification", s1);
                                    WebHelper.post(tagList, Register2Activity.this, Register2Activity.this, map, WebSite.validShareCode, GET_VERIFY_CODE_TAG);

                                }
                            });
                            blockPuzzleDialog.show();
                        }

                    } else {
                        // Shown when the email text fails the pattern in checkEmail.
                        tv_error_phone.setText(getString(R.string.email_err));
                        tv_error_phone.setVisibility(View.VISIBLE);
                    }
                }

                // Reached by every register path except an empty email. From here on, mTextWatcher
                // stops changing the get-code button until a tab or radio switch sets getCoding
                // back to false.
                getCoding = true;

                break;
            // Opens the login screen and finishes this one, so Back does not come back to
            // registration.
            case R.id.tv_to_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    public boolean checkEmail(String email) {
        boolean flag = false;
        if (email != null && email.length() > 0) {
            String check = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
            Pattern regex = Pattern.compile(check, Pattern.CASE_INSENSITIVE);
            Matcher matcher = regex.matcher(email);
            flag = matcher.find();
        }
        return flag;

    }

    /**
     * 选择国家代码
     */
    @Override
    public void selectCountry(String name, String img) {
        mSearchView.setIconified(true);
        countryCodeRl.setVisibility(View.GONE);
        countryCode.setText(name);
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(img).apply(options).into(iv_img);

    }

    /**
     * radio_man sets Indicator to "right" (REGISTER_ENTERPRISE) and radio_female sets it to "left"
     * (REGISTER). Each branch resets the countdown and button only when the value actually
     * changes. The notice text is refreshed on every check.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_man:
                    noticeTv.setText(RichTextHelp.getClickableSpanCo(Register2Activity.this, currentLanguage));
                    noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
                    if (!"right".equals(Indicator)) {
                        Indicator = "right";
                        getCoding = false;
                        if (mHandler != null) {
                            mHandler.removeMessages(0);
                        }
                        countDown = MAX_TIME;

                        // The button state follows whichever field the current mode uses. Unlike
                        // the tab handlers, this code changes only the text, background and
                        // enabled state, not the click listener.
                        if ("1".equals(type)) {
                            if (TextUtils.isEmpty(registerPhoneNumberEt.getText().toString())) {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                                getVerifyCodeTvBt.setEnabled(false);
                            } else {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                                getVerifyCodeTvBt.setEnabled(true);
                            }
                        } else {
                            if (TextUtils.isEmpty(et_eamil.getText().toString())) {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                                getVerifyCodeTvBt.setEnabled(false);
                            } else {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                                getVerifyCodeTvBt.setEnabled(true);
                            }
                        }
                        registerPhoneNumberEt.setFocusable(true);
                        registerPhoneNumberEt.setFocusableInTouchMode(true);
                        registerPhoneNumberEt.requestFocus();
                        initListener();
                        verifyCodeEt.getText().clear();
                    }
                    break;
                case R.id.radio_female:
                    noticeTv.setText(RichTextHelp.getClickableSpanCo(Register2Activity.this, currentLanguage));
                    noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
                    if (!"left".equals(Indicator)) {
                        Indicator = "left";
                        getCoding = false;
                        if (mHandler != null) {
                            mHandler.removeMessages(0);
                        }
                        countDown = MAX_TIME;
                        if ("1".equals(type)) {
                            if (TextUtils.isEmpty(registerPhoneNumberEt.getText().toString())) {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                                getVerifyCodeTvBt.setEnabled(false);
                            } else {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                                getVerifyCodeTvBt.setEnabled(true);
                            }
                        } else {
                            if (TextUtils.isEmpty(et_eamil.getText().toString())) {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                                getVerifyCodeTvBt.setEnabled(false);
                            } else {
                                getVerifyCodeTvBt.setText(getString(R.string.register_get_verify_code_text));
                                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                                getVerifyCodeTvBt.setEnabled(true);
                            }
                        }



                        registerPhoneNumberEt.setFocusable(true);
                        registerPhoneNumberEt.setFocusableInTouchMode(true);
                        registerPhoneNumberEt.requestFocus();
                        verifyCodeEt.getText().clear();
                    }
                    initListener();

                    break;

            }
        }
    }

    /**
     * 根据输入框输入值的改变来过滤搜索
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query removes the filter so that the full list is shown again.
            if (TextUtils.isEmpty(newText)) {
                //清除ListView的过滤
                countryCodeLv.clearTextFilter();
            } else {
                //使用用户输入的内容对ListView的列表项进行过滤
                countryCodeLv.setFilterText(newText);
                // setFilterText makes ListView show its floating filter popup; sending the
                // INVISIBLE display hint dismisses that popup and keeps the filtering.
                countryCodeLv.dispatchDisplayHint(View.INVISIBLE);
            }
            // Returning true marks the change as handled. Returning false on submit leaves the
            // submit to SearchView's default handling.
            return true;

        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

    }

    /**
     * Created while the activity is being built on the main thread, so its messages are handled
     * there and may change views. Each message 0 is one tick: while countDown is above 0 it shows
     * the seconds left, disables the button, decrements and schedules the next tick 1000 ms later.
     * Example: a start at 240 shows 240, 239, … 1, and the 241st tick re-enables the button with
     * the resend text and resets countDown to 240.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                flag = true;
                getVerifyCodeTvBt.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCodeTvBt.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCodeTvBt.setText(getString(R.string.register_re_send));
                getVerifyCodeTvBt.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCodeTvBt.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
                flag = false;
            }
        }

        ;
    };

    /**
     * 请求成功的回调
     *
     * @param jsonObject
     * @param params
     */

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> params, String apiTag) {
        // Routes replies by request tag. For GET_VERIFY_CODE_TAG only retCode "00000" goes on, and
        // any other code does nothing here. The account fields are read from the current views,
        // not from params.
        if (apiTag.equals(GET_VERIFY_CODE_TAG)) {
            if (jsonObject.optString("retCode").equals("00000")) {
                Intent intent = new Intent(Register2Activity.this, RegisterYzActivity.class);
                if ("1".equals(type)) {
                    intent.putExtra("areaCode", countryCode.getText().toString());
                    intent.putExtra("userPhoneOrMail", registerPhoneNumberEt.getText().toString());
                }else{
                    intent.putExtra("userPhoneOrMail", et_eamil.getText().toString());
                }
                // shareCode is always added, as an empty string if no invite was entered.
                // inviteName comes from the reply's userName.
                intent.putExtra("shareCode", et_invite.getText().toString());
                intent.putExtra("inviteName", jsonObject.optString("userName"));

                // Sends the purpose matching the current Indicator, the same rule that built the
                // request map.
                if ("left".equals(Indicator)) {
                    intent.putExtra("purpose", "REGISTER");
                } else if ("right".equals(Indicator)) {
                    intent.putExtra("purpose", "REGISTER_ENTERPRISE");
                }

                startActivity(intent);
            }
        } else if (apiTag.equals(VERIFY_CODE_FROM_SERVER_TAG)) {
            // Chooses the next screen from the purpose that was sent. String.valueOf turns a
            // missing purpose into "null", which matches neither branch. The sent verificationCode
            // is passed on as registrationCode.
            if (String.valueOf(params.get("purpose")).equals("REGISTER")) {
                Intent intent = new Intent(Register2Activity.this, CompleteInfoActivity.class);
                intent.putExtra("areaCode", (String) params.get("areaCode"));
                intent.putExtra("userPhoneOrMail", (String) params.get("userPhoneOrMail"));
                intent.putExtra("registrationCode", (String) params.get("verificationCode"));
                startActivity(intent);
                return;
            } else if (String.valueOf(params.get("purpose")).equals("REGISTER_ENTERPRISE")) {
                Intent intent = new Intent(Register2Activity.this, ImprovingEnterpriseInfoActivity.class);
                intent.putExtra("areaCode", (String) params.get("areaCode"));
                intent.putExtra("userPhoneOrMail", (String) params.get("userPhoneOrMail"));
                intent.putExtra("registrationCode", (String) params.get("verificationCode"));
                startActivity(intent);
                return;
            }

        }
    }

    /**
     * 请求失败的回调
     *
     * @param volleyError
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String apiTag) {
    }

    @Override
    protected void initData() {

    }
}
