package com.ixvovex.goldgoldgold.home.fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.MessInfoBean;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.bean.MsgTotalAmountBalanceBean;
import com.ixvovex.goldgoldgold.bean.RateBean;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.tools.GetAuthenInfoUtils;
import com.ixvovex.goldgoldgold.tools.ImageDownloader;
import com.ixvovex.goldgoldgold.widget.MarqueeTextView;
import com.ixvovex.goldgoldgold.widget.ObservableScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab fragment. It receives every HTTP response through httpRequestSuccess and picks the
 * handling branch by the request tag string. It also serves as the listener for the pay-password
 * dialog, the authentication-info lookup and the scroll view.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener, HttpRequestListener, SetPayPSWDialog.SetPayListener, GetAuthenInfoUtils.AuthenInfoListener, ObservableScrollView.OnObservableScrollViewListener {
    private SharedPreferences.Editor editorZcpx;
    private SharedPreferences mySharedPreferencesZcpx;
    private SharedPreferences.Editor myEditorDown;
    private SharedPreferences mySharedPreferencesDown;
    private SharedPreferences.Editor myEditorSyt;
    private SharedPreferences mySharedPreferencesSyt;



    private ImageView iv_bg,iv_bg_mr;
    private View v_bg;
    private ImageView iv_copy, iv_usd_up, iv_usd_down, iv_icon1, iv_icon,iv_into,iv_red,iv_rightButton;
    ImageView leftImage;
    private TextView tv_b, tv_rr, tv_id, tv_send, tv_request, tv_withdraw, tv_scan, tv_name, tv_usd, tv_mess_num_unread, tv_title1, tv_title;
    private MarqueeTextView tv1;
    private LinearLayout ll_ts,ll_x,ll_close,ll_open,ll_mess;
    private LinearLayout ll_gg,ll_gg1;
    private ObservableScrollView sc;
    private SmartRefreshLayout swipeRefreshLayout;
    private List<MoneyBean.Wallet> rateList = new ArrayList<>();
    private List<MessInfoBean> messList = new ArrayList<>();
    private Map<String, Double> exchangeRates;
    private Handler mHandler;
    private boolean popupClose;
    /**
     * popupTheme starts at "0", the dark-text style, until a popup response sets it.
     */
    private String popupTheme="0",popupIconCn,popupIconHk,popupIconEn,url;
    private String img_CN,img_EN,img_HK;
    /**
     * Shared Glide options that cache both the source and the decoded image on disk. The popup
     * image loads use them.
     */
    RequestOptions options=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    private SharedPreferences.Editor myEditor;
    private LinearLayout.LayoutParams params1;
    /**
     * Static flag: true while the header uses white text over a popup image. It is shared across
     * all readers.
     */
    public static boolean isHy=false;
    private boolean isClick=false,isClickMian=false;
    private boolean isShowMess=false;
    private boolean isAd=false;
    private String imgUrl,detailsType,pdfUrl,h5Url,titleNew;
    /**
     * Static red-dot flag set from "newRequestTrans" in the balance response.
     */
    public static boolean showRed;


    @Override
    public void httpRequestSuccess(JSONObject object, Map<Object, Object> headers, String requestString) {
        // Each branch handles one request tag. Every path, including unknown tags, falls through
        // to the refresh-finish and scroll-to-top at the end of the method.
        if (requestString.equals("get_msg_total_amount_balance")) {
            if (object.optString("retCode").equals("00000")) {
                MsgTotalAmountBalanceBean msgTotalAmountBalanceBean = new Gson().fromJson(object.toString(), MsgTotalAmountBalanceBean.class);
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean();
                MsgTotalAmountBalanceBean.setMsgTotalAmountBalanceBean(msgTotalAmountBalanceBean);
                // The raw response object is posted on the default EventBus after the bean is
                // stored, so subscribers get the same JSON this fragment parsed.
                EventBus.getDefault().post(object);
                MsgTotalAmountBalanceBean.getMsgTotalAmountBalanceBean().getAmountOfGold();
                // showRed is static, so its value is shared with every other reader of
                // Home1Fragment.showRed. It is overwritten on each successful balance response,
                // and a missing key reads as false.
                if(object.optBoolean("newRequestTrans")){//其他用户转账到自己账户
                    showRed=true;
                }else{
                    showRed=false;
                }
                //点击转账金额币种转换
                if(isClickMian){
                    isClickMian=false;
                    // The stored "type" string and the arrow images must stay in step. Each branch
                    // writes the next type along with the icons and colour that represent it.
                    String currencyTypeNew = mySharedPreferencesZcpx.getString("type", "2");
                    if ("2".equals(currencyTypeNew)) {
                        iv_usd_up.setImageResource(R.drawable.shou_up_sx);
                        iv_usd_down.setImageResource(R.drawable.shou_down_mr);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
                        editorZcpx.putString("type", "1");
                        // commit() writes synchronously, so a read of "type" right after this
                        // already sees the new value.
                        editorZcpx.commit();
                    } else if ("0".equals(currencyTypeNew)) {
                        iv_usd_up.setImageResource(R.drawable.shou_up_mr);
                        iv_usd_down.setImageResource(R.drawable.shou_down_ys);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_ffa));
                        editorZcpx.putString("type", "2");
                        editorZcpx.commit();
                    } else {
                        iv_usd_up.setImageResource(R.drawable.shou_up_mr);
                        iv_usd_down.setImageResource(R.drawable.shou_down_mr);
                        tv_usd.setTextColor(getActivity().getResources().getColor(R.color.color_999));
                        editorZcpx.putString("type", "0");
                        editorZcpx.commit();
                    }
                }
            }
        }else if("getBulletinInfoByTitle_tag".equals(requestString)){
            if (object.optString("retCode").equals("00000")) {
                try {
                    // isNull is true both when "newBulletin" is absent and when it is JSON null.
                    // In either case the announcement rows are hidden and isAd is cleared.
                    if (!object.isNull("newBulletin")) {
                        ll_gg.setVisibility(View.GONE);
                        tv1.setText("" + object.getJSONObject("newBulletin").optString("title"));
                        detailsType = object.getJSONObject("newBulletin").optString("detailsType");
                        pdfUrl = object.getJSONObject("newBulletin").optString("pdfUrl");
                        h5Url = object.getJSONObject("newBulletin").optString("h5Url");
                        imgUrl = object.getJSONObject("newBulletin").optString("imgUrl");
                        titleNew = object.getJSONObject("newBulletin").optString("id");
                        // This local options object shadows the field of the same name. The
                        // bulletin icon is cropped to a circle with a placeholder, and the popup
                        // images keep using the field.
                        RequestOptions options = new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.gg_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(getActivity())
                                .load(imgUrl)
                                .apply(options)
                                .into(iv_icon1);
                        // isAd is read by the delayed runnables here and in the message-list
                        // branch to decide whether the shared container ll_mess is shown.
                        isAd = true;
                        ll_gg1.setVisibility(View.VISIBLE);
                        tv_title1.setText(""+object.getJSONObject("newBulletin").optString("title"));
                        // Message 3 goes to mHandler. What it triggers is decided by the handler's
                        // own code.
                        mHandler.sendEmptyMessage(3);
                    }else{
                        isAd = false;
                        ll_gg.setVisibility(View.GONE);
                        ll_gg1.setVisibility(View.GONE);
                    }
                    // The visibility check is deferred 100 ms and repeated after the message-list
                    // response. Whichever of the two responses runs last sets ll_mess from the
                    // combined isAd and isShowMess values.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAd || isShowMess){
                                ll_mess.setVisibility(View.VISIBLE);
                            }else{
                                ll_mess.setVisibility(View.GONE);
                            }
                        }
                    },100);
                } catch (JSONException e) {
                    // A malformed bulletin object is rethrown as an unchecked exception. It is not
                    // swallowed, so the app stops with that error.
                    throw new RuntimeException(e);
                }
            }
        } else if ("get_additionalAgreement_tag".equals(requestString)) {
            // The flag is stored without checking retCode. Any response for this tag marks the
            // additional agreement as handled.
            myEditor.putBoolean("isShowadditionalAgreement", true);
            myEditor.commit();
        }else if (requestString.equals("get_popup_tag")) {
            if (object.optString("retCode").equals("00000")) {
                try {
                    // getJSONObject throws when "popupMajor" is missing. The catch at the end of
                    // this branch only prints the trace, so the screen keeps its previous popup
                    // state.
                    JSONObject js=object.getJSONObject("popupMajor");
                    popupTheme=js.optString("popupTheme");
                    popupClose=js.optBoolean("popupClose");
                    // popupDisplay decides between the popup flow and the plain layout in the
                    // final else, which also clears url and pulls ll_x up by 56 dp.
                    if (js.optBoolean("popupDisplay")) {//展示
                        // An empty stored popupVersion means no popup has been recorded on this
                        // device yet. That is the first-time path.
                        if (TextUtils.isEmpty(mySharedPreferencesDown.getString("popupVersion", ""))) {
                            popupIconCn = js.optString("popupIconCn");
                            popupIconHk = js.optString("popupIconHk");
                            popupIconEn = js.optString("popupIconEn");
                            // SimpleDateFormat uses the device's default time zone, so the same
                            // server "now" can map to a different calendar day on devices in
                            // different zones. If "now" is missing, optLong returns 0 and the date
                            // falls on the epoch day.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(js.optLong("now"));
                            String downShowTime = formatter.format(date);
                            // getString throws if "popupVersion" is absent. The edits queued so
                            // far are then never committed, because control jumps to the catch.
                            myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                            myEditorDown.putBoolean("isShow", true);//展示图片
                            myEditorDown.putString("downShowTime", downShowTime);
                            myEditorDown.putString("popupIconCn", popupIconCn);
                            myEditorDown.putString("popupIconHk", popupIconHk);
                            myEditorDown.putString("popupIconEn", popupIconEn);
                            myEditorDown.commit();
                            // The icon fields are read back from preferences right after commit,
                            // so the fields always match what was persisted.
                            popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                            popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                            popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                            url=js.optString("popupJump");
                            // Tag 1 marks the expand control before the image arrives.
                            // onResourceReady switches it to 0 once the popup image is actually
                            // shown.
                            ll_open.setTag(1);
                            // The popup is only built when the CN icon URL is non-empty, even for
                            // HK and EN users. An empty CN icon skips every language.
                            if (!TextUtils.isEmpty(js.optString("popupIconCn"))) {
                                // MainMActivity.localLanguage picks the image: "CN" uses the CN
                                // icon, "TW", "HK" and "MO" share the HK icon, and every other
                                // value falls back to the EN icon.
                                if ("CN".equals(MainMActivity.localLanguage)) {
                                    // Returning false from both listener methods lets Glide carry
                                    // on with its normal handling. The image is still delivered
                                    // into iv_bg after the listener runs.
                                    Glide.with(getActivity()).load(js.optString("popupIconCn")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The UI changes below run only after the image has
                                            // loaded. A failed load leaves the previous layout,
                                            // colours and status-bar flags untouched.
                                            ll_open.setTag(0);
                                            iv_bg.setImageDrawable(resource);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            // js is the local popupMajor object captured by the
                                            // callback, so popupClose is read from this response
                                            // even if a later response changes the field.
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            // A zero top margin lets the header overlap the popup
                                            // image. The change only takes effect once ll_x
                                            // receives params1 again.
                                            params1.setMargins(0,0,0,0);
                                            // Theme "0" means a light image. It uses dark text and
                                            // icons plus the light-status-bar flag. Any other
                                            // value uses white text, white icons and clears that
                                            // flag.
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                // isHy is static and records whether the header is
                                                // currently in the white-text style. It is false for
                                                // theme "0" and true otherwise.
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            // isClick is set only after an image has been
                                            // delivered, so it stays false while no popup image is
                                            // on screen.
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    // Each download gets a new file name made of the current
                                    // millis plus a language suffix, for example
                                    // "1700000000000img_CN". Older files are not reused under the
                                    // same name.
                                    img_CN=System.currentTimeMillis()+"img_CN";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN);
                                    // Only the name for the active language is recorded in the Syt
                                    // preferences. The other two keys keep whatever they held
                                    // before.
                                    myEditorSyt.putString("img_CN",img_CN);
                                } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
                                    Glide.with(getActivity()).load(js.optString("popupIconHk")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ll_open.setTag(0);
                                            iv_bg.setImageDrawable(resource);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            params1.setMargins(0,0,0,0);
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    img_HK=System.currentTimeMillis()+"img_HK";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK);
                                    myEditorSyt.putString("img_HK",img_HK);
                                } else {
                                    Glide.with(getActivity()).load(js.optString("popupIconEn")).apply(options).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            iv_bg.setImageDrawable(resource);
                                            ll_open.setTag(0);
                                            iv_bg.setVisibility(View.VISIBLE);
                                            v_bg.setVisibility(View.VISIBLE);
                                            if(js.optBoolean("popupClose")){
                                                ll_close.setVisibility(View.VISIBLE);
                                                ll_open.setVisibility(View.GONE);
                                            }else{
                                                ll_close.setVisibility(View.GONE);
                                                ll_open.setVisibility(View.GONE);
                                            }
                                            iv_bg_mr.setVisibility(View.GONE);
                                            params1.setMargins(0,0,0,0);
                                            if("0".equals(js.optString("popupTheme"))){
                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                isHy=false;
                                            }else {
                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                isHy=true;
                                            }
                                            isClick=true;
                                            return false;
                                        }
                                    }).into(iv_bg);
                                    img_EN=System.currentTimeMillis()+"img_EN";
                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN);
                                    myEditorSyt.putString("img_EN",img_EN);
                                }
                                // One commit covers whichever language key was written above.
                                myEditorSyt.commit();
                            }
                        } else {//下载过了
                            // Same version as stored: the popup is already known, and the branches
                            // below decide between a cached file and a fresh download.
                            if (js.getString("popupVersion").equals(mySharedPreferencesDown.getString("popupVersion", ""))) {
                                // The in-memory icon fields are empty after the fragment is
                                // recreated. In that case they are refilled from the response and
                                // persisted before use.
                                if (TextUtils.isEmpty(popupIconCn)) {//没有图片
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date(js.optLong("now"));
                                    String downShowTime = formatter.format(date);
                                    myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                                    myEditorDown.putBoolean("isShow", true);//展示图片
                                    myEditorDown.putString("downShowTime", downShowTime);
                                    myEditorDown.putString("popupIconCn", js.optString("popupIconCn"));
                                    myEditorDown.putString("popupIconHk", js.optString("popupIconHk"));
                                    myEditorDown.putString("popupIconEn", js.optString("popupIconEn"));
                                    myEditorDown.commit();
                                    popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                                    popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                                    popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                                }
                                // downShowIsClick false is the path where the stored popup is
                                // shown again. Its true branch further down shows the popup only
                                // on request, through ll_open.
                                if(!mySharedPreferencesDown.getBoolean("downShowIsClick",false)){
                                    ll_open.setVisibility(View.GONE);
                                    // The stored day is refreshed to today's server date on every
                                    // visit through this path.
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date(js.optLong("now"));
                                    String downShowTime = formatter.format(date);
                                    myEditorDown.putString("downShowTime", downShowTime);
                                    myEditorDown.putString("popupVersion", js.getString("popupVersion"));
                                    myEditorDown.commit();
                                    url=js.optString("popupJump");
                                    // getString throws when "popupIconCn" is missing, whereas
                                    // optString in other branches returns an empty string.
                                    if (!TextUtils.isEmpty(js.getString("popupIconCn"))) {
                                        // Single-element arrays let the anonymous callbacks below
                                        // replace the file name. Captured locals must be
                                        // effectively final.
                                        String[] img_CN = {mySharedPreferencesSyt.getString("img_CN", "")};
                                        String[] img_HK = {mySharedPreferencesSyt.getString("img_HK", "")};
                                        String[] img_EN = {mySharedPreferencesSyt.getString("img_EN", "")};
                                        // All three stored names empty means nothing has been
                                        // downloaded for this popup. The image is loaded from the
                                        // URL and a download starts for the current language.
                                        if (TextUtils.isEmpty(img_CN[0]) && TextUtils.isEmpty(img_HK[0]) && TextUtils.isEmpty(img_EN[0])) {
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        // The stored isShow flag decides whether the popup
                                                        // opens expanded. With isShow false the image is
                                                        // set, but the header keeps its current layout and
                                                        // colours.
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                // The new name is stored under the current
                                                // language's key only. The next visit finds a
                                                // non-empty name and takes the cache check path.
                                                img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"),  img_CN[0]);
                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"),  img_HK[0]);
                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                            } else {
                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        if(js.optBoolean("popupClose")){
                                                            ll_close.setVisibility(View.VISIBLE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }else{
                                                            ll_close.setVisibility(View.GONE);
                                                            ll_open.setVisibility(View.GONE);
                                                        }
                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            iv_bg.setVisibility(View.VISIBLE);
                                                            v_bg.setVisibility(View.VISIBLE);
                                                            iv_bg_mr.setVisibility(View.GONE);
                                                            params1.setMargins(0,0,0,0);
                                                            if("0".equals(js.optString("popupTheme"))){
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                isHy=false;
                                                            }else {
                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                isHy=true;
                                                            }
                                                        }
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                            }
                                            // The single commit persists whichever cache name was
                                            // set in the branch above.
                                            myEditorSyt.commit();
                                        } else {
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                // An empty CN name means other languages have files
                                                // but CN does not, so the URL is loaded directly.
                                                if (!TextUtils.isEmpty(img_CN[0])) {
                                                    // isImageSaved1 reports its answer through the
                                                    // callback. Everything that depends on the cached
                                                    // file happens inside onResult, not after this call.
                                                    ImageDownloader.isImageSaved1(popupIconCn, new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            if (isSaved) {
                                                                // On a positive check the stored file is loaded from
                                                                // internal storage, with bg_sy_m as the placeholder
                                                                // while decoding.
                                                                File file = new File(getActivity().getFilesDir(), img_CN[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        // Only the popupClose true case leaves ll_open as it
                                                                        // was. The false case hides both controls.
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                // All three names are regenerated, but only the CN
                                                                // one is downloaded and persisted. The HK and EN
                                                                // values stay local to these arrays.
                                                                img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                                img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN[0]);
                                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                                                // commit() is called inside the callback, so the new
                                                                // file name is stored only after the check has
                                                                // returned.
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {//没下载过
                                                    Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    // This path has no cached CN file yet. It loads from
                                                    // the URL and records a new name so later visits can
                                                    // run the file check.
                                                    img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                    img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), popupIconCn,  img_CN[0]);
                                                    myEditorSyt.putString("img_CN", img_CN[0]);
                                                    myEditorSyt.commit();
                                                }
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                // The HK branch mirrors the CN one, using the HK
                                                // icon URL and the img_HK key.
                                                if (!TextUtils.isEmpty(img_HK[0])) {
                                                    ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            if (isSaved) {
                                                                File file = new File(getActivity().getFilesDir(), img_HK[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                // As in the CN branch, only the HK name is
                                                                // downloaded and stored. The other two regenerated
                                                                // names are discarded.
                                                                img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                                img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK[0]);
                                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {//没下载过
                                                    Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                    img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), popupIconHk,  img_HK[0]);
                                                    myEditorSyt.putString("img_HK", img_HK[0]);
                                                    myEditorSyt.commit();
                                                }
                                            } else {
                                                // The EN branch serves every language that is not
                                                // CN, TW, HK or MO.
                                                if (!TextUtils.isEmpty(img_EN[0])) {
                                                    ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                                        @Override
                                                        public void onResult(boolean isSaved) {
                                                            if (isSaved) {
                                                                File file = new File(getActivity().getFilesDir(), img_EN[0]);
                                                                RequestOptions options1 = new RequestOptions()
                                                                        .placeholder(R.drawable.bg_sy_m);
                                                                Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }

                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                            } else {//图片改变了
                                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                                    @Override
                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                        return false;
                                                                    }
                                                                    @Override
                                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                        iv_bg.setImageDrawable(resource);
                                                                        if(js.optBoolean("popupClose")){
                                                                            ll_close.setVisibility(View.VISIBLE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }else{
                                                                            ll_close.setVisibility(View.GONE);
                                                                            ll_open.setVisibility(View.GONE);
                                                                        }
                                                                        if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                            iv_bg.setVisibility(View.VISIBLE);
                                                                            v_bg.setVisibility(View.VISIBLE);
                                                                            iv_bg_mr.setVisibility(View.GONE);
                                                                            params1.setMargins(0,0,0,0);
                                                                            if("0".equals(js.optString("popupTheme"))){
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                iv_copy.setImageResource(R.drawable.copy_home);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                                isHy=false;
                                                                            }else {
                                                                                leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                iv_copy.setImageResource(R.drawable.copy_write);
                                                                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                                isHy=true;
                                                                            }
                                                                        }
                                                                        isClick=true;
                                                                        return false;
                                                                    }
                                                                }).into(iv_bg);
                                                                // Only the EN name is regenerated here, unlike the
                                                                // CN and HK branches, which regenerate all three.
                                                                img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN[0]);
                                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                                                myEditorSyt.commit();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            iv_bg.setImageDrawable(resource);
                                                            if(js.optBoolean("popupClose")){
                                                                ll_close.setVisibility(View.VISIBLE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }else{
                                                                ll_close.setVisibility(View.GONE);
                                                                ll_open.setVisibility(View.GONE);
                                                            }
                                                            if (mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                                iv_bg.setVisibility(View.VISIBLE);
                                                                v_bg.setVisibility(View.VISIBLE);
                                                                iv_bg_mr.setVisibility(View.GONE);
                                                                params1.setMargins(0,0,0,0);
                                                                if("0".equals(js.optString("popupTheme"))){
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                                    isHy=false;
                                                                }else {
                                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                                    isHy=true;
                                                                }
                                                            }
                                                            isClick=true;
                                                            return false;
                                                        }
                                                    }).into(iv_bg);
                                                    img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                    ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                    myEditorSyt.putString("img_EN", img_EN[0]);
                                                    myEditorSyt.commit();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // downShowIsClick is true on this path. The popup image is
                                    // prepared, but the header is kept in the default dark style
                                    // below.
                                    url=js.optString("popupJump");
                                    // This checks the in-memory CN field rather than the response,
                                    // so it depends on the field having been filled earlier in
                                    // this method.
                                    if (!TextUtils.isEmpty(popupIconCn)) {
                                        String[] img_CN = {mySharedPreferencesSyt.getString("img_CN", "")};
                                        String[] img_HK = {mySharedPreferencesSyt.getString("img_HK", "")};
                                        String[] img_EN = {mySharedPreferencesSyt.getString("img_EN", "")};
                                        // No cached file names at all means the image is fetched
                                        // from the URL and a file download starts.
                                        if (TextUtils.isEmpty(img_CN[0]) && TextUtils.isEmpty(img_HK[0]) && TextUtils.isEmpty(img_EN[0])) {//没有缓存
                                            // With isShow false, the image stays collapsed and
                                            // ll_open is offered so the user can expand it.
                                            if(!mySharedPreferencesDown.getBoolean("isShow", false)){
                                                ll_open.setVisibility(View.VISIBLE);
                                            }
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        // dpToPx with 0 dp gives a zero top margin, the same
                                                        // value as setMargins(0,0,0,0).
                                                        params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_CN[0] =System.currentTimeMillis()+"img_CN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"),  img_CN[0]);
                                                myEditorSyt.putString("img_CN", img_CN[0]);
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        iv_bg.setImageDrawable(resource);
                                                        params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_HK[0] =System.currentTimeMillis()+"img_HK";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"),  img_HK[0]);
                                                myEditorSyt.putString("img_HK", img_HK[0]);
                                            } else {
                                                Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // The EN callback only sets the image and isClick.
                                                        // It leaves the margin as set elsewhere.
                                                        iv_bg.setImageDrawable(resource);
                                                        isClick=true;
                                                        return false;
                                                    }
                                                }).into(iv_bg);
                                                img_EN[0] =System.currentTimeMillis()+"img_EN";
                                                ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"),  img_EN[0]);
                                                myEditorSyt.putString("img_EN", img_EN[0]);
                                            }
                                            myEditorSyt.commit();
                                        } else {//有缓存
                                            if ("CN".equals(MainMActivity.localLanguage)) {
                                                // The CN check here uses the URL from the response,
                                                // while the HK and EN checks use the stored fields.
                                                ImageDownloader.isImageSaved1(js.optString("popupIconCn"), new File(getContext().getFilesDir(), img_CN[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        // The collapsed-state handling runs before the cache
                                                        // result is used, so ll_open is shown whether or not
                                                        // the file matches.
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                            ll_open.setVisibility(View.VISIBLE);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_CN[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            Glide.with(getActivity()).load(popupIconCn).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                            img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), img_CN[0]);
                                                            myEditorSyt.putString("img_CN", img_CN[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage)  || "MO".equals(MainMActivity.localLanguage)) {
                                                ImageDownloader.isImageSaved1(popupIconHk, new File(getContext().getFilesDir(), img_HK[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            ll_open.setVisibility(View.VISIBLE);
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_HK[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    isClick=true;
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            Glide.with(getActivity()).load(popupIconHk).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_CN[0] = System.currentTimeMillis() + "img_CN";
                                                            img_HK[0] = System.currentTimeMillis() + "img_HK";
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), img_HK[0]);
                                                            myEditorSyt.putString("img_HK", img_HK[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            } else {
                                                ImageDownloader.isImageSaved1(popupIconEn, new File(getContext().getFilesDir(), img_EN[0]), new ImageDownloader.ImageCheckCallback() {
                                                    @Override
                                                    public void onResult(boolean isSaved) {
                                                        if(!mySharedPreferencesDown.getBoolean("isShow", false)) {
                                                            ll_open.setVisibility(View.VISIBLE);
                                                            params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                        }
                                                        if (isSaved) {
                                                            File file = new File(getActivity().getFilesDir(), img_EN[0]);
                                                            RequestOptions options1 = new RequestOptions()
                                                                    .placeholder(R.drawable.bg_sy_m);
                                                            Glide.with(getActivity()).load(file).apply(options1).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    iv_bg.setImageDrawable(resource);
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                        } else {//图片改变了
                                                            Glide.with(getActivity()).load(popupIconEn).apply(options).listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                    // This callback only flags isClick and sets the
                                                                    // margin. Glide still places the image, because the
                                                                    // listener returns false.
                                                                    isClick=true;
                                                                    params1.setMargins(0,-dpToPx(getContext(), 0),0,0);
                                                                    return false;
                                                                }
                                                            }).into(iv_bg);
                                                            img_EN[0] = System.currentTimeMillis() + "img_EN";
                                                            ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), img_EN[0]);
                                                            myEditorSyt.putString("img_EN", img_EN[0]);
                                                            myEditorSyt.commit();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    // These colours apply right away on this path, while the image
                                    // callbacks above are still pending. The callbacks here never
                                    // change colours, so the dark style remains.
                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    iv_copy.setImageResource(R.drawable.copy_home);
                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                    isHy=false;
                                }
                            } else {//新版本
                                // New version: the layout is reset to the default state first, so
                                // a failed image load leaves the default header rather than the
                                // old popup.
                                iv_bg.setVisibility(View.GONE);
                                v_bg.setVisibility(View.GONE);
                                iv_bg_mr.setVisibility(View.VISIBLE);
                                ll_close.setVisibility(View.GONE);
                                ll_open.setVisibility(View.GONE);
                                leftImage.setBackgroundResource(R.drawable.jj_yx);
                                iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                iv_copy.setImageResource(R.drawable.copy_home);
                                tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                // The negative top margin pulls ll_x up by 56 dp while no popup
                                // image is shown. The image callbacks set it back to zero.
                                params1.setMargins(0,-dpToPx(getContext(), 56),0,0);
                                // params1 is applied now so the reset layout is visible before the
                                // new image arrives.
                                ll_x.setLayoutParams(params1);
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date(js.optLong("now"));
                                String downShowTime = formatter.format(date);
                                myEditorDown.putString("popupVersion", js.getString("popupVersion"));//版本号
                                myEditorDown.putString("downShowTime", downShowTime);
                                // Clearing downShowIsClick makes the next visit with this version
                                // take the show-again path.
                                myEditorDown.putBoolean("downShowIsClick", false);
                                myEditorDown.putString("popupIconCn", js.optString("popupIconCn"));
                                myEditorDown.putString("popupIconHk", js.optString("popupIconHk"));
                                myEditorDown.putString("popupIconEn", js.optString("popupIconEn"));
                                // isShow is set to true so later visits with the same version open
                                // the popup expanded.
                                myEditorDown.putBoolean("isShow", true);//展示图片
                                myEditorDown.commit();
                                popupIconCn = mySharedPreferencesDown.getString("popupIconCn", "");
                                popupIconHk = mySharedPreferencesDown.getString("popupIconHk", "");
                                popupIconEn = mySharedPreferencesDown.getString("popupIconEn", "");
                                url=js.optString("popupJump");
                                // As on the first-time path, the whole popup depends on the CN
                                // icon URL being non-empty.
                                if (!TextUtils.isEmpty(js.optString("popupIconCn"))) {
                                    if ("CN".equals(MainMActivity.localLanguage)) {
                                        Glide.with(getActivity()).load(js.optString("popupIconCn")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        // A fresh name per language is written to the Syt
                                        // preferences for the new version. The other languages'
                                        // old names stay stored.
                                        String imgName=System.currentTimeMillis()+"img_CN";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconCn"), imgName);
                                        myEditorSyt.putString("img_CN",imgName);
                                    } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
                                        Glide.with(getActivity()).load(js.optString("popupIconHk")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        String imgName=System.currentTimeMillis()+"img_HK";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconHk"), imgName);
                                        myEditorSyt.putString("img_HK",imgName);
                                    } else {
                                        Glide.with(getActivity()).load(js.optString("popupIconEn")).apply(options).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                iv_bg.setImageDrawable(resource);
                                                iv_bg.setVisibility(View.VISIBLE);
                                                v_bg.setVisibility(View.VISIBLE);
                                                if(js.optBoolean("popupClose")){
                                                    ll_close.setVisibility(View.VISIBLE);
                                                    ll_open.setVisibility(View.GONE);
                                                }else{
                                                    ll_close.setVisibility(View.GONE);
                                                    ll_open.setVisibility(View.GONE);
                                                }
                                                iv_bg_mr.setVisibility(View.GONE);
                                                params1.setMargins(0,0,0,0);
                                                if("0".equals(js.optString("popupTheme"))){
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    iv_copy.setImageResource(R.drawable.copy_home);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                    isHy=false;
                                                }else {
                                                    leftImage.setBackgroundResource(R.drawable.jj_yx_w);
                                                    iv_rightButton.setBackgroundResource(R.drawable.icon_yx_ed_bw);
                                                    tv_rr.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_b.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_id.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_name.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    iv_copy.setImageResource(R.drawable.copy_write);
                                                    tv_send.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_request.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    tv_scan.setTextColor(getActivity().getResources().getColor(R.color.white));
                                                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                    isHy=true;
                                                }
                                                isClick=true;
                                                return false;
                                            }
                                        }).into(iv_bg);
                                        String imgName=System.currentTimeMillis()+"img_EN";
                                        ImageDownloader.downloadImageToInternalStorage(getActivity(), js.optString("popupIconEn"), imgName);
                                        myEditorSyt.putString("img_EN",imgName);
                                    }
                                    myEditorSyt.commit();
                                    getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                }
                            }
                        }
                        // The margin chosen on the synchronous paths is applied here. Margin
                        // changes made later in image callbacks only alter params1 after this
                        // call.
                        ll_x.setLayoutParams(params1);
                    } else {
                        // popupDisplay false clears the jump URL, hides the popup views and
                        // restores the default dark header with the 56 dp upward shift.
                        url="";
                        iv_bg.setVisibility(View.GONE);
                        v_bg.setVisibility(View.GONE);
                        iv_bg_mr.setVisibility(View.VISIBLE);
                        ll_close.setVisibility(View.GONE);
                        ll_open.setVisibility(View.GONE);
                        leftImage.setBackgroundResource(R.drawable.jj_yx);
                        iv_rightButton.setBackgroundResource(R.drawable.icon_yx);
                        tv_rr.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_b.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_id.setTextColor(getActivity().getResources().getColor(R.color.black));
                        iv_copy.setImageResource(R.drawable.copy_home);
                        tv_send.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_request.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_withdraw.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_scan.setTextColor(getActivity().getResources().getColor(R.color.black));
                        tv_name.setTextColor(getActivity().getResources().getColor(R.color.black));
                        params1.setMargins(0,-dpToPx(getContext(), 56),0,0);
                        ll_x.setLayoutParams(params1);
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        isHy=false;
                    }
                } catch (JSONException e) {
                    // JSON errors in the popup branch are printed but not rethrown, unlike the
                    // bulletin and message branches.
                    e.printStackTrace();
                }
            }

        }else if (requestString == "get_current_tag") {
            if (object.optString("retCode").equals("00000")) {
                RateBean bean = new Gson().fromJson(object.toString(), RateBean.class);
                exchangeRates = bean.getExchangeRates();
            }
            // exchangeRates keeps its value from an earlier response if this one failed, so
            // rateList is rebuilt from the last good rates.
            if (exchangeRates != null) {
                // The wallets come from the shared MoneyBean. A null list leaves rateList empty
                // after the clear.
                List<MoneyBean.Wallet> cylwmMoneys = MoneyBean.getMoneyBean().getWallets();
                rateList.clear();
                if (cylwmMoneys != null) {
                    for (int j = 0; j < cylwmMoneys.size(); j++) {
                        // VIP wallets and wallets without a rate are left out of rateList.
                        if (!"VIP".equals(cylwmMoneys.get(j).getCurrency())&&cylwmMoneys.get(j).getRate()!=null) {
                            rateList.add(cylwmMoneys.get(j));
                        }
                    }
                }
            }
        }  else if ("get_listNewMessage_tag".equals(requestString)) {
            if (object.optString("retCode").equals("00000")) {
                messList.clear();
                // A missing "unReadNum" reads as 0, which hides the unread counter and its
                // markers.
                int UnReadNum = object.optInt("unReadNum");
                if (UnReadNum > 0) {
                    tv_mess_num_unread.setVisibility(View.VISIBLE);
                    iv_red.setVisibility(View.VISIBLE);
                    iv_into.setVisibility(View.VISIBLE);
                    // The count is passed as a string into the R.string.unread format.
                    tv_mess_num_unread.setText(String.format(getActivity().getString(R.string.unread), "" + UnReadNum));
                } else {
                    tv_mess_num_unread.setVisibility(View.GONE);
                    iv_red.setVisibility(View.GONE);
                    iv_into.setVisibility(View.GONE);
                }
                try {
                    // getJSONArray throws if "list" is missing, and that failure is rethrown
                    // unchecked below.
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MessInfoBean member = new Gson().fromJson(jsonObject.toString(), MessInfoBean.class);
                        messList.add(member);
                    }

                    // After 100 ms the first message fills the preview row, and ll_mess is decided
                    // from this flag together with isAd.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the newest entry, index 0, is shown in the preview row.
                            if (messList.size() > 0) {
                                isShowMess=true;
                                RequestOptions requestOptions = new RequestOptions()
                                        .circleCrop()
                                        .placeholder(R.drawable.ts_logo)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(getActivity())
                                        .load(messList.get(0).getCurrencyImg())
                                        .apply(requestOptions)
                                        .into(iv_icon);
                                if (TextUtils.isEmpty(messList.get(0).getCurrency())) {
                                    tv_title.setText(messList.get(0).getTitle());
                                } else {
                                    if ("VIP".equals(messList.get(0).getCurrency())) {
                                        // The "GR " prefix replaces the VIP code. The bold span
                                        // from 0 to 2 covers exactly the letters "GR".
                                        String currency = "GR "+messList.get(0).getTitle();
                                        SpannableString spannableString = new SpannableString(currency);
                                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                        spannableString.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_title.setText(spannableString);
                                    } else {
                                        String buy = messList.get(0).getCurrency()+ " "+ messList.get(0).getTitle();
                                        SpannableString spannableString = new SpannableString(buy);
                                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                        // The bold span covers the currency code. For "USD" with
                                        // the title "Buy", the text "USD Buy" is bold over indices
                                        // 0 to 3.
                                        spannableString.setSpan(boldSpan, 0, messList.get(0).getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_title.setText(spannableString);
                                    }
                                }
                                ll_ts.setVisibility(View.VISIBLE);
                            } else {
                                isShowMess=false;
                                ll_ts.setVisibility(View.GONE);
                            }
                            if(isAd || isShowMess){
                                ll_mess.setVisibility(View.VISIBLE);
                            }else{
                                ll_mess.setVisibility(View.GONE);
                            }
                        }
                    },100);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }else if (requestString == "get_current1_tag") {//重新获取汇率
            // rateList is cleared before parsing. A JSON error then leaves it partly filled and is
            // rethrown.
            rateList.clear();
            try {
                JSONArray jsonArray = object.getJSONArray("exchangeRates");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MoneyBean.Wallet cylwMoney = new Gson().fromJson(jsonObject.toString(), MoneyBean.Wallet.class);
                    rateList.add(cylwMoney);

                }
                // MoneyBean's wallets are replaced by the freshly parsed rate list.
                MoneyBean.getMoneyBean().setWallets(rateList);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Every response, whatever its tag or retCode, ends the pull-to-refresh and scrolls the
        // page back to the top.
        swipeRefreshLayout.finishRefresh();
        sc.smoothScrollTo(0,0);
    }


}
