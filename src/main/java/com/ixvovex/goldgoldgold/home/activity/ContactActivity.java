/*
 * Collects a contact enquiry (account number, name, email, category and message), validates it on
 * the device, and posts it together with device details. Guest mode applies when the "Type" extra
 * read in getData is "EntryActivity" or the separate lowercase "type" extra is "offline". In guest
 * mode the account number is typed into et_number; otherwise it is displayed and sent from
 * UserBean. initPageView reads netType, so it relies on getData having set it first.
 * onSendBackInfo validates fields in a fixed order and builds the body through serverData, and
 * httpRequestSuccess either returns to EntryActivity or finishes with a result code.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactActivity extends NewBaseActivity implements HttpRequestListener {
    /**
     * Tag for the logged-in submission posted to the session-token URL; CONTACT_US_TAG2 marks the
     * guest submission to newContactUs.
     */
    private static final String CONTACT_US_TAG = "contact_us_tag";
    //游客提交资料请求的标识
    private static final String CONTACT_US_TAG2 = "contact_us_tag2";
    RelativeLayout topLayout, bottomLayout, backContentLayout;
    EditText backEdit;
    /**
     * Label of the chosen enquiry category, sent as "category". An empty string means nothing is
     * chosen, which onSendBackInfo rejects.
     */
    String type = "";
    /**
     * Value of the "Type" extra, stored as an empty string when the extra is absent, so the later
     * equals calls on it have a non-null receiver.
     */
    private String netType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_contact, 0, "",
                getString(R.string.contact_us_text), "", 0));
        // Recreated from saved state: it finishes, restarts StartActivity as a new task root and
        // exits the VM, so this form is never restored halfway through.
        if(savedInstanceState!=null){
            this.finish();
        /*关闭整个应用程序*/
            Intent intent2 = new Intent(Intent.makeRestartActivityTask(new Intent(this,StartActivity.class).getComponent()));
            startActivity(intent2);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        // A missing "Type" extra gives netType an empty string. That selects the logged-in layout
        // unless the "offline" type extra is present.
        if (getIntent().getStringExtra("Type") == null) {
            netType = "";
        } else {
            netType = getIntent().getStringExtra("Type");
        }
    }

    EditText emailEdit,userName;
    private TextView tv_your_type, tv_cancel,tv_error_type,tv_error_number,tv_error_email,tv_error_name,tv_error_remark;
    private LinearLayout ll_your_type;
    private RelativeLayout rl_contact_customer_service,ll;
    private TextView tv_account_service, tv_media_inquire, tv_partner, tv_other_inquir, tv_other,tv_number;
    private EditText et_number;
    private ArrayAdapter<String> adapter;

    @Override
    public void initPageView() {
        // Each cast must match the view type declared in the layout for that id, or initPageView
        // throws a ClassCastException.
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        backContentLayout = (RelativeLayout) findViewById(R.id.backContentLayout);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        userName = (EditText) findViewById(R.id.userName);
        backEdit = (EditText) findViewById(R.id.backEdit);
        ll_your_type = (LinearLayout) findViewById(R.id.ll_your_type);
        tv_your_type = (TextView) findViewById(R.id.tv_your_type);
        rl_contact_customer_service = (RelativeLayout) findViewById(R.id.rl_contact_customer_service);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_account_service = (TextView) findViewById(R.id.tv_account_service);
        tv_media_inquire = (TextView) findViewById(R.id.tv_media_inquire);
        tv_partner = (TextView) findViewById(R.id.tv_partner);
        tv_other_inquir = (TextView) findViewById(R.id.tv_other_inquir);
        tv_other = (TextView) findViewById(R.id.tv_other);
        ll = (RelativeLayout) findViewById(R.id.ll);

        tv_error_email = (TextView) findViewById(R.id.tv_error_email);
        tv_error_name = (TextView) findViewById(R.id.tv_error_name);
        tv_error_remark = (TextView) findViewById(R.id.tv_error_remark);
        tv_error_type = (TextView) findViewById(R.id.tv_error_type);

        et_number = (EditText) findViewById(R.id.et_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_error_number = (TextView) findViewById(R.id.tv_error_number);

        // The two extras differ only in case: "Type" feeds netType, while "type" marks an offline
        // launch. Outside guest mode, the account number shown here comes from UserBean, which
        // must then hold a user.
        if (netType.equals("EntryActivity") || "offline".equals(getIntent().getStringExtra("type"))) {
            et_number.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.GONE);
        } else {
            et_number.setVisibility(View.GONE);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(UserBean.getUserBean().getUser().getUserAccountNumber());
        }

        // setFilters replaces any filters declared in the layout, so EmojiFilter becomes the only
        // input filter on each of these four fields.
        emailEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        et_number.setFilters(new InputFilter[]{new EmojiFilter()});
        userName.setFilters(new InputFilter[]{new EmojiFilter()});
        backEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        initEditTextAction();
        StatusbarUtils.enableTranslucentStatusbar1(this);
        //适配全面屏手机的虚拟按键
        if(Build.VERSION.SDK_INT>=35){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            p.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(p);
        }
    }

    /**获取NavigationBar的高度 **/
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the framework dimen is not found, so the method then
        // reports a height of 0 instead of throwing.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void initEditTextAction() {
        // Tapping the type row opens the category picker overlay. Tapping the overlay background
        // or cancel hides it again.
        ll_your_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_contact_customer_service.setVisibility(View.VISIBLE);
            }
        });
        rl_contact_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_contact_customer_service.setVisibility(View.GONE);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_contact_customer_service.setVisibility(View.GONE);

            }
        });
        // Each category option stores its localized label in type, shows it, hides the picker and
        // clears any pending type error. The label text itself, not an index, is what serverData
        // sends as category.
        tv_account_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = getString(R.string.member_inquire_text);
                tv_your_type.setText(type);
                rl_contact_customer_service.setVisibility(View.GONE);
                tv_error_type.setVisibility(View.GONE);
            }
        });
        tv_media_inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = getString(R.string.media_inquire_text);
                tv_your_type.setText(type);
                rl_contact_customer_service.setVisibility(View.GONE);
                tv_error_type.setVisibility(View.GONE);
            }
        });
        tv_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = getString(R.string.partner_text);
                tv_your_type.setText(type);
                rl_contact_customer_service.setVisibility(View.GONE);
                tv_error_type.setVisibility(View.GONE);
            }
        });
        tv_other_inquir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = getString(R.string.other_inquire_text);
                tv_your_type.setText(type);
                rl_contact_customer_service.setVisibility(View.GONE);
                tv_error_type.setVisibility(View.GONE);
            }
        });
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = getString(R.string.other_text);
                tv_your_type.setText(type);
                rl_contact_customer_service.setVisibility(View.GONE);
                tv_error_type.setVisibility(View.GONE);
            }
        });
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        backEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });

        // Editing a field hides that field's error text, so an error raised by onSendBackInfo
        // disappears as soon as the user starts correcting it.
        emailEdit.addTextChangedListener(new TextWatcher() {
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

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_name.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_remark.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_error_number.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onLeftClick(View view) {
        // An offline launch returns to EntryActivity explicitly rather than to whatever lies
        // beneath this activity; other launches just finish.
        if ("offline".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, EntryActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Maps spinner positions to category labels. Position 0 and any unknown position clear type,
     * and positions 1 to 5 match the five picker options; for example, position 3 sets the partner
     * label.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            tv_error_type.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    type = "";
                    break;
                case 1:
                    type = getString(R.string.member_inquire_text);
                    break;
                case 2:
                    type = getString(R.string.media_inquire_text);
                    break;
                case 3:
                    type = getString(R.string.partner_text);
                    break;
                case 4:
                    type = getString(R.string.other_inquire_text);
                    break;
                case 5:
                    type = getString(R.string.other_text);
                    break;
                default:
                    type = "";
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same routing as onLeftClick, then still passes the event on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("offline".equals(getIntent().getStringExtra("type"))) {
                startActivity(new Intent(this, EntryActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the request body from the current field values. The email is trimmed, but name and
     * message are sent exactly as typed. Device brand, model and an ID from PhoneHelper are added
     * to every submission.
     */
    public Map<Object, Object> serverData() {
        Map<Object, Object> params = new HashMap<>();
        params.put("name", userName.getText().toString());
        params.put("email", emailEdit.getText().toString().trim());
        params.put("category", type);
        params.put("enquiry", backEdit.getText().toString());
        // app版本
        params.put("versionNum", AppHelper.getVersion(mContext));
        // 手机制造商
        params.put("deviceName", android.os.Build.BRAND);
        // 手机id
        params.put("deviceId", PhoneHelper.getUniquePsuedoID());
        // 平台
        params.put("system", "Android");
        // 手机型号
        params.put("phoneModel", android.os.Build.MODEL);

        // The account number comes from the input field in guest mode ("EntryActivity" netType or
        // an "offline" launch); otherwise it is taken from UserBean.
        if (netType.equals("EntryActivity") || "offline".equals(getIntent().getStringExtra("type"))) {
            params.put("accountNumber", et_number.getText().toString());
        } else {
            params.put("accountNumber", UserBean.getUserBean().getUser().getUserAccountNumber());
        }
        return params;
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> params, String tag) {
        // On success, an offline user sees a toast and is sent to EntryActivity. Otherwise the
        // activity finishes with result code 3 and an empty intent for its caller.
        if ("offline".equals(getIntent().getStringExtra("type"))) {
            Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, EntryActivity.class));
            finish();
        } else {
            setResult(3, new Intent());
            finish();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    public void onSendBackInfo(View view) {
        // Guest validation order is account number, name, empty email, email format, category,
        // then message. The first failure shows its error and returns, so at most one new error
        // appears per tap.
        if (netType.equals("EntryActivity") || "offline".equals(getIntent().getStringExtra("type"))) {
            if ("".equals(et_number.getText().toString())) {
                tv_error_number.setVisibility(View.VISIBLE);
                tv_error_number.setText(getString(R.string.input_account_number));
                return;
            }
            if ("".equals(userName.getText().toString())) {
                tv_error_name.setVisibility(View.VISIBLE);
                tv_error_name.setText(getString(R.string.user_name_empty));
                return;
            }

            if ("".equals(emailEdit.getText().toString().trim())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_not_empty_text));
                return;
            } else if (!AppHelper.isEmail(emailEdit.getText().toString().trim())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_type_error_text));
                return;
            } else if ("".equals(type)) {
                tv_error_type.setVisibility(View.VISIBLE);
                tv_error_type.setText(getString(R.string.choose_type_text));
                return;
            }
            // The message counts as empty only when it has no characters at all. Whitespace-only
            // text passes because it is not trimmed here.
            if ("".equals(backEdit.getText().toString())) {
                tv_error_remark.setVisibility(View.VISIBLE);
                tv_error_remark.setText(getString(R.string.back_not_empty_text));
                return;
            }
            // An "EntryActivity" guest posts to newContactUs with no session. An offline launch
            // with any other Type still posts to the session-token URL built from UserBean.
            if (netType.equals("EntryActivity")) {
                WebHelper.post(tagList, this, this, serverData(), WebSite.newContactUs, CONTACT_US_TAG2);
            } else {
                WebHelper.post(tagList, this, this, serverData(), WebSite.getContactUs(UserBean.getUserBean().getSessionToken()), CONTACT_US_TAG);
            }
        } else {
            // The logged-in path repeats the guest checks except the account number, which
            // serverData takes from UserBean instead of the input field.
            if ("".equals(userName.getText().toString())) {
                tv_error_name.setVisibility(View.VISIBLE);
                tv_error_name.setText(getString(R.string.user_name_empty));
                return;
            }
            if ("".equals(emailEdit.getText().toString().trim())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_not_empty_text));
                return;
            } else if (!AppHelper.isEmail(emailEdit.getText().toString().trim())) {
                tv_error_email.setVisibility(View.VISIBLE);
                tv_error_email.setText(getString(R.string.email_type_error_text));
                return;
            } else if ("".equals(type)) {
                tv_error_type.setVisibility(View.VISIBLE);
                tv_error_type.setText(getString(R.string.choose_type_text));
                return;
            }
            if ("".equals(backEdit.getText().toString())) {
                tv_error_remark.setVisibility(View.VISIBLE);
                tv_error_remark.setText(getString(R.string.back_not_empty_text));
                return;
            }
            if (netType.equals("EntryActivity")) {
                WebHelper.post(tagList, this, this, serverData(), WebSite.newContactUs, CONTACT_US_TAG2);
            } else {
                WebHelper.post(tagList, this, this, serverData(), WebSite.getContactUs(UserBean.getUserBean().getSessionToken()), CONTACT_US_TAG);
            }
        }
    }

}
