/*
 * Shows the signed-in user's friends grouped by initial, with a side letter index, and routes a
 * tapped contact either back to the caller or on to a transfer. The friend list comes from a
 * session-token POST; its reply fills mDatas (header rows plus friends) and mStringList (one
 * letter per group), which back the contact list and the letter index. A tapped letter scrolls the
 * list to its group, and scrolling the list highlights the letter of the top visible row. The
 * isCallBack extra decides the mode: when set, a chosen contact goes back as result 11 instead of
 * opening a transfer. Delete and QR-code requests share the same listener and are told apart by
 * their tag.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.GenerateDimenCodeActivity;
import com.ixvovex.goldgoldgold.base.BaseActivity;
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.ContactsList1Adapter;
import com.ixvovex.goldgoldgold.home.fragment.IndexListAdapter;
import com.ixvovex.goldgoldgold.home.fragment.ItemType;
import com.ixvovex.goldgoldgold.home.fragment.LinearLayoutListView;
import com.ixvovex.goldgoldgold.home.fragment.ParentBean;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The HttpRequestListener callbacks are matched by tag string, so each request posted here must
 * use one of the three tag constants below.
 */
public class Contacts1ListActivity extends BaseActivity implements HttpRequestListener, View.OnClickListener {

    private LinearLayout ll;

    private TextView noDataText;
    public static String EXTRA_DATA_AREA_CODE = "AREA_CODE";
    public static String EXTRA_DATA_PHONE = "PHONE";

    private static final String GET_FRIEND_TAG = "get_friend_tag";
    private static final String GET_USER_QR_CODE_TAG = "get_user_qr_tag";
    private static final String DEL_FRIEND_TAG = "del_friend_tag";
    /**
     * Read from the launching intent in getData; when true, picking a contact returns it to the
     * caller instead of starting a transfer.
     */
    boolean isCallBack = false;
    private ListView contactsListRv;
    private LinearLayoutListView mListView;
    private LinearLayout searchContactLl;
    LinearLayout noDataLayout;
    ImageView noDataImage;
    private LinearLayoutManager mManager;

    private ContactsList1Adapter contactsListAdapter;
    private IndexListAdapter indexListAdapter;
    /**
     * Flattened list rows: a ParentBean header for each initial, followed by that group's friends,
     * in server order.
     */
    private List<ItemType> mDatas = new ArrayList<>();
    /**
     * Request code for the search screen; onActivityResult only acts on this code together with
     * result code 14.
     */
    private int REQUEST_CODE = 12;

    /**
     * One initial per group, in the same order as the headers in mDatas, so index positions here
     * line up with letter positions in the side index.
     */
    private List<String> mStringList = new ArrayList<>();

    /**
     * Passed to ContactsList1Adapter to identify this screen.
     */
    private String type = "Contacts1ListActivity";

