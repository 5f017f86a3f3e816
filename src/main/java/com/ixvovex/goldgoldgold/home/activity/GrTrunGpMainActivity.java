/*
 * Runs the screen that exchanges a GR amount into GPT. It loads the config limits, the chain list
 * and the user's saved addresses from the server, lets the user pick an address or bulk-delete
 * addresses, checks the amount, then creates an exchange and shows its details. Every request goes
 * through WebHelper.post with this activity as listener, and httpRequestSuccess dispatches on the
 * tag constant, storing values such as minNum, fee1, chain, address and exchangeId that later
 * clicks read. Each successful details response restarts a 30-second countdown and schedules the
 * next details request, so the details refresh until the screen is destroyed.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.CloseTranBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.bean.WalletLineBean;
import com.ixvovex.goldgoldgold.bean.WalletTypeBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineAdapter;
import com.ixvovex.goldgoldgold.home.adapter.WalletLineTypeAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm2Activity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferConfirm3Activity;
import com.ixvovex.goldgoldgold.widget.ListViewForScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view it wires up and as the HTTP listener for all
 * six request tags, so both onClick and httpRequestSuccess switch on an id or tag to pick the
 * branch.
 */
public class GrTrunGpMainActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    private TextView titleText, tv_wallet_address, tv_close, tv_mamager, tv_time, tv_banlce, tv_bili, tv_wallet, tv_goerli, tv_mumbai, tv_new_bai, tv_turn, tv_fee, tv_get_gp, tv_egp, tv_gp, tv_all, tv_min, tv_not_record,
            tv_internal_fee, tv_receice_num, tv_ti, tv_rightButton, tv_context, tv_commit, tv_cancal, tv_wallet_title, tv_wallet_content, tv_select_address_title;
    private LinearLayout ll_add, ll_select_wallet, ll_gp_title, ll_select_address, ll_end, ll_select_type, ll_egp_star, ll_egp, ll_gp, ll_egp_select, ll_gr_mean, ll_bai;
    private ListView lv;
    private ListViewForScrollView lv1;
    private View v_egp, v_gp;
    private ImageView iv_cloes, iv_fee, iv_ex;

    private EditText et_num;
    /**
     * Saved addresses shown in lv. It is rebuilt from each listAddress response, and its rows'
     * check flags mark which addresses a delete will send.
     */
    private ArrayList<WalletLineBean> list;
    /**
     * Chains shown in lv1, rebuilt from each listChain response; its first entry's name is the
     * default shown in tv_wallet.
     */
    private ArrayList<WalletTypeBean> list1;
    private Button bt_next, bt_to_metamask, bt_bmd;
    /**
     * Created only when the address list response arrives, so the clicks that call adapter.isOpen
     * or setOpen need that response to have come back first.
     */
    private WalletLineAdapter adapter;
    private WalletLineTypeAdapter adapter1;
    private RelativeLayout rl;
    /**
     * Tags that httpRequestSuccess compares against to tell which request a response belongs to;
     * each request method passes exactly one of these.
     */
    private static final String GET_LIST_TAG = "get_listAddress_tag";
    private static final String GET_CHAIN_TAG = "get_listChain_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_DELECT_TAG = "get_removeAddress_tag";
    private static final String GET_GR2GP_TAG = "get_exchangeGR2GPCInit_tag";
    private static final String GET_DETAIL_TAG = "get_gpcExchangeOrderDetails_tag";
    /**
     * Shared state filled by responses and read by clicks: minNum, fee, fee1 and reward come from
     * configParam, chain and address from the picked row, and exchangeId and codeVerification from
     * the exchange init.
     */
    private String minNum, fee, reward, exchangeId, chain, address, codeVerification, fee1;

    /**
     * Runs the delayed details refresh; onDestroy clears all of its pending callbacks.
     */
    private Handler mHandler;
    /**
     * Drives the per-second countdown text in tv_time and is cancelled before each restart and in
     * onDestroy.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the base class this screen's layout through getBundle before the super call.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_gr_turn_gp, 0, "", "", "", 0));
        // A non-null state means the system is recreating the activity, for example after the
        // process was killed. Instead of restoring, it restarts the app from StartActivity in a
        // new task and ends the process.
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
        // Registers for CloseTranBean events; onDestroy unregisters so the bus holds no reference
        // after the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Created here on the main thread, so the runnable posted after a details response also
        // runs on the main thread and can touch views.
        mHandler = new Handler();
        tv_close = findViewById(R.id.tv_close);
        tv_mamager = findViewById(R.id.tv_mamager);
        lv = findViewById(R.id.lv);
        ll_add = findViewById(R.id.ll_add);
        ll_bai = findViewById(R.id.ll_bai);
        bt_to_metamask = findViewById(R.id.bt_to_metamask);
        tv_time = findViewById(R.id.tv_time);
        tv_not_record = findViewById(R.id.tv_not_record);
        ll_egp = findViewById(R.id.ll_egp);
        tv_egp = findViewById(R.id.tv_egp);
        v_egp = findViewById(R.id.v_egp);
        ll_gp = findViewById(R.id.ll_gp);
        tv_gp = findViewById(R.id.tv_gp);
        v_gp = findViewById(R.id.v_gp);
        et_num = findViewById(R.id.et_num);
        tv_all = findViewById(R.id.tv_all);
        tv_min = findViewById(R.id.tv_min);
        tv_banlce = findViewById(R.id.tv_banlce);
        tv_bili = findViewById(R.id.tv_bili);
        ll_select_wallet = findViewById(R.id.ll_select_wallet);
        tv_wallet = findViewById(R.id.tv_wallet);
        bt_next = findViewById(R.id.bt_next);
        ll_gp = findViewById(R.id.ll_gp);
        bt_bmd = findViewById(R.id.bt_bmd);
        tv_ti = findViewById(R.id.tv_ti);
        rl = findViewById(R.id.rl);
        ll_select_address = findViewById(R.id.ll_select_address);
        tv_wallet_title = findViewById(R.id.tv_wallet_title);
        tv_wallet_content = findViewById(R.id.tv_wallet_content);
        tv_select_address_title = findViewById(R.id.tv_select_address_title);
        ll_egp_star = findViewById(R.id.ll_egp_star);
        ll_end = findViewById(R.id.ll_end);
        tv_wallet_address = findViewById(R.id.tv_wallet_address);
        tv_turn = findViewById(R.id.tv_turn);
        tv_fee = findViewById(R.id.tv_fee);
        tv_internal_fee = findViewById(R.id.tv_internal_fee);
        tv_receice_num = findViewById(R.id.tv_receice_num);
        tv_get_gp = findViewById(R.id.tv_get_gp);
        iv_fee = findViewById(R.id.iv_fee);
        iv_ex = findViewById(R.id.iv_ex);
        tv_cancal = findViewById(R.id.tv_cancal);
        tv_commit = findViewById(R.id.tv_commit);
        ll_gp_title = findViewById(R.id.ll_gp_title);
        ll_egp_select = findViewById(R.id.ll_egp_select);
        lv1 = findViewById(R.id.lv1);
        tv_new_bai = findViewById(R.id.tv_new_bai);
        tv_rightButton = findViewById(R.id.tv_rightButton);
        // The trailing space is part of the label text set on the right-hand title button that
        // opens AboutGrActivity.
        tv_rightButton.setText(getString(R.string.about_gpt) + " ");
        tv_rightButton.setVisibility(View.VISIBLE);
        tv_rightButton.setTextColor(getResources().getColor(R.color.white));
        ll_select_type = findViewById(R.id.ll_select_type);
        tv_goerli = findViewById(R.id.tv_goerli);
        tv_mumbai = findViewById(R.id.tv_mumbai);
        ll_gr_mean = findViewById(R.id.ll_gr_mean);
        tv_context = findViewById(R.id.tv_context);
        iv_cloes = findViewById(R.id.iv_cloes);

        titleText = findViewById(R.id.titleText);
        titleText.setText("GR");
        // The available balance comes from the "amountOfG" extra passed in by the caller,
        // formatted with fmtMicrometer and then passed through trimZero for display.
        tv_banlce.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));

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
        // The chain picker starts hidden; ll_select_wallet toggles it, and almost every other
        // click hides it again.
        ll_select_type.setVisibility(View.GONE);
        ll_bai.setOnClickListener(this);

        list = new ArrayList<>();
        list1 = new ArrayList<>();

        et_num.addTextChangedListener(topTextWatcher);
        tv_cancal.setOnClickListener(this);

        iv_fee.setOnClickListener(this);
        iv_cloes.setOnClickListener(this);
        iv_ex.setOnClickListener(this);
        ll_gr_mean.setOnClickListener(this);
        rl.setOnClickListener(this);
        tv_rightButton.setOnClickListener(this);
        // A row tap does one of two things. In manage mode it toggles that row's delete check.
        // Otherwise it picks the row as the target address, storing its chain and address for
        // getDateInit and returning the panels to the picked-address view.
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
                // Recounts the checked rows after the tap so the header button reads "delete"
                // while at least one row is checked. For example, unchecking the only checked row
                // of three switches it back to "manage".
                List<String> listDelect = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        listDelect.add(list.get(i).getAddressId());
                    }
                }
                if (listDelect.size() > 0) {
                    tv_mamager.setText(getString(R.string.delete));
                    tv_mamager.setVisibility(View.VISIBLE);
                } else {
                    // With no rows checked, the header shows "manage" if addresses exist, or hides
                    // the button and the add area when the list is empty.
                    if (list.size() > 0) {
                        tv_mamager.setText(getString(R.string.manage));
                        tv_mamager.setVisibility(View.VISIBLE);
                        tv_new_bai.setVisibility(View.VISIBLE);
                    } else {
                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_mamager.setText(getString(R.string.manage));
                        ll_add.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Choosing a chain only changes the label in tv_wallet and closes the picker; the chosen
        // chain is not stored in chain.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ll_select_type.setVisibility(View.GONE);
                tv_wallet.setText(list1.get(position).getChainName());
            }
        });
        // Starts three independent requests whose responses can arrive in any order. Each success
        // branch touches only its own views and fields, except that the address list branch
        // creates adapter.
        getConfigParam();
        getListChain();
        getList();
    }

    //钱包地址列表
    private void getList() {
        // Lists the user's saved addresses for the GPT currency; the response replaces list and
        // resets the address panels.
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        WebHelper.post(tagList, this, this, map, WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);
    }

    /**
     * Fetches the chains offered for GPT; the response fills list1 and the chain picker.
     */
    private void getListChain() {
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        WebHelper.post(tagList, this, this, map, WebSite.listChain(UserBean.getUserBean().getSessionToken()), GET_CHAIN_TAG);
    }

    /**
     * Sends an empty body; the response supplies the minimum amount, the fee rate and the reward
     * threshold that the later checks and help texts use.
     */
    private void getConfigParam() {
        HashMap<Object, Object> map = new HashMap<>();
        WebHelper.post(tagList, this, this, map, WebSite.configParam(UserBean.getUserBean().getSessionToken()), GET_CONFIGPARAM_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fee:
                // fee1 is the fee rate already scaled by 0.1 in the config response. A value of
                // "0" shows the no-fee text; otherwise the rate with a percent sign is formatted
                // into turn_fee.
                if ("0".equals(fee1)) {
                    tv_context.setText(getString(R.string.trafer_no_fee));
                } else {
                    tv_context.setText(ConversionHelper.trimZero(String.format(getString(R.string.turn_fee), fee1 + "%")));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.iv_cloes:
                // Resets the help text to turn_fee using fee, which already carries its "%",
                // before hiding the help panel.
                tv_context.setText(String.format(getString(R.string.turn_fee), fee));
                ll_gr_mean.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.rl:
                ll_select_type.setVisibility(View.GONE);
                break;
            // Opens the address panel (ll_bai) that lists the saved addresses.
            case R.id.bt_bmd:
                ll_bai.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            // Tapping the panel background closes it and leaves manage mode, but leaves each row's
            // check flag untouched.
            case R.id.ll_bai:
                tv_close.setText(getString(R.string.close));
                ll_bai.setVisibility(View.GONE);
                tv_mamager.setVisibility(View.VISIBLE);
                tv_mamager.setText(getString(R.string.manage));
                adapter.setOpen(false);
                adapter.notifyDataSetChanged();
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_rightButton:
                startActivity(new Intent(this, AboutGrActivity.class));
                break;
            case R.id.iv_ex:
                // The reward help text is set only when the reward threshold is not zero;
                // otherwise tv_context keeps whatever text was last shown there.
                if (!"0".equals(ConversionHelper.trimZero(reward))) {
                    tv_context.setText(String.format(getString(R.string.turn_get), reward));
                }
                ll_gr_mean.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_commit:
                // codeVerification comes from the exchange init response. When it is "0" the flow
                // goes to TransferConfirm3Activity, and for any other value, including null if no
                // init has succeeded, it goes to TransferConfirm2Activity; both receive
                // exchangeId.
                if ("0".equals(codeVerification)) {
                    startActivity(new Intent(GrTrunGpMainActivity.this, TransferConfirm3Activity.class).putExtra("exchangeId", exchangeId).putExtra("type", "gr"));
                } else {
                    startActivity(new Intent(this, TransferConfirm2Activity.class).putExtra("exchangeId", exchangeId).putExtra("type", "gr"));
                }
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_cancal:
                // finish only schedules the close, so the line after it still runs.
                finish();
                ll_select_type.setVisibility(View.GONE);

                break;
            // Switches from the saved-address view to the chain-picking view, where bt_next opens
            // the external page instead of starting an exchange.
            case R.id.tv_new_bai:
                ll_select_address.setVisibility(View.GONE);
                tv_select_address_title.setVisibility(View.GONE);
                bt_next.setText(getString(R.string.select_blockchain_im));
                ll_select_wallet.setVisibility(View.VISIBLE);
                // The back-to-addresses button and the add area show only when saved addresses
                // exist.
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
                break;
            case R.id.tv_ti:
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_mamager:
                // The first press enters manage mode and pre-checks the first row, which needs a
                // non-empty list; the button is INVISIBLE while the list is empty, so it takes no
                // clicks then. The second press sends every checked addressId for deletion.
                if (!adapter.isOpen()) {
                    adapter.setOpen(true);
                    tv_mamager.setText(getString(R.string.delete));
                    list.get(0).setCheck(true);
                    adapter.notifyDataSetChanged();
                    tv_close.setText(getString(R.string.cancel_text));
                } else {

                    List<String> listDelect = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            listDelect.add(list.get(i).getAddressId());
                        }
                    }
                    // Sends the IDs even if all rows were unchecked; row taps relabel this button
                    // when none are checked.
                    getDelect(listDelect);
                }
                ll_select_type.setVisibility(View.GONE);

                break;
            case R.id.tv_all:
                // Fills the field with the raw balance extra, not the formatted text. The text
                // watcher then trims digits beyond four after the decimal point.
                et_num.setText(getIntent().getStringExtra("amountOfG"));
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_select_wallet:
                // The picker opens only when there is more than one chain, since with a single
                // chain there is nothing to choose.
                if (list1.size() > 1) {
                    if (ll_select_type.getVisibility() == View.VISIBLE) {
                        ll_select_type.setVisibility(View.GONE);
                    } else {
                        ll_select_type.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Outside manage mode this only closes the address panel. Inside it, this leaves
            // manage mode and clears the delete checks on the rows.
            case R.id.tv_close:
                if (!adapter.isOpen()) {
                    ll_bai.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.VISIBLE);
                    tv_close.setText(getString(R.string.close));
                    adapter.setOpen(false);
                    tv_mamager.setText(getString(R.string.manage));
                    adapter.notifyDataSetChanged();
                    ll_select_type.setVisibility(View.GONE);
                    return;
                }
                // Clears every check so that entering manage mode later starts from a clean
                // selection apart from the first row, which that press pre-checks.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                adapter.setOpen(false);
                tv_mamager.setText(getString(R.string.manage));
                adapter.notifyDataSetChanged();
                tv_mamager.setVisibility(View.VISIBLE);
                tv_close.setText(getString(R.string.close));
                break;
            // The two tabs share getColor to reset both to the grey, unselected look before
            // highlighting the tapped one and showing its section.
            case R.id.ll_egp:
                getColor();
                tv_egp.setTextColor(getResources().getColor(R.color.color_a222));
                v_egp.setVisibility(View.VISIBLE);
                ll_egp_select.setVisibility(View.VISIBLE);
                ll_gp.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.bt_to_metamask:
                // Builds the code as areaCode-phone, for example "86-13800000000", and
                // Base64-encodes it. Base64.DEFAULT appends a line break that Uri.parse keeps in
                // the query.
                String ordId = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
                String orderId = android.util.Base64.encodeToString(ordId.getBytes(), android.util.Base64.DEFAULT);
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.VIEW");
                // Opens the external page for the reverse direction (origin gpt2gr) in whatever
                // app handles ACTION_VIEW for this link.
                intent1.setData(Uri.parse(WebSite.clientSite1 + "?origin=gpt2gr&code=" + orderId));
                startActivity(intent1);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_gp_title:
                getColor();
                tv_gp.setTextColor(getResources().getColor(R.color.color_a222));
                v_gp.setVisibility(View.VISIBLE);
                ll_gp.setVisibility(View.VISIBLE);
                ll_egp_select.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_select_address:
                ll_bai.setVisibility(View.VISIBLE);
                bt_next.setText(getString(R.string.next_text));
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.bt_next:
                // The checks run in order. First the amount must be present and parse as a double,
                // then minNum must have loaded, then the amount must reach the minimum.
                if (TextUtils.isEmpty(et_num.getText().toString().trim()) || !isNumber(et_num.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.input_amount_text), Toast.LENGTH_SHORT).show();
                } else if (!isNumber(minNum)) {
                    getConfigParam();
                } else if (Double.parseDouble(et_num.getText().toString().trim()) < Double.parseDouble(minNum)) {
                    Toast.makeText(this, String.format(getString(R.string.ex_min), minNum), Toast.LENGTH_SHORT).show();
                } else {
                    // A visible saved-address row means an address was chosen, so it starts the
                    // exchange. Otherwise the user is in chain-picking mode and is sent to the
                    // external page with origin gr2gpt.
                    if (ll_select_address.getVisibility() == View.VISIBLE) {
                        getDateInit();
                    } else {
                        String ordId1 = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
                        String orderId2 = android.util.Base64.encodeToString(ordId1.getBytes(), android.util.Base64.DEFAULT);
                        Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.VIEW");
                        intent2.setData(Uri.parse(WebSite.clientSite1 + "?origin=gr2gpt&code=" + orderId2));
                        startActivity(intent2);
                    }
                }
                ll_select_type.setVisibility(View.GONE);
                break;

        }
    }

    //删除地址
    private void getDelect(List<String> listDelect) {
        Map<Object, Object> map = new HashMap<>();
        // Sends the IDs as a list under one key; WebHelper decides how the map is serialised.
        map.put("addressId", listDelect);
        WebHelper.post(tagList, this, this, map, WebSite.removeAddress(UserBean.getUserBean().getSessionToken()), GET_DELECT_TAG);
    }

    //交易初始化
    private void getDateInit() {
        // Uses the chain and address from the last picked row, or from the first row of the
        // address list response, together with the trimmed amount text exactly as typed.
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GPT");
        map.put("gpcChain", chain);
        UserBean.getUserBean().getSessionToken();
        map.put("address", address);
        map.put("grAmount", et_num.getText().toString().trim());
        WebHelper.post(tagList, this, this, map, WebSite.exchangeGR2GPCInit(UserBean.getUserBean().getSessionToken()), GET_GR2GP_TAG);
    }

    /**
     * Resets both tabs to grey with hidden underlines; callers then highlight one tab.
     */
    private void getColor() {
        tv_egp.setTextColor(getResources().getColor(R.color.color_999));
        tv_gp.setTextColor(getResources().getColor(R.color.color_999));
        v_egp.setVisibility(View.INVISIBLE);
        v_gp.setVisibility(View.INVISIBLE);

    }

    /**
     * Accepts anything Double.parseDouble accepts, including "NaN", "1e3" and surrounding spaces.
     * A null string returns false instead of throwing.
     */
    private boolean isNumber(String s) {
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

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> map, String tag) {
        if (GET_CONFIGPARAM_TAG.equals(tag)) {
            // Every branch acts only when retCode is "00000"; any other code is ignored with no
            // message.
            if ((object.opt("retCode").equals("00000"))) {
                try {
                    // The minimum is kept as a string so bt_next can check it with isNumber and
                    // show it unchanged in tv_min and the toast.
                    minNum = object.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_min");
                    // Scales the configured fee by 0.1 with BigDecimal and turns the double into a
                    // string for trimZero. For example "5" becomes 0.5 and then "0.5".
                    fee1 = ConversionHelper.trimZero(new BigDecimal(object.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_fee")).multiply(new BigDecimal("0.1")).doubleValue() + "");
                    // Same scaling as fee1 but in float arithmetic and with a "%" suffix. A value
                    // that fails to parse throws NumberFormatException, which this catch block
                    // does not handle.
                    fee = Float.valueOf(object.getJSONObject("param").optString("gpc_exchange_gr_to_gpt_fee")) * 0.1F + "%";
                    reward = object.getJSONObject("param").optString("gpc_gp_reward_gpt_min");
                    tv_min.setText(minNum);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_LIST_TAG.equals(tag)) {
            if ((object.opt("retCode").equals("00000"))) {
                // Clears list first so a reload after a delete replaces the rows rather than
                // adding to them.
                list.clear();
                try {
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        WalletLineBean bean = new Gson().fromJson(object1.toString(), WalletLineBean.class);
                        list.add(bean);
                    }

                    // When addresses exist, the first row becomes the default target. Its chain
                    // and address are stored so that bt_next can start an exchange without a row
                    // tap.
                    if (list.size() > 0) {
                        ll_select_address.setVisibility(View.VISIBLE);
                        tv_select_address_title.setVisibility(View.VISIBLE);
                        ll_select_wallet.setVisibility(View.GONE);
                        ll_add.setVisibility(View.VISIBLE);
                        tv_wallet_title.setText(list.get(0).getChainName());
                        chain = list.get(0).getChain();
                        tv_wallet_content.setText(list.get(0).getAddress());
                        address = list.get(0).getAddress();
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
                    // A new adapter is built on every load, which also resets its open state, so
                    // manage mode ends after each reload.
                    adapter = new WalletLineAdapter(list, this);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_CHAIN_TAG.equals(tag)) {
            if ((object.opt("retCode").equals("00000"))) {
                // Replaces the chain list; the picker adapter is set only when at least one chain
                // came back, so an empty result leaves any earlier adapter on lv1.
                list1.clear();
                try {
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        WalletTypeBean bean = new Gson().fromJson(object1.toString(), WalletTypeBean.class);
                        list1.add(bean);
                    }
                    if (list1.size() > 0) {
                        tv_wallet.setText(list1.get(0).getChainName());
                        adapter1 = new WalletLineTypeAdapter(list1, this);
                        lv1.setAdapter(adapter1);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_GR2GP_TAG.equals(tag)) {
            if ((object.opt("retCode").equals("00000"))) {
                // exchangeId is kept for the confirm screens and for the repeating details
                // request.
                exchangeId = object.optString("exchangeId");
                codeVerification = object.optString("codeVerification");
                // Chains straight into the details request, whose success branch switches the
                // screen to the result view.
                getExchangeId(exchangeId);
            }
        } else if (GET_DETAIL_TAG.equals(tag)) {
            if ((object.opt("retCode").equals("00000"))) {
                // Swaps the input view for the result view, which shows the address and the
                // amounts from the "dto" object.
                ll_end.setVisibility(View.VISIBLE);
                ll_egp_star.setVisibility(View.GONE);
                try {
                    tv_wallet_address.setText(object.getJSONObject("dto").optString("useAddress"));
                    tv_turn.setText(ConversionHelper.trimZero(object.getJSONObject("dto").optString("realAmountGr4String")) + " " + "GR");
                    tv_receice_num.setText(ConversionHelper.trimZero(object.getJSONObject("dto").optString("realAmountGpc4String")) + " " + "GPT");
                    tv_get_gp.setText(ConversionHelper.trimZero(object.getJSONObject("dto").optString("rewardGP4String")) + " " + "GP");
                    tv_fee.setText(ConversionHelper.trimZero(object.getJSONObject("dto").optString("grFeeAmount4String")) + " " + "GR");
                    tv_internal_fee.setText(ConversionHelper.trimZero(object.getJSONObject("dto").optString("gpcFeeAmount4String")) + " " + "GR");
                    // Each details response restarts the countdown, so only one timer ticks at a
                    // time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Counts 30 seconds in 1-second ticks, matching the 30000 ms delay of the next
                    // details request, so the count reaches zero about when the details refresh.
                    timer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_time.setText(String.format(getString(R.string.time_djs), l / 1000 + ""));
                            // Rebuilds the text just set above into a coloured span;
                            // getClickableSpanLogin reads the new text back from tv_time, so the
                            // two lines must stay in this order.
                            tv_time.setText(getClickableSpanLogin(GrTrunGpMainActivity.this, currentLanguage));
                            tv_time.setMovementMethod(LinkMovementMethod.getInstance());

                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                    // Requests the details again after 30 seconds. That response lands back in
                    // this branch, which posts another runnable, so the refresh repeats until
                    // onDestroy clears the handler.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            getExchangeId(exchangeId);
                        }
                    };
                    mHandler.postDelayed(runnable, 30000);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        } else if (GET_DELECT_TAG.equals(tag)) {
            if ((object.opt("retCode").equals("00000"))) {
                // Reloads the address list so deleted rows disappear; the reload also rebuilds the
                // adapter and so leaves manage mode.
                getList();
                if (list.size() <= 0) {
                    ll_add.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Colours part of tv_time's current text red and makes that part clickable with no underline;
     * the click handlers do nothing. For Chinese and Taiwan/HK/Macau codes the span covers all but
     * the last three characters, and for other languages it runs from index 13 to the end.
     */
    public SpannableString getClickableSpanLogin(final Context mContext, String currentLanguage) {
        String text = tv_time.getText().toString().trim();
        SpannableString spannableString = new SpannableString(text);
        // The range 0 to length minus 3 needs text at least three characters long, and the other
        // branch needs at least 13, or setSpan throws IndexOutOfBoundsException.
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
            }, 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)), 0, text.length() - 3, Spanned.SPAN_INTERMEDIATE);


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
            }, 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)), 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The fixed start index 13 assumes the formatted countdown text puts the part to
            // highlight at that position.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            }, 13, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ec0000)), 13, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

    //获取订单详情
    private void getExchangeId(String exchangeId) {
        // Used both right after the exchange init and by the 30-second refresh; each call sends
        // the exchangeId passed in.
        Map<Object, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        WebHelper.post(tagList, this, this, map, WebSite.gpcExchangeOrderDetails(UserBean.getUserBean().getSessionToken()), GET_DETAIL_TAG);
    }

    /**
     * Failed requests are ignored, so a failed details refresh stops the repeat cycle because no
     * new runnable is posted.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Another screen posts CloseTranBean to close this one, for example once the exchange flow
     * ends there.
     */
    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops both the countdown and every pending refresh, so no callback
        // touches views after destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private final TextWatcher topTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 输入小数点后位数控制
            int seed = 5;
            // start and end are both the cursor position, so the delete below removes just the
            // character before the cursor.
            int start = et_num.getSelectionStart();
            int end = et_num.getSelectionStart();
            Editable editable = et_num.getText();
            int len = 0;
            // len is the count of characters from the decimal point to the end, point included.
            // "1.2345" gives 6 - 1 = 5 and is kept, while "1.23456" gives 6 and its last typed
            // digit is removed, so at most four decimals remain.
            if (editable.toString().contains(".")) {
                len = editable.toString().length() - s.toString().indexOf("."); //获取小数点后位数长度
            }
            // 当输入位数超出限制长度seed
            if (len > seed) {
                // Editing inside afterTextChanged runs the watcher again; the second pass sees len
                // within the limit and stops.
                editable.delete(start - 1, end);
                return;
            }
        }
    };

}
