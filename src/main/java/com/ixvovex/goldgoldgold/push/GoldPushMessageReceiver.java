/*
 * Handles pushes from the Alibaba push SDK: notifications as they arrive, notifications the user
 * taps, and pass-through messages. Each is routed by its "type" extra to an EventBus event, a
 * screen, or a reset of the stored session. Arriving notifications go through onNotification,
 * which mostly posts an EventMessage and, only while the app is in the foreground, opens a screen
 * for the offline and account-lost types. Taps go through onNotificationOpened, which parses the
 * extras as JSON and opens the matching screen. Bill-type taps first fetch the transfer detail
 * over HTTP, and httpRequestSuccess picks the detail screen from the reply or, on a session error,
 * logs in again or clears the account.
 */
package com.ixvovex.goldgoldgold.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.activity.OffLineActivity;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.bean.GoldMessageBean;
import com.ixvovex.goldgoldgold.bean.HomeBeanEvent;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.entitys.GoldMessageEntity;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.AppRunHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.CheckVersionActivity;
import com.ixvovex.goldgoldgold.home.activity.SingleH6Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.message.EventMessage;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.news.activity.BillDetailActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.GptGunaLianDetailsActivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the push receiver and as the listener for its own HTTP requests, so the replies to
 * the detail fetch and to the re-login come back into httpRequestSuccess on this same object.
 */
public class GoldPushMessageReceiver extends MessageReceiver implements HttpRequestListener {
    /**
     * Log tag; used when a pass-through message cannot be stored.
     */
    public static final String REC_TAG = "GoldPushMessageReceiver";

    public static final String UPDATE = "versionUpdate";
    //转账消息类型
    public static final String TRANSFER = "transfer";
    //会员向黄金转账
    public static final String VIP_TO_GOLD = "vip2gold";
    //退款消息
    public static final String REFUND = "refund";
    //提现失败返还黄金
    public static final String WITHDRAW_REFUND_FEE = "withdraw_refund_fee";
    //用户挂失的警告
    public static final String MONITOR_ACCOUNT = "monitor_account";
    //用户下线通知
    public static final String OFFLINE = "offline";
    //转账请求
    public static final String TRANSFER_REQUEST = "transfer_request";
    //转账撤回的撤回该笔交易（hk）
    public static final String TRANSFER_WITHDRAW_CANCEL = "withdraw_cancel";
    //返还
    public static final String TRANSFER_WITHDRAW_REFUND = "withdraw_refund";
    //邀请商家
    public static final String INVITE = "invite";
    //km权限
    public static final String VEIFIEDAUTH = "verifiedAuth";
    //km权斿挂失通知
    public static final String USER_UNAVAILABLE = "userUnavailable";
    //km权斿被删除通知
    public static final String USER_USERDELETE = "userDelete";
    //km挂失解释通知
    public static final String USER_AVAILABLE = "userAvailable";
    //重新绑定km
    public static final String AUTH_VALID_TIME = "auth_valid_time";
    //授权km账户
    public static final String AUTHENTICATIO = "authenticatio";
    /**
     * 金贝等级发生变化
     */
    public static final String LEVELCHANGE = "levelChange";
    /**
     * 授信款退回
     */
    public static final String CREDITREFUND = "creditRefund";
    /**
     * Key of the extra that every handler switches on, in both the map form and the JSON form of
     * the extras.
     */
    public static final String TYPE = "type";
    public static final String GOLD_TO_VIP = "gold2vip";
    private static final String TYPE_PAYAVAILABLE = "payAvailable";
    public static final String TYPE_WITHDRAW_FAIL = "Withdraw_gpc_failure";
    public static final String LOGIN_AVAILABLE = "loginAvailable";
    /**
     * 充值到金贝成功
     */
    private static final String TYPE_DEPOSIT = "gpc_deposit";
    private static final String TYPE_WITHDRAW = "apply_withdraw_to_gpc_result";
    private static final String TYPE_REWARD = "wallet_reward";
    private static final String TYPE_VERIFTEDAUTH = "verifiedAuth";
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    /**
     * Static flag that is set to true just before the gesture login screen opens after a session
     * error; nothing in this class sets it back to false.
     */
    public static Boolean BILLING_GESTURE_TAG = false;

