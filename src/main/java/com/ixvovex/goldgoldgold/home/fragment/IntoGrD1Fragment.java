/*
 * Runs one screen for turning a GR amount into GPT. It loads three things in parallel: config
 * limits and fees, the user's saved addresses and the chains a new address can use. All replies
 * come back through httpRequestSuccess, which branches on the request tag. The user either sends
 * the typed amount with a saved address, which creates an exchange and then shows its details, or
 * opens an external web page to add an address. The detail view re-requests itself every 30 s
 * while visible and shows a 30 s countdown. Shared state includes the address list and adapter,
 * the chosen chain and address, config values and the current exchangeId; these are filled by
 * replies and read by click handlers.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.LocaleList;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AmountBean;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletLineBean;
import com.ixvovex.goldgoldgold.bean.WalletTypeBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.AboutGrActivity;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineAdapter;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineTypeAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm2Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm3Activity;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view and as the HTTP callback for every request it
 * sends. Each request carries one of the tag constants, and httpRequestSuccess routes its reply by
 * that tag.
 */
public class IntoGrD1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener {

    /**
     * Each tag string must be unique among the constants, because httpRequestSuccess picks its
     * branch by comparing the incoming tag with them.
     */
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_LIST_TAG = "get_listAddress_tag";
    private static final String GET_CHAIN_TAG = "get_listChain_tag";
    private static final String GET_GR2GP_TAG = "get_exchangeGR2GPCInit_tag";
    private TextView tv_goerli;
    private TextView tv_mumbai;
    private LinearLayout ll_gr_mean;
    private TextView tv_context;
    private ImageView iv_cloes;
    private TextView titleText;
    private RelativeLayout rl;
    /**
     * Id of the exchange created by the GR2GP init reply. It is reused by the 30 s detail poll and
     * passed to the confirm activities.
     */
    private String exchangeId;
    private static final String GET_DELECT_TAG = "get_removeAddress_tag";
    private static final String GET_DETAIL_TAG = "get_gpcExchangeOrderDetails_tag";
    private TextView tv_close;
    private TextView tv_mamager;
    private ListView lv;
    private LinearLayout ll_add;
    private LinearLayout ll_bai;
    private TextView tv_new_bai;
    private Button bt_to_metamask;
    private ImageView iv_fee;
    private Handler mHandler;
    private TextView tv_time;
    private TextView tv_not_record;
    private LinearLayout ll_egp;
    private TextView tv_egp;
    private View v_egp;
    private LinearLayout ll_gp;
    private TextView tv_gp;
    private View v_gp;
    private EditText et_num;
    private TextView tv_all;
    private TextView tv_min;
    private TextView tv_banlce;
    private TextView tv_bili;
    private LinearLayout ll_select_wallet;
    private TextView tv_wallet;
    private Button bt_next;
    private ImageView back;
    private LinearLayout ll_gp_title;
    private LinearLayout ll_egp_select;
    private LinearLayout ll_select_type;
    private ListViewForScrollView lv1;
    private WalletLineTypeAdapter adapter1;
    private Button bt_bmd;
    private ArrayList<WalletLineBean> list;
    private ArrayList<WalletTypeBean> list1;
    private WalletLineAdapter adapter;
    private TextView tv_ti;
    private TextView tv_wallet_title;
    private TextView tv_wallet_content;
    private TextView tv_select_address_title;
    private LinearLayout ll_select_address;
    private LinearLayout ll_egp_star;
    private LinearLayout ll_end;
    private TextView tv_wallet_address;
    private TextView tv_turn;
    private TextView tv_fee;
    private TextView tv_internal_fee;
    private TextView tv_receice_num;
    private TextView tv_get_gp;
    private ImageView iv_ex;
    private TextView tv_cancal;
    private TextView tv_commit;
    /**
     * Chain and address of the saved address currently chosen. They are set from row 0 when the
     * list loads, or from a tapped row, and are sent by getDateInit.
     */
    private String chain;
    private String address;
    /**
     * Taken from the init reply. Only the value "0" sends the commit tap to
     * TransferConfirm3Activity; anything else, including null before any reply, goes to
     * TransferConfirm2Activity.
     */
    private String codeVerification;
    private String currentLanguage;
    private String baseLanguage;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private SharedPreferences mySharedPreferences;
    /**
     * minNum, reward, fee and fee1 stay null until the config reply arrives. bt_next checks minNum
     * with isNumber and asks for config again instead of comparing against a null value.
     */
    private String minNum;
    private String reward;
    private String fee;
    private String fee1;
    private TextView tv_rightButton;
    /**
     * Only one countdown is kept at a time; the detail reply cancels the old one before starting
     * another, and onDestroyView cancels it too.
     */
    private CountDownTimer countDownTimer;

