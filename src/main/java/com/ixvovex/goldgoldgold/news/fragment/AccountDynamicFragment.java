/*
 * Shows a paged list of account messages from the push-message endpoint and routes a tap on an
 * entry by the type field inside its ext JSON. Pull-to-refresh, load-more, EventBus events and
 * taps on the empty layout all set currentPage and isRefresh and then call requestAccountDynamic.
 * Replies come back through httpRequestSuccess or httpRequestFail and are told apart by request
 * tag. The isLoading and isTransferLoading flags allow one list request and one transfer-detail
 * request at a time; each is cleared in its callbacks and in onDestroyView. A transfer tap checks
 * ownership, stores ids in the bill detail activities' static fields, requests details and opens
 * one of two pages by transferType.
 */
package com.ixvovex.goldgoldgold.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MessInfoBean;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.adapter.MessInfoAdapter;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.message.EventMessage;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.news.activity.BillDetailActivity;
import com.ixvovex.goldgoldgold.user.activity.GptGunaLianDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户动态页面。
 * 接口返回的 list 里只需要读取 ext.type 字段；
 * type=transfer 时，点击后需要继续请求转账详情接口。
 */
public class AccountDynamicFragment extends Fragment implements XListView.IXListViewListener, HttpRequestListener {

    private static final String TAG = "AccountDynamic";
    /**
     * Both requests report to this same listener, so these tags are the only way the callbacks
     * tell a list reply from a transfer-detail reply.
     */
    private static final String GET_PUSH_MESSAGE_TAG = "get_listPushMessage_tag";
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";

    /**
     * Sent as pageSize and also used as the fallback has-more test when the reply has no
     * pageTotal: a full page of 10 means another page may exist.
     */
    private static final int PAGE_SIZE = 10;

    /** 转账类型：跳转到转账详情接口。 */
    private static final String TYPE_TRANSFER = "transfer";

    /** 提现到 GPC 申请结果。 */
    private static final String TYPE_WITHDRAW = "apply_withdraw_to_gpc_result";

    /** GPC 充值。 */
    private static final String TYPE_DEPOSIT = "gpc_deposit";

    private static final String TYPE_PAY_AVAILABLE = "payAvailable";
    private static final String TYPE_WALLET_REWARD = "wallet_reward";

    /**
     * Backs the adapter directly and is changed in place, so the adapter only sees changes after
     * notifyDataSetChanged. Being a final field, it outlives onDestroyView, and a recreated view
     * shows the old rows until the first-page reply replaces them.
     */
    private final List<MessInfoBean> messList = new ArrayList<>();

    private XListView accountListView;
    private View noDataLayout;
    private View noDataImage;
    private TextView noDataText;
    private MessInfoAdapter adapter;

    /** 当前加载页，接口从 1 开始。 */
    private int currentPage = 1;

    /** 是否下拉刷新。 */
    private boolean isRefresh = true;

    /** 账户动态列表请求中。 */
    private boolean isLoading = false;

    /** 转账详情请求中。 */
    private boolean isTransferLoading = false;

    public static AccountDynamicFragment newInstance() {
        return new AccountDynamicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment's lifetime, not the view's, so events can arrive while
        // the view is gone; the handlers null-check accountListView for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListView();
        initListener();
        showListView();

        // 初次进入时加载第一页。
        currentPage = 1;
        // With isRefresh true, the reply replaces messList instead of appending to it.
        isRefresh = true;
        requestAccountDynamic(currentPage);
    }

