/*
 * Opens the app from tapped push notifications and routes each one by its "type" extra. For
 * transfer-like types, the transfer detail is fetched over HTTP when the notification's userId
 * matches the logged-in user, and httpRequestSuccess then opens a transfer or bill detail screen.
 * Other types open the entry, start, trade-detail or version screens, clear the stored login, or
 * post a HomeBeanEvent. When the detail request reports retCode "00002", the callback sends the
 * user to gesture login or logs in again with the saved token. A successful login response
 * refreshes the shared UserBean and the "user" preferences.
 */
package com.ixvovex.goldgoldgold.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.bean.HomeBeanEvent;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.AppRunHelper;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.CheckVersionActivity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.BillDetail1Activity;
import com.ixvovex.goldgoldgold.news.activity.BillDetailActivity;
import com.ixvovex.goldgoldgold.start.activity.EntryActivity;
import com.ixvovex.goldgoldgold.start.activity.GestureLoginActivity;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.user.activity.GoldBuyAndSellDetailsAvtivity;
import com.ixvovex.goldgoldgold.user.activity.TransferPage1Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HuaweiPopupActivity extends AndroidPopupActivity implements HttpRequestListener {
    /**
     * Static flag raised just before gesture login is opened from a notification whose detail
     * request returned "00002".
     */
    public static Boolean BILLING_GESTURE_TAG = false;
    /**
     * Key of the notification extra whose value selects the route in onSysNoticeOpened.
     */
    public static final String TYPE = "type";
    //转账
    public static final String TRANSFER = "transfer";
    //金转Vip
    public static final String GOLD_TO_VIP = "gold2vip";
    //VIP转金
    public static final String VIP_TO_GOLD = "vip2gold";
    //退款(提现退款)
    public static final String REFUND = "refund";
    //邀请
    public static final String INVITE = "invite";
    //返回提现手续费
    public static final String WITHDRAW_REFUND_FEE = "withdraw_refund_fee";
    //返回会员手续费
    public static final String WITHDRAW_REFUND = "withdraw_refund";
    //退款(卖家提现退款)
    public static final String TRANSFER_WITHDRAW_REFUND = "withdraw_refund";
    //退款(卖家提现退款取消)
    public static final String TRANSFER_WITHDRAW_CANCEL = "withdraw_cancel";
    //有效用户
    public static final String USER_AVAILABLE = "userAvailable";
    //无效用户
    public static final String USER_UNAVAILABLE = "userUnavailable";
    //验证认证
    public static final String VEIFIEDAUTH = "verifiedAuth";
    //AM等级变化
    public static final String LEVELCHANGE = "levelChange";
    //限制提现(交易)
    public static final String CREDITREFUND = "creditRefund";
    //升级
    public static final String UPDATE = "versionUpdate";
    //下线
    public static final String OFFLINE = "offline";
    public static final String REC_TAG = "GoldPushMessageReceiver";
    /**
     * Tag that separates transfer-detail responses from login responses in httpRequestSuccess.
     */
    private static final String GET_TRANSFER_PAGE_TAG = "get_transfer_page_tag";
    private TextView tv_title;

    //转账
    public static final String TRANSFER_REQUEST = "transfer_request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        try {
            switch (extraMap.get(TYPE)) {
                case TRANSFER:
                    openBillDetailPage(extraMap,this);
                    break;
                case GOLD_TO_VIP://金转Vip
                    openBillDetailPage(extraMap,this);
                    break;
                case VIP_TO_GOLD://Vip转金
                    openBillDetailPage(extraMap,this);
                    break;
                case WITHDRAW_REFUND://返回会员手续费
                    openBillDetailPage(extraMap,this);
                    break;
                case INVITE://邀请
                    openBillDetailPage(extraMap,this);
                    break;
                case WITHDRAW_REFUND_FEE://返回提现手续费
                    openBillDetailPage(extraMap,this);
                    break;
                case REFUND://退款(提现退款)
                    openBillDetailPage(extraMap,this);
                    break;
                case USER_AVAILABLE://有效用户
                    startActivity(new Intent(this, EntryActivity.class));
                    break;
                case USER_UNAVAILABLE://无效用户
                    // Clears every saved user value and the in-memory UserBean, then opens the
                    // entry screen with the extra type "1".
                    SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);

                    SharedPreferences.Editor userEdit = userSp.edit();
                    userEdit.clear();
                    userEdit.commit();
                    UserBean.getUserBean().setUserBeanNull();
                    Intent intent = new Intent(this, EntryActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                    break;
                case VEIFIEDAUTH://验证认证
                    // StartActivity is opened only when AppRunHelper reports that the app is not
                    // in the background.
                    if (!AppRunHelper.isBackground(HuaweiPopupActivity.this)) {
                        Intent intent1 = new Intent(this, StartActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case LEVELCHANGE://AM等级变化
                    EventBus.getDefault().post(new HomeBeanEvent());
                    break;
                case CREDITREFUND://限制提现
                    // The trade detail opens only for a logged-in user (id not 0) whose id equals
                    // the notification's userId. The screen gets fixed status extras plus the
                    // notification's tradeId.
                    if (UserBean.getUserBean().getUser().getUserId() != 0) {
                        if (UserBean.getUserBean().getUser().getUserId() == Integer.parseInt(extraMap.get("userId"))) {
                            Intent goldBuyDetailsIntent = new Intent(this, GoldBuyAndSellDetailsAvtivity.class);
                            goldBuyDetailsIntent.putExtra("stuts",
                                    "1")
                                    .putExtra("getTradeType",
                                            "0")
                                    .putExtra("getRefundAmount",
                                            "-1")
                                    .putExtra("getHandleResult",
                                            "3")
                                    .putExtra("tradeId",
                                            extraMap.get("tradeId"));
                            startActivity(goldBuyDetailsIntent);
                        }

                    }
                    break;
                case UPDATE://升级
                    // The version check screen opens only while StartActivity.start is true.
                    if (StartActivity.start != false) {
                        checkVersion(this);
                    }
                    break;

                default:
                    Intent intent2 = new Intent(this, StartActivity.class);
                    startActivity(intent2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the "time" entry, or "" when that key is absent. The loop finds the
     * same value a direct lookup of "time" would.
     */
    public String getOffLineTime(Map<String, String> extraMap) {
        Set<String> keySet = extraMap.keySet();
        String offLineTime = "";
        if (keySet != null) {
            for (Object key : keySet) {
                Object val = extraMap.get(key);
                if ("time".equals(key.toString())) {
                    offLineTime = val.toString();
                }
            }
        }
        return offLineTime;
    }

    /**
     * The ids and type go into static fields of the detail screens before any request. Those
     * fields are all BillDetail1Activity gets from here, since its intent carries no extras.
     */
    private void openBillDetailPage(Map<String,String> map,Context context){
        BillDetail1Activity.transferId = map.get("transferId");
        BillDetail1Activity.userId = Integer.parseInt(map.get("userId"));
        BillDetailActivity.type = map.get("type");
        // The detail is requested only for a logged-in user matching the notification's userId;
        // otherwise the start screen opens and this popup finishes. The request sends transferId
        // to the session-token detail URL under GET_TRANSFER_PAGE_TAG.
        if (UserBean.getUserBean().getUser().getUserId() != 0
                && UserBean.getUserBean().getUser().getUserId() == BillDetail1Activity.userId) {
            Map<Object, Object> requestArgs = new HashMap<>();
            requestArgs.put("transferId", BillDetail1Activity.transferId);
            WebHelper.postReceive(context, this,
                    requestArgs, WebSite.getGetTransDetails(UserBean.getUserBean().getSessionToken()),
                    GET_TRANSFER_PAGE_TAG);
        }else{
            Intent it = new Intent(this, StartActivity.class);
            startActivity(it);
            finish();
        }
    }


    public void checkVersion(Context mContext) {
        // Uses the given context to start the version screen.
        Intent intent = new Intent(mContext, CheckVersionActivity.class);
        mContext.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsContent, Map<Object, Object> requestArgs, String tag) {
        switch (jsContent.optString("retCode")) {
            case "00000": {
                // Any "00000" response without the detail tag is treated as a login result and
                // refreshes the UserBean and saved user values. The transfer-type routing below
                // still runs for it as well.
                if (!GET_TRANSFER_PAGE_TAG.equals(tag)){
                    SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editorUser = userSp.edit();
                    Gson gson = new Gson();

                    UserBean userBean = gson.fromJson(jsContent.toString(), UserBean.class);

                    UserBean.getUserBean().setSessionToken(userBean.getSessionToken());
                    UserBean.getUserBean().setUser(userBean.getUser());

                    editorUser.putString("areaCode", userBean.getUser().getAreaCode());
                    editorUser.putString("userPhone", userBean.getUser().getPhone());
                    editorUser.putString("loginToken", userBean.getLoginToken());

                    editorUser.commit();
                }

                // transferType 5, 22, 23 or 24 opens TransferPage1Activity with a DataBean built
                // from the response, and every other type opens BillDetail1Activity. For example,
                // type 22 goes to the transfer page and type 1 to the bill detail.
                if (jsContent.optInt("transferType") == 5 || jsContent.optInt("transferType") == 22||jsContent.optInt("transferType") == 23||jsContent.optInt("transferType") == 24){
                    TransferDetailBean.DataBean dataBean = new TransferDetailBean.DataBean();
                    // The detail's "currency" is an object (code, unit, names); the screen reads both.
                    dataBean.setCurrency(jsContent.optJSONObject("currency").optString("currency"));
                    dataBean.setCurrencyInfo(new Gson().fromJson(jsContent.optJSONObject("currency").toString(), TransferDetailBean.DataBean.CurrencyInfo.class));
                    dataBean.setAmount(jsContent.optString("amount"));
                    dataBean.setAmount4String(jsContent.optString("amount4String"));
                    dataBean.setCreateTime(jsContent.optLong("createTime"));
                    dataBean.setCurrencyUnit(jsContent.optString("unit"));
                    dataBean.setTransferId(jsContent.optString("transferId"));
                    dataBean.setTransferType(jsContent.optInt("transferType"));
                    // The screen's user name comes from the response's "trader" field.
                    dataBean.setUserName(jsContent.optString("trader"));
                    // NEW_TASK is set because the popup may be the only visible activity; the
                    // popup finishes right after.
                    Intent intent = new Intent(this, TransferPage1Activity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data",dataBean);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(this, BillDetail1Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
            break;
            case "00002": {
                SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences languageSp = getSharedPreferences("languageSelect", Context.MODE_PRIVATE);
                SharedPreferences loginTime = getSharedPreferences("isGesture", Context.MODE_PRIVATE);
                // If gesture login is enabled in the "isGesture" preferences, the user is sent
                // there and BILLING_GESTURE_TAG is raised. Otherwise a login request with the
                // saved token is sent under "login_tag", and its "00000" reply is handled in the
                // branch above.
                Boolean isGesture=loginTime.getBoolean("isGesture",false);
                if (isGesture){
                    Intent intent = new Intent(this, GestureLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HuaweiPopupActivity.BILLING_GESTURE_TAG=true;
                    startActivity(intent);
                }else{
                    Map<Object, Object> map = new HashMap<Object, Object>();
                    map.put("loginToken", userSp.getString("loginToken", ""));
                    map.put("language", languageSp.getString("language", AppHelper.getServerRequireLanguage(this)));
                    map.put("pushId", GoldgoldgoldApplication.pushService.getDeviceId());
                    WebHelper.postReceive(this, this, map, WebSite.loginSite, "login_tag");
                }

            }
            break;
            case "01010": {
                // Clears the saved and in-memory user, closes open activities through
                // CloseActivityHelper and MainMActivity.instance, then opens a fresh entry screen
                // in a new task.
                SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor userEdit = userSp.edit();
                userEdit.clear();
                userEdit.commit();
                UserBean.getUserBean().setUserBeanNull();
                CloseActivityHelper.closeActivity(this);
                if (MainMActivity.instance != null) {
                    MainMActivity.instance.finish();
                }
                Intent intent = new Intent(this, EntryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            case "01002":
                Toast.makeText(this, getString(R.string.login_error_phone_num_string), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }

}
