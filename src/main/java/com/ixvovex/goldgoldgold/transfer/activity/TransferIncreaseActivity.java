/*
 * Collects a transfer recipient as either an email/account string or an area code plus phone
 * number, checks that it is not empty, and posts it to the user QR-code lookup endpoint. When the
 * response carries retCode "00000", it opens TransferSetAmount1Activity with the returned
 * recipient details. The `type` field is shared state: the two tab clicks set it, and both the
 * validation in onClick and the request building in setDate read it. A country-code overlay is
 * filled from the CountryCodeBean list, filtered through the SearchView, and closed by
 * selectCountry or the cancel text. EventBus subscription runs from initPageView to onDestroy, and
 * the optional "selectEgp" extra is passed on to the screens this one opens.
 */
package com.ixvovex.goldgoldgold.transfer.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvovex.goldgoldgold.activity.ScanQRCodeActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.AcanTypeEventBean;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.CountryCodeBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletAdressBean;
import com.ixvovex.goldgoldgold.contacts.activity.Contacts1ListActivity;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the CountryCodeAdapter's selection listener, and as the HTTP
 * callback for the lookup request.
 */
public class TransferIncreaseActivity extends NewBaseActivity implements View.OnClickListener, CountrySelectListener, HttpRequestListener {

    private TextView titleText, tv_error, tv_account, tv_phone, tv_remark, tv_error_email;
    private RelativeLayout codeLayout, countryCode_rl, rl, topPhoneNumberRl;
    private EditText et_search, et_num, transferPhone_et;
    private ImageView iv_record, iv_img, rightButton, contacts_list_entry;
    private LinearLayout transferPhone_ll, bottomLayout, ll_account, ll_phone;
    private ListView listView;
    private TextView cancelText;
    private Button bt_commit;

