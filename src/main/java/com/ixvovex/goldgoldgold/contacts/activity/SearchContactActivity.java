/*
 * Lets the user search friends by keyword, then either hands the chosen contact back to the caller
 * or starts a transfer to that contact. An ENTER key-up calls search(), which posts the keyword.
 * httpRequestSuccess parses the reply with Gson and either rebuilds the list or shows the
 * no-result panel. A tap is handled by the isCallBack flag read in getData: when set, it returns
 * the contact's area code and phone. Otherwise it checks the phone, rejects the user's own number
 * and stores the target in PhoneHelper statics. It then opens the amount screen, or asks for
 * verification info, whose answer arrives in success().
 */
package com.ixvovex.goldgoldgold.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.ixvovex.goldgoldgold.activity.GenerateDimenCodeActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.SearchFriendBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.contacts.adapter.SearchFriendAdapter;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.help.ErrorNoticeHelper;
import com.ixvovex.goldgoldgold.help.PhoneHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.EmojiFilter;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;
import com.ixvovex.goldgoldgold.widget.ToastCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchContactActivity extends NewBaseActivity implements View.OnClickListener, View.OnKeyListener, HttpRequestListener, GetAuthenInfoUtils.AuthenInfoListener {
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
     * Read once in getData from the "isCallBack" extra, defaulting to false; it decides whether a
     * tapped contact is returned as a result or becomes a transfer target.
     */
    boolean isCallBack;
    public static String SEARCH_EXTRA_DATA_AREA_CODE = "AREA_CODE";
    public static String SEARCH_EXTRA_DATA_PHONE = "PHONE";

    /**
     * Result code sent by setResult in callback mode, so the caller must compare against 14 rather
     * than RESULT_OK.
     */
    private int RESULT_CODE = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.search_contact_activity, 0, "", "", "", 0));
        // A non-null bundle means the activity is being recreated from saved state; instead of
        // restoring views it closes, restarts the task at StartActivity and ends the process.
        if (savedInstanceState != null) {
            //重启所有activity
            finish();
            // makeRestartActivityTask builds an intent that clears the task and makes
            // StartActivity its root.
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    protected void getData() {
        isCallBack = getIntent().getBooleanExtra("isCallBack", false);
    }

    @Override
    protected void initPageView() {
        searchKeyWordEt = findViewById(R.id.search_key_word_et);
        searchFriendListRv = findViewById(R.id.search_friend_list_rv);

        noDataLayout = findViewById(R.id.noDataLayout);
        noDataText = findViewById(R.id.noDataText);
        noDataImage = findViewById(R.id.noDataImage);

        findViewById(R.id.cancel_action).setOnClickListener(this);
        EmojiFilter emojiFilter = new EmojiFilter();
        searchKeyWordEt.setFilters(new InputFilter[]{emojiFilter});
        searchKeyWordEt.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
                finish();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ENTER on ACTION_UP searches, so one key press sends one request rather than one for
        // down and one for up; returning false leaves the key to the EditText's normal handling.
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
        // Every space is removed, not only the ends, so " 138 0000 " becomes "1380000"; input made
        // only of spaces returns before any request is sent.
        String keyWord=searchKeyWordEt.getText().toString().trim().replaceAll(" ","");
        if (TextUtils.isEmpty(keyWord))return;
        Map<Object, Object> params = new HashMap();
        params.put("keyWords", keyWord);
        // The session token goes into the URL, and the reply comes back to httpRequestSuccess or
        // httpRequestFail under SEARCH_FRIEND_TAG.
        WebHelper.post(tagList, this, this, params
                , WebSite.getsearchFriend(UserBean.getUserBean().getSessionToken()), SEARCH_FRIEND_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> requestParams, String tag) {
        searchFriendBean = new Gson().fromJson(jsonObject.toString(), SearchFriendBean.class);
        final List<SearchFriendBean.FriendsBean> friends = searchFriendBean.getFriends();
        // Only a non-null, empty list shows the no-result panel; any other reply takes the list
        // branch.
        if (searchFriendBean.getFriends() != null && searchFriendBean.getFriends().size() <= 0) {
            searchFriendListRv.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.no_search_result_text));
            noDataImage.setBackgroundResource(R.drawable.pic_no_contact);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            searchFriendListRv.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are set on each successful reply, replacing
            // whatever the previous search showed.
            mManager = new LinearLayoutManager(this);
            searchFriendListRv.setLayoutManager(mManager);
            mAdapter = new SearchFriendAdapter(this, friends);
            mAdapter.setOnItemClickLitsener(new SearchFriendAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Callback mode returns the contact's "areaCode" and "phone" with code 14,
                    // then falls through to finish().
                    if (isCallBack) {
                        Intent intent = new Intent(SearchContactActivity.this, GenerateDimenCodeActivity.class);
                        intent.putExtra("areaCode", friends.get(position).getAreaCode());
                        intent.putExtra("phone", friends.get(position).getPhone());
                        setResult(RESULT_CODE, intent);
                    } else if (!ErrorNoticeHelper.phoneError(SearchContactActivity.this, friends.get(position).getPhone(), friends.get(position).getAreaCode())) {
                        // Both numbers are compared as area code followed by phone, e.g. "86" +
                        // "1380000" against the logged-in user's same concatenation; a match shows
                        // a toast and keeps this screen open.
                        if ((friends.get(position).getAreaCode() + friends.get(position).getPhone()).equals(UserBean.getUserBean().getUser().getAreaCode() + UserBean.getUserBean().getUser().getPhone())) {
                            ToastCommon.showToast(SearchContactActivity.this, getString(R.string.not_send_to_self_string));
                            return;
                        }
                        // These static fields carry the target to the amount screen and to
                        // success(); amount, type and unit are emptied so values from an earlier
                        // transfer are not reused.
                        PhoneHelper.transferAreaCode = friends.get(position).getAreaCode();
                        PhoneHelper.transferPhone = friends.get(position).getPhone();
                        PhoneHelper.transferAmount = "";
                        PhoneHelper.transferTYpe = "";
                        PhoneHelper.transferUnit = "";
                        // A true "isVeif" preference goes straight to the amount screen; otherwise
                        // the verification lookup runs and the return keeps this screen open until
                        // success() acts.
                        if (mySharedPreferences.getBoolean("isVeif", false)) {
                            startActivity(new Intent(SearchContactActivity.this, TransferSetAmount1Activity.class)
                                    .putExtra("SimpleName", "SearchContactActivity")
                                    .putExtra("code", PhoneHelper.transferAreaCode)
                                    .putExtra("phone", PhoneHelper.transferPhone));
                        } else {
                            GetAuthenInfoUtils.httpAuthInfo(SearchContactActivity.this, SearchContactActivity.this);
                            return;
                        }
                    }
                    // Runs on every path except the self-transfer toast and the verification
                    // lookup, so the screen closes even when phoneError rejects the contact.
                    finish();
                }
            });
            searchFriendListRv.setAdapter(mAdapter);
        }
    }

    /**
     * Failures are ignored, so the list keeps the last successful results.
     */
    @Override
    public void httpRequestFail(VolleyError volleyError, String tag) {

    }


    @Override
    public void success(int code, int status, String typeId, String message, String reason, boolean imageNeedUserUpdate) {
        switch (code) {

            case 0:
            case 3:
                Home1Fragment.ifVerif(this);
                break;
            case 1:
                new AuthDialog(this, getString(R.string.wait_for_review), status, reason, imageNeedUserUpdate).show();

                break;
            default:
                startActivity(new Intent(this, TransferSetAmount1Activity.class)
                        .putExtra("SimpleName", "SearchContactActivity")
                        .putExtra("code", PhoneHelper.transferAreaCode)
                        .putExtra("phone", PhoneHelper.transferPhone));
                finish();
                break;
        }

    }


}
