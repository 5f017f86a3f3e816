/*
 * Runs the phone-number registration screen. The user picks an area code from a searchable country
 * list, passes a block-puzzle check to have a verification code sent, then submits phone and code;
 * on success it opens CompleteInfoActivity with those values. Clicks go through onClick, and both
 * server replies return to httpRequestSuccess, told apart by their request tag. A successful code
 * request starts a countdown in mHandler that keeps the send button disabled, while the getCoding
 * flag stops the phone TextWatcher from re-enabling it. EventBus is registered in initView and
 * unregistered in onDestroy.
 */
package com.ixvovex.goldgoldgold.start.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.ixvovex.goldgoldgold.base.BaseFragment;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.CompleteInfoActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonalRegisterFragment extends BaseFragment implements View.OnClickListener, HttpRequestListener, CountrySelectListener {

    /**
     * countryCode shows the chosen area code; it is sent as "areaCode" in both requests and
     * checked together with the phone number before each one.
     */
    private TextView getVerifyCode,countryCode,text;

    private EditText phone,verifyCode;
    private Button registerBt;
    private RelativeLayout codeLayout;
    private LinearLayout countryCodeLayout;
    private ImageView line;
    private TextView cancelText;
    ListView listView;
    CountryCodeAdapter countryCodeAdapter;
    private SearchView mSearchView ;
    private RelativeLayout layout;
    private SharedPreferences sharedPreferences;
    private String currentLanguage;
    /**
     * Tags passed to WebHelper.post; httpRequestSuccess compares against them to tell the
     * code-request reply from the registration-check reply.
     */
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    /**
     * Set to true once the captcha passes and the code request is sent; from then on the phone
     * TextWatcher no longer touches the send button, so typing cannot override the countdown's
     * disabled state.
     */
    boolean getCoding = false;
    private BlockPuzzleDialog blockPuzzleDialog;
    public static PersonalRegisterFragment newInstance(){
        PersonalRegisterFragment fragment = new PersonalRegisterFragment();
        return fragment;
    }
    /**
     * Picks a UI locale and the currentLanguage key ("CN", "TW", "US" or the saved value) that
     * onClick uses to choose which country-name field to fill, then pushes the locale into the
     * activity's base resources.
     */
    public void chooseLanguage(){
        sharedPreferences = getActivity().getSharedPreferences("languageSelect",Context.MODE_PRIVATE);
        String languageStr = sharedPreferences.getString("language","");
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        // A saved choice is used as the key directly: "CN" gives simplified Chinese, "TW", "HK" or
        // "MO" give traditional Chinese, and any other value gives English.
        if (!"".equals(languageStr)){//已保存语言选择
            currentLanguage = languageStr;
            if ("CN".equals(languageStr)) {
                //“zh-CN”为简体中文，“zh-TW”为繁体中文，“en”为英文
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(languageStr) || "HK".equals(languageStr) || "MO".equals(languageStr)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            }  else {
                config.locale = Locale.ENGLISH;
            }

        } else{//未保存语言选择
            //获取系统当前的语言环境
            config.locale = Locale.getDefault();
            // With no saved choice, the system locale is reduced to a BCP 47 tag; on N and later
            // the first entry of the user's locale list is used.
            Locale systemLocale;
            String locale = null;
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                systemLocale = config.getLocales().get(0);//7.0有多语言设置获取顶部的语言
                locale = systemLocale.toLanguageTag();
            } else {
                systemLocale = config.locale;
                locale = systemLocale.toLanguageTag();
            }
            // Example tags: "zh-CN" or "zh-Hans-CN" give simplified Chinese with key "CN";
            // "zh-Hant-TW" gives traditional with "TW"; "en-HK" matches the HK test but also
            // contains "en", so it becomes English with "US". Anything else, such as "en-US" or
            // "fr-FR", falls through to English.
            if ("CN".equals(locale) ||"zh".equals(locale) || locale.contains("zh-Hans") || locale.contains("zh-CN")){
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(locale) || "HK".equals(locale) || "MO".equals(locale) || locale.contains("zh-Hant") || locale.contains("TW") || locale.contains("HK") || locale.contains("MO") || "zh-Hans-TW".equals(locale) || "zh-Hans-HK".equals(locale) || "zh-Hans-MO".equals(locale)) {
                if (locale.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            } else if ("US".equals(locale)){
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        // On N and later the locale list must also be set, otherwise getLocales() would still
        // report the previous first locale.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {

            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(config);
        }
        Locale.setDefault(config.locale);

        // Applies the chosen locale to the base context's resources so strings loaded later
        // through it use that language.
        getActivity().getBaseContext().getResources().updateConfiguration(config,dm);
    }

    @Override
    protected void initView(View v) {
        // Registration here pairs with the unregister in onDestroy; the two onEvent handlers
        // receive posts only between those calls.
        EventBus.getDefault().register(this);
        cancelText = (TextView) v.findViewById(R.id.cancelText);
        codeLayout = (RelativeLayout) v.findViewById(R.id.codeLayout_personal);
        countryCodeLayout = (LinearLayout) v.findViewById(R.id.countryCodeLayout);
        countryCode = (TextView) v.findViewById(R.id.countryCode);
        selectCodeImage = (ImageView) v.findViewById(R.id.selectCodeImage);
        line = (ImageView) v.findViewById(R.id.line);
        phone = (EditText) v.findViewById(R.id.phone);
        layout = (RelativeLayout) v.findViewById(R.id.layout);
        verifyCode = (EditText) v.findViewById(R.id.verifyCode);
        getVerifyCode = (TextView) v.findViewById(R.id.getVerifyCode);
        registerBt = (Button) v.findViewById(R.id.register_bt);

        // The send-code button starts disabled; the phone TextWatcher enables it once the number
        // field is non-empty.
        getVerifyCode.setEnabled(false);
        listView = v.findViewById(R.id.listView);
        iv_img = v.findViewById(R.id.iv_img);
        text = v.findViewById(R.id.text);
        iv_record = v.findViewById(R.id.iv_record);
        text.setOnClickListener(this);
        registerBt.setOnClickListener(this);
        getVerifyCode.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        initListener();
        mSearchView= (SearchView) v.findViewById(R.id.mSearchView);//获得searchView对象
        mSearchView.setOnQueryTextListener(new QueryListener());//设置监听
        listView.setTextFilterEnabled(true);//设置listView可以被过滤
        // The SearchView's inner text field is looked up by its framework id name so its text size
        // can be set to 14sp.
        int searchEditId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        //通过该方法可以提到TextView的对象
        TextView mCompletionView = (TextView) mSearchView.findViewById(searchEditId);
        mCompletionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    }
    ImageView iv_img,iv_record;
    private void initListener(){
        phone.addTextChangedListener(mTextWatcher);
        initEditTextAction();
    }
    private ImageView selectCodeImage;
    public void initEditTextAction(){
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is handled: the focused field gets the highlight shape and
                // the other field gets the plain one.
                if (hasFocus) {
                    countryCodeLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                    layout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });
        verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    countryCodeLayout.setBackgroundResource(R.drawable.input_layout_shape);
                    layout.setBackgroundResource(R.drawable.input_on_force_shape);
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text:
                // Opens the user agreement page in SingleH5Activity, passing its title and
                // WebSite.agreementH5 as extras.
                startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("title",getString(R.string.user_protrol_text)).putExtra("webAddress", WebSite.agreementH5));
                break;
            case R.id.countryCodeLayout:
                InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),2);
                // Shows the country picker overlay and rebuilds the adapter from the
                // CountryCodeBean list on every open.
                codeLayout.setVisibility(View.VISIBLE);
                Resources countryRes = getResources();
                String[] countryNameCn = countryRes.getStringArray(R.array.countrycode);
                String[] countryCodes = countryRes.getStringArray(R.array.selectCountry);
                List<CountryBean> countryCodeBean = new ArrayList<>();
                // Only the name field for the current language is copied; the other two stay
                // unset. If currentLanguage is still null, none of the string comparisons match
                // and the English name is used.
                for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
                    CountryBean countryBean = new CountryBean();
                    if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)){
                        countryBean.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
                    }else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage)  || "tw".equals(currentLanguage)){
                        countryBean.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
                    } else {
                        countryBean.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
                    }
                    countryBean.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
                    countryBean.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
                    countryCodeBean.add(countryBean);
                }
                countryCodeAdapter = new CountryCodeAdapter(getContext(), countryCodeBean, this);
                // The adapter gets the same language key, and this fragment as the
                // CountrySelectListener that receives the picked entry.
                countryCodeAdapter.setLau(currentLanguage);
                listView.setAdapter(countryCodeAdapter);
                break;
            case R.id.cancelText:
                // setIconified(true) collapses the search field before the overlay is hidden.
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
                break;
            case R.id.getVerifyCode:
                getVerifyCodeFromClient();
                break;
            case R.id.register_bt:
                // Each ErrorNoticeHelper check returns true when the input is invalid, and the
                // click then stops with no request sent.
                if (ErrorNoticeHelper.phoneError(getActivity(), phone.getText().toString(), countryCode.getText().toString())) {
                    return;
                }
                if (ErrorNoticeHelper.verifyCodeError(getActivity(), verifyCode.getText().toString())){
                    return;
                }
                Map<Object, Object> requestParams = new HashMap<>();
                requestParams.put("areaCode", countryCode.getText().toString());
                requestParams.put("userPhone", phone.getText().toString());
                requestParams.put("verificationCode", verifyCode.getText().toString());
                requestParams.put("purpose", "REGISTER");
                // Asks the server to check the code for purpose REGISTER; a success reply leads to
                // CompleteInfoActivity in httpRequestSuccess.
                WebHelper.post(tagList, getActivity(), this, requestParams, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);
                break;
            default:
                break;
        }
    }

    private void getVerifyCodeFromClient(){
        // The phone is validated before the captcha, so an invalid number never opens the dialog.
        if (ErrorNoticeHelper.phoneError(getActivity(), phone.getText().toString(), countryCode.getText().toString())) {
            return;
        }
        // A new dialog is made only when none is showing, so repeated taps do not stack puzzles.
        if (blockPuzzleDialog == null || !blockPuzzleDialog.isShowing()) {
            blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String results) {
                    // Set before the request is posted, so it stays true whether or not the
                    // request succeeds.
                    getCoding = true;
                    Map<Object, Object> requestParams = new HashMap<>();
                    requestParams.put("areaCode", countryCode.getText().toString());
                    requestParams.put("userPhone", phone.getText().toString());
                    requestParams.put("purpose", "REGISTER");
                    requestParams.put("platform", "0");
                    // The string returned by the solved puzzle is forwarded as
                    // "captchaVerification" along with the number and platform "0".
                    requestParams.put("captchaVerification", results);
                    WebHelper.post(tagList, getActivity(), PersonalRegisterFragment.this, requestParams, WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_register_fragment;
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> requestParams, String tag) {
        // Message 0 starts the countdown in mHandler, and focus moves to the code field so the
        // user can type the received code.
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            mHandler.sendEmptyMessage(0);
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        } else if (VERIFY_CODE_FROM_SERVER_TAG.equals(tag)) {
            // The request map passed back here is the one built in onClick, so the screen that
            // opens gets exactly the area code, phone and code that the server accepted; the code
            // is renamed "registrationCode".
            Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
            intent.putExtra("areaCode", (String) requestParams.get("areaCode"));
            intent.putExtra("userPhone", (String) requestParams.get("userPhone"));
            intent.putExtra("registrationCode", (String) requestParams.get("verificationCode"));
            startActivity(intent);
        }
    }

    /**
     * Failures with either tag leave every view unchanged.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending countdown messages are removed before the reference is cleared so handleMessage
        // does not run on a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Runs on the main thread because it changes view visibility; it swaps the country list for
     * iv_record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean messageEvent){
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 messageEvent){
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    @Override
    public void selectCountry(String name,String img) {
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(name);
        RequestOptions requestOptions2 = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(img).apply(requestOptions2).into(iv_img);
    }

    /**
     * Filters the country list by the query text. This depends on the ListView's text filtering,
     * enabled in initView, and on the adapter supporting it.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query clears the filter so the full list returns.
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();//清理可能已经存在的过滤器。
            } else {
                listView.setFilterText(newText);//设置过滤字符串。
                listView.dispatchDisplayHint(View.INVISIBLE);
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit action to SearchView's default handling.
            return false;
        }
    }
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Once a code request is in progress, the countdown handler alone controls the button.
            if (getCoding)return;
            // Any non-empty phone text enables sending; length and format are only checked later
            // by ErrorNoticeHelper.phoneError.
            if (!s.toString().equals("")) {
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
     * Countdown length in seconds, since each tick is scheduled 1000 ms after the previous one.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;

    /**
     * Handler created on the main thread, so handleMessage may update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace with MAX_TIME 240: the first message shows 240 and leaves 239, each later
            // message shows one less, and after 1 is shown countDown is 0. The next message, about
            // 240 seconds after the start, re-enables the button with the re-send text.
            if (countDown > 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                // Each tick schedules the next one, so the chain runs until countDown reaches 0 or
                // onDestroy removes the messages.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                // countDown is reset for the next request; removeMessages drops any extra message
                // 0 still queued, such as one from a second success reply.
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };
}
