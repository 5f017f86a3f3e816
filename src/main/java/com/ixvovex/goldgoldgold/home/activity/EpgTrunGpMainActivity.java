/*
 * Runs the screen where a user converts a G balance into GP and sends it to a saved chain address.
 * Each server call goes through WebHelper.post with a tag, and httpRequestSuccess picks its branch
 * by that tag, so the address list, chain list, minimum amount, fee, exchangeId and
 * codeVerification are filled in asynchronously after initPageView sends the config, chain and
 * address requests. Pressing next checks the amount against the configured minimum and then either
 * creates an exchange order for the selected address or opens the web client in a browser. A
 * created order swaps the input panel for a confirmation panel whose details are requested again
 * every 30 seconds while a countdown runs. Manage mode on the address adapter turns list taps into
 * check toggles and turns the manage button into a delete button.
 */
package com.ixvovex.goldgoldgold.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
 * One onClick switch handles every view listener, and one httpRequestSuccess handles every request
 * reply, because the activity registers itself for both.
 */
public class EpgTrunGpMainActivity extends NewBaseActivity implements View.OnClickListener, HttpRequestListener {
    private TextView titleText, tv_close, tv_mamager, tv_bai_title, tv_select_address_title, tv_egp, tv_gp, tv_all,
            tv_wallet, tv_wallet_title, tv_wallet_content, tv_banlce,tv_bili;
    private TextView tv_time, tv_wallet_address, tv_turn, tv_fee, tv_internal_fee, tv_receice_num, tv_get_gp,
            tv_cancal, tv_commit, tv_new_bai,tv_goerli,tv_mumbai,tv_min,tv_not_record,tv_context;
    /**
     * Request tags: httpRequestSuccess compares each reply's tag against these constants to choose
     * its branch, so every request type needs its own value.
     */
    private static final String GET_LIST_TAG = "get_listAddress_tag";
    private static final String GET_CHAIN_TAG = "get_listChain_tag";
    private static final String GET_DETAIL_TAG = "get_gpcExchangeOrderDetails_tag";
    private static final String GET_GR2GP_TAG = "get_exchangeGR2GPCInit_tag";
    private static final String GET_CONFIGPARAM_TAG = "get_configParam_tag";
    private static final String GET_DELECT_TAG = "get_removeAddress_tag";
    /**
     * Schedules the 30-second repeat of the order-detail request; onDestroy clears all of its
     * pending callbacks, which stops that loop.
     */
    Handler mHandler;
    /**
     * Built again on every order-detail reply; the field holds only the most recent timer, and
     * onDestroy cancels that one.
     */
    private CountDownTimer countDownTimer;
    private Button bt_to_metamask, bt_bmd, bt_next;
    private LinearLayout ll_bai, ll_add, ll_egp, ll_gp, ll_select_address, ll_select_wallet, ll_egp_star, ll_end,
            ll_gp_title, ll_egp_select,ll_select_type,ll_gr_mean;
    private ImageView iv_fee,iv_ex,iv_cloes;
    private View v_egp, v_gp, v;
    private EditText et_num;
    private WalletLineAdapter adapter;
    private WalletLineTypeAdapter adapter1;
    private ListViewForScrollView lv1;
    private ListView lv;
    /**
     * minNum stays null until the config reply arrives, and bt_next checks for that; chain and
     * address hold the withdrawal target that getDateInit sends; exchangeId and codeVerification
     * come from the order-creation reply; fee1 is the bare percentage number shown by iv_fee.
     */
    private String exchangeId,minNum,fee,fee1,address,chain,codeVerification;
    private RelativeLayout rl;
    /**
     * list holds the saved addresses, is cleared and rebuilt on each address-list reply, and is
     * shared with WalletLineAdapter; list1 holds the chains and is only ever appended to.
     */
    private ArrayList<WalletLineBean> list;
    private ArrayList<WalletTypeBean> list1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class builds the bundle that carries this screen's layout id; the empty strings
        // and zeros are passed through as they stand.
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_egp_turn_gp, 0, "", "", "", 0));
        // A non-null state means the activity is being recreated, for example after its process
        // was killed; instead of rebuilding this screen, the app relaunches StartActivity as a
        // fresh task.
        if (savedInstanceState != null) {
            finish();
            Intent intent = new Intent(this,
                    StartActivity.class);
            ComponentName cn = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(cn);
            startActivity(mainIntent);
            // Ending the process here means the EventBus registration below is reached only on a
            // normal first creation.
            System.exit(0);
        }
        // Registration lets onEventMainThread receive CloseTranBean events; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        mHandler = new Handler();
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_mamager = (TextView) findViewById(R.id.tv_mamager);
        lv = (ListView) findViewById(R.id.lv);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_bai = (LinearLayout) findViewById(R.id.ll_bai);
        bt_to_metamask = (Button) findViewById(R.id.bt_to_metamask);
        tv_bai_title = (TextView) findViewById(R.id.tv_bai_title);
        tv_select_address_title = (TextView) findViewById(R.id.tv_select_address_title);
        ll_egp = (LinearLayout) findViewById(R.id.ll_egp);
        tv_egp = (TextView) findViewById(R.id.tv_egp);
        v_egp = findViewById(R.id.v_egp);
        ll_gp = (LinearLayout) findViewById(R.id.ll_gp);
        tv_gp = (TextView) findViewById(R.id.tv_gp);
        v_gp = findViewById(R.id.v_gp);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_min=(TextView)findViewById(R.id.tv_min);
        tv_banlce=(TextView)findViewById(R.id.tv_banlce);
        tv_bili=(TextView)findViewById(R.id.tv_bili);
        ll_select_wallet = (LinearLayout) findViewById(R.id.ll_select_wallet);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);
        bt_next = (Button) findViewById(R.id.bt_next);
        ll_gp = (LinearLayout) findViewById(R.id.ll_gp);
        v = findViewById(R.id.v);
        bt_bmd = (Button) findViewById(R.id.bt_bmd);
        lv1 = (ListViewForScrollView) findViewById(R.id.lv1);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
        tv_wallet_title = (TextView) findViewById(R.id.tv_wallet_title);
        tv_wallet_content = (TextView) findViewById(R.id.tv_wallet_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_egp_star = (LinearLayout) findViewById(R.id.ll_egp_star);
        ll_end = (LinearLayout) findViewById(R.id.ll_end);
        tv_wallet_address = (TextView) findViewById(R.id.tv_wallet_address);
        tv_turn = (TextView) findViewById(R.id.tv_turn);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_internal_fee = (TextView) findViewById(R.id.tv_internal_fee);
        tv_receice_num = (TextView) findViewById(R.id.tv_receice_num);
        tv_get_gp = (TextView) findViewById(R.id.tv_get_gp);
        iv_fee=(ImageView)findViewById(R.id.iv_fee);
        iv_ex=(ImageView)findViewById(R.id.iv_ex);
        tv_cancal = (TextView) findViewById(R.id.tv_cancal);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        ll_gp_title = (LinearLayout) findViewById(R.id.ll_gp_title);
        ll_egp_select = (LinearLayout) findViewById(R.id.ll_egp_select);
        tv_new_bai = (TextView) findViewById(R.id.tv_new_bai);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_goerli=(TextView)findViewById(R.id.tv_goerli);
        tv_mumbai=(TextView)findViewById(R.id.tv_mumbai);
        tv_not_record=(TextView)findViewById(R.id.tv_not_record);
        ll_gr_mean=(LinearLayout)findViewById(R.id.ll_gr_mean);
        tv_context=(TextView)findViewById(R.id.tv_context);
        iv_cloes=(ImageView)findViewById(R.id.iv_cloes);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getString(R.string.deposit_withdraw));
        // The balance comes from the launching intent's "amountOfG" extra; tv_all later puts the
        // same extra into the amount field.
        tv_banlce.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(getIntent().getStringExtra("amountOfG"))));
        tv_close.setOnClickListener(this);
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
        // The chain dropdown starts hidden; ll_select_wallet opens it only when the chain reply
        // held more than one chain.
        ll_select_type.setVisibility(View.GONE);
        ll_bai.setOnClickListener(this);
        tv_cancal.setOnClickListener(this);
        tv_bai_title.setOnClickListener(this);
        iv_fee.setOnClickListener(this);
        iv_cloes.setOnClickListener(this);
        rl.setOnClickListener(this);
        ll_gr_mean.setOnClickListener(this);
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        // Limits the amount field to four decimal places as the user types; see topTextWatcher.
        et_num.addTextChangedListener(topTextWatcher);


        // Picking a chain from the dropdown closes the dropdown and shows that chain's name in
        // tv_wallet.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ll_select_type.setVisibility(View.GONE);
                tv_wallet.setText(list1.get(i).getChainName());
            }
        });
        // What a tap on a saved address does depends on the adapter's mode: manage mode toggles
        // the row's check mark, and normal mode selects the address for the exchange.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Manage mode: the row's check flag is flipped and the adapter is redrawn, so
                // several rows can be marked for deletion at once.
                if (adapter.isOpen()) {
                    if (list.get(i).isCheck()) {
                        list.get(i).setCheck(false);
                    } else {
                        list.get(i).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Normal mode: the tapped row becomes the selected withdrawal target, the
                    // chain picker is hidden, and the screen returns to the non-manage button
                    // labels.
                    tv_wallet_title.setText(list.get(i).getChainName());
                    tv_wallet_content.setText(list.get(i).getAddress());
                    ll_select_wallet.setVisibility(View.GONE);//选择钱包类型隐藏
                    bt_next.setText(getString(R.string.next_text));
                    tv_close.setText(getString(R.string.close));
                    ll_bai.setVisibility(View.GONE);
                    tv_mamager.setText(getString(R.string.manage));
                    adapter.setOpen(false);
                    adapter.notifyDataSetChanged();
                    ll_select_address.setVisibility(View.VISIBLE);
                    tv_select_address_title.setVisibility(View.VISIBLE);//选择钱包地址
                    bt_bmd.setVisibility(View.GONE);
                    // These two fields are what getDateInit sends, so this tap replaces the
                    // first-row default set by the address-list reply.
                    chain=list.get(i).getChain();
                    address=list.get(i).getAddress();
                }
                // After either kind of tap, the checked rows are counted again. If any row is
                // checked, the manage button reads "delete"; if none is checked, it reads
                // "manage", and it is hidden along with ll_add when the list is empty.
                List<String> delectList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).isCheck()) {
                        delectList.add(list.get(j).getAddressId());
                    }
                }
                if (delectList.size() > 0) {
                    tv_mamager.setText(getString(R.string.delete));
                    tv_mamager.setVisibility(View.VISIBLE);
                } else {
                    if(list.size()>0){
                        tv_mamager.setText(getString(R.string.manage));
                        tv_mamager.setVisibility(View.VISIBLE);
                        ll_add.setVisibility(View.VISIBLE);
                    }else {
                        ll_add.setVisibility(View.GONE);
                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_mamager.setText(getString(R.string.manage));
                    }

                }

            }
        });
        // The three requests run at the same time and their replies can come back in any order;
        // bt_next copes with a missing config by asking for it again.
        getConfigParam();
        getListChain();
        getList();

    }

    /**
     * Asks for the saved GP addresses; the reply fills list and chooses between the address view
     * and the chain-selection view.
     */
    private void getList() {
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GP");
        WebHelper.post(tagList, this, this, map, WebSite.listAddress(UserBean.getUserBean().getSessionToken()), GET_LIST_TAG);
    }

    /**
     * Asks for the chains available for GP; the reply fills list1 and the chain dropdown.
     */
    private void getListChain() {
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GP");
        WebHelper.post(tagList, this, this, map, WebSite.listChain(UserBean.getUserBean().getSessionToken()), GET_CHAIN_TAG);
    }
    /**
     * Asks for configuration parameters with an empty body; the reply sets minNum, fee1 and fee.
     */
    private void getConfigParam(){
        HashMap<Object,Object> map=new HashMap<>();
        WebHelper.post(tagList, this, this, map,WebSite.configParam(UserBean.getUserBean().getSessionToken()),GET_CONFIGPARAM_TAG);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mamager:
                // The first press enters manage mode and marks the first address as checked, so
                // the button can read "delete" straight away.
                if (!adapter.isOpen()) {
                    adapter.setOpen(true);
                    list.get(0).setCheck(true);
                    tv_mamager.setText(getString(R.string.delete));
                    adapter.notifyDataSetChanged();
                    tv_close.setText(getString(R.string.cancel_text));
                } else {
                    // The second press collects the addressId of every checked row and asks the
                    // server to delete them all in one request.
                    List<String> delectList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            delectList.add(list.get(i).getAddressId());
                        }
                    }
                    getDelect(delectList);
                }
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_close:
                // Both branches leave manage mode and restore the "manage" and "close" labels;
                // outside manage mode, the address-book panel ll_bai is also hidden.
                if (!adapter.isOpen()) {
                    tv_close.setText(getString(R.string.close));
                    tv_mamager.setVisibility(View.VISIBLE);
                    ll_bai.setVisibility(View.GONE);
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

                break;
            case R.id.bt_to_metamask:
                // Opens the web client in a browser with origin=gp2egp. The code parameter is
                // "areaCode-phone" of the signed-in user, encoded with Base64.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String str = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
                String codeNumber = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
                intent.setData(Uri.parse(WebSite.clientSite1 + "?origin=gp2egp&code=" + codeNumber));
                startActivity(intent);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.bt_bmd:
                // Opens the saved-address panel ll_bai.
                ll_bai.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_bai:
                tv_close.setText(getString(R.string.close));
                ll_bai.setVisibility(View.GONE);
                tv_mamager.setVisibility(View.VISIBLE);
                tv_mamager.setText(getString(R.string.manage));
                adapter.setOpen(false);
                adapter.notifyDataSetChanged();
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_new_bai:
                // Switches from the saved-address view to the chain-selection view. The
                // address-book button and ll_add appear only when saved addresses exist.
                ll_select_address.setVisibility(View.GONE);
                tv_select_address_title.setVisibility(View.GONE);
                ll_select_wallet.setVisibility(View.VISIBLE);
                bt_next.setText(getString(R.string.select_blockchain_im));
                if(list.size()>0){
                    bt_bmd.setVisibility(View.VISIBLE);
                    ll_add.setVisibility(View.VISIBLE);
                }else {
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
            case R.id.ll_egp:
                // Tab switch: getColor first resets both tabs to grey with hidden underlines, then
                // only the chosen tab is highlighted and its panel shown.
                getColor();
                tv_egp.setTextColor(getResources().getColor(R.color.color_a222));
                v_egp.setVisibility(View.VISIBLE);
                ll_egp_select.setVisibility(View.VISIBLE);
                ll_gp.setVisibility(View.GONE);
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
            case R.id.tv_all:
                // Fills in the whole balance. The text watcher still runs on this text, so a
                // balance with more than four decimals is cut back by one character.
                et_num.setText(ConversionHelper.trimZero(getIntent().getStringExtra("amountOfG")));
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.ll_select_wallet:
                //切换网络链选择列表
                if (list1.size() > 1) {
                    if (ll_select_type.getVisibility() == View.VISIBLE) {
                        ll_select_type.setVisibility(View.GONE);
                    } else {
                        ll_select_type.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.bt_next:
                // Checks run in order: empty amount, then a config that has not loaded yet, then
                // the minimum. Only an amount that passes all three creates an order or opens the
                // browser.
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.input_amount_text), Toast.LENGTH_SHORT).show();
                } else if (minNum == null) {
                    getConfigParam();
                } else {

                    // Compares as doubles; for example, with minNum "10", an input of "9.5" shows
                    // the ex_min toast with 10 filled in, while "10" goes through.
                    if(Double.parseDouble(et_num.getText().toString().trim())<Double.parseDouble(minNum)){
                        Toast.makeText(this,String.format(getString(R.string.ex_min),minNum),Toast.LENGTH_SHORT).show();
                    }else {
                        // A visible selected-address row means a saved address is chosen, so an
                        // exchange order is created; otherwise the user is sent to the web client
                        // with origin=egp2gp to add one.
                        if (ll_select_address.getVisibility() == View.VISIBLE) {
                            getDateInit();
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            String str1 = UserBean.getUserBean().getUser().getAreaCode() + "-" + UserBean.getUserBean().getUser().getPhone();
                            String codeNumber1 = Base64.encodeToString(str1.getBytes(), Base64.DEFAULT);
                            intent1.setData(Uri.parse(WebSite.clientSite1 + "?origin=egp2gp&code=" + codeNumber1));
                            startActivity(intent1);
                        }
                }
                }
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_commit:
                // The codeVerification value from the order-creation reply picks the confirmation
                // screen; "0" goes to TransferConfirm3Activity and any other value, null included,
                // goes to TransferConfirm2Activity.
                if("0".equals(codeVerification)){
                    startActivity(new Intent(this, TransferConfirm3Activity.class).putExtra("exchangeId", exchangeId).putExtra("type","egp"));
                }else {
                    startActivity(new Intent(this, TransferConfirm2Activity.class).putExtra("exchangeId", exchangeId).putExtra("type","egp"));
                }

                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_goerli:
                // The fixed chain options copy their own label into tv_wallet.
                tv_wallet.setText(tv_goerli.getText().toString().trim());
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_mumbai:
                tv_wallet.setText(tv_mumbai.getText().toString().trim());
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.tv_cancal:
                // Closes this screen without confirming the order.
                finish();
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.rl:
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.iv_fee:
                // A fee that trims to "0" shows the no-fee text; otherwise fee1 is shown as a
                // percentage, for example "0.5%".
                if("0".equals(ConversionHelper.trimZero(fee1))){
                    tv_context.setText(getString(R.string.trafer_no_fee));
                }else {
                    tv_context.setText(String.format(getString(R.string.turn_fee),fee1+"%"));
                }

                ll_gr_mean.setVisibility(View.VISIBLE);
                ll_select_type.setVisibility(View.GONE);
                break;
            case R.id.iv_cloes:
                ll_gr_mean.setVisibility(View.GONE);
                ll_select_type.setVisibility(View.GONE);

                break;
        }
    }
    /**
     * Colours part of tv_time red and adds an inert clickable span with no underline. It reads
     * tv_time's current text, so that text must already be set before the call.
     */
    public SpannableString getClickableSpanLogin(Context context, String currentLanguage) {
        String text = tv_time.getText().toString().trim();
        SpannableString spanableInfo = new SpannableString(text);
        // Chinese and Traditional Chinese locales colour everything except the last three
        // characters; every other locale colours from index 13 to the end.
        if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // For example, a 10-character countdown text gets spans over indexes 0 to 7, leaving
            // the last three characters in the default colour.
            spanableInfo.setSpan(clickableSpan, 0, text.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, text.length() - 3, SpannableStringBuilder.SPAN_INTERMEDIATE);
        } else if ("TW".equals(currentLanguage)||"HK".equals(currentLanguage)||"MO".equals(currentLanguage)||"tw".equals(currentLanguage)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            spanableInfo.setSpan(clickableSpan, 0, text.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 0, text.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //超链接形式的下划线，false 表示不显示下划线，true表示显示下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            // For non-Chinese locales, the red span starts at the fixed index 13 and runs to the
            // end of the text.
            spanableInfo.setSpan(clickableSpan, 13, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ec0000)), 13, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;

    }


    /**
     * Only afterTextChanged does anything; the other two callbacks are empty.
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
            // The cursor position is read so that the character just typed, the one before the
            // cursor, can be removed.
            if (!TextUtils.isEmpty(et_num.getText().toString())) {
                int selectionEnd = et_num.getSelectionStart();
                int i = selectionEnd - 1;
                Editable editable = et_num.getText();
                boolean y = editable.toString().contains(".");
                if (y) {
                    // The length from the dot to the end counts the dot plus the decimals. For
                    // "1.2345", that is 6 - 1 = 5, so it is kept; for "1.23456", it is 7 - 1 = 6,
                    // so the digit just typed is deleted. That allows at most four decimals.
                    int len = editable.toString().length() - s.toString().indexOf(".");
                    if (len > 5) {//限制小数点位数
                        if (i >= 0) {
                            // The deletion changes the text again and re-enters this method, which
                            // then sees a length of 5 and stops.
                            editable.delete(i, selectionEnd);
                        }
                    }

                }
            }
        }
    };
    /**
     * Sends all addressIds selected for deletion as one list under the "addressId" key; a
     * successful reply reloads the address list.
     */
    private void getDelect(List<String> si) {
        Map<Object, Object> map = new HashMap<>();
        map.put("addressId", si);
        WebHelper.post(tagList, this, this, map, WebSite.removeAddress(UserBean.getUserBean().getSessionToken()), GET_DELECT_TAG);
    }


    /**
     * Creates the exchange order from the stored chain and address and the typed amount as
     * grAmount; the reply's exchangeId then drives the order-detail request.
     */
    private void getDateInit() {
        Map<Object, Object> map = new HashMap<>();
        map.put("gpcCurrency", "GP");
        map.put("gpcChain", chain);
        map.put("address", address);
        map.put("grAmount", et_num.getText().toString().trim());
        WebHelper.post(tagList, this, this, map, WebSite.exchangeGR2GPCInit(UserBean.getUserBean().getSessionToken()), GET_GR2GP_TAG);

    }

    /**
     * Resets both tabs to grey with hidden underlines; callers then highlight one of them.
     */
    private void getColor() {
        tv_egp.setTextColor(getResources().getColor(R.color.color_999));
        tv_gp.setTextColor(getResources().getColor(R.color.color_999));
        v_egp.setVisibility(View.INVISIBLE);
        v_gp.setVisibility(View.INVISIBLE);
    }

    @Override
    public void httpRequestSuccess(JSONObject json, Map<Object, Object> param, String requestTag) {
        if(GET_CHAIN_TAG.equals(requestTag)){
            if (json.opt("retCode").equals("00000")) {
                try {
                    // Rows are added without clearing list1 first, so every chain reply adds to
                    // the chains already held; the first chain becomes the default shown in
                    // tv_wallet.
                    JSONArray jsonArray = json.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        WalletTypeBean bean = new Gson().fromJson(jsonObject.toString(), WalletTypeBean.class);
                        list1.add(bean);
                    }
                    if (list1.size() > 0) {
                        tv_wallet.setText(list1.get(0).getChainName());
                        adapter1 = new WalletLineTypeAdapter(list1, this);
                        lv1.setAdapter(adapter1);
                    }
                    if (list1.size() > 0) {
                        tv_wallet.setText(list1.get(0).getChainName());
                    }
                } catch (JSONException e) {
                    // A reply whose "list" cannot be read as JSON ends in a RuntimeException
                    // instead of being skipped.
                    throw new RuntimeException(e);
                }
            }
        }else if(GET_CONFIGPARAM_TAG.equals(requestTag)){
            if (json.opt("retCode").equals("00000")) {

                try {
                    // The minimum is kept as the server's string; bt_next parses it with
                    // Double.parseDouble when the user presses next.
                    minNum=json.getJSONObject("param").optString("gpc_exchange_egp_to_gp_min");
                    // The configured fee is scaled by 0.1 and passed through
                    // ConversionHelper.trimZero; for example, a value of "5" becomes the double
                    // 0.5, then the string "0.5", which iv_fee shows.
                    fee1=ConversionHelper.trimZero(new BigDecimal(json.getJSONObject("param").optString("gpc_exchange_egp_to_gp_fee")).multiply(new BigDecimal("0.1")).doubleValue()+"");
                    // The same scaling done in float, with a "%" suffix; for example, "5" gives
                    // 0.5 followed by "%".
                    fee=Float.valueOf(json.getJSONObject("param").optString("gpc_exchange_egp_to_gp_fee"))*0.1F+"%";
                    tv_min.setText(minNum);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_LIST_TAG.equals(requestTag)) {
            if (json.opt("retCode").equals("00000")) {
                //清空list
                list.clear();
                // The list is cleared first, so after a delete the reload replaces the old rows
                // instead of adding to them.
                try {
                    JSONArray jsonArray = json.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        WalletLineBean bean = new Gson().fromJson(jsonObject.toString(), WalletLineBean.class);
                        list.add(bean);
                    }
                    // With saved addresses, the first one becomes the default selection and the
                    // stored chain and address are set, so next can create an order without a tap.
                    if(list.size()>0){
                        ll_add.setVisibility(View.VISIBLE);
                        ll_select_address.setVisibility(View.VISIBLE);
                        tv_select_address_title.setVisibility(View.VISIBLE);
                        ll_select_wallet.setVisibility(View.GONE);
                        tv_mamager.setVisibility(View.VISIBLE);
                        tv_wallet_title.setText(list.get(0).getChainName());
                        chain=list.get(0).getChain();
                        tv_wallet_content.setText(list.get(0).getAddress());
                        address=list.get(0).getAddress();
                        bt_next.setText(getString(R.string.next_text));
                        bt_bmd.setVisibility(View.GONE);
                        tv_not_record.setVisibility(View.GONE);
                    }else {
                        ll_add.setVisibility(View.GONE);
                        ll_select_address.setVisibility(View.GONE);
                        tv_select_address_title.setVisibility(View.GONE);
                        ll_select_wallet.setVisibility(View.VISIBLE);
                        bt_next.setText(getString(R.string.select_blockchain_im));
                        tv_mamager.setVisibility(View.INVISIBLE);
                        tv_not_record.setVisibility(View.VISIBLE);
                        bt_bmd.setVisibility(View.GONE);
                    }
                    // A new adapter is created on every list reply; the list click handlers read
                    // its open flag, so manage mode always restarts closed after a reload.
                    adapter = new WalletLineAdapter(list, this);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (GET_GR2GP_TAG.equals(requestTag)) {
            if (json.opt("retCode").equals("00000")) {
                // Both values are kept for tv_commit, and the order details are requested at once.
                exchangeId = json.optString("exchangeId");
                codeVerification=json.optString("codeVerification");
                getExchangeId(exchangeId);
            }
        } else if (GET_DETAIL_TAG.equals(requestTag)) {
            if (json.opt("retCode").equals("00000")) {
                // Hides the input panel and shows the confirmation panel, which is filled from the
                // "dto" object with " GP" added to each amount.
                ll_end.setVisibility(View.VISIBLE);
                ll_egp_star.setVisibility(View.GONE);
                try {
                    String realAmountGr4String = ConversionHelper.trimZero(json.getJSONObject("dto").optString("realAmountGr4String")) + " GP";
                    tv_turn.setText(realAmountGr4String);
                    tv_wallet_address.setText(json.getJSONObject("dto").optString("useAddress"));
                    tv_receice_num.setText(ConversionHelper.trimZero(json.getJSONObject("dto").optString("realAmountGpc4String")) + " GP");
                    tv_get_gp.setText(ConversionHelper.trimZero(json.getJSONObject("dto").optString("rewardGP4String")) + " GP");
                    tv_fee.setText(ConversionHelper.trimZero(json.getJSONObject("dto").optString("grFeeAmount4String")) + " GP");
                    tv_internal_fee.setText(ConversionHelper.trimZero(json.getJSONObject("dto").optString("gpcFeeAmount4String")) +" GP");
                    // Counts down 30 seconds in one-second ticks, matching the delay of the detail
                    // refresh posted below.
                    countDownTimer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long time = millisUntilFinished / 1000;
                            tv_time.setText(String.format(getString(R.string.time_djs), time + ""));
                            // The formatted seconds are set first because getClickableSpanLogin
                            // reads tv_time's text. The movement method lets the clickable span
                            // take touches.
                            tv_time.setText(getClickableSpanLogin(EpgTrunGpMainActivity.this, currentLanguage));
                            tv_time.setMovementMethod(LinkMovementMethod.getInstance());
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    countDownTimer.start();

                // Each successful detail reply posts another request after 30 seconds, so the
                // details keep refreshing until a reply fails or onDestroy removes the callbacks.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //30秒后重新获取订单详情
                        getExchangeId(exchangeId);
                    }
                }, 30000);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        } else if (GET_DELECT_TAG.equals(requestTag)) {
            if (json.opt("retCode").equals("00000")) {
                // getList runs asynchronously, so the size check below still reads the list from
                // before the delete; the list reply then sets the visibility of ll_add and
                // tv_mamager again.
                getList();
                if(list.size()>0){

                }else {
                    ll_add.setVisibility(View.GONE);
                    tv_mamager.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String requestTag) {

    }

    /**
     * Requests the details of the given order; the reply fills the confirmation panel and
     * schedules the next refresh.
     */
    private void getExchangeId(String s) {
        Map<Object, Object> map = new HashMap<>();
        map.put("exchangeId", s);
        WebHelper.post(tagList, this, this, map, WebSite.gpcExchangeOrderDetails(UserBean.getUserBean().getSessionToken()), GET_DETAIL_TAG);
    }

    @Subscribe
    public void onEventMainThread(CloseTranBean bean) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

}