    /**
     * Keeps at most four digits after the decimal point by undoing the last typed character when
     * the text grows past that limit.
     */
    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //小数点后最多4位
            int selectionStart = et_num.getSelectionStart();
            // Index of the char just typed. It is -1 when the cursor is at the start, so the
            // delete below is skipped in that case.
            int pos = selectionStart - 1;
            Editable editable = et_num.getText();
            // Example: with "1.2345", length 6 minus the dot index 1 is 5, so the text is kept.
            // Typing one more digit gives "1.23456", 7 minus 1 is 6 > 5, so the character just
            // before the cursor is deleted. Deleting from the Editable fires this watcher again,
            // and that second pass finds the text within the limit.
            if (pos >= 0 && editable.toString().contains(".") && editable.toString().length() - s.toString().indexOf(".") > 5) {
                editable.delete(pos, selectionStart);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the two @Subscribe
        // handlers below receive events for the whole fragment lifetime, not only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_gr_turn_gp, container, false);
        // The locale is applied before inflation-time getString calls in initPageView, and
        // currentLanguage is set here for later use by getClickableSpanLogin.
        chooseLanguage();
        initPageView(inflate);
        return inflate;
    }

    /**
     * Binds every view, attaches this fragment as their click listener, sets up both list views,
     * and then starts the three loading requests. The view lookups must come first, because the
     * reply branches write into these fields.
     */
    protected void initPageView(View view) {
        mHandler = new Handler();
        tv_close = view.findViewById(R.id.tv_close);
        tv_mamager = view.findViewById(R.id.tv_mamager);
        lv = view.findViewById(R.id.lv);
        ll_add = view.findViewById(R.id.ll_add);
        ll_bai = view.findViewById(R.id.ll_bai);
        bt_to_metamask = view.findViewById(R.id.bt_to_metamask);
        tv_time = view.findViewById(R.id.tv_time);
        tv_not_record = view.findViewById(R.id.tv_not_record);
        ll_egp = view.findViewById(R.id.ll_egp);
        tv_egp = view.findViewById(R.id.tv_egp);
        v_egp = view.findViewById(R.id.v_egp);
        ll_gp = view.findViewById(R.id.ll_gp);
        tv_gp = view.findViewById(R.id.tv_gp);
        v_gp = view.findViewById(R.id.v_gp);
        et_num = view.findViewById(R.id.et_num);
        tv_all = view.findViewById(R.id.tv_all);
        tv_min = view.findViewById(R.id.tv_min);
        tv_banlce = view.findViewById(R.id.tv_banlce);
        tv_bili = view.findViewById(R.id.tv_bili);
        ll_select_wallet = view.findViewById(R.id.ll_select_wallet);
        tv_wallet = view.findViewById(R.id.tv_wallet);
        bt_next = view.findViewById(R.id.bt_next);
        ll_gp = view.findViewById(R.id.ll_gp);
        back = view.findViewById(R.id.back);
        // The back arrow is hidden here, and tv_rightButton below is turned into a link to
        // AboutGrActivity.
        back.setVisibility(View.GONE);
        bt_bmd = view.findViewById(R.id.bt_bmd);
        tv_ti = view.findViewById(R.id.tv_ti);
        rl = view.findViewById(R.id.rl);
        ll_select_address = view.findViewById(R.id.ll_select_address);
        tv_wallet_title = view.findViewById(R.id.tv_wallet_title);
        tv_wallet_content = view.findViewById(R.id.tv_wallet_content);
        tv_select_address_title = view.findViewById(R.id.tv_select_address_title);
        ll_egp_star = view.findViewById(R.id.ll_egp_star);
        ll_end = view.findViewById(R.id.ll_end);
        tv_wallet_address = view.findViewById(R.id.tv_wallet_address);
        tv_turn = view.findViewById(R.id.tv_turn);
        tv_fee = view.findViewById(R.id.tv_fee);
        tv_internal_fee = view.findViewById(R.id.tv_internal_fee);
        tv_receice_num = view.findViewById(R.id.tv_receice_num);
        tv_get_gp = view.findViewById(R.id.tv_get_gp);
        iv_fee = view.findViewById(R.id.iv_fee);
        iv_ex = view.findViewById(R.id.iv_ex);
        tv_cancal = view.findViewById(R.id.tv_cancal);
        tv_commit = view.findViewById(R.id.tv_commit);
        ll_gp_title = view.findViewById(R.id.ll_gp_title);
        ll_egp_select = view.findViewById(R.id.ll_egp_select);
        lv1 = view.findViewById(R.id.lv1);
        tv_new_bai = view.findViewById(R.id.tv_new_bai);
        tv_rightButton = view.findViewById(R.id.tv_rightButton);
        tv_rightButton.setText(getString(R.string.about_gpt) + " ");
        tv_rightButton.setVisibility(View.VISIBLE);
        tv_rightButton.setTextColor(getResources().getColor(R.color.white));
        ll_select_type = view.findViewById(R.id.ll_select_type);
        tv_goerli = view.findViewById(R.id.tv_goerli);
        tv_mumbai = view.findViewById(R.id.tv_mumbai);
        ll_gr_mean = view.findViewById(R.id.ll_gr_mean);
        tv_context = view.findViewById(R.id.tv_context);
        iv_cloes = view.findViewById(R.id.iv_cloes);
        titleText = view.findViewById(R.id.titleText);
        titleText.setText("GR");

        tv_close.setOnClickListener(this);
        tv_ti.setOnClickListener(this);
        tv_mamager.setOnClickListener(this);
        bt_to_metamask.setOnClickListener(this);
        ll_egp.setOnClickListener(this);
        ll_gp_title.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        ll_select_wallet.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        bt_bmd.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        tv_new_bai.setOnClickListener(this);
        tv_goerli.setOnClickListener(this);
        tv_mumbai.setOnClickListener(this);
        // The chain picker popup starts hidden. Almost every click branch hides it again, so any
        // tap elsewhere closes it.
        ll_select_type.setVisibility(View.GONE);
        ll_bai.setOnClickListener(this);

        // Both lists start empty so click handlers can call size() before any reply arrives. The
        // GET_LIST_TAG reply refills list and swaps in a new adapter.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        adapter = new WalletLineAdapter(list, getActivity());
        lv.setAdapter(adapter);
        et_num.addTextChangedListener(topTextWatcher);
        tv_cancal.setOnClickListener(this);
        iv_fee.setOnClickListener(this);
        iv_cloes.setOnClickListener(this);
        iv_ex.setOnClickListener(this);
        ll_gr_mean.setOnClickListener(this);
        rl.setOnClickListener(this);
        tv_rightButton.setOnClickListener(this);

        // What a row tap does depends on the adapter mode. In manage mode (isOpen) it flips that
        // row's check mark. Otherwise it picks the row as the address to send to, copies its chain
        // and address into the fields read by getDateInit, and closes the address panel.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isOpen()) {
                    if (list.get(position).isCheck()) {
                        list.get(position).setCheck(false);
                    } else {
                        list.get(position).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    tv_wallet_title.setText(list.get(position).getChainName());
                    tv_wallet_content.setText(list.get(position).getAddress());
                    ll_select_wallet.setVisibility(View.GONE);
                    bt_next.setText(getString(R.string.next_text));
                    ll_bai.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.VISIBLE);
                    tv_close.setText(getString(R.string.close));
                    tv_mamager.setText(getString(R.string.manage));
                    adapter.setOpen(false);
                    adapter.notifyDataSetChanged();
                    ll_select_address.setVisibility(View.VISIBLE);
                    tv_select_address_title.setVisibility(View.VISIBLE);
                    bt_bmd.setVisibility(View.GONE);
                    chain = list.get(position).getChain();
                    address = list.get(position).getAddress();
                }
                // After either path the checked rows are counted again to label tv_mamager. With
                // one or more checked it reads "delete"; with none but rows present it reads
                // "manage"; with no rows it is hidden and the add area removed.
                List<String> checkedIds = new ArrayList<>();
                for (int i1 = 0; i1 < list.size(); i1++) {
                    if (list.get(i1).isCheck()) {
                        checkedIds.add(list.get(i1).getAddressId());
                    }
                }
                if (checkedIds.size() > 0) {
                    tv_mamager.setText(getString(R.string.delete));
                    tv_mamager.setVisibility(View.VISIBLE);
                } else if (list.size() > 0) {
                    tv_mamager.setText(getString(R.string.manage));
                    tv_mamager.setVisibility(View.VISIBLE);
                    tv_new_bai.setVisibility(View.VISIBLE);
                } else {
                    tv_mamager.setVisibility(View.INVISIBLE);
                    tv_mamager.setText(getString(R.string.manage));
                    ll_add.setVisibility(View.GONE);
                }
            }
        });

        // A chain row only updates the label shown in tv_wallet. It does not change the chain
        // field used by getDateInit.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ll_select_type.setVisibility(View.GONE);
                tv_wallet.setText(list1.get(position).getChainName());
            }
        });
        // These three requests are fired together and may answer in any order. The address list
        // reply replaces the empty adapter set up above with one holding the fetched rows.
        getConfigParam();
        getListChain();
        getList();
    }

    /**
     * When the fragment is shown again, the balance is re-read from the static amountOfGold1 held
     * by RealTimeRateFragment and formatted with ByGoldTransferActivity.fmtMicrometer, so a change
     * made while hidden appears.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tv_banlce.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(RealTimeRateFragment.amountOfGold1)));
        }
    }

    /**
     * 地址列表
     */
    private void getList() {
        // Asks for the saved addresses of currency "GPT". The reply fills list, preselects row 0
        // and rebuilds the adapter.
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        WebHelper.post(null, getActivity(), this, map, WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);
    }

    private void getListChain() {
        // Asks for the chains usable with "GPT". The reply fills list1, and ll_select_wallet opens
        // the picker only when it holds more than one entry.
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        WebHelper.post(null, getActivity(), this, map, WebSite.listChain(UserBean.getUserBean().getSessionToken()), GET_CHAIN_TAG);
    }

    /**
     * Requests config values: the minimum amount, the fee and the reward. The amount check in
     * bt_next reads minNum and asks for it again while this reply has not arrived.
     */
    private void getConfigParam() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(null, getActivity(), this, map, WebSite.configParam(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    /**
     * Dispatches every registered click by view id. Most branches also hide the chain picker
     * popup, so opening anything else closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_select_wallet) {
            // With zero or one chain there is nothing to pick, so the tap is ignored and tv_wallet
            // keeps the first chain name set by the chain reply.
            if (list1.size() > 1) {
                if (ll_select_type.getVisibility() == View.VISIBLE) {
                    ll_select_type.setVisibility(View.GONE);
                } else {
                    ll_select_type.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.tv_ti) {
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_close) {
            // Both branches leave the adapter out of manage mode and relabel the buttons. The
            // closed-mode branch also hides the address panel, while the manage-mode branch only
            // cancels selection and keeps the panel open.
            if (!adapter.isOpen()) {
                ll_bai.setVisibility(View.GONE);
                tv_mamager.setVisibility(View.VISIBLE);
                tv_close.setText(getString(R.string.close));
                adapter.setOpen(false);
                tv_mamager.setText(getString(R.string.manage));
                adapter.notifyDataSetChanged();
                ll_select_type.setVisibility(View.GONE);
            } else {
                adapter.setOpen(false);
                tv_mamager.setText(getString(R.string.manage));
                adapter.notifyDataSetChanged();
                tv_mamager.setVisibility(View.VISIBLE);
                tv_close.setText(getString(R.string.close));
            }
        } else if (id == R.id.bt_to_metamask) {
            // The code parameter is the Base64 of the user's area code and phone joined by "-".
            // The page is opened by a VIEW intent, so whatever app handles the URL loads it with
            // origin gpt2gr.
            String valueToEncode = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
            String encodedBytes = Base64.encodeToString(valueToEncode.getBytes(), Base64.DEFAULT);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(WebSite.clientSite1 + "?origin=gpt2gr" + "&code=" + encodedBytes);
            intent.setData(content_url);
            startActivity(intent);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.ll_egp) {
            // getColor first greys both tab labels and hides both underlines, then only the tapped
            // tab is highlighted. The same two-step pattern is used in the ll_gp_title branch.
            getColor();
            tv_egp.setTextColor(getResources().getColor(R.color.color_a222));
            v_egp.setVisibility(View.VISIBLE);
            ll_egp_select.setVisibility(View.VISIBLE);
            ll_gp.setVisibility(View.GONE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.ll_gp_title) {
            getColor();
            tv_gp.setTextColor(getResources().getColor(R.color.color_a222));
            v_gp.setVisibility(View.VISIBLE);
            ll_gp.setVisibility(View.VISIBLE);
            ll_egp_select.setVisibility(View.GONE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_all) {
            // Fills the amount box with the full balance from RealTimeRateFragment.amountOfGold1.
            // It still passes through topTextWatcher, so more than four decimals is trimmed by one
            // character per watcher pass.
            et_num.setText(RealTimeRateFragment.amountOfGold1);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_mamager) {
            // The first tap enters manage mode and pre-checks row 0, so tv_mamager reads "delete".
            // A second tap gathers the ids of all checked rows and posts them in a single delete
            // request.
            if (!adapter.isOpen()) {
                adapter.setOpen(true);
                tv_mamager.setText(getString(R.string.delete));
                if (!list.isEmpty()) {
                    list.get(0).setCheck(true);
                }
                adapter.notifyDataSetChanged();
                tv_close.setText(getString(R.string.cancel_text));
            } else {
                List<String> checkedIds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        checkedIds.add(list.get(i).getAddressId());
                    }
                }
                getDelect(checkedIds);
            }
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.bt_next) {

            // Checks run in order: the amount must parse as a number, then minNum must be loaded,
            // then the amount must reach minNum. Example: with minNum "10", typing "5" shows the
            // ex_min toast with 10, while "12" passes on.
            if (TextUtils.isEmpty(et_num.getText().toString().trim()) || !isNumber(et_num.getText().toString().trim())) {
                Toast.makeText(getContext(), getString(R.string.input_amount_text), Toast.LENGTH_SHORT).show();
            } else if (!isNumber(minNum)) {
                // Config has not arrived yet, so it is requested again and nothing else happens on
                // this tap; the user has to tap again once minNum is set.
                getConfigParam();
            } else if (Double.parseDouble(et_num.getText().toString().trim()) < Double.parseDouble(minNum)) {
                Toast.makeText(getActivity(), String.format(getString(R.string.ex_min), minNum), Toast.LENGTH_SHORT).show();
            } else if (ll_select_address.getVisibility() == View.VISIBLE) {
                getDateInit();
            } else {
                String valueToEncode = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
                String encodedBytes = Base64.encodeToString(valueToEncode.getBytes(), Base64.DEFAULT);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(WebSite.clientSite1 + "?origin=gr2gpt" + "&code=" + encodedBytes);
                intent.setData(content_url);
                startActivity(intent);
            }
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_commit) {
            // exchangeId and type "gr" go to whichever confirm screen the codeVerification flag
            // from the init reply selects.
            if ("0".equals(codeVerification)) {
                startActivity(new Intent(getActivity(), TransferConfirm3Activity.class).putExtra("exchangeId", exchangeId).putExtra("type", "gr"));
            } else {
                startActivity(new Intent(getActivity(), TransferConfirm2Activity.class).putExtra("exchangeId", exchangeId).putExtra("type", "gr"));
            }
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.ll_select_address) {
            ll_bai.setVisibility(View.VISIBLE);
            bt_next.setText(getString(R.string.next_text));
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.bt_bmd) {
            ll_bai.setVisibility(View.VISIBLE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_new_bai) {

            // Switches to the add-address path. It hides the saved-address row, relabels bt_next
            // so its tap goes to the external page (ll_select_address is now hidden), and shows
            // the chain picker row.
            ll_select_address.setVisibility(View.GONE);
            tv_select_address_title.setVisibility(View.GONE);
            bt_next.setText(getString(R.string.select_blockchain_im));
            ll_select_wallet.setVisibility(View.VISIBLE);
            // The buttons for going back to a saved address appear only when at least one saved
            // address exists.
            if (list.size() > 0) {
                bt_bmd.setVisibility(View.VISIBLE);
                ll_add.setVisibility(View.VISIBLE);
            } else {
                bt_bmd.setVisibility(View.GONE);
                ll_add.setVisibility(View.GONE);
            }
            tv_close.setText(getString(R.string.close));
            ll_bai.setVisibility(View.GONE);
            tv_mamager.setVisibility(View.VISIBLE);
            tv_mamager.setText(getString(R.string.manage));
            adapter.setOpen(false);
            adapter.notifyDataSetChanged();
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.rl) {
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.ll_bai) {
            tv_close.setText(getString(R.string.close));
            ll_bai.setVisibility(View.GONE);
            tv_mamager.setVisibility(View.VISIBLE);
            tv_mamager.setText(getString(R.string.manage));
            adapter.setOpen(false);
            adapter.notifyDataSetChanged();
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.iv_ex) {
            // The reward text is only replaced when the reward is non-zero after trimZero;
            // otherwise tv_context keeps whatever text it last had, and the panel is still shown.
            if (!"0".equals(ConversionHelper.trimZero(reward))) {
                tv_context.setText(String.format(getString(R.string.turn_get), reward));
            }
            ll_gr_mean.setVisibility(View.VISIBLE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.iv_cloes) {
            // The fee text is written before the panel is hidden, so the next time the panel opens
            // it starts with that text unless another branch overwrites it.
            tv_context.setText(String.format(getString(R.string.turn_fee), fee));
            ll_gr_mean.setVisibility(View.GONE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.iv_fee) {
            // fee1 is the scaled fee from the config reply. Exactly "0" shows the no-fee message;
            // any other value, including null before config arrives, is formatted with a "%"
            // suffix.
            if ("0".equals(fee1)) {
                tv_context.setText(getString(R.string.trafer_no_fee));
            } else {
                tv_context.setText(ConversionHelper.trimZero(String.format(getString(R.string.turn_fee), fee1 + "%")));
            }
            ll_gr_mean.setVisibility(View.VISIBLE);
            ll_select_type.setVisibility(View.GONE);
        } else if (id == R.id.tv_rightButton) {
            startActivity(new Intent(getActivity(), AboutGrActivity.class));
        } else if (id == R.id.tv_cancal) {
            // Leaves the detail view and returns to entry. Hiding ll_end also stops the 30 s poll,
            // because the posted runnable only re-requests while ll_end is visible.
            ll_select_type.setVisibility(View.GONE);
            et_num.setText("");
            ll_end.setVisibility(View.GONE);
            ll_egp_star.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The whole id list goes under one "addressId" key. A successful reply triggers getList, which
     * redraws the address section.
     */
    private void getDelect(List<String> addressId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        WebHelper.post(null, getActivity(), this, map, WebSite.removeAddress(UserBean.getUserBean().getSessionToken()), GET_DELECT_TAG);
    }

    /**
     * Builds the create-exchange request from the chosen chain and address and the trimmed amount
     * text. Its reply supplies exchangeId and codeVerification.
     */
    private void getDateInit() {
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        map.put("gpcChain", chain);
        UserBean.getUserBean().getSessionToken();
        map.put("address", address);
        map.put("grAmount", et_num.getText().toString().trim());
        WebHelper.post(null, getActivity(), this, map, WebSite.exchangeGR2GPCInit(UserBean.getUserBean().getSessionToken()), GET_GR2GP_TAG);
    }

    /**
     * Anything Double.parseDouble accepts counts as a number, for example "1e3" as 1000. Null
     * returns false instead of throwing, which matters for minNum before config arrives.
     */
    private static boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*--------------------------------------------- 重置标签文字颜色和指示线 ----------------------------------------------------------------------------*/
    private void getColor() {
        tv_egp.setTextColor(getResources().getColor(R.color.color_999));
        tv_gp.setTextColor(getResources().getColor(R.color.color_999));
        v_egp.setVisibility(View.INVISIBLE);
        v_gp.setVisibility(View.INVISIBLE);
    }

    /**
     * One entry point for all replies, chosen by tag. Each branch acts only when retCode is
     * "00000"; other codes are ignored. A JSONException is rethrown as RuntimeException.
     */
    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String tag) {
        if (GET_CONFIGPARAM_TAG.equals(tag)) {
            if (jsonObject.opt("retCode").equals("00000")) {
                try {
                    // fee1 is the fee parameter times 0.1, computed with BigDecimal and passed
                    // through trimZero. fee is the same product in float arithmetic with "%"
                    // appended. Example: a parameter of "5" gives 0.5 for fee1 and "0.5%" for fee.
                    minNum = jsonObject.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_min");
                    fee1 = ConversionHelper.trimZero(new BigDecimal(jsonObject.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_fee")).multiply(new BigDecimal("0.1")).doubleValue() + "") + "";
                    fee = Float.valueOf(jsonObject.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_fee")) * 0.1f + "%";
                    reward = jsonObject.getJSONObject("param").optString("gpc_gp_reward_gpt_min");
                    tv_min.setText(minNum);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_LIST_TAG.equals(tag)) {
            if (jsonObject.opt("retCode").equals("00000")) {
                // The field list is cleared and refilled. Inside the try, the name list refers to
                // the JSON array, so the field is reached as this.list.
                list.clear();
                try {
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject1 = list.getJSONObject(i);
                        WalletLineBean walletLineBean = new Gson().fromJson(jsonObject1.toString(), WalletLineBean.class);
                        this.list.add(walletLineBean);
                    }
                    // With saved addresses, row 0 becomes the default target, and chain and
                    // address are set from it so bt_next can create an exchange right away. With
                    // none, the screen switches to the add-address path and shows the empty-record
                    // text.
                    if (this.list.size() > 0) {
                        ll_select_address.setVisibility(View.VISIBLE);
                        tv_select_address_title.setVisibility(View.VISIBLE);
                        ll_select_wallet.setVisibility(View.GONE);
                        ll_add.setVisibility(View.VISIBLE);
                        tv_wallet_title.setText(this.list.get(0).getChainName());
                        chain = this.list.get(0).getChain();
                        tv_wallet_content.setText(this.list.get(0).getAddress());
                        address = this.list.get(0).getAddress();
                        tv_not_record.setVisibility(View.GONE);
                        bt_next.setText(getString(R.string.next_text));
                        bt_bmd.setVisibility(View.GONE);
                    } else {
                        ll_add.setVisibility(View.GONE);
                        ll_select_address.setVisibility(View.GONE);
                        tv_select_address_title.setVisibility(View.GONE);
                        ll_select_wallet.setVisibility(View.VISIBLE);
                        bt_next.setText(getString(R.string.select_blockchain_im));
                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_not_record.setVisibility(View.VISIBLE);
                        bt_bmd.setVisibility(View.GONE);
                    }
                    // A new adapter is built on the same list and replaces the old one, so any
                    // manage mode (isOpen) on the previous adapter is dropped.
                    adapter = new WalletLineAdapter(this.list, getActivity());
                    lv.setAdapter(adapter);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_CHAIN_TAG.equals(tag)) {
            if (jsonObject.opt("retCode").equals("00000")) {
                list1.clear();
                try {
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject1 = list.getJSONObject(i);
                        WalletTypeBean walletTypeBean = new Gson().fromJson(jsonObject1.toString(), WalletTypeBean.class);
                        this.list1.add(walletTypeBean);
                    }

                    // With an empty chain list the old adapter1 and tv_wallet label stay in place
                    // even though list1 was cleared.
                    if (this.list1.size() > 0) {
                        tv_wallet.setText(this.list1.get(0).getChainName());
                        adapter1 = new WalletLineTypeAdapter(this.list1, getActivity());
                        lv1.setAdapter(adapter1);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_GR2GP_TAG.equals(tag)) {
            // The init reply only provides the id and verification flag; the amounts shown come
            // from the details request sent next.
            if (jsonObject.opt("retCode").equals("00000")) {
                exchangeId = jsonObject.optString("exchangeId");
                codeVerification = jsonObject.optString("codeVerification");
                getExchangeId(exchangeId);
            }
        } else if (GET_DETAIL_TAG.equals(tag)) {
            if (jsonObject.opt("retCode").equals("00000")) {
                // Switches from the entry view to the detail view before filling it. If a field
                // lookup throws, the detail view stays visible, possibly only partly filled.
                ll_end.setVisibility(View.VISIBLE);
                ll_egp_star.setVisibility(View.GONE);
                try {
                    tv_wallet_address.setText(jsonObject.getJSONObject("dto").optString("useAddress"));
                    // Each amount string goes through trimZero and gets a unit suffix. The two fee
                    // rows are both labelled " GR".
                    String amount = ConversionHelper.trimZero(jsonObject.getJSONObject("dto").optString("realAmountGr4String")) + " GR";
                    tv_turn.setText(amount);

                    String amount3 = ConversionHelper.trimZero(jsonObject.getJSONObject("dto").optString("realAmountGpc4String")) + " GPT";
                    tv_receice_num.setText(amount3);

                    String amount4 = ConversionHelper.trimZero(jsonObject.getJSONObject("dto").optString("rewardGP4String")) + " GP";
                    tv_get_gp.setText(amount4);

                    String amount2 = ConversionHelper.trimZero(jsonObject.getJSONObject("dto").optString("grFeeAmount4String")) + " GR";
                    tv_fee.setText(amount2);

                    String amount8 = ConversionHelper.trimZero(jsonObject.getJSONObject("dto").optString("gpcFeeAmount4String")) + " GR";
                    tv_internal_fee.setText(amount8);
                    // A fresh 30 s countdown starts on every details reply, and the poll below
                    // asks for details again every 30 s, so the previous timer is cancelled
                    // before the new one starts. isAdded guards getString once the fragment is
                    // detached.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Once the fragment is detached, getString would throw, so the tick
                            // does nothing when the fragment is not added.
                            if (isAdded()) {
                                // The plain countdown text must be set first, because
                                // getClickableSpanLogin reads tv_time's current text to build the
                                // spans; the second setText replaces it with the styled copy.
                                tv_time.setText(String.format(getString(R.string.time_djs), millisUntilFinished / 1000 + ""));
                                tv_time.setText(getClickableSpanLogin(getContext(), currentLanguage));


                                tv_time.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();

                    // Re-requests details after 30 s while the detail view is still shown. Each
                    // reply posts another runnable, so the poll continues until ll_end is hidden
                    // or onDestroyView clears the handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ll_end.getVisibility() == View.VISIBLE) {
                                getExchangeId(exchangeId);
                            }
                        }
                    }, 30000);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

        } else if (GET_DELECT_TAG.equals(tag)) {
            // getList is asynchronous, so the size check below sees the list as it stood before
            // the reload; the GET_LIST_TAG reply then sets the final state.
            if (jsonObject.opt("retCode").equals("00000")) {
                getList();
                if (list.size() <= 0) {
                    ll_add.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Failed requests get no handling, so the screen stays as it was; a failed config request
     * leaves minNum unset, and bt_next asks for it again.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    /**
     * Returns a copy of tv_time's text with one range coloured and given a ClickableSpan that
     * draws no underline. For CN or zh and the traditional Chinese codes the range is from 0 to
     * three characters before the end; for any other language it runs from index 13 to the end.
     * Example: for a 20-character text, 0..17 or 13..20.
     */
    public SpannableString getClickableSpanLogin(final Context context, String currentLanguage) {
        String a = tv_time.getText().toString().trim();
        SpannableString spannableString = new SpannableString(a);
        // The simplified Chinese branch uses the SPAN_INTERMEDIATE flag for its colour span,
        // whereas the other two branches use SPAN_EXCLUSIVE_EXCLUSIVE.
        if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, a.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, a.length() - 3, Spanned.SPAN_INTERMEDIATE);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) || "tw".equals(currentLanguage)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, a.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, a.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 13, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    /**
     * Chooses the UI locale and sets currentLanguage to "CN", "TW", "US" or the stored value. A
     * non-empty "language" entry in the languageSelect preferences takes priority; otherwise the
     * system locale tag decides. The result becomes the process default and is written into the
     * activity's base resources.
     */
    public void chooseLanguage() {
        sharedPreferences = getActivity().getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
        mySharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        mEditor = mySharedPreferences.edit();
        editor = sharedPreferences.edit();
        //判断切换了哪种语言，默认情况以系统语言为主
        baseLanguage = sharedPreferences.getString("language", "");
        // 获取项目的Resources对象
        Resources resources = getResources();
        // 获取设备默认的Configuration对象
        Configuration config = resources.getConfiguration();
        if (!"".equals(baseLanguage)) {
            currentLanguage = baseLanguage;
            // Only "CN" maps to simplified Chinese, and "TW", "HK" and "MO" map to traditional
            // Chinese. Any other stored value gives English, but currentLanguage keeps that stored
            // value.
            if ("CN".equals(currentLanguage)) {
                // 设置成中文
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(baseLanguage) || "HK".equals(baseLanguage) || "MO".equals(baseLanguage)) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                // 设置成英文
                config.locale = Locale.ENGLISH;
            }
        } else {
            config.locale = Locale.getDefault();// 系统语言
            String tag;
            if (Build.VERSION.SDK_INT >= 24) {
                tag = config.getLocales().get(0).toLanguageTag();
            } else {
                tag = config.locale.toLanguageTag();
            }
            // Example tags: "zh-Hans-CN" gives CN. "zh-Hant-TW" gives TW. "en-HK" contains both
            // "HK" and "en", so it gives English with "US". Any tag matching no pattern also gives
            // "US".
            if ("CN".equals(tag) || "zh".equals(tag) || tag.contains("zh-Hans") || tag.contains("zh-CN")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
                currentLanguage = "CN";
            } else if ("TW".equals(tag) || "HK".equals(tag) || "MO".equals(tag) || tag.contains("zh-Hant") || tag.contains("TW") || tag.contains("HK") || tag.contains("MO")) {
                if (tag.contains("en")) {
                    config.locale = Locale.ENGLISH;
                    currentLanguage = "US";
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    currentLanguage = "TW";
                }
            } else if ("US".equals(tag)) {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            } else {
                config.locale = Locale.ENGLISH;
                currentLanguage = "US";
            }
        }
        DisplayMetrics dm = resources.getDisplayMetrics();// 屏幕信息（分辨率，像素）
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above the chosen locale becomes the single entry of the default
            // LocaleList and of the config. The context returned by createConfigurationContext is
            // not stored; the updateConfiguration call at the end applies the change.
            LocaleList localeList = new LocaleList(config.locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            getActivity().getBaseContext().createConfigurationContext(config);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(config.getLocales().get(0));
        } else {
            Locale.setDefault(config.locale);
        }
        getActivity().getBaseContext().getResources().updateConfiguration(config, dm);
    }

    /**
     * Asks for the order details of the given exchange. It is called once after the init reply and
     * then every 30 s by the poll posted in the detail branch.
     */
    private void getExchangeId(String exchangeId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        WebHelper.post(null, getActivity(), this, map, WebSite.gpcExchangeOrderDetails(UserBean.getUserBean()
                .getSessionToken()), GET_DETAIL_TAG);
    }

    /**
     * On a CloseTranBean event it resets to the entry view in the same way as tv_cancal, and
     * hiding ll_end also stops the detail poll.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean closeTranBean) {
        et_num.setText("");
        ll_end.setVisibility(View.GONE);
        ll_egp_star.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the balance carried by an AmountBean event, formatted the same way as in
     * onHiddenChanged.
     */
    @Subscribe
    public void onEventMainThread(AmountBean amountBean) {
        tv_banlce.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(amountBean.getAmuntnun())));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending detail poll and stops the countdown, so neither touches views after
        // they are gone. Passing null clears every callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
