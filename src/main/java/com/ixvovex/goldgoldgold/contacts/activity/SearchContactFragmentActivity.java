/*
 * Runs a friend search as the user types, opens ContactsDetailActivity for a tapped result, and
 * reruns the search on return. initPageView focuses the field and asks for the keyboard. It wires
 * three triggers to search(): any edit that leaves text in the field, the keyboard's search
 * action, and an ENTER key-up. Each successful reply replaces the friends field, which both the
 * item click and onActivityResult read. Cancel closes the screen with result code 30.
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.SearchFriendBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.adapter.SearchFriendAdapter;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchContactFragmentActivity extends NewBaseActivity implements View.OnClickListener,
        View.OnKeyListener, HttpRequestListener {
    private EditText searchKeyWordEt;
    private RecyclerView searchFriendListRv;

    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    /**
     * 搜索朋友
     */
    private static final String SEARCH_FRIEND_TAG = "search_friend_tag";
    private LinearLayoutManager mManager;
    private SearchFriendAdapter mAdapter;
    private SearchFriendBean searchFriendBean;
    /**
     * Sent with an extra-free intent when the user cancels.
     */
    private static final int RESULT_CODE = 30;
    /**
     * Request code for the detail screen; onActivityResult does not check it or the result code.
     */
    private static final int REQUEST_CODE = 50;
    /**
     * Holds the latest reply's list; the click listener indexes it by position and
     * onActivityResult empties it.
     */
    private List<SearchFriendBean.FriendsBean> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.search_contact_fragment_activity
                , 0, "", "", "", 0));
        StatusbarUtils.enableTranslucentStatusbar1(this);
        // Recreation from saved state is not restored: the task restarts at StartActivity and the
        // process exits.
        if (savedInstanceState != null) {
            //重启所有activity
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void initPageView() {
        searchKeyWordEt = findViewById(R.id.search_key_word_et);
        searchFriendListRv = findViewById(R.id.search_friend_list_rv);

        noDataLayout = findViewById(R.id.noDataLayout);
        noDataText = findViewById(R.id.noDataText);
        noDataImage = findViewById(R.id.noDataImage);

        findViewById(R.id.cancel_action).setOnClickListener(this);
        searchKeyWordEt.setOnKeyListener(this);
        EmojiFilter emojiFilter = new EmojiFilter();
        searchKeyWordEt.setFilters(new InputFilter[]{emojiFilter});
        //进入页面弹出输入法
        searchKeyWordEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchKeyWordEt, InputMethodManager.SHOW_IMPLICIT);
        searchKeyWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text posts a request, so typing "abc" can send three. Text
                // made only of spaces passes this check, but search() strips the spaces and sends
                // nothing.
                if (!TextUtils.isEmpty(searchKeyWordEt.getText().toString())) {
                    search();
                }
            }
        });
        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, so the keyboard does not go on to
                // handle it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  // 按下软键盘搜索键
                    if (!TextUtils.isEmpty(searchKeyWordEt.getText().toString())) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
                setResult(RESULT_CODE, new Intent(this, SearchContactFragmentActivity.class));

                finish();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // ENTER key-up hides the keyboard and searches; false lets the field still process the
        // key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search();
        }
        return false;
    }

    /**
     * Http查询朋友
     */
    private void search() {
        // All spaces are removed, e.g. "a b" becomes "ab".
        String keyWord=searchKeyWordEt.getText().toString().trim().replaceAll(" ","");
        if (TextUtils.isEmpty(keyWord))return;
        Map<Object, Object> params = new HashMap();
        params.put("keyWords", keyWord);
        WebHelper.post(tagList, this, this, params
                , WebSite.getsearchFriend(UserBean.getUserBean().getSessionToken()), SEARCH_FRIEND_TAG);
    }

    int i = 0;

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> requestParams, String tag) {
        searchFriendBean = new Gson().fromJson(jsonObject.toString(), SearchFriendBean.class);
        friends = searchFriendBean.getFriends();
        // Only a non-null, empty list shows the no-result panel.
        if (searchFriendBean.getFriends() != null && searchFriendBean.getFriends().size() <= 0) {
            searchFriendListRv.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.no_search_result_text));
            noDataImage.setBackgroundResource(R.drawable.pic_no_contact);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            searchFriendListRv.setVisibility(View.VISIBLE);
            mManager = new LinearLayoutManager(this);
            searchFriendListRv.setLayoutManager(mManager);
            // Each reply builds a new adapter on the freshly parsed list, replacing earlier
            // results.
            mAdapter = new SearchFriendAdapter(this, friends);
            mAdapter.setOnItemClickLitsener(new SearchFriendAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Phone, area code, names, account number, mail and portrait of the tapped
                    // friend go to the detail screen, opened for a result.
                    startActivityForResult(new Intent(SearchContactFragmentActivity.this, ContactsDetailActivity.class)
                            .putExtra("Phone", friends.get(position).getPhone())
                            .putExtra("AreaCode", friends.get(position).getAreaCode())
                            .putExtra("Name", friends.get(position).getName())
                            .putExtra("realName", friends.get(position).getRealName())
                            .putExtra("accountNumber", friends.get(position).getAccountNumber())
                            .putExtra("email", friends.get(position).getMail())
                            .putExtra("Portrait", friends.get(position).getPortrait())
                            , REQUEST_CODE);

                }
            });
            searchFriendListRv.setAdapter(mAdapter);
        }
    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any return from the detail screen, the shown results are emptied and the adapter
        // is refreshed. The search then reruns with the field's current text; if that text is
        // blank, search() returns and the list stays empty.
        friends.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        search();
    }
}