    private void initView(View view) {
        accountListView = view.findViewById(R.id.accountListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        noDataImage = view.findViewById(R.id.noDataImage);
        noDataText = view.findViewById(R.id.noDataText);
        // The empty-state text and image are set once here; later empty states only toggle
        // visibility.
        noDataText.setText(getString(R.string.no_data_text));
        noDataImage.setBackgroundResource(R.drawable.pic_no_announce);
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // The event's content is not read; any EventMessage reloads page 1. If a list request is
        // already running, the event only stops the indicators and is dropped, not queued.
        if (isLoading) {
            stopLoading();
            return;
        }
        currentPage = 1;
        isRefresh = true;
        if (accountListView != null) {
            // Load-more is re-enabled because a previous last-page reply may have turned it off.
            accountListView.setPullLoadEnable(true);
        }
        requestAccountDynamic(currentPage);
    }

    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        // Same handling as onEventMainThread. Both methods subscribe to EventMessage, so one post
        // reaches both, and whichever runs second finds isLoading set by the first and only stops
        // the indicators.
        if (isLoading) {
            stopLoading();
            return;
        }
        currentPage = 1;
        isRefresh = true;
        if (accountListView != null) {
            accountListView.setPullLoadEnable(true);
        }
        requestAccountDynamic(currentPage);
    }

    private void initListView() {
        accountListView.setPullRefreshEnable(true);
        accountListView.setPullLoadEnable(true);
        accountListView.setAutoLoadEnable(true);
        accountListView.setXListViewListener(this);

        // The adapter wraps messList itself rather than a copy of it. requireContext is valid here
        // because this runs from onViewCreated.
        adapter = new MessInfoAdapter(messList, requireContext());
        accountListView.setAdapter(adapter);
    }

    private void initListener() {
        if (noDataLayout != null) {
            noDataLayout.setOnClickListener(v -> {
                // Taps on the empty layout during a request are ignored, without stopping the
                // indicators.
                if (isLoading) {
                    return;
                }
                showListView();
                currentPage = 1;
                isRefresh = true;
                if (accountListView != null) {
                    accountListView.setPullLoadEnable(true);
                }
                requestAccountDynamic(currentPage);
            });
        }
        if (accountListView != null) {
            accountListView.setOnItemClickListener((parent, itemView, position, id) -> {
                // The row is resolved through the parent rather than by indexing messList, and any
                // position whose item is not a MessInfoBean is ignored.
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof MessInfoBean)) {
                    return;
                }
                handleMessageClick((MessInfoBean) item);
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh started during a running request only clears the indicators; the running
        // request's reply still updates the list.
        if (isLoading) {
            stopLoading();
            return;
        }
        currentPage = 1;
        isRefresh = true;
        if (accountListView != null) {
            accountListView.setPullLoadEnable(true);
        }
        requestAccountDynamic(currentPage);
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            stopLoading();
            return;
        }
        // The page is advanced before the request. httpRequestFail, handleRequestError and an
        // empty last page step it back, so after page 2 a failed request for page 3 returns the
        // counter to 2 and the next load-more asks for page 3 again.
        currentPage++;
        isRefresh = false;
        requestAccountDynamic(currentPage);
    }