    ImageView leftImage;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.contacts_fragment1, 0, ""));
        // A non-null saved state means the process was recreated; the app restarts from
        // StartActivity and kills the process, and the return skips the status bar setup.
        if (savedInstanceState != null) {//重启
            finish();
            Intent intent = Intent.makeRestartActivityTask(
                    new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
            return;
        }
        //状态栏透明，并且布局从状态栏底部开始
        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    @Override
    public void getData() {
        isCallBack = getIntent().getBooleanExtra("isCallBack", false);

    }

    @Override
    protected void initPageView() {
        // The list starts in its populated state; the friend-list reply switches to the no-data
        // layout when there are no groups.
        searchContactLl = (LinearLayout) findViewById(R.id.search_contact_ll);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        searchContactLl.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noDataImage = (ImageView) findViewById(R.id.noDataImage);
        noDataText = (TextView) findViewById(R.id.noDataText);
        findViewById(R.id.search_contact).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.contacts_title_text));
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setVisibility(View.VISIBLE);
        ll = findViewById(R.id.ll);
        // The request goes out before the adapters below are built; the reply fills the same list
        // objects those adapters are given.
        getDataFromClient();
        mListView = (LinearLayoutListView) findViewById(R.id.list_view);
        indexListAdapter = new IndexListAdapter(this, mStringList);
        mListView.setAdapter(indexListAdapter);
        mListView.setOnItemClickListener(new LinearLayoutListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Converts the tapped letter into the row of its header in mDatas, so the list
                // scrolls to the top of that group.
                int positon = getSelectIndexPosition(mStringList.get(position));
                contactsListRv.smoothScrollToPositionFromTop(positon, 0);

            }
        });

        contactsListRv = (ListView) findViewById(R.id.contacts_list_rv1);

        contactsListAdapter = new ContactsList1Adapter(this, mDatas, type);
        contactsListRv.setAdapter(contactsListAdapter);
        contactsListAdapter.setmOnItemClick(new ContactsList1Adapter.OnItemClick() {
            @Override
            public void onClick(Contacts1Bean.InitialsBean.FriendsBean myInfoBean, String operation) {
                // In callback mode the contact's area code and phone go back to the launcher with
                // result code 11, and the screen closes.
                if (isCallBack) {
                    Intent intent = new Intent(Contacts1ListActivity.this, GenerateDimenCodeActivity.class);
                    intent.putExtra("areaCode", myInfoBean.getAreaCode());
                    intent.putExtra("phone", myInfoBean.getPhone());
                    setResult(11, intent);
                    Contacts1ListActivity.this.finish();
                } else {
                    if ("delete".equals(operation)) {
                        deleteContact(myInfoBean);
                    } else { //如果是取款，那么就属于转账,进入输入金额页面
                        PhoneHelper.transferAreaCode = myInfoBean.getAreaCode();
                        PhoneHelper.transferPhone = myInfoBean.getPhone();
                        setDate(myInfoBean.getAccountNumber());
                    }
                }

            }
        });
        //实现滚动监听事件
        contactsListRv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Finds the letter of the first visible row and highlights it in the side index;
                // the guard avoids reading an empty list, and indexOf gives -1 when the letter is
                // not in mStringList.
                if (!mDatas.isEmpty()) {
                    String s = mDatas.get(firstVisibleItem)
                            .getIndex();
                    int indexPosition = mStringList.indexOf(s);
                    if (indexPosition == -1) return;
                    if (indexPosition <= mStringList.size() - 1) {
                        mListView.setChildViewSelected(indexPosition);
                    }
                }

            }
        });

        // From API level 35, the bottom margin of ll is set to the navigation bar height so the
        // content is not drawn under the system navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            ml.bottomMargin = getNavigationBarHeight();
            ll.setLayoutParams(ml);
        }
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's own dimension; getIdentifier gives 0 when the resource does not
        // exist, and then the height is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }


    /**
     * Posts the friend's account number to the QR-code endpoint; the reply, tagged
     * GET_USER_QR_CODE_TAG, carries the recipient details used to open the transfer screen.
     */
    private void setDate(String accountNumber) {
        Map<Object, Object> args = new HashMap<>();
        args.put("userPhoneOrMailOrAccountNumber", accountNumber);
        WebHelper.post(tagList, this, this, args, WebSite.userQRCode(UserBean.getUserBean().getSessionToken()), GET_USER_QR_CODE_TAG);

    }

    /**
     * Deletes by area code and phone; a successful reply reloads the whole list through
     * getDataFromClient.
     */
    private void deleteContact(Contacts1Bean.InitialsBean.FriendsBean myInfoBean) {
        Map<Object, Object> args = new HashMap<>();
        args.put("areaCode", myInfoBean.getAreaCode());
        args.put("phone", myInfoBean.getPhone());
        WebHelper.post(null, this, this, args, WebSite.getDeleteFriend(UserBean.getUserBean().getSessionToken()), DEL_FRIEND_TAG);
    }

    /**
     * 根据索引值找对应压缩位置的mDatas的位置
     */
    private int getSelectIndexPosition(String s) {
        // Linear scan for the first row whose index equals s; when nothing matches it returns 0,
        // which scrolls to the top.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getIndex().equals(s)) {
                return i;
            }
        }
        return 0;
    }

    public void getDataFromClient() {
        Map<Object, Object> args = new HashMap<>();
        WebHelper.post(null, this, this, args, WebSite.getFriendsList(UserBean.getUserBean().getSessionToken()), GET_FRIEND_TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search started in callback mode (request 12) that returns result 14 is forwarded:
        // its area code and phone are passed on with result 11, just as for a contact tapped here.
        if (requestCode == REQUEST_CODE&&resultCode == 14) {
            Intent intent = new Intent(Contacts1ListActivity.this, GenerateDimenCodeActivity.class);
            intent.putExtra("areaCode", data.getStringExtra("areaCode"));
            intent.putExtra("phone", data.getStringExtra("phone"));
            setResult(11, intent);
            Contacts1ListActivity.this.finish();
        }
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> args, String tag) {
        if (tag.equals(GET_FRIEND_TAG)) {
            Contacts1Bean contactsListBean = new Gson().fromJson(
                    result.toString(),
                    Contacts1Bean.class);
            //将数据封装成mData特定格式
            if (contactsListBean.getInitials().size() <= 0) {
                searchContactLl.setVisibility(View.GONE);
                contactsListRv.setVisibility(View.GONE);
                noDataText.setText(getString(R.string.no_contacts_text));
                noDataImage.setBackgroundResource(R.drawable.pic_no_contact);
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.clearData();
            } else {
                searchContactLl.setVisibility(View.VISIBLE);
                contactsListRv.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // Both lists are cleared and refilled in place rather than reassigned, since both
                // adapters were built with these list objects. For example, group A with two
                // friends and group B with one gives mDatas of header A, two A friends, header B,
                // one B friend, and mStringList of A and B.
                if (!mDatas.isEmpty())
                    mDatas.clear();
                if (!mStringList.isEmpty())
                    mStringList.clear();
                for (int i = 0; i < contactsListBean.getInitials().size(); i++) {

                    Contacts1Bean.InitialsBean contactsListBean1 = contactsListBean.getInitials().get(i);
                    mStringList.add(contactsListBean1.getInitial());
                    mDatas.add(new ParentBean(contactsListBean.getInitials().get(i).getInitial()));
                    for (int j = 0; j < contactsListBean1.getFriends().size(); j++) {
                        // Each friend is tagged with its group's initial before being added after
                        // that group's header.
                        contactsListBean1.getFriends().get(j).setInitial(contactsListBean1.getInitial());
                        mDatas.add(contactsListBean1.getFriends().get(j));
                    }
                }
                // The side index is cleared and then told to redraw from mStringList, after its
                // adapter is notified.
                mListView.clearData();
                indexListAdapter.notifyDataSetChanged();
                mListView.notifyDataSetChanged();
                contactsListAdapter.notifyDataSetChanged();
            }
        } else if (tag.equals(DEL_FRIEND_TAG)) {
            getDataFromClient();
        } else if (tag.equals(GET_USER_QR_CODE_TAG)) {
            try {

                // Only retCode "00000" opens the transfer screen; any other code leaves the user
                // on this list with no message.
                if (result.optString("retCode").equals("00000")) {
                    String areaCode = result.optString("areaCode");
                    String phone = result.optString("phone");
                    String account = result.optString("accountNumber");
                    String userAccount = result.optString("userAccount");
                    String phoneNum = result.optString("phone");
                    String email = result.optString("email");

                    Intent intent = new Intent(Contacts1ListActivity.this, TransferSetAmount1Activity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("code", areaCode);
                    intent.putExtra("userAccount", userAccount);
                    intent.putExtra("email", email);
                    intent.putExtra("userAccount", userAccount);
                    intent.putExtra("phone", phoneNum);
                    getIntent().getStringExtra("selectEgp");
                    // The selectEgp and img extras are passed through unchanged from the intent
                    // that opened this screen.
                    intent.putExtra("selectEgp", getIntent().getStringExtra("selectEgp"));
                    intent.putExtra("userName", result.optString("userName"));
                    intent.putExtra("img", getIntent().getStringExtra("img"));
                    intent.putExtra("userAccount", result.optString("userAccount"));
                    intent.putExtra("userType", result.optString("userType"));
                    intent.putExtra("stuts", "common");
                    intent.putExtra("userRealName", result.optString("userRealName"));
                    intent.putExtra("portrait", result.optString("portrait"));
                    startActivity(intent);
                    // This list closes once the transfer screen is launched, so Back from the
                    // amount screen skips it.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener; in callback mode the search runs
        // for a result so onActivityResult can forward the picked contact.
        if (isCallBack) {//需要回调使isCallBack，去搜索联系人界面
            startActivityForResult(new Intent(this, SearchContactActivity.class).putExtra("isCallBack", true), REQUEST_CODE);
        } else {
            startActivity(new Intent(this, SearchContactActivity.class));
        }

    }
}