    /**
     * `type` is "1" for the email/account tab and "2" for the phone tab. It starts at "2" to match
     * the phone hint that initPageView shows. The other strings are written only from a successful
     * lookup response.
     */
    private String type = "2", areaCode, phone, accountNumber, userAccount, email;
    private CountryCodeAdapter countryCodeAdapter;
    private View v_account, v_phone;
    private SearchView mSearchView;
    private TextView countryCode;
    /**
     * onActivityResult acts only when the request code equals this value and the result code is
     * 30.
     */
    private static final int REQUESTCODE = 20;
    /**
     * Passed with the request in setDate and checked in httpRequestSuccess, so responses carrying
     * any other tag are ignored.
     */
    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(getBundle(savedInstanceBundle, R.layout.activity_transfer_increase, 0, "", getString(R.string.confirm_payment), "", 0));
        // A non-null saved state means the system recreated this activity. In that case it
        // finishes, restarts the task at StartActivity and kills the process, so this screen is
        // never rebuilt from saved state.
        if (savedInstanceBundle != null) {
            finish();
            Intent intent = Intent.makeRestartActivityTask(
                    new Intent(TransferIncreaseActivity.this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Needed by the three onEvent subscribers and undone in onDestroy. EventBus throws if the
        // same instance registers twice, so this method must run only once per instance.
        EventBus.getDefault().register(this);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.icon_send_sc);

        // When a "selectEgp" extra is present, the scan shortcut is hidden and only typed or
        // contact entry is offered.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }

        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        tv_account = (TextView) findViewById(R.id.tv_account);

        v_account = findViewById(R.id.v_account);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        v_phone = findViewById(R.id.v_phone);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        et_num = (EditText) findViewById(R.id.et_num);

        transferPhone_ll = (LinearLayout) findViewById(R.id.transferPhone_ll);
        countryCode_rl = (RelativeLayout) findViewById(R.id.countryCode_rl);
        countryCode = (TextView) findViewById(R.id.countryCode);
        topPhoneNumberRl = (RelativeLayout) findViewById(R.id.topPhoneNumberRl);
        transferPhone_et = (EditText) findViewById(R.id.transferPhone_et);
        contacts_list_entry = (ImageView) findViewById(R.id.contacts_list_entry);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        codeLayout = (RelativeLayout) findViewById(R.id.codeLayout);
        listView = (ListView) findViewById(R.id.listView);
        cancelText = (TextView) findViewById(R.id.cancelText);
        titleText = (TextView) findViewById(R.id.titleText);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        et_search = (EditText) findViewById(R.id.et_search);
        rl = (RelativeLayout) findViewById(R.id.rl);

        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error_email = (TextView) findViewById(R.id.tv_error_email);

        // The initial remark and hint match the default phone mode (type "2").
        tv_remark.setText(getString(R.string.phone_num_accent));
        titleText.setText(getString(R.string.transfer_text));
        rightButton.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        countryCode_rl.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        contacts_list_entry.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        mSearchView = (SearchView) findViewById(R.id.mSearchView);
        mSearchView.setOnQueryTextListener(new QueryListener());
        // Lets QueryListener filter the country list through setFilterText.
        listView.setTextFilterEnabled(true);

        // The first country entry is the default area code and flag. An empty country list would
        // make get(0) throw.
        countryCode.setText(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryCode());
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(0).getCountryImg()).apply(options).into(iv_img);

        // Looks up the SearchView's internal query text view by its platform resource name so its
        // text size can be set to 14sp.
        int id = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text",
                        null,
                        null);
        TextView textView = mSearchView.findViewById(id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Typing a phone number hides any earlier phone error shown by the commit check.
        transferPhone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //這裡寫 EidtText 監聽有文字輸入時要做的事情
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Typing in the email/account field hides any earlier email error.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //這裡寫 EidtText 監聽有文字輸入時要做的事情
                tv_error_email.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On API 35 and above, rl gets a bottom margin equal to the navigation bar height so the
        // bar does not cover its content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
            layoutParams1.bottomMargin = getNavigationBarHeight();
            rl.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Returns the system navigation bar height in pixels. It returns 0 when the platform does not
     * define the dimension, because getIdentifier then gives 0.
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Only receives touches that no child view consumed, so tapping empty screen space hides the
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取输入法管理对象
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // 隐藏输入法
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Opens the contact list, adding the "selectEgp" extra only when the incoming intent has a
     * non-empty one.
     */
    public void onAddContact(View view) {
        if (TextUtils.isEmpty(getIntent().getStringExtra("selectEgp"))) {
            Intent intent = new Intent(this, Contacts1ListActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Contacts1ListActivity.class);
            intent.putExtra("selectEgp", getIntent().getStringExtra("selectEgp"));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen area code and phone are read from PhoneHelper's static fields, not from
        // `data`. The flag is loaded for each matching list entry. If none match, the old flag
        // stays beside the new code. transferAreaCode must be non-null here because equals is
        // called on it.
        if (resultCode == 30 && requestCode == REQUESTCODE) {
            countryCode.setText(PhoneHelper.transferAreaCode);
            transferPhone_et.setText(PhoneHelper.transferPhone);
            for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
                if (PhoneHelper.transferAreaCode.equals(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryCode())) {
                    RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(CountryCodeBean.getCountryCodeBean().getCountryCodes().get(i).getCountryImg()).apply(options).
                            into(iv_img);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts AcanTypeEventBean first, then opens the scanner in "payCode" mode.
            case R.id.rightButton:
                EventBus.getDefault().post(new AcanTypeEventBean());
                startActivity(new Intent(this, ScanQRCodeActivity.class).putExtra("type", "payCode"));
                break;
            // Switches to email/account mode. getColor first resets both tabs and hides both input
            // blocks, then this case highlights the account tab and shows bottomLayout.
            case R.id.ll_account:
                type = "1";
                getColor();
                tv_account.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_account.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                tv_remark.setText(getString(R.string.email_remark));
                transferPhone_et.setHint(getString(R.string.email_remark_input));
                tv_error_email.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
                break;
            // Switches to phone mode by the same reset-then-highlight steps, showing the phone
            // block instead.
            case R.id.ll_phone:
                type = "2";
                getColor();
                tv_phone.setTextColor(getResources().getColor(R.color.color_D6B177));
                v_phone.setVisibility(View.VISIBLE);
                transferPhone_ll.setVisibility(View.VISIBLE);
                tv_remark.setText(getString(R.string.phone_num_accent));
                transferPhone_et.setHint(getString(R.string.login_phone_edit_text1));
                tv_error_email.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
                break;
            // Rebuilds the country list and adapter each time the overlay opens. Each CountryBean
            // gets only the name for currentLanguage. For example, "HK", "TW", "MO" or "tw" fill
            // countryNameHk, "CN" or "zh" fill countryNameCn, and anything else fills
            // countryNameEn.
            case R.id.countryCode_rl:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 隐藏输入法
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                codeLayout.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                List<CountryBean> countryBeanList = new ArrayList<>();
                for (int i = 0; i < CountryCodeBean.getCountryCodeBean().getCountryCodes().size(); i++) {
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
                    countryBeanList.add(countryBean);
                }
                // This activity is passed as the adapter's listener, so a row choice comes back
                // through selectCountry.
                countryCodeAdapter = new CountryCodeAdapter(this, countryBeanList, this);
                countryCodeAdapter.setLau(currentLanguage);
                listView.setAdapter(countryCodeAdapter);
                break;
            // In mode "1" the email/account text is checked after trimming, so spaces alone fail.
            // In phone mode only a completely empty string fails, so a value made only of spaces
            // passes. A failed check shows the matching error and returns before any request is
            // sent.
            case R.id.bt_commit:
                if ("1".equals(type)) {
                    if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                        tv_error_email.setText(getString(R.string.email_remark_input));
                        tv_error_email.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tv_error_email.setVisibility(View.GONE);
                    }
                } else {
                    if (transferPhone_et.getText().toString() == null || "".equals(transferPhone_et.getText().toString())) {
                        tv_error.setText(getString(R.string.login_phone_not_empty_string));
                        tv_error.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tv_error.setVisibility(View.GONE);
                    }
                }
                setDate();
                break;
            case R.id.contacts_list_entry:
                onAddContact(v);
                break;
            // The overlay has a click listener that does nothing, which makes it clickable so taps
            // on it are not passed to the form underneath.
            case R.id.codeLayout:
                break;
            // Calling setIconified(true) clears and collapses the search field, so the next time
            // the overlay opens it starts unfiltered.
            case R.id.cancelText:
                mSearchView.setIconified(true);
                codeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the lookup request. Mode "1" sends only the typed identifier. Phone mode also sends
     * the area code exactly as shown in the countryCode view. The session token goes into the URL,
     * and the reply arrives in httpRequestSuccess under GET_USER_QR_CODE_TAG.
     */
    private void setDate() {
        Map map = new HashMap();
        if ("1".equals(type)) {
            map.put("userPhoneOrMailOrAccountNumber", et_num.getText().toString());
        } else {
            map.put("areaCode", countryCode.getText().toString());
            map.put("userPhoneOrMailOrAccountNumber", transferPhone_et.getText().toString());
        }
        WebHelper.post(tagList, this, this, map,
                WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);
    }

    /**
     * Puts both tabs in the unselected state: grey text, hidden underline and both input blocks
     * gone. Callers then enable one tab.
     */
    private void getColor() {
        tv_account.setTextColor(getResources().getColor(R.color.color_999));
        tv_phone.setTextColor(getResources().getColor(R.color.color_999));
        v_account.setVisibility(View.INVISIBLE);
        v_phone.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);
        transferPhone_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when a country row is chosen. It closes and clears the overlay, then shows the chosen
     * code and its flag, which is loaded as a circle with a placeholder.
     */
    @Override
    public void selectCountry(String countryCode, String countryImg) {
        mSearchView.setIconified(true);
        codeLayout.setVisibility(View.GONE);
        this.countryCode.setText(countryCode);
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(countryImg).apply(options).into(iv_img);
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> addParams, String tag) {
        // optString returns "" for a missing key, so this comparison cannot hit null. Any retCode
        // other than "00000" is ignored.
        if (GET_USER_QR_CODE_TAG.equals(tag)) {
            if (response.optString("retCode").equals("00000")) {
                try {
                    areaCode = response.optString("areaCode");
                    phone = response.optString("phone");
                    accountNumber = response.optString("accountNumber");
                    userAccount = response.optString("userAccount");
                    phone = response.optString("phone");
                    email = response.optString("email");
                    // The next screen receives the recipient fields from the response, plus
                    // "selectEgp" and "img" copied from this screen's own intent and a fixed
                    // "stuts" of "common".
                    Intent intent = new Intent(this, TransferSetAmount1Activity.class);
                    intent.putExtra("account", accountNumber);
                    intent.putExtra("code", areaCode);
                    intent.putExtra("userAccount", userAccount);
                    intent.putExtra("email", email);
                    intent.putExtra("userAccount", userAccount);
                    intent.putExtra("phone", phone);
                    getIntent().getStringExtra("selectEgp");
                    intent.putExtra("selectEgp", getIntent().getStringExtra("selectEgp"));
                    intent.putExtra("userName", response.optString("userName"));
                    intent.putExtra("img", getIntent().getStringExtra("img"));
                    intent.putExtra("userAccount", response.optString("userAccount"));
                    intent.putExtra("userType", response.optString("userType"));
                    intent.putExtra("stuts", "common");
                    intent.putExtra("userRealName", response.optString("userRealName"));
                    intent.putExtra("portrait", response.optString("portrait"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    /**
     * An empty query clears the list filter, and any other text filters the adapter by that text.
     * dispatchDisplayHint(4) passes View.INVISIBLE to hide the filter popup. Returning true marks
     * the change as handled, while submit returns false so the SearchView's default behaviour
     * applies.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                listView.clearTextFilter();
            } else {
                listView.setFilterText(newText);
                listView.dispatchDisplayHint(4); //隐藏过滤文字弹窗
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    }

    /**
     * Refreshes the country rows. countryCodeAdapter is only created when the picker first opens,
     * so this event must not arrive before then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletAdressBean begin) {
        countryCodeAdapter.notifyDataSetChanged();
    }

    /**
     * FitBean hides the country list and shows iv_record. FitBean1 below does the reverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean begin) {
        listView.setVisibility(View.GONE);
        iv_record.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FitBean1 begin) {
        listView.setVisibility(View.VISIBLE);
        iv_record.setVisibility(View.GONE);
    }
}