    private void requestAccountDynamic(int page) {
        // Drops the call while a list request is running or the fragment is detached, so at most
        // one list request is in flight.
        if (isLoading || !isAdded()) {
            return;
        }
        UserBean user = UserBean.getUserBean();
        // With no session token, nothing is posted and isLoading stays false. The empty layout
        // appears only if there are no rows to keep showing.
        if (user == null || TextUtils.isEmpty(user.getSessionToken())) {
            stopLoading();
            if (messList.isEmpty()) {
                showEmptyView("登录状态已失效，点击重试");
            }
            Toast.makeText(requireContext(), "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set only once a request is really posted; both callbacks for GET_PUSH_MESSAGE_TAG clear
        // it.
        isLoading = true;
        Map<Object, Object> params = new HashMap<>();
        // Pages are 1-based, matching currentPage's starting value.
        params.put("currentPage", page);
        params.put("pageSize", PAGE_SIZE);
        Log.d(TAG, "请求账户动态，第 " + page + " 页");
        WebHelper.post(null, requireActivity(), this, params,
                WebSite.listPushMessage(user.getSessionToken()), GET_PUSH_MESSAGE_TAG);
    }

    private void handleMessageClick(MessInfoBean bean) {
        if (bean == null || !isAdded()) {
            return;
        }
        // Only the ext string is used to route the tap; an empty ext makes the tap do nothing,
        // with no message.
        String content = bean.getExt();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject contentJson = new JSONObject(content);
            String type = contentJson.optString("type");
            if (TextUtils.isEmpty(type)) {
                Toast.makeText(requireContext(), "消息类型不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(TAG, "点击账户动态，type=" + type + "，ext=" + content);
            // Only the transfer, withdraw-result and deposit types act; any other type falls to
            // default and nothing happens.
            switch (type) {
                case TYPE_TRANSFER:
                    openTransferDetail(contentJson);
                    break;
                // Withdraw results and deposits open the same detail page, keyed by exchangeId,
                // which is an empty string when ext lacks it.
                case TYPE_WITHDRAW:
                    startActivity(new Intent(getActivity(), GptGunaLianDetailsActivity.class)
                    .putExtra("exchangeId",contentJson.optString("exchangeId")));
                    break;
                case TYPE_DEPOSIT:
                    startActivity(new Intent(getActivity(), GptGunaLianDetailsActivity.class)
                            .putExtra("exchangeId",contentJson.optString("exchangeId")));
                   break;
               default:
                   break;
            }
        } catch (Exception e) {
            // Any JSON parse error in ext ends here with a log entry and a toast; no page is
            // opened.
            Log.e(TAG, "解析账户动态 ext 失败：" + content, e);
            Toast.makeText(requireContext(), "消息数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void openTransferDetail(JSONObject contentJson) {
        // A tap during a running detail request is dropped, so repeated taps cannot open several
        // pages.
        if (!isAdded() || isTransferLoading) {
            return;
        }
        String transferId = contentJson.optString("transferId");
        // Defaults to 0 when ext has no userId, and the ownership check below always rejects 0.
        int messageUserId = contentJson.optInt("userId", 0);
        // Reached only from the transfer case, so this reads "transfer"; the default applies only
        // if the key were missing.
        String transferType = contentJson.optString("type", TYPE_TRANSFER);
        if (TextUtils.isEmpty(transferId)) {
            Toast.makeText(requireContext(), "转账编号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        UserBean user = UserBean.getUserBean();
        if (user == null || user.getUser() == null || user.getUser().getUserId() == 0 || TextUtils.isEmpty(user.getSessionToken())) {
            Toast.makeText(requireContext(), "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        int currentUserId = user.getUser().getUserId();
        // The message must belong to the logged-in user. For example, current user 42 with message
        // userId 17 is rejected and logged, as is any message userId of 0.
        if (messageUserId == 0 || currentUserId != messageUserId) {
            Log.e(TAG, "转账消息用户不匹配，currentUserId=" + currentUserId + "，messageUserId=" + messageUserId);
            Toast.makeText(requireContext(), "无权查看该转账详情", Toast.LENGTH_SHORT).show();
            return;
        }

        // These static fields are written before the request is sent, so they keep these values
        // even if the request fails, until the next transfer tap overwrites them.
        BillDetail1Activity.transferId = transferId;
        BillDetail1Activity.userId = messageUserId;
        BillDetailActivity.type = transferType;

        Map<Object, Object> params = new HashMap<>();
        params.put("transferId", transferId);
        // Set just before posting; both callbacks clear it for GET_TRANSFER_PAGE_TAG.
        isTransferLoading = true;
        Log.d(TAG, "请求转账详情，transferId=" + transferId + "，userId=" + messageUserId);
        WebHelper.postReceive(requireContext(), this, params,
                WebSite.getGetTransDetails(user.getSessionToken()), GET_TRANSFER_PAGE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> params, String tag) {
        // The transfer flag is cleared before any attached check, so a reply that arrives after
        // detach still frees the next tap.
        if (GET_TRANSFER_PAGE_TAG.equals(tag)) {
            isTransferLoading = false;
            handleTransferDetailSuccess(result);
            return;
        }

        if (!GET_PUSH_MESSAGE_TAG.equals(tag)) {
            return;
        }
        // Cleared before the isAdded check so a reply that arrives after detach does not block
        // later list requests.
        isLoading = false;
        stopLoading();
        if (!isAdded()) {
            return;
        }

        Log.d(TAG, "账户动态返回：" + result);
        if (result == null) {
            handleRequestError("接口没有返回数据");
            return;
        }
        // Only retCode "00000" counts as success; any other code becomes an error message through
        // getResponseMessage.
        if (!"00000".equals(result.optString("retCode"))) {
            handleRequestError(getResponseMessage(result, "获取账户动态失败"));
            return;
        }

        List<MessInfoBean> list = parseMessageList(result);
        // A refresh replaces the rows and a load-more appends them; an empty parsed page on
        // refresh therefore clears the list.
        if (isRefresh) {
            messList.clear();
            messList.addAll(list);
        } else {
            messList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();

        // With pageTotal 3, a reply for page 2 gives hasMore true and page 3 gives false. With no
        // pageTotal (0), 10 items give true and 7 give false.
        int resultPage = result.optInt("currentPage", currentPage);
        int totalPage = result.optInt("pageTotal", 0);
        boolean hasMore;
        if (totalPage > 0) {
            hasMore = resultPage < totalPage;
        } else {
            hasMore = list.size() >= PAGE_SIZE;
        }
        if (accountListView != null) {
            accountListView.setPullLoadEnable(hasMore);
        }
        // Only an empty load-more page with no further pages steps the counter back and tells the
        // user there is no more data.
        if (!hasMore && !isRefresh && list.isEmpty()) {
            if (currentPage > 1) {
                currentPage--;
            }
            Toast.makeText(requireContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
        // After a refresh, the list scrolls back to the top so the newest first page is shown from
        // its start.
        if (isRefresh && !messList.isEmpty() && accountListView != null) {
            accountListView.setSelection(0);
        }
        Log.d(TAG, "当前页数量：" + list.size() + "，列表总数量：" + messList.size()
                + "，当前页：" + resultPage + "，总页数：" + totalPage + "，是否还有更多：" + hasMore);
    }

    private void handleTransferDetailSuccess(JSONObject data) {
        if (!isAdded()) {
            return;
        }
        if (data == null) {
            Toast.makeText(requireContext(), "转账详情接口没有返回数据", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "转账详情返回：" + data);
        if (!"00000".equals(data.optString("retCode"))) {
            String message = getResponseMessage(data, "获取转账详情失败");
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }

        openTransferTargetPage(data);
    }

    private void openTransferTargetPage(JSONObject jsonObject) {
        if (!isAdded()) {
            return;
        }
        // optInt gives 0 when transferType is absent. Only types 5, 22, 23 and 24 are built into a
        // bean for TransferPage1Activity.
        int type = jsonObject.optInt("transferType");
        boolean hasTransferInfo = type == 5 || type == 22 || type == 23 || type == 24;
        if (!hasTransferInfo) {
            // No extras are attached here; the ids for this page were written to
            // BillDetail1Activity's static fields before the request.
            Intent intent = new Intent(requireContext(), BillDetail1Activity.class);
            // If BillDetail1Activity is already in the task, CLEAR_TOP with SINGLE_TOP closes the
            // activities above it and reuses that instance instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
        TransferDetailBean.DataBean bean = new TransferDetailBean.DataBean();
        bean.setCurrency(jsonObject.optString("currency"));
        bean.setAmount(jsonObject.optString("amount"));
        // Missing string keys become empty strings and a missing createTime becomes 0, so the bean
        // is always fully set.
        bean.setAmount4String(jsonObject.optString("amount4String"));
        bean.setCreateTime(jsonObject.optLong("createTime"));
        // Reply keys differ from bean names: "unit" fills currencyUnit and "trader" fills
        // userName.
        bean.setCurrencyUnit(jsonObject.optString("unit"));
        bean.setTransferId(jsonObject.optString("transferId"));
        bean.setTransferType(type);
        bean.setUserName(jsonObject.optString("trader"));
        Intent intent = new Intent(requireContext(), TransferPage1Activity.class);
        // Passing the bean as an extra requires DataBean to be Serializable or Parcelable.
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // A failed detail request only frees the flag and shows a toast; list state is left alone.
        if (GET_TRANSFER_PAGE_TAG.equals(tag)) {
            isTransferLoading = false;
            if (!isAdded()) {
                return;
            }
            String message = error != null && !TextUtils.isEmpty(error.getMessage())
                    ? error.getMessage() : "获取转账详情失败";
            Log.e(TAG, "转账详情请求失败：" + message, error);
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!GET_PUSH_MESSAGE_TAG.equals(tag)) {
            return;
        }
        isLoading = false;
        stopLoading();
        // Steps back the page advanced by onLoadMore, for load-more only, as handleRequestError
        // does.
        if (!isRefresh && currentPage > 1) {
            currentPage--;
        }
        if (!isAdded()) {
            return;
        }

        String message = error != null && !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : "网络请求失败";
        Log.e(TAG, "账户动态请求失败：" + message, error);
        // Rows already shown are kept on failure; the retry layout appears only when there are
        // none.
        if (messList.isEmpty()) {
            showEmptyView("加载失败，点击重试");
        } else {
            showListView();
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks for the array in three places, in this order: top-level "list", then "data.list", then
     * a top-level "data" array. If none is found it returns an empty list. Items that are not
     * objects, or that Gson cannot map, are skipped one at a time.
     */
    private List<MessInfoBean> parseMessageList(JSONObject result) {
        List<MessInfoBean> list = new ArrayList<>();
        JSONArray array = result.optJSONArray("list");
        if (array == null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                array = data.optJSONArray("list");
            }
        }
        if (array == null) {
            array = result.optJSONArray("data");
        }
        if (array == null) {
            Log.e(TAG, "账户动态返回中没有找到 list 数据");
            return list;
        }

        // Gson maps each item by field name; one bad entry is logged by index and does not drop
        // the rest of the page.
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                MessInfoBean bean = gson.fromJson(item.toString(), MessInfoBean.class);
                if (bean != null) {
                    list.add(bean);
                }
            } catch (Exception e) {
                Log.e(TAG, "第 " + i + " 条账户动态解析失败", e);
            }
        }
        return list;
    }

    /**
     * Looks for the text in "retMsg", then "msgCN", then "message". An empty value or
     * "operation_succeeded" falls back to defaultMessage, so an error toast never shows that
     * success text.
     */
    private String getResponseMessage(JSONObject result, String defaultMessage) {
        if (result == null) {
            return defaultMessage;
        }
        String message = result.optString("retMsg");
        if (TextUtils.isEmpty(message)) {
            message = result.optString("msgCN");
        }
        if (TextUtils.isEmpty(message)) {
            message = result.optString("message");
        }
        if (TextUtils.isEmpty(message) || "operation_succeeded".equals(message)) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Undoes the page advance of a failed load-more; refreshes and page 1 are left unchanged.
     */
    private void handleRequestError(String message) {
        if (!isRefresh && currentPage > 1) {
            currentPage--;
        }
        if (TextUtils.isEmpty(message)) {
            message = "获取账户动态失败";
        }
        // A retry hint is added only when the empty layout is shown; otherwise the existing rows
        // stay visible and only the toast reports the error.
        if (messList.isEmpty()) {
            showEmptyView(message + "，点击重试");
        } else {
            showListView();
        }
        if (isAdded()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after every successful list reply, so an empty result on refresh switches to the "no
     * account activity" state.
     */
    private void updateEmptyView() {
        if (messList.isEmpty()) {
            showEmptyView("暂无账户动态");
        } else {
            showListView();
        }
    }

    private void showListView() {
        if (accountListView != null) {
            accountListView.setVisibility(View.VISIBLE);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the empty layout, whose click handler reloads page 1.
     */
    private void showEmptyView(String message) {
        if (accountListView != null) {
            accountListView.setVisibility(View.GONE);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is running.
     */
    private void stopLoading() {
        if (accountListView != null) {
            accountListView.stopRefresh();
            accountListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // The view fields are set to null so late callbacks fall into their null checks, and both
        // flags are cleared so a recreated view can request again.
        stopLoading();
        accountListView = null;
        noDataLayout = null;
        adapter = null;
        isLoading = false;
        isTransferLoading = false;
        super.onDestroyView();
    }
}
