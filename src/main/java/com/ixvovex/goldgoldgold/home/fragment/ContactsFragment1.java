/*
 * Loads the signed-in user's friend list from the server and shows it as one scrolling list of
 * letter headers and contacts, with a letter bar beside it. The server response's initial groups
 * are flattened into two lists: one list of rows that is shared with ContactsList1Adapter, and one
 * list of initials that is shared with IndexListAdapter. Tapping a letter scrolls the list to that
 * letter's first row, and scrolling the list highlights the letter of the top visible row. The
 * list is fetched again when the fragment is shown, when it resumes after a pause, after some
 * activity results, and after a delete succeeds.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AddLianxiBean;
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.activity.AddContactsActivity;
import com.ixvovex.goldgoldgold.contacts.activity.ContactsDetailActivity;
import com.ixvovex.goldgoldgold.contacts.activity.SearchContactFragmentActivity;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.HomePageFragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HTTP calls, so the response of each call comes back into
 * httpRequestSuccess with the tag that was passed to WebHelper.post.
 */
public class ContactsFragment1 extends Fragment implements HttpRequestListener, View.OnClickListener {

    /**
     * Main list of header and friend rows, backed by mDatas.
     */
    private ListView contactsListRv;
    private LinearLayoutListView mListView;
    /**
     * Initials in server order, one per group; an index in this list is the same as an index in
     * the letter bar.
     */
    private List<String> mStringList = new ArrayList<>();
    private IndexListAdapter indexListAdapter;
    /**
     * Flattened rows passed by reference to contactsListAdapter, so clearing or refilling this
     * list and then notifying changes the list on screen.
     */
    private List<ItemType> mDatas = new ArrayList<>();
    private ContactsList1Adapter contactsListAdapter;
    TextView title;
    private TextView noDataText;
    /**
     * Tags that route each response to the right branch of httpRequestSuccess.
     */
    private static final String GET_FRIEND_FRAGMENT_TAG = "get_friend_fragment_tag";
    private static final String DEL_FRIEND_TAG = "del_friend_tag";
    private Contacts1Bean.InitialsBean.FriendsBean friendsBean;
    TextView rightText;
    private String TYPE = "ContactsFragment";
    private String type = "ContactsFragment1";
    private LinearLayout searchContactLl;
    LinearLayout noDataLayout;
    ImageView noDataImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEvent subscribed for the whole
        // life of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, sets the fullscreen layout flag, records this class name in
        // Home1Fragment and fetches again, unless HomePageFragment.isExc is set.
        if (!hidden) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            if (!HomePageFragment.isExc) {
                Home1Fragment.className = "ContactsFragment1";
                getContactsList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tag is set only by onPause, so the first resume after creation does not fetch; each
        // resume that follows a pause fetches once.
        if(Tag){
            Tag=false;
            getContactsList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Tag=true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

     public void onRightClick(View view){

         startActivity(new Intent(getContext(),AddContactsActivity.class));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5 for REQUEST_CODE_2 only shows a toast; result 40 for REQUEST_CODE shows a toast
        // and reloads; result 30 for REQUEST_CODE reloads without a toast. Clearing and notifying
        // first leaves the list empty until the new response arrives.
        if (resultCode == 5) {
            if (requestCode == REQUEST_CODE_2) {
                ToastCommon.showToast(getActivity(), getString(R.string.op_success_string));
            }
        } else if (resultCode == 40) {
            if (requestCode == REQUEST_CODE) {
                ToastCommon.showToast(getActivity(), getString(R.string.op_success_string));
                mDatas.clear();
                contactsListAdapter.notifyDataSetChanged();
                getContactsList();
            }
        } else if (resultCode == 30) {
            if (requestCode == REQUEST_CODE) {
                mDatas.clear();
                contactsListAdapter.notifyDataSetChanged();
                getContactsList();
            }
        }
    }

    @Subscribe
    public void onEvent(AddLianxiBean bean) {
        // An AddLianxiBean event only shows the success toast; it does not trigger a reload.
        ToastCommon.showToast(getActivity(), getString(R.string.op_success_string));
    }

    public ContactsFragment1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.contacts_fragment1, container, false);
        searchContactLl = fragmentView.findViewById(R.id.search_contact_ll);
        fragmentView.findViewById(R.id.search_contact).setOnClickListener(this);
        title = fragmentView.findViewById(R.id.title);
        title.setText(getString(R.string.contacts_text));
        mListView = fragmentView.findViewById(R.id.list_view);
        indexListAdapter = new IndexListAdapter(getContext(), mStringList);
        // The letter bar shares mStringList with its adapter, so it shows whatever the last
        // successful fetch put there.
        mListView.setAdapter(indexListAdapter);

        //设置右边栏触摸监听
        mListView.setOnItemClickListener(new LinearLayoutListView.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                // Maps the tapped letter index to its initial, then to the first row with that
                // initial; the list then scrolls so that row sits at the top.
                int position = getSelectIndexPosition(mStringList.get(index));
                contactsListRv.smoothScrollToPositionFromTop(position, 0);
            }

        });

        contactsListRv = fragmentView.findViewById(R.id.contacts_list_rv1);
        contactsListAdapter = new ContactsList1Adapter(getContext(), mDatas, type);
        contactsListRv.setAdapter(contactsListAdapter);

        fragmentView.findViewById(R.id.search_contact).setOnClickListener(this);


        contactsListRv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards an empty list. firstVisibleItem indexes mDatas, so the top row's getIndex
                // value picks the letter: for example, if that value is "B" and mStringList is [A,
                // B], letter 1 is highlighted.
                if (!mDatas.isEmpty()) {
                    String initial = mDatas.get(firstVisibleItem).getIndex();
                    int position = mStringList.indexOf(initial);
                    if (position != -1 && position <= mStringList.size() - 1) {
                        mListView.setChildViewSelected(position);
                    }
                }
            }
        });

        rightText = fragmentView.findViewById(R.id.rightText);
        rightText.setText(getString(R.string.add_text));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick(view);
            }
        });
        noDataLayout = fragmentView.findViewById(R.id.noDataLayout);
        noDataImage = fragmentView.findViewById(R.id.noDataImage);
        noDataText = fragmentView.findViewById(R.id.noDataText);

        // A "delete" callback posts a delete request; any other type opens the detail screen with
        // the friend's fields as extras, under REQUEST_CODE so that result codes 30 and 40 reload
        // the list.
        contactsListAdapter.setmOnItemClick(new ContactsList1Adapter.OnItemClick() {
            @Override
            public void onClick(Contacts1Bean.InitialsBean.FriendsBean friendsBean, String type) {
                if("delete".equals(type)){
                    deleteContact(friendsBean);
                }else{
                    startActivityForResult(new Intent(getActivity(), ContactsDetailActivity.class)
                            .putExtra("AreaCode", friendsBean.getAreaCode())
                            .putExtra("Phone", friendsBean.getPhone())
                            .putExtra("Name", friendsBean.getName())
                            .putExtra("accountNumber", friendsBean.getAccountNumber())
                            .putExtra("email", friendsBean.getMail())
                            .putExtra("realName", friendsBean.getRealName())
                            .putExtra("accountNumber", friendsBean.getAccountNumber())
                            .putExtra("Portrait", friendsBean.getPortrait()), REQUEST_CODE);
                }
            }
        });
        return fragmentView;
    }

    /**
     * Request code shared by the detail and search screens; onActivityResult reloads only for this
     * code.
     */
    int REQUEST_CODE = 20;

    /**
     * 根据字母进行选择
     *
     * @param initial 目前按下的字母
     * @return position 在list中的位置
     */
    private int getSelectIndexPosition(String initial) {
        // Linear scan for the first row whose index equals the letter; it returns 0 when nothing
        // matches or the list is empty, so an unknown letter scrolls to the top.
        int position = 0;
        for (int index = 0; index < mDatas.size(); index++) {
            if (mDatas.get(index).getIndex().equals(initial)) {
                position = index;
                break;
            }
        }
        return position;
    }

    private void deleteContact(Contacts1Bean.InitialsBean.FriendsBean friendsBean){
        // The friend is identified by its account number under this key; the session token travels
        // in the URL, and the response comes back under DEL_FRIEND_TAG.
        Map<Object, Object> map = new HashMap<>();
        map.put("userPhoneOrMailOrAccountNumber", friendsBean.getAccountNumber());
        WebHelper.post(null, getActivity(), ContactsFragment1.this, map,
                WebSite.getDeleteFriend(UserBean.getUserBean().getSessionToken()), DEL_FRIEND_TAG);
    }

    public int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dpValue * density + 0.5F);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> objectMap, String tag) {

        if (tag.equals(GET_FRIEND_FRAGMENT_TAG)) {
            // Parses the whole response body into Contacts1Bean with Gson.
            Contacts1Bean contactsBean = new Gson().fromJson(object.toString(), Contacts1Bean.class);
            // A null or empty initials list hides the search bar, the list and its letter bar and
            // shows the no-contacts placeholder.
            if (null == contactsBean.getInitials() || contactsBean.getInitials().size() <= 0) {
                searchContactLl.setVisibility(View.GONE);
                contactsListRv.setVisibility(View.GONE);
                noDataImage.setBackgroundResource(R.drawable.pic_no_contact);
                noDataText.setText(getString(R.string.no_contacts_text));
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.clearData();
            } else {
                searchContactLl.setVisibility(View.VISIBLE);
                contactsListRv.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // 加入List
                if (!mDatas.isEmpty()) {
                    mDatas.clear();
                }
                if (!mStringList.isEmpty()) {
                    mStringList.clear();
                }
                // Example of the flattening: groups A with Ann and Amy, and B with Bob, give
                // mStringList [A, B] and mDatas [header A, Ann, Amy, header B, Bob], which is five
                // rows.
                for (int i = 0; i < contactsBean.getInitials().size(); i++) {
                    Contacts1Bean.InitialsBean initialsBean = contactsBean.getInitials().get(i);

                    mStringList.add(contactsBean.getInitials().get(i).getInitial());//右侧字母栏
                    mDatas.add(new ParentBean(initialsBean.getInitial()));

                    for (int j = 0; j < initialsBean.getFriends().size(); j++) {
                        // Each friend is stamped with its group's initial before it is added.
                        initialsBean.getFriends().get(j).setInitial(initialsBean.getInitial());
                        mDatas.add(initialsBean.getFriends().get(j));
                    }
                }

                // Resets the letter bar and then notifies both adapters, so the letters and the
                // rows are rebuilt from the refilled lists.
                mListView.clearData();
                indexListAdapter.notifyDataSetChanged();
                mListView.notifyDataSetChanged();
                contactsListAdapter.notifyDataSetChanged();
            }

        } else if (tag.equals(DEL_FRIEND_TAG)) {
            // A successful delete does not change mDatas directly; it posts message 0, and the
            // handler fetches the list again.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Only message 0 does anything, and it fetches the contact list again; other message codes are
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getContactsList();
                    break;
            }
        }
    };

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

    /**
     * Starts false so that the first onResume does not fetch; see onPause.
     */
    private boolean Tag=false;

    public void getContactsList(){
        HashMap<Object, Object> map = new HashMap<>();
        // Sends an empty body with the session token in the URL; the result arrives under
        // GET_FRIEND_FRAGMENT_TAG.
        WebHelper.post(null, getActivity(), this, map, WebSite.getFriendsList(UserBean.getUserBean().getSessionToken()), GET_FRIEND_FRAGMENT_TAG);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_contact: {
                // Uses REQUEST_CODE, so the search screen's result codes 30 and 40 reload the list
                // in the same way as the detail screen.
                startActivityForResult(new Intent(getActivity(), SearchContactFragmentActivity.class), REQUEST_CODE);
            }
            break;
        }
    }

    /**
     * Request code that onActivityResult pairs with result code 5, which only shows a toast.
     */
    private int REQUEST_CODE_2 = 10;

}
