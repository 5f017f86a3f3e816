/*
 * Lets the signed-in user look up another user by phone number, with a selectable country calling
 * code, or by email, and then opens a details screen for the match. initPageView wires the views
 * and listeners and registers with EventBus, and onDestroy undoes that registration. The field
 * type, switched by the two tab rows, decides whether onConfirm sends the phone number with its
 * area code or the email text. Both lookups post to the same endpoint under QR_CODE_TAG, and
 * httpRequestSuccess turns a "00000" reply into intent extras for AddlianxiDetailsActivity. The
 * country picker is a list built from the CountryCodeBean singleton, named in the language chosen
 * by chooseLanguage, filtered through the SearchView and reporting back through selectCountry.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvovex.goldgoldgold.activity.AddlianxiDetailsActivity;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.AddLianxiBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  添加联系人页面
 */
public class AddContactsActivity extends BaseTitleActivity implements HttpRequestListener, CountrySelectListener {

    EditText phone;
    TextView countryCode;
    ListView listView;
    LinearLayout countryCodeLayout;

    RelativeLayout codeLayout;

    private TextView cancelText;
    private ImageView rightButton;
    private SearchView mSearchView;
    /**
     * Request id passed to WebHelper for both kinds of lookup; httpRequestSuccess does not compare
     * it, so every successful reply to this listener is handled as a lookup result.
     */
    private static final String QR_CODE_TAG = "qr_code_tag";

    /**
     * Replaced with a new adapter each time onSelectCountryCode opens the picker.
     */
    CountryCodeAdapter countryCodeAdapter;

    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mySharedPreferences;

    /**
     * Set by chooseLanguage to the raw stored "language" value, or to "CN", "TW" or "US" when
     * derived from the system locale; onSelectCountryCode and the adapter read it to decide which
     * country name to use.
     */
    private String currentLanguage;
    private String baseLanguage;

    private ImageView iv_img;

    /**
     * Shown in place of the country list when a FitBean event arrives, and hidden again on
     * FitBean1.
     */
    private ImageView iv_record;
    private TextView tv_pass_remark;

