/*
 * Runs the first step of a transfer: the user enters a recipient phone number with a country code,
 * then confirms. The country code comes from a searchable overlay list built from the
 * CountryCodeBean singleton. An overflow panel leads to contacts or to a QR scanner.
 * chooseLanguage applies the saved or system language and records it in currentLanguage, which
 * decides which country-name field the overlay list gets. On confirm, the number is validated, the
 * recipient is stored in static PhoneHelper fields, and the user goes to
 * TransferSetAmount1Activity either at once or after an identity-verification lookup answered in
 * success().
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseTitleActivity;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferActivity extends BaseTitleActivity implements CountrySelectListener, GetAuthenInfoUtils.AuthenInfoListener {
    EditText phone;
    private ImageView iv_img;
    private SearchView mSearchView;
    private ImageView iv_record;
    TextView countryCode;
    LinearLayout countryCodeLayout;
    ListView listView;
    RelativeLayout codeLayout,bottomLayout;
    RelativeLayout addContact;
    /**
     * Request code compared in onActivityResult; only results whose request code equals it are
     * read.
     */
    private int ResultCode = 20;
    /**
     * Opened on the "user" preferences file in initPageView; that file's "isVeif" flag lets
     * onConfirm skip the verification lookup.
     */
    private SharedPreferences.Editor myEditor;
    private SharedPreferences mySharedPreferences;
    CountryCodeAdapter countryCodeAdapter;
    /**
     * Language key such as "CN", "TW" or "US" set by chooseLanguage; stays null until
     * chooseLanguage runs, and null selects English names in onSelectCountryCode.
     */
    private String currentLanguage;
    private SharedPreferences sharedPreferences1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_transfer_fist_page, 0, getString(R.string.send_text), R.drawable.icon_more));
        // A non-null bundle means the activity is being recreated, for example after the process
        // was killed. Instead of restoring, it finishes, restarts the task with StartActivity as
        // its root and exits the process.
        if(savedInstanceState != null){
            finish();
            Intent intent = new Intent(TransferActivity.this, StartActivity.class);
            ComponentName cn = intent.getComponent();
            startActivity(Intent.makeRestartActivityTask(cn));
            System.exit(0);
        }
    }

    /**
     * Shows the overflow panel holding the add-contact and scan actions. onHide, onAddContact,
     * onScanning and the back key hide it again.
     */
    public void onRightClick(View view) {
        if (addContact.getVisibility() == View.GONE) {
            addContact.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置应用语言
     **/
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void chooseLanguage() {
        sharedPreferences1 = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        // An empty saved value means the user never picked a language, so the else branch follows
        // the system locale.
        String select = sharedPreferences1.getString("language","");
        //设置应用语言类型
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if(!"".equals(select)) {
            // The raw saved value is kept, so a saved "HK" still matches the traditional-Chinese
            // branch in onSelectCountryCode.
            currentLanguage = select;
            //简体
            if ("CN".equals(select)) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                //繁体
            } else if ("TW".equals(select) || "HK".equals(select) || "MO".equals(select)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
                //英语
            } else {
                config.locale = Locale.ENGLISH;
            }
        }else {
            config.locale = Locale.getDefault();
            Locale locale;
            // From Android N, the first entry of the configuration's locale list is used; older
            // versions only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = config.getLocales().get(0);
            } else {
                locale = config.locale;
            }
            // The tests below run in order on the language tag. "zh-CN" gives simplified and
            // "zh-Hant-TW" gives traditional. "en-HK" contains "HK" but also "en", so it falls
            // through to English. "zh-Hans-TW" already matches the simplified test first.
            String lang =locale.toLanguageTag();
            //简体中文
            if("CN".equals(lang) ||  "zh" .equals(lang)  || lang.contains("zh-Hans") || lang.contains("zh-CN")){
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
                //繁体中文
            }else if((("TW".equals(lang) ||  "HK".equals(lang) || "MO".equals(lang))
                    || (lang.contains("zh-Hant")||lang.contains("TW")||lang.contains("HK")||lang.contains("MO"))
                    || ( "zh-Hans-TW".equals(lang) || "zh-Hans-HK".equals(lang) || "zh-Hans-MO".equals(lang))) && !lang.contains("en") ){
                config.locale = Locale.TRADITIONAL_CHINESE;
                currentLanguage = "TW";
                //英语
            }else if( "US".equals(lang)){
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();//获取对应设置的 dpi language  相关信息
        // On N and above, the chosen locale becomes the only entry of both the process default
        // LocaleList and the configuration's list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getBaseContext().createConfigurationContext(config);
        }
        // Setting the JVM default and updating the base resources in place makes later getString
        // lookups in this activity use the chosen language.
        Locale.setDefault(config.locale);
        getBaseContext().getResources().updateConfiguration(config,dm);
    }

    /**
     * Filters the country list through the ListView text filter enabled in initPageView. Clearing
     * the query removes the filter so the full list returns.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(4);
            }
            // Returning true marks the change as handled by this listener.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens as the user types.
            return false;
        }
    }

    /**
     * 选择国家代码
     **/
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onSelectCountryCode(View view) {
        // Hides the keyboard before the overlay covers the phone field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        codeLayout.setVisibility(View.VISIBLE);
        Resources res = getResources();
        final String[] countryCodes = res.getStringArray(R.array.countrycode);
        String[] selectCountry = res.getStringArray(R.array.selectCountry);
        List<CountryBean> pagerAdapterList = new ArrayList<>();
        // Builds a fresh list on each call. Each bean gets only the name for the current language
        // plus the code and flag image. For example, "HK" fills the Hk name, while "US" or null
        // fills the English name.
        for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
            CountryBean hashMap = new CountryBean();
            if("CN".equals(currentLanguage) || "zh".equals(currentLanguage) ){
                hashMap.setCountryNameCn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameCn());
            } else if("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)){
                hashMap.setCountryNameHk(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameHk());
            }else{
                hashMap.setCountryNameEn(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryNameEn());
            }
            hashMap.setCountryCode(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode());
            hashMap.setCountryImg(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg());
            pagerAdapterList.add(hashMap);
        }
        // The adapter receives this activity as its CountrySelectListener and the language key, so
        // a picked row can reach selectCountry.
        countryCodeAdapter = new CountryCodeAdapter(getApplicationContext(), pagerAdapterList, this);
        countryCodeAdapter.setLau(currentLanguage);
        listView.setAdapter(countryCodeAdapter);
    }

    @Override
    protected void initPageView() {
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        // Registered here and unregistered in onDestroy, so the FitBean and FitBean1 handlers only
        // fire while the activity exists.
        EventBus.getDefault().register(this);
        addContact = findViewById(R.id.addContact);
        countryCodeLayout = findViewById(R.id.countryCodeLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        // The bottom layout starts hidden.
        bottomLayout.setVisibility(View.GONE);
        listView = findViewById(R.id.listView);
        codeLayout = findViewById(R.id.codeLayout);
        phone = findViewById(R.id.phone);
        iv_record = findViewById(R.id.iv_record);
        iv_img = findViewById(R.id.iv_img);
        phone.setHint(R.string.receive_people_phone_text);
        countryCode = findViewById(R.id.countryCode);
        initEditTextAction();
        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Needed for the setFilterText calls made by QueryListener.
        listView.setTextFilterEnabled(true);
        // The default country is the first entry of the CountryCodeBean list, so that list must
        // not be empty here.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.china_tx).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The circle-cropped flag uses a placeholder drawable until the image loads and is cached
        // on disk.
        Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg()).apply(options).into(iv_img);
        // Finds the platform SearchView's inner text field by its resource name to set its text
        // size to 14sp.
        int searchSrcTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) mSearchView.findViewById(searchSrcTextId);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 拦截点击，防止穿透到下层视图
        codeLayout.setOnClickListener(
                v -> {

                }
        );
    }
    /**
     * Highlights the country-code box while the phone field has focus and restores the normal
     * outline when focus leaves.
     */
    public void initEditTextAction() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    countryCodeLayout.setBackgroundResource(R.drawable.input_on_force_shape);
                } else {
                    countryCodeLayout.setBackgroundResource(R.drawable.input_layout_shape);
                }
            }
        });
    }

    public void onHide(View view) {
        addContact.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the overflow panel if it is open and consumes the key; otherwise the
        // base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addContact.getVisibility() == View.VISIBLE) {
                addContact.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the panel before leaving, so it is not still open on return.
     */
    public void onAddContact(View view) {
        addContact.setVisibility(View.GONE);
        startActivity(new Intent(this, Contacts1ListActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data and is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == ResultCode) {
            if (requestCode == 20) {
                String phone1 = data
                        .getStringExtra(Contacts1ListActivity.EXTRA_DATA_PHONE);
                String areacode = data
                        .getStringExtra(Contacts1ListActivity.EXTRA_DATA_AREA_CODE);
                // Fills both fields from the contact picked in Contacts1ListActivity.
                phone.setText(phone1);
                countryCode.setText(areacode);
            }
            if (requestCode == 40) {
                String phone1 = data
                        .getStringExtra(Contacts1ListActivity.EXTRA_DATA_PHONE);
                String areacode = data
                        .getStringExtra(Contacts1ListActivity.EXTRA_DATA_AREA_CODE);
                phone.setText(phone1);
                countryCode.setText(areacode);
            }
        }
    }

    public void onScanning(View view) {
        addContact.setVisibility(View.GONE);
        startActivity(new Intent(this, ScanQRCodeActivity.class));
    }

    public void onConfirm(View view) {
        String phone1A = phone.getText().toString().trim();
        // Removes spaces anywhere in the number, for example " 138 0013 8000 " becomes
        // "13800138000".
        String phone1 = phone1A.replaceAll(" ", "");
        // phoneError returning true means the number failed validation for this area code, and
        // confirmation stops here.
        if (ErrorNoticeHelper.phoneError(this, phone1, countryCode.getText().toString()))
            return;
        // Compares area code plus number with the logged-in user's own pair, blocking transfers to
        // oneself.
        if ((countryCode.getText().toString() + phone1).equals(UserBean.getUserBean().getUser().getAreaCode() + UserBean.getUserBean().getUser().getPhone())) {
            ToastCommon.showToast(this, getString(R.string.not_send_to_self_string));
            return;
        }

        // The recipient is kept in static PhoneHelper fields for later transfer screens. Amount,
        // type and unit are reset so values from an earlier transfer are not carried over.
        PhoneHelper.transferAreaCode = countryCode.getText().toString();
        PhoneHelper.transferPhone = phone.getText().toString().trim().replaceAll(" ", "");
        PhoneHelper.transferAmount = "";
        PhoneHelper.transferTYpe = "";
        PhoneHelper.transferUnit = "";
        // A saved true flag means the user is already known to be verified, so the network check
        // is skipped.
        if (mySharedPreferences.getBoolean("isVeif", false)) {
            startActivity(new Intent(this, TransferSetAmount1Activity.class).putExtra("code", PhoneHelper.transferAreaCode).putExtra("phone", PhoneHelper.transferPhone));
            return;
        }
        // The result arrives in success(), which picks the next screen.
        GetAuthenInfoUtils.httpAuthInfo(this, this);
    }

    @SuppressLint("NonConstantResourceId")
    public void onHideView(View view) {
        // Collapses the search field and hides the country overlay without changing the chosen
        // code.
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void selectCountry(String countryCode, String countryImg) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        this.countryCode.setText(countryCode);
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.china_tx).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(countryImg).apply(options).into(iv_img);
    }

    @Override
    public void success(int verifyState, int vipGrade, String vipName, String authReason, String expireTime, boolean isOne) {
        if (verifyState == 0 || verifyState == 3) {
            Home1Fragment.ifVerif(this);
            return;
        }
        if (verifyState == 1) {
            AuthDialog authDialog = new AuthDialog(this, getString(R.string.wait_for_review), vipGrade, expireTime, isOne);
            authDialog.show();
            return;
        }
        startActivity(new Intent(this, TransferSetAmount1Activity.class).putExtra("code", PhoneHelper.transferAreaCode).putExtra("phone", PhoneHelper.transferPhone));
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean myBean) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 myBean) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