    /**
     * Set only by the tap handler and read by the HTTP callbacks, which get no context of their
     * own; every request sent from here is sent after a tap has set it.
     */
    Context context;

    @Override
    protected void onNotification(Context context, String title, String content, Map<String, String> extraMap) {
        switch (getMapValue(extraMap)) {
            // Most types are only announced: an EventMessage carrying the type and "1" is posted
            // for whatever subscribers are listening, and no screen opens.
            case REFUND:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case WITHDRAW_REFUND_FEE:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case VEIFIEDAUTH:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            // The account-lost cases act only while the app is in the foreground. In the
            // background the notification is left for the tap handler, which does the same reset
            // without that check.
            case USER_UNAVAILABLE:
                if (!AppRunHelper.isBackground(context)) {
                    // The time comes from the "time" extra and is passed through stampToDate
                    // before the entry screen shows it.
                    String time = TimeHelper.stampToDate(getOffLineTime(extraMap));
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Clearing the whole "user" preferences file drops the saved phone, area code
                    // and login token, so the app cannot silently log in again afterwards.
                    editor.clear();
                    editor.commit();
                    // Clears the in-memory session as well, so screens reading the UserBean
                    // singleton no longer see the old user.
                    UserBean.getUserBean().setUserBeanNull();
                    Intent intent = new Intent(context, EntryActivity.class);
                    intent.putExtra("time", time);
                    // The entry screen tells the two account-lost cases apart by this extra: "1"
                    // here for an unavailable user, "2" below for a deleted one.
                    intent.putExtra("type", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case USER_USERDELETE:
                if (!AppRunHelper.isBackground(context)) {
                    String time = TimeHelper.stampToDate(getOffLineTime(extraMap));
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    UserBean.getUserBean().setUserBeanNull();
                    Intent intent = new Intent(context, EntryActivity.class);
                    intent.putExtra("time", time);
                    intent.putExtra("type", "2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case MONITOR_ACCOUNT:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            // Unlike the account-lost cases, going offline opens OffLineActivity and leaves the
            // stored login untouched.
            case OFFLINE:
                if (!AppRunHelper.isBackground(context)) {
                    String time = TimeHelper.stampToDate(getOffLineTime(extraMap));
                    Intent intent64 = new Intent(context, OffLineActivity.class);
                    intent64.putExtra("time", time);
                    intent64.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent64);
                }
                break;
            case TRANSFER:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case INVITE:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case VIP_TO_GOLD:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TYPE_WITHDRAW:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case LOGIN_AVAILABLE:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TYPE_PAYAVAILABLE:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TYPE_REWARD:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case AUTH_VALID_TIME:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TRANSFER_REQUEST:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TRANSFER_WITHDRAW_CANCEL:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case GOLD_TO_VIP:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TRANSFER_WITHDRAW_REFUND:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case AUTHENTICATIO:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TYPE_DEPOSIT:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
            case TYPE_WITHDRAW_FAIL:
                EventBus.getDefault().post(new EventMessage(getMapValue(extraMap), "1"));
                break;
        }
    }

    /**
     * Opens the version check screen in a new task, since a receiver context has no activity task
     * of its own.
     */
    public void checkVersion(Context context) {
        Intent intent = new Intent(context, CheckVersionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Walks every key of the extras map and keeps the value of the "type" key. Returns "" when the
     * key is missing, which the caller's switch treats as no match.
     */
    public String getMapValue(Map<String, String> map) {
        Set<String> sets = map.keySet();
        String value = "";
        if (sets != null) {
            Iterator<String> iterator = sets.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                String val = map.get(str);
                // On a match the value is copied and the loop keeps going, so the last matching
                // entry is the one returned.
                if ("type".equals(str.toString()))
                    value = val.toString();
            }
            return value;
        }
        return "";
    }

    /**
     * Same walk as getMapValue but for the "time" key, returning "" when it is absent.
     */
    public String getOffLineTime(Map<String, String> map) {
        Set<String> sets = map.keySet();
        String value = "";
        if (sets != null) {
            Iterator<String> iterator = sets.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                String val = map.get(str);
                if ("time".equals(str.toString()))
                    value = val.toString();
            }
            return value;
        }
        return "";
    }

    //接收透传通知
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Stores a pass-through message as a local record. Any failure while building or saving it
        // is caught and only logged, so a malformed message is dropped without crashing the
        // receiver.
        try {
            GoldMessageBean mDeDianEntityBean = new GoldMessageBean(context);
            // The record's id is characters 6 to 15 of the message id, so an id shorter than 16
            // characters throws and the message is not stored. The app id must parse as an
            // integer. The timestamp is the local time of receipt as HH:mm:ss, with no date.
            mDeDianEntityBean.add(new GoldMessageEntity(cPushMessage.getMessageId().substring(6, 16), Integer.valueOf(cPushMessage.getAppId()), cPushMessage.getTitle(), cPushMessage.getContent(), new SimpleDateFormat("HH:mm:ss").format(new Date())));
        } catch (Exception e) {
            Log.i(REC_TAG, e.toString());
        }
    }

    private Activity activity;

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap, int i) {
        // Saved before anything else, because openBillDetailPage starts a request whose reply is
        // handled in httpRequestSuccess through this field.
        this.context = context;
        try {
            // A malformed extras string throws JSONException, which is only printed, so the tap
            // opens nothing.
            final JSONObject json = new JSONObject(extraMap);
            // optString returns "" when "type" is missing, which falls through to the default case
            // and opens the main screen.
            switch (json.optString(TYPE)) {
                case UPDATE:
                    // The update screen opens only when StartActivity.start is true; otherwise the
                    // tap does nothing.
                    if (StartActivity.start) {
                        checkVersion(context);
                    }
                    break;
                case REFUND:
                    // The bill-type cases open no screen directly; the screen opens only once the
                    // detail request succeeds, and only if the push belongs to the logged-in user.
                    openBillDetailPage(json, context);
                    break;
                case VEIFIEDAUTH:
                    this.context.startActivity(new Intent(this.context, MainMActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case WITHDRAW_REFUND_FEE:
                    openBillDetailPage(json, context);
                    break;
                case TRANSFER:
                    openBillDetailPage(json, context);
                    break;
                case INVITE:
                    openBillDetailPage(json, context);
                    break;
                case TYPE_WITHDRAW:
                    // Withdrawal and deposit results open the exchange detail screen with the
                    // push's "exchangeId", or "" when it is missing.
                    this.context.startActivity(new Intent(this.context, GptGunaLianDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("exchangeId", json.optString("exchangeId")));
                    break;
                case VIP_TO_GOLD:
                    openBillDetailPage(json, context);
                    break;
                case TYPE_DEPOSIT:
                    this.context.startActivity(new Intent(this.context, GptGunaLianDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("exchangeId", json.optString("exchangeId")));
                    break;
                case GOLD_TO_VIP:
                    openBillDetailPage(json, context);
                    break;
                case CREDITREFUND://授信款退回
                    // The screen opens only for the logged-in user's own push. A logged-out user
                    // has id 0, and the first test stops a push with no "userId" (which optInt
                    // reads as 0) from matching that.
                    if (UserBean.getUserBean().getUser().getUserId() != 0 && UserBean.getUserBean().getUser().getUserId() == json.optInt("userId")) {
                        // The status, trade type, refund amount and result extras are fixed
                        // values; only the trade id comes from the push.
                        this.context.startActivity(new Intent(this.context, GoldBuyAndSellDetailsAvtivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("stuts", "1")
                                .putExtra("getTradeType", "0")
                                .putExtra("getRefundAmount", "-1")
                                .putExtra("getHandleResult", "3")
                                .putExtra("tradeId", json.optString("tradeId")));
                    }
                    break;
                case LEVELCHANGE://等级发生变化
                    // A level change opens no screen; it only posts a HomeBeanEvent for
                    // subscribers to refresh.
                    EventBus.getDefault().post(new HomeBeanEvent());
                    break;
                case TRANSFER_WITHDRAW_REFUND:
                    openBillDetailPage(json, context);
                    break;
                case AUTHENTICATIO:
                    this.context.startActivity(new Intent(this.context, MainMActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case AUTH_VALID_TIME:
                    // Opens the web page for the KYC address with "reverify" set, so the user can
                    // authorise again.
                    Intent intent = new Intent(context, SingleH6Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("webAddress", WebSite.kycPost)
                            .putExtra("reverify", "true");
                    context.startActivity(intent);
                    break;
                case OFFLINE:
                    // As on arrival in the foreground; a notification tapped later shows it too.
                    Intent intent3 = new Intent(context, OffLineActivity.class);
                    intent3.putExtra("time", TimeHelper.stampToDate(json.optString("time")));
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                    break;
                case USER_AVAILABLE:
                    // Tapping the account-available notice opens the entry screen without touching
                    // the stored login.
                    Intent intent0 = new Intent(context, EntryActivity.class);
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent0);
                    break;
                case USER_UNAVAILABLE:
                    // The time shown here is built from the "_ALIYUN_NOTIFICATION_MSG_ID_" extra,
                    // not from the "time" extra that onNotification reads.
                    String time = TimeHelper.stampToDate(json.optString("_ALIYUN_NOTIFICATION_MSG_ID_"));
                    // Same reset as on arrival: clear the "user" preferences, clear the UserBean
                    // singleton, then open the entry screen with type "1".
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    UserBean.getUserBean().setUserBeanNull();
                    Intent intent1 = new Intent(context, EntryActivity.class);
                    intent1.putExtra("time", time);
                    intent1.putExtra("type", "1");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    break;
                case USER_USERDELETE:
                    // Deleted-user variant of the case above; it differs only in the type "2"
                    // passed to the entry screen.
                    String time1 = TimeHelper.stampToDate(json.optString("_ALIYUN_NOTIFICATION_MSG_ID_"));
                    SharedPreferences sharedPreferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                    editor1.clear();
                    editor1.commit();
                    UserBean.getUserBean().setUserBeanNull();
                    Intent intent2 = new Intent(context, EntryActivity.class);
                    intent2.putExtra("time", time1);
                    intent2.putExtra("type", "2");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                default:
                    // Any unlisted type, including a missing one, opens the main screen.
                    this.context.startActivity(new Intent(this.context, MainMActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the push's transferId, userId and type into static fields of the bill detail
     * activities before any check, so they are overwritten even when no request is sent. The
     * transfer detail is requested only when the logged-in user's id is nonzero and equals the
     * push's userId.
     */
    private void openBillDetailPage(JSONObject json, Context context) {
        BillDetail1Activity.transferId = json.optString("transferId");
        BillDetail1Activity.userId = json.optInt("userId");
        BillDetailActivity.type = json.optString("type");
        // Example: logged-in user 57 and a push with userId 57 sends the request. The same push
        // while logged out (id 0) sends nothing. A push with no userId reads as 0 and also fails
        // the nonzero test.
        if (UserBean.getUserBean().getUser().getUserId() != 0 && UserBean.getUserBean().getUser().getUserId() == BillDetail1Activity.userId) {
            Map<Object, Object> objectMap = new HashMap<>();
            objectMap.put("transferId", BillDetail1Activity.transferId);
            // Posts the transferId with the current session token; the reply arrives in
            // httpRequestSuccess tagged GET_TRANSFER_PAGE_TAG.
            WebHelper.postReceive(context, this, objectMap, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
        }
    }

    /**
     * Does exactly what openBillDetailPage does.
     */
    private void openBillDetailPage1(JSONObject json, Context context) {
        BillDetail1Activity.transferId = json.optString("transferId");
        BillDetail1Activity.userId = json.optInt("userId");
        BillDetailActivity.type = json.optString("type");
        if (UserBean.getUserBean().getUser().getUserId() != 0 && UserBean.getUserBean().getUser().getUserId() == BillDetail1Activity.userId) {
            Map<Object, Object> objectMap = new HashMap<>();
            objectMap.put("transferId", BillDetail1Activity.transferId);
            WebHelper.postReceive(context, this, objectMap, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()), GET_TRANSFER_PAGE_TAG);
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
    }

    @Override
    public void onNotificationRemoved(Context context, String s) {
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    @Override
    public void httpRequestSuccess(JSONObject response, Map<Object, Object> map, String tag) {
        switch (response.optString("retCode")) {
            case "00000":
                // Only the re-login reply carries user data. It is parsed as a UserBean to refresh
                // the in-memory session and to persist area code, phone and login token, while the
                // detail reply skips this.
                if (!GET_TRANSFER_PAGE_TAG.equals(tag)) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Gson gson = new Gson();
                    final UserBean userBean = gson.fromJson(response.toString(), UserBean.class);
                    UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                    UserBean.getUserBean().setUser(userBean.getUser());
                    editor.putString("areaCode", userBean.getUser().getAreaCode());
                    editor.putString("userPhone", userBean.getUser().getPhone());
                    editor.putString("loginToken", userBean.getLoginToken());
                    editor.commit();
                }

                // Transfer types 5, 22, 23 and 24 open TransferPage1Activity with a DataBean built
                // here. Every other type, including a reply with no transferType (read as 0),
                // opens BillDetail1Activity instead. The re-login reply also goes through this
                // check after its user data is saved.
                if (response.optInt("transferType") == 5 || response.optInt("transferType") == 22 || response.optInt("transferType") == 23 || response.optInt("transferType") == 24) {
                    TransferDetailBean.DataBean dataBean = new TransferDetailBean.DataBean();
                    // The detail's "currency" is an object (code, unit, names); the screen reads both.
                    dataBean.setCurrency(response.optJSONObject("currency").optString("currency"));
                    dataBean.setCurrencyInfo(new Gson().fromJson(response.optJSONObject("currency").toString(), TransferDetailBean.DataBean.CurrencyInfo.class));
                    // The amount is kept both as sent and as the amount4String text, and the
                    // response's "trader" becomes the user name.
                    dataBean.setAmount(response.optString("amount"));
                    dataBean.setAmount4String(response.optString("amount4String"));
                    dataBean.setCreateTime(response.optLong("createTime"));
                    dataBean.setCurrencyUnit(response.optString("unit"));
                    dataBean.setTransferId(response.optString("transferId"));
                    dataBean.setTransferType(response.optInt("transferType"));
                    dataBean.setUserName(response.optString("trader"));
                    Intent intent = new Intent(context, TransferPage1Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", dataBean);
                    context.startActivity(intent);
                } else {
                    // Opens the generic bill detail screen, which gets no transfer data in the
                    // intent; the flag value is passed through as given.
                    Intent intent0 = new Intent(context, BillDetail1Activity.class).addFlags(872415232);
                    context.startActivity(intent0);
                }
                break;
            case "00002":
                // This code sends the user to log in again, either by gesture or by replaying the
                // saved login token.
                SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences sharedPreferences0 = context.getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                SharedPreferences isGesture = context.getSharedPreferences("isGesture", Context.MODE_PRIVATE);
                // When the "isGesture" preference is on, the gesture login screen opens and no
                // request is sent.
                if (isGesture.getBoolean("isGesture", false)) {
                    BILLING_GESTURE_TAG = true;
                    Intent intent = new Intent(context, GestureLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Re-login sends the stored login token ("" if none), the selected language or
                    // the app's server default, and this device's push id. The reply comes back
                    // into this method tagged "login_tag".
                    Map<Object, Object> objectMap = new HashMap<>();
                    objectMap.put("loginToken", sharedPreferences.getString("loginToken", ""));
                    objectMap.put("language", sharedPreferences0.getString("language", AppHelper.getServerRequireLanguage(this.context)));
                    objectMap.put("pushId", GoldgoldgoldApplication.pushService.getDeviceId());
                    WebHelper.postReceive(context, this, objectMap, WebSite.loginSite, "login_tag");
                }
                break;
            case "01002":
                // Only shows an error toast; the session is left as it is.
                Toast.makeText(this.context, this.context.getString(R.string.login_error_phone_num_string), Toast.LENGTH_SHORT).show();
                break;
            case "01010":
                // Clears the stored and in-memory login, closes open screens and the main screen
                // if one exists, then opens the entry screen with an error toast. This is the full
                // reset for this code.
                SharedPreferences sharedPreferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences1.edit();
                editor.clear();
                editor.commit();
                UserBean.getUserBean().setUserBeanNull();
                CloseActivityHelper.closeActivity(context);
                if (MainMActivity.instance != null) {
                    MainMActivity.instance.finish();
                }
                Intent intent0 = new Intent(context, EntryActivity.class);
                intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent0);
                Toast.makeText(context, context.getString(R.string.login_error_phone_num_string), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