    private RelativeLayout rl_main;
    private TextView tv_error;
    private TextView tv_error_email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_add_contacts, 0,
                getString(R.string.add_contacts_text), 0));

        // When Android recreates this screen from saved state, it is not rebuilt: the activity
        // finishes, StartActivity is relaunched as the root of a new task, and the process exits.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this, StartActivity.class);
            Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
            startActivity(restartIntent);
            System.exit(0);
        }


        StatusbarUtils.enableTranslucentStatusbar1(this);

    }

    /**
     * Binds views and listeners and registers with EventBus first, so the onEvent methods receive
     * events from here until onDestroy unregisters.
     */
    @Override
    public void initPageView() {
        //注册eventbus
        EventBus.getDefault().register(this);
        findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        countryCodeLayout = findViewById(R.id.countryCodeLayout);
        codeLayout = findViewById(R.id.codeLayout);
        phone = findViewById(R.id.phone);
        listView = findViewById(R.id.listView);
        countryCode = findViewById(R.id.countryCode);
        rightButton = findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.icon_send_sc);
        cancelText = findViewById(R.id.countryCode);
        iv_img = findViewById(R.id.iv_img);
        rightButton.setVisibility(View.VISIBLE);
        iv_record = findViewById(R.id.iv_record);
        tv_pass_remark = findViewById(R.id.tv_pass_remark);
        rl_main = findViewById(R.id.rl_main);
        tv_error = findViewById(R.id.tv_error);
        tv_error_email = findViewById(R.id.tv_error_email);

        tv_pass_remark.setVisibility(View.GONE);

        tv_phome_remark = findViewById(R.id.tv_phome_remark);
        tv_phome_remark.setText(getString(R.string.phone_or_zh));
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        v_phone = findViewById(R.id.v_phone);
        ll_email = findViewById(R.id.ll_email);
        tv_email = findViewById(R.id.tv_email);
        v_email = findViewById(R.id.v_email);
        ll_phone_main = findViewById(R.id.ll_phone_main);
        ll_email_main = findViewById(R.id.ll_email_main);
        et_email = findViewById(R.id.et_email);
        tv_zt = findViewById(R.id.tv_zt);


        initEditTextAction();
        mSearchView = findViewById(R.id.mSearchView);
        //设置查询的形式
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Turns on the ListView's text filtering, which QueryListener then drives through
        // setFilterText and clearTextFilter.
        listView.setTextFilterEnabled(true);

        // cancelText is bound to the same view as countryCode, so tapping the shown calling code
        // collapses the search box and closes the picker panel.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
            }
        });


        //搜索框
        int searchId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        // The SearchView's inner text field is found through the framework resource name
        // "android:id/search_src_text" so that its text size can be set to 14sp; this depends on
        // that internal id existing.
        TextView textview = mSearchView.findViewById(searchId);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);


        // Uses the first entry of the CountryCodeBean list as the default code and image, so that
        // list must hold at least one entry before this runs.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());

        // Circle-cropped image with a placeholder shown while loading; DiskCacheStrategy.ALL keeps
        // both the source and the transformed image on disk, and selectCountry builds the same
        // options.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg()).apply(options).into(iv_img);

        //防止穿透 不发送事件
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Phone tab: sets type to "1" and resets both tabs through getColor before highlighting
        // this one. It then swaps the visible input panel and hides both error texts.
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                getColor();
                tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);

                ll_email_main.setVisibility(View.GONE);
                ll_phone_main.setVisibility(View.VISIBLE);


                tv_error_email.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
            }
        });

        // Email tab: the same steps as the phone tab, with type set to "2" and the email panel
        // shown.
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = "2";
                getColor();

                tv_error_email.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
                tv_email.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_email.setVisibility(View.VISIBLE);

                ll_email_main.setVisibility(View.VISIBLE);
                ll_phone_main.setVisibility(View.GONE);
            }
        });


        // Pastes the text of the first clipboard item into the email field only; a missing or
        // empty clip leaves the field unchanged.
        tv_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪切板管理器
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipdata = clipboard.getPrimaryClip();
                if (clipdata!=null&&clipdata.getItemCount() > 0) {
                    ClipData.Item item = clipdata.getItemAt(0);
                    CharSequence text = item.getText();
                    et_email.setText(text);
                }
            }
        });



        // Any edit to the email field hides its error text until the next confirm brings it back.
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

        // Likewise, any edit to the phone field hides tv_error.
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

        // On API level 35 and later, rl_main gets a bottom margin equal to the navigation bar
        // height so its content is not drawn under the bar; on older levels the layout margin is
        // left as it is.
        if (Build.VERSION.SDK_INT >= 35) {
            //底部留出导航栏的高度
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main.getLayoutParams();
            layoutParams.bottomMargin = getNavigationBarHeight();
            rl_main.setLayoutParams(layoutParams);
        }
    }


    /**
     * Reads the platform dimen "navigation_bar_height" by name; getIdentifier returns 0 when that
     * resource is absent, and the method then returns 0, which gives no extra margin.
     */
    public int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //手机邮箱
    private TextView tv_phone;
    private View v_phone;
    private LinearLayout ll_phone;
    private LinearLayout ll_email;
    private LinearLayout ll_email_main;
    private LinearLayout ll_phone_main;

    private TextView tv_email;
    private View v_email;
    private EditText et_email;
    private TextView tv_zt;
    private TextView tv_phome_remark;

    //1为手机 2为邮箱
    private String type = "1";

    /**
     * Resets both tab labels to grey and hides both underlines; the tab click handlers call it
     * before highlighting the chosen tab, so only one tab looks selected.
     */
    private void getColor(){
        tv_phone.setTextColor(getResources().getColor(R.color.color_999));
        v_phone.setVisibility(View.INVISIBLE);
        tv_email.setTextColor(getResources().getColor(R.color.color_999));
        v_email.setVisibility(View.INVISIBLE);

    }

    /**
     * Delivered on the main thread; it swaps the country list for iv_record, and the FitBean1
     * handler below reverses the swap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean string){
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 resulte){
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }




    /**
     * 右按钮  扫一扫
     * @param view
     */
    public void onRightClick(View view) {
        // Posts AcanTypeEventBean before starting the scanner, and passes the extra
        // type="addContacts" to ScanQRCodeActivity.
        EventBus.getDefault().post(new AcanTypeEventBean());
        Intent intent = new Intent(AddContactsActivity.this, ScanQRCodeActivity.class);
        intent.putExtra("type","addContacts");
        startActivity(intent);
    }

    public void initEditTextAction() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }


    /**
     * Picks the UI locale and currentLanguage. A non-empty stored "language" value wins; otherwise
     * the system locale tag is classified. The chosen locale is then made the default and pushed
     * into the base context's resources.
     */
    @Override
    public void chooseLanguage() {

        //多语言设置
        sharedPreferences = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        //实例化编辑者
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();

        baseLanguage = sharedPreferences.getString("language", "");

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();

        // With a stored value, "CN" gives simplified Chinese, "TW", "HK" or "MO" give traditional
        // Chinese, and anything else gives English; currentLanguage keeps the raw string, so "HK"
        // stays "HK".
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            if ("CN".equals(currentLanguage)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();

            // On API 24 and later the first entry of the locale list is used, otherwise
            // config.locale; both become BCP 47 tags such as "zh-Hans-CN" or "en-US".
            String language = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = config.getLocales();
                Locale locale = locales.get(0);
                language = locale.toLanguageTag();
            } else {
                Locale locale = config.locale;
                language = locale.toLanguageTag();
            }
            // "CN", "zh", or any tag containing "zh-Hans" or "zh-CN" maps to "CN", so "zh-Hans-CN"
            // gives simplified Chinese.
            if ("CN".equals(language) || "zh".equals(language) || (language.contains("zh-Hans") || language.contains("zh-CN"))) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if (("TW".equals(language) || "HK".equals(language) || "MO".equals(language)) || (language.contains("zh-Hant") || language.contains("TW")
                    || language.contains("HK") || language.contains("MO")) && !language.contains("en")) {
                // Because && binds tighter than ||, an exact "TW", "HK" or "MO" matches outright,
                // while a tag that only contains zh-Hant, TW, HK or MO matches only if it has no
                // "en". So "zh-Hant-TW" gives "TW", but "en-HK" falls through to English.
                config.locale = Locale.TRADITIONAL_CHINESE;
                currentLanguage = "TW";
            } else if ("US".equals(language)) {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();

        // On API 24 and later the chosen locale becomes a one-entry LocaleList, set as the default
        // list and on the config. Locale.setDefault and updateConfiguration then apply it to the
        // process default and to the base context's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            getBaseContext().createConfigurationContext(config);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(config.getLocales().get(0));
        } else {
            Locale.setDefault(config.locale);
        }

        getBaseContext().getResources().updateConfiguration(config, dm);
    }


    //选择区号
    public void onSelectCountryCode(View view) {
        // Hides the soft keyboard before showing the picker panel over the form.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);

        String countryNameCn = "";
        String countryNameEn = "";
        String countryNameHk = "";
        //获取国家区号
        Resources resources = getResources();
        String[] countryCodes = resources.getStringArray(R.array.countrycode);
        String[] countryNames = resources.getStringArray(R.array.selectCountry);

        List<CountryBean> countryBeans = new ArrayList<>();

        // Rebuilds the list on every open. Each CountryBean gets only one name: the Chinese name
        // for "CN" or "zh", the Hong Kong name for "TW", "HK", "MO" or "tw", and otherwise the
        // English name, including when currentLanguage is still null. It also gets the code and
        // image.
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            CountryBean countryBean = new CountryBean();
            if ("CN".equals(currentLanguage)||"zh".equals(currentLanguage)) {
                countryNameCn = CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn();
                countryBean.setCountryNameCn(countryNameCn);
            } else if ("TW".equals(currentLanguage)|| "HK".equals(currentLanguage)|| "MO".equals(currentLanguage)|| "tw".equals(currentLanguage)) {
                countryNameHk = CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk();
                countryBean.setCountryNameHk(countryNameHk);
            } else {
                countryNameEn = CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn();
                countryBean.setCountryNameEn(countryNameEn);
            }
            String countryCode = CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode();
            String countryImg = CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg();

            countryBean.setCountryCode(countryCode);
            countryBean.setCountryImg(countryImg);

            countryBeans.add(countryBean);

        }

        // The adapter is given this activity as its CountrySelectListener, so a tapped row comes
        // back through selectCountry.
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), countryBeans, this);
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    //确认，按手机号或邮箱查询联系人
    public void onConfirm(View view) {
        // Refuses to look up the user themselves. It compares the user's area code plus phone with
        // the picked code plus the typed number without spaces; for example "+1" and "55 12" give
        // "+15512". This runs before the type check, so it reads the phone field even on the email
        // tab.
        if ((UserBean.getUserBean().getUser().getAreaCode() + UserBean.getUserBean().getUser().getPhone()).equals(countryCode.getText().toString() + phone.getText().toString().replaceAll(" ", ""))) {
            Toast.makeText(this, getString(R.string.no_add_self_string), Toast.LENGTH_SHORT).show();
            return;
        }

        // Phone lookups send areaCode together with the trimmed number without spaces. Email
        // lookups send only the email, in the same userPhoneOrMailOrAccountNumber key. Both post
        // to the userQRCode URL built from the session token.
        if ("1".equals(type)) {
            //手机号为空时进行提示

            if (TextUtils.isEmpty(phone.getText().toString().trim().replaceAll(" ", ""))) {
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.login_phone_not_empty_string));
                return;
            } else {
                tv_error.setVisibility(View.GONE);
            }

            Map<Object, Object> params = new HashMap<>();
            params.put("areaCode", countryCode.getText().toString());
            params.put("userPhoneOrMailOrAccountNumber", phone.getText().toString().trim().replaceAll(" ", ""));
            WebHelper.post(null, this, this, params,
                    WebSite.userQRCode(UserBean.getUserBean().getSessionToken()),
                    QR_CODE_TAG);
        } else {
            //邮箱不为空时按邮箱查询
            if (!TextUtils.isEmpty(et_email.getText().toString())) {
                Map<Object, Object> params = new HashMap<>();
                params.put("userPhoneOrMailOrAccountNumber", et_email.getText().toString().trim().replaceAll(" ", ""));
                WebHelper.post(null, this, this, params,
                        WebSite.userQRCode(UserBean.getUserBean().getSessionToken()),
                        QR_CODE_TAG);
            } else {
                //邮箱为空，进行提示
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_remark_input));
            }
        }
    }

    public boolean checkEmail(String email) {
        if (email == null) {
            return false;
        }
        if (email.length() <= 0) {
            return false;
        }
        String str = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        Pattern p = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * Closes the picker without a choice, undoing what onSelectCountryCode showed.
     */
    public void onHideView(View view) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }


    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> params, String requestId) {
        // Only retCode "00000" opens AddlianxiDetailsActivity; other codes are ignored here.
        if (object.optString("retCode").equals("00000")) {
            try {

                //申请添加好友
                Intent intent = new Intent(AddContactsActivity.this, AddlianxiDetailsActivity.class);
                // getString throws JSONException if any of these keys is missing; in that case the
                // trace is printed and no screen opens.
                intent.putExtra("AreaCode", object.getString("areaCode"));
                intent.putExtra("Phone", object.getString("phone"));
                intent.putExtra("Portrait", object.getString("portrait"));
                intent.putExtra("Name", object.getString("userName"));
                intent.putExtra("trueName", object.getString("userRealName"));
                intent.putExtra("qrcodeString", object.getString("qrCodeString"));
                intent.putExtra("email", object.getString("email"));
                intent.putExtra("accountNumber", object.getString("accountNumber"));
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void httpRequestFail(VolleyError error, String requestId) {

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initPageView, so events posted after this point no
        // longer reach this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and finish runs on
     * whichever thread posted the AddLianxiBean.
     */
    @Subscribe
    public void onEvent(AddLianxiBean bean) {
        finish();
    }

    @Override
    public void selectCountry(String data, String countryImg) {

        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(data);

        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(countryImg).apply(options).into(iv_img);
    }

    /**
     * Drives the ListView's built-in text filter from the SearchView text.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {

        /**
         * Returning true marks the change as handled; empty text clears the filter so the full
         * list shows again.
         */
        @Override
        public boolean onQueryTextChange(String newText) {
            //如果输入框内容为空，则清空过滤的文字
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                //否则就把文本输入框中的内容作为过滤条件。

                listView.setFilterText(newText);

                listView.dispatchDisplayHint(4);
            }
            return true;
        }

        /**
         * Returning false leaves submit to the SearchView's default handling; filtering already
         * happens on every text change.
         */
        @Override
        public boolean onQueryTextSubmit(String query) {

            return false;
        }
    }

}
