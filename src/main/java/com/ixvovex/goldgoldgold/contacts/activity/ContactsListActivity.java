/*
 * Shows the signed-in user's friends as a scrollable, letter-indexed list, used to pick a
 * recipient for a transfer or to hand a number back to the caller. initPageView wires the views
 * and fires the friends request; httpRequestSuccess flattens the reply into mDatas, which the
 * adapter, the sticky-header decoration and the index bar all read. Tapping a row either returns
 * the pick with result code 11 (callback mode) or stores it in PhoneHelper's static transfer
 * fields. It then opens the amount page, or first asks GetAuthenInfoUtils for the verification
 * state and continues in success.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.GenerateDimenCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.adapter.Contacts1Adapter;
import com.ixvovex.goldgoldgold.decoration.DividerItemDecoration;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.suspension.SuspensionDecoration;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.widget.IndexBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户给转账和收款使用的通讯录界面
 */
public class ContactsListActivity extends BaseActivity implements HttpRequestListener, View.OnClickListener, GetAuthenInfoUtils.AuthenInfoListener {
    /**
     * Sent with the friends request; httpRequestSuccess does not check the tag, since this is the
     * only request the page makes.
     */
    private final static String GET_FRIEND_TAG = "get_friend_tag";
    private IndexBar contactsIndexBar;
    private TextView tvSideBarHint;
    private RecyclerView contactsListRv;
    ImageView leftImage;
    TextView title;
    LinearLayout noDataLayout;
    private TextView noDataText;
    ImageView noDataImage;
    public static String EXTRA_DATA_AREA_CODE = "AREA_CODE";
    public static String EXTRA_DATA_PHONE = "PHONE";
    private Contacts1Bean contacts1Bean;
    /**
     * 所有的联系人的数据
     */
    private List<Contacts1Bean.InitialsBean.FriendsBean> mDatas = new ArrayList<>();
    private LinearLayoutManager mManager;
    private Contacts1Adapter mAdapter;
    private SuspensionDecoration mDecoration;
    private LinearLayout searchContactLl;
    /**
     * Set from the "isCallBack" extra; when true, a pick is returned to the caller instead of
     * starting a transfer, and the search page is opened for a result.
     */
    boolean isCallBack = false;
    private int ResultCode = 30;
    private int ResultCode1 = 40;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    /**
     * Request code for the search page; onActivityResult only relays results that carry this code.
     */
    private int REQUEST_CODE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the activity is being recreated from saved state, the whole app is restarted from
        // StartActivity and the process exits, so no restored state is ever used.
        super.onCreate(getBundle(savedInstanceState, R.layout.contacts_fragment, 0, ""));
        if (savedInstanceState != null) {
            finish();
            startActivity(Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent()));
            System.exit(0);
        }
    }

    @Override
    public void getData() {
        // Defaults to false, so a launch without the extra behaves as the transfer picker.
        isCallBack = getIntent().getBooleanExtra("isCallBack", false);
    }

    @Override
    protected void initPageView() {
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        searchContactLl = findViewById(R.id.search_contact_ll);
        noDataLayout = findViewById(R.id.noDataLayout);
        noDataLayout.setVisibility(View.GONE);
        noDataImage = findViewById(R.id.noDataImage);
        noDataText = findViewById(R.id.noDataText);
        contactsListRv = findViewById(R.id.contacts_list_rv);
        // mManager is kept because the index bar needs it to scroll the list to a letter's first
        // row.
        contactsListRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        contactsIndexBar = findViewById(R.id.contacts_index_bar);
        tvSideBarHint = findViewById(R.id.tvSideBarHint);
        findViewById(R.id.search_contact).setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(getString(R.string.contacts_title_text));
        leftImage = findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        // Only starts the request; the list is filled later by httpRequestSuccess, after the
        // adapter below has been attached.
        getDataFromClient();
        // The adapter gets the mDatas list itself, so refilling that list in place and calling
        // notifyDataSetChanged is enough to refresh it.
        mAdapter = new Contacts1Adapter(this, mDatas);
        mAdapter.setOnItemClickLitsener(new Contacts1Adapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isCallBack) {
                    Intent intent = new Intent(ContactsListActivity.this, GenerateDimenCodeActivity.class);
                    intent.putExtra("areaCode", mDatas.get(position).getAreaCode());
                    intent.putExtra("phone", mDatas.get(position).getPhone());
                    // Result code 11 carries "areaCode" and "phone", the same shape
                    // onActivityResult forwards from the search page.
                    setResult(11, intent);
                } else {
                    if (!ErrorNoticeHelper.phoneError(ContactsListActivity.this, mDatas.get(position).getPhone(), mDatas.get(position).getAreaCode())) {
                        // Compares the concatenated area code and phone with the user's own, e.g.
                        // "86" + "13800000000" on both sides matches and the transfer is refused.
                        if ((mDatas.get(position).getAreaCode() + mDatas.get(position).getPhone()).equals(UserBean.getUserBean().getUser().getAreaCode() + UserBean.getUserBean().getUser().getPhone())) {
                            Toast.makeText(ContactsListActivity.this, getString(R.string.not_send_to_self_string), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The recipient is kept in static fields because success reads them later,
                        // after the asynchronous auth-info call; the amount, type and unit are
                        // reset so no earlier transfer's values carry over.
                        PhoneHelper.transferAreaCode = mDatas.get(position).getAreaCode();
                        PhoneHelper.transferPhone = mDatas.get(position).getPhone();
                        PhoneHelper.transferAmount = "";
                        PhoneHelper.transferTYpe = "";
                        PhoneHelper.transferUnit = "";
                        // The stored "isVeif" flag lets a verified user skip the auth-info request
                        // and go straight to the amount page.
                        if (mySharedPreferences.getBoolean("isVeif", false)) {
                            ContactsListActivity.this.startActivity(new Intent(ContactsListActivity.this, TransferSetAmount1Activity.class)
                                    .putExtra("code", PhoneHelper.transferAreaCode)
                                    .putExtra("phone", PhoneHelper.transferPhone));
                        } else {
                            GetAuthenInfoUtils.httpAuthInfo(ContactsListActivity.this, ContactsListActivity.this);
                            return;
                        }
                    }
                }
                // The page closes after every pick except the self-transfer case and while an
                // auth-info request is still pending.
                finish();
            }
        });
        contactsListRv.setAdapter(mAdapter);
        //小标签
        mDecoration = new SuspensionDecoration(this, mDatas);
        contactsListRv.addItemDecoration(mDecoration);
        contactsListRv.addItemDecoration(new DividerItemDecoration(this, 1));
        //右边悬浮条指示
        contactsIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)//索引条按照真实的来分布，按照在联系人的占比
                .setmLayoutManager(mManager);

    }

    public void getDataFromClient() {
        // Posts an empty body; the session token is passed through WebSite.getFriendsList, and the
        // reply comes back through httpRequestSuccess or httpRequestFail.
        WebHelper.post(null, ContactsListActivity.this, ContactsListActivity.this, new HashMap<Object, Object>(), WebSite.getFriendsList(UserBean.getUserBean().getSessionToken()), GET_FRIEND_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // 14 is the code this page expects from the search page when a contact was picked; the
            // pick is then passed on to this page's own caller as code 11 and the page closes.
            if (resultCode == 14) {
                Intent intent = new Intent(ContactsListActivity.this, GenerateDimenCodeActivity.class);
                intent.putExtra("areaCode", data.getStringExtra("areaCode"));
                intent.putExtra("phone", data.getStringExtra("phone"));
                setResult(11, intent);
                finish();
            }
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonResult, Map<Object, Object> data, String actionTag) {
        try {
            // Any exception while parsing or filling the list, including a reply without initials,
            // is caught below and leaves the page as it was.
            contacts1Bean = new Gson().fromJson(jsonResult.toString(), Contacts1Bean.class);
            // No initial groups means no friends, so the search box and list are hidden and the
            // empty-state image and text are shown instead.
            if (contacts1Bean.getInitials().size() <= 0) {
                searchContactLl.setVisibility(View.GONE);
                contactsListRv.setVisibility(View.GONE);
                noDataText.setText(getString(R.string.no_contacts_text));
                noDataImage.setBackgroundResource(R.drawable.pic_no_contact);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                searchContactLl.setVisibility(View.VISIBLE);
                contactsListRv.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // Cleared first so a repeated load replaces the rows instead of appending to them.
                if (!mDatas.isEmpty()) {
                    mDatas.clear();
                }
                List<Contacts1Bean.InitialsBean> responseData = contacts1Bean.getInitials();
                if (responseData != null && !responseData.isEmpty()) {
                    // Each group holds the friends under one initial; they are appended in server
                    // order, e.g. groups A with 2 friends and B with 1 give 3 rows with A's first.
                    for (int i = 0; i < responseData.size(); i++) {
                        List<Contacts1Bean.InitialsBean.FriendsBean> liss = responseData.get(i).getFriends();
                        mDatas.addAll(liss);
                    }
                    mAdapter.notifyDataSetChanged();
                    //主要是为了获取到索引条的长度等信息
                    contactsIndexBar.setmSourceDatas(mDatas)
                            .invalidate();
                    mDecoration.setmDatas(mDatas);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void httpRequestFail(VolleyError errorResult, String actionTag) {
    }

    @Override
    public void onClick(View v) {
        // Only the search box is registered with this listener, so every click opens the search
        // page, for a result when in callback mode.
        if (isCallBack) {
            startActivityForResult(new Intent(this, SearchContactActivity.class).putExtra("isCallBack", true), REQUEST_CODE);
        } else {
            startActivity(new Intent(this, SearchContactActivity.class));
        }
    }

    @Override
    public void success(int viewId, int isVeif, String balance, String currencyId, String currencyName, boolean openGoldType) {
        // viewId 0 and 3 send the user to verification, and 1 shows a waiting-for-review dialog.
        // Any other value continues to the amount page with the recipient saved in PhoneHelper and
        // closes this page.
        switch (viewId) {
            case 0:
            case 3:
                Home1Fragment.ifVerif(this);
                break;
            case 1:
                new AuthDialog(this, getString(R.string.wait_for_review), isVeif, currencyName, openGoldType).show();
                break;
            default:
                startActivity(new Intent(this, TransferSetAmount1Activity.class)
                        .putExtra("code", PhoneHelper.transferAreaCode)
                        .putExtra("phone", PhoneHelper.transferPhone));
                finish();
                break;
        }
    }
}
