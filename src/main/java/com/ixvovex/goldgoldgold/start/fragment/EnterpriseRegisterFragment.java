/*
 * Runs the enterprise phone sign-up screen: the user picks a dialling code, enters a phone number,
 * passes a slider puzzle to request an SMS code, then submits that code for checking. Typing in
 * the phone field enables the send button through mTextWatcher. The puzzle callback posts the send
 * request, and its success starts the countdown in mHandler, which keeps the button disabled until
 * it runs out. The register button posts the entered code, and that request's success opens
 * ImprovingEnterpriseInfoActivity with the area code, phone and code. Both requests report to this
 * fragment and are told apart by their tags in httpRequestSuccess.
 */
package com.ixvovex.goldgoldgold.start.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.BaseFragment;
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.dialog.BlockPuzzleDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;
import com.ixvovex.goldgoldgold.start.activity.ImprovingEnterpriseInfoActivity;
import com.ixvovex.goldgoldgold.start.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseRegisterFragment extends BaseFragment implements View.OnClickListener, HttpRequestListener, CountrySelectListener {
    /**
     * Tags passed with each post and matched in httpRequestSuccess: this one marks the code check
     * on register, the next one the SMS send.
     */
    private static final String VERIFY_CODE_FROM_SERVER_TAG = "verify_code_from_server_tag";
    private static final String GET_VERIFY_CODE_TAG = "get_verify_code_tag";
    private TextView countryCode;
    private ImageView selectCodeImage;
    private EditText phone;
    private ImageView line, iv_img;
    private EditText verifyCode;
    private TextView getVerifyCode, text;
    private Button registerBt;
    /**
     * Set once the puzzle is passed and the send request is posted; while true, mTextWatcher
     * leaves the button alone so typing cannot re-enable it mid-countdown. Nothing in this class
     * sets it back to false.
     */
    boolean getCoding = false;
    private LinearLayout countryCodeLayout;
    /**
     * Countdown length in one-second ticks; countDown returns to this value each time a countdown
     * finishes.
     */
    int MAX_TIME = 240;
    int countDown = MAX_TIME;
    private RelativeLayout codeLayout, layout;
    CountryCodeAdapter countryCodeAdapter;
    private TextView cancelText;
    ListView listView;
    private BlockPuzzleDialog blockPuzzleDialog;

    public static EnterpriseRegisterFragment newInstance() {
        EnterpriseRegisterFragment fragment = new EnterpriseRegisterFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.enterprise_register_fragment;
    }

    @Override
    protected void initView(View view) {
        cancelText = view.findViewById(R.id.cancelText);
        codeLayout = view.findViewById(R.id.codeLayout_enterprise);
        countryCodeLayout = view.findViewById(R.id.countryCodeLayout);
        countryCode = view.findViewById(R.id.countryCode);
        selectCodeImage = view.findViewById(R.id.selectCodeImage);
        line = view.findViewById(R.id.line);
        phone = view.findViewById(R.id.phone);
        layout = view.findViewById(R.id.layout);
        verifyCode = view.findViewById(R.id.verifyCode);
        getVerifyCode = view.findViewById(R.id.getVerifyCode);
        registerBt = view.findViewById(R.id.register_bt);
        // The send button starts disabled and is enabled only by mTextWatcher once the phone field
        // holds text, or by the end of a countdown.
        getVerifyCode.setEnabled(false);
        listView = view.findViewById(R.id.listView);
        text = view.findViewById(R.id.text);
        iv_img = view.findViewById(R.id.iv_img);
        text.setOnClickListener(this);
        getVerifyCode.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        registerBt.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        initListener();
    }

    private void initListener() {
        //手机号文本变化监听
        phone.addTextChangedListener(mTextWatcher);
        /**
         * 点击焦点变色监听焦点变化监听
         */
        initEditTextAction();
    }

    public void initEditTextAction() {
        // Gaining focus moves the highlight drawable to the block holding the focused field and
        // puts the plain shape on the other; losing focus changes nothing.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text://用户条款
                startActivity(new Intent(getActivity(), SingleH5Activity.class).putExtra("title",
                        getString(R.string.user_protrol_text)).putExtra("webAddress", WebSite.agreementH5));
                break;
            case R.id.countryCodeLayout://切换地区
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the picker overlay appears, so it does not cover
                // the list.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                codeLayout.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                String[] languages = resources.getStringArray(R.array.countrycode);
                String[] languages2 = resources.getStringArray(R.array.selectCountry);
                List<CountryBean> bookInfoList = new ArrayList<CountryBean>();
                // Entries are paired by index, so R.array.selectCountry must be at least as long
                // as R.array.countrycode. The name, in the app's language, goes in the Chinese
                // name field, and no flag image is set.
                for (int i = 0; i < languages.length; i++) {
                    CountryBean bean = new CountryBean();
                    bean.setCountryNameCn(languages2[i]);
                    bean.setCountryCode(languages[i]);
                    bookInfoList.add(bean);
                }
                // A fresh adapter is built on every open; "CN" makes its rows show that field.
                countryCodeAdapter = new CountryCodeAdapter(getContext(), bookInfoList, this);
                countryCodeAdapter.setLau("CN");
                listView.setAdapter(countryCodeAdapter);
                break;
            case R.id.getVerifyCode://获取验证码
                getVerifyCodeFromClient();
                break;
            case R.id.register_bt://下一步
                // Both helpers return true for invalid input, so the post happens only when the
                // phone, area code and entered code all pass.
                if (!ErrorNoticeHelper.phoneError(getActivity(), phone.getText().toString(), countryCode.getText().toString())) {
                    if (!ErrorNoticeHelper.verifyCodeError(getActivity(), verifyCode.getText().toString())) {
                        Map<Object, Object> params = new HashMap<>();
                        params.put("areaCode", countryCode.getText().toString());
                        params.put("userPhone", phone.getText().toString());
                        params.put("verificationCode", verifyCode.getText().toString());
                        // Marks the check as part of enterprise sign-up; the same purpose value is
                        // sent when the code is requested.
                        params.put("purpose", "REGISTER_ENTERPRISE");
                        // 提交注册信息，校验验证码
                        WebHelper.post(tagList, getActivity(), this, params, WebSite.testCode, VERIFY_CODE_FROM_SERVER_TAG);
                    }
                }
                break;
            case R.id.cancelText://取消
                // Closes the picker without changing the chosen code.
                codeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 滑块验证通过后获取验证码
     */
    private void getVerifyCodeFromClient() {
        // Phone and area code are checked before the puzzle is shown, so an invalid number never
        // reaches a request.
        if (ErrorNoticeHelper.phoneError(getActivity(), phone.getText().toString(), countryCode.getText().toString()))
            return;
        // A new dialog is built only when none is on screen, so repeated taps do not stack
        // puzzles.
        if (blockPuzzleDialog == null || !blockPuzzleDialog.isShowing()) {
            blockPuzzleDialog = new BlockPuzzleDialog(getActivity());
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String captchaVerification) {
                    // Raised as soon as the request is posted, not when it succeeds.
                    getCoding = true;
                    Map<Object, Object> params = new HashMap<>();
                    params.put("areaCode", countryCode.getText().toString());
                    params.put("userPhone", phone.getText().toString());
                    params.put("purpose", "REGISTER_ENTERPRISE");
                    params.put("platform", "0");
                    params.put("captchaVerification", captchaVerification);
                    WebHelper.post(tagList, getActivity(), EnterpriseRegisterFragment.this, params, WebSite.verifySite, GET_VERIFY_CODE_TAG);
                }
            });
            blockPuzzleDialog.show();
        }

    }


    @Override
    public void httpRequestSuccess(JSONObject reJson, Map<Object, Object> pairs, String tag) {
        if (GET_VERIFY_CODE_TAG.equals(tag)) {
            // Message 0 starts the countdown; the handler then re-sends it to itself every second.
            mHandler.sendEmptyMessage(0);
            //获取验证成功后验证框获取焦点
            verifyCode.setFocusable(true);
            verifyCode.setFocusableInTouchMode(true);
            verifyCode.requestFocus();
        } else if (VERIFY_CODE_FROM_SERVER_TAG.equals(tag)) {
            Intent intent = new Intent(getActivity(), ImprovingEnterpriseInfoActivity.class);
            // Values come from the pairs handed to this callback, under the keys used in the
            // register request; the entered code is forwarded as registrationCode.
            intent.putExtra("areaCode", (String) pairs.get("areaCode"));
            intent.putExtra("userPhone", (String) pairs.get("userPhone"));
            intent.putExtra("registrationCode", (String) pairs.get("verificationCode"));
            startActivity(intent);
        }
    }


    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed, so none fires after the views are gone; the
        // reference is then dropped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 返回登录地区
     *
     * @param area
     */
    @Override
    public void selectCountry(String area, String img) {
        // Called from the adapter's row click: closes the picker, shows the chosen code and loads
        // the row's image into iv_img in the same circular style as the list.
        codeLayout.setVisibility(View.GONE);
        countryCode.setText(area);
        RequestOptions Options1 = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(img).apply(Options1).into(iv_img);
    }

    /**
     * 手机号输入框监听事件
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Enables the send button only for non-empty text; once getCoding is true this watcher
            // stops touching it.
            if (!getCoding) {
                if (!charSequence.toString().equals("")) {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                    getVerifyCode.setEnabled(true);
                } else {
                    getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                    getVerifyCode.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 展示倒计时
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the remaining seconds, keeps the button disabled and schedules the
            // next tick a second later; starting at 240, the label counts 240 down to 1, and the
            // 241st tick, about 240 seconds after the first, finds zero.
            if (countDown != 0) {
                getVerifyCode.setText(String.format(getResources().getString(R.string.count_down_string), String.valueOf(countDown)));
                getVerifyCode.setBackgroundResource(R.drawable.verify_code_sharp);
                getVerifyCode.setEnabled(false);
                countDown--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else if (countDown == 0) {
                // At zero the button offers a resend and is re-enabled, and countDown returns to
                // MAX_TIME, so the next request starts a full countdown.
                getVerifyCode.setText(getString(R.string.register_re_send));
                getVerifyCode.setBackgroundResource(R.drawable.verify_enable_shape);
                getVerifyCode.setEnabled(true);
                countDown = MAX_TIME;
                mHandler.removeMessages(0);
            }
        }
    };
}
