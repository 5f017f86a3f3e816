/*
 * News center screen: shows the newest bulletin title and opens the system notice and transfer
 * message screens. initPageView binds the views and posts a bulletin list request;
 * httpRequestSuccess parses the reply with Gson and shows or hides the first title. onResume swaps
 * the icon based on Home1Fragment's shared showRed flag.
 */
package com.ixvovex.goldgoldgold.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.NoticeBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.fragment.Home1Fragment;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.activity.SystemNoticeActivity;
import com.ixvovex.goldgoldgold.news.activity.TransactionInformActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainNewsActivity extends NewBaseActivity implements HttpRequestListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title string go to the base class through getBundle; the other arguments
        // are left empty or zero.
        super.onCreate((getBundle(savedInstanceState, R.layout.activity_main_news, 0, "", getString(R.string.news_center_text), "", 0)));
    }
    private static final String NOTICE_TAG = "get_notice_tag";

    @Override
    public void initPageView() {
        image = (ImageView) findViewById(R.id.image);
        tv_gg_remark = (TextView) findViewById(R.id.tv_gg_remark);
        initGiftDate(0);
    }


     /**
      * Requests one page of ten bulletins in the app's language; currentPage is 0 from
      * initPageView, and the reply is matched by NOTICE_TAG.
      */
     private void initGiftDate(final int currentPage) {
        int languageTap = AppHelper.getLanguageType(this);
        Map<Object, Object> params = new HashMap<>();
        params.put("languageType", languageTap);
        params.put("ascription",3);
        params.put("currentPage", currentPage);
        params.put("pageSize", 10);
        params.put("listStatus", false);

           params.put("typeId", WebSite.goldgoldgoldSite);

        WebHelper.post(tagList, this, this, params, WebSite.getBulletinInfo, NOTICE_TAG);
    }

    private TextView tv_gg_remark;
    ImageView image;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the icon follows the flag after returning from other screens.
        if(Home1Fragment.showRed){
            image.setBackgroundResource(R.drawable.icon_trade_with_reddot);
        }else{
            image.setBackgroundResource(R.drawable.icon_trade);
        }
    }
    /**
     * 系统通知
     */
    public void onSystem(View homeView){
        startActivity(new Intent(this, SystemNoticeActivity.class));
    }
    /**
     * 转账消息
     */
    public void onTransfer(View homeView){
        startActivity(new Intent(this, TransactionInformActivity.class));
    }

    @Override
    public void httpRequestSuccess(JSONObject jo, Map<Object, Object> params,
                                   String tag) {
            // The tag is not checked, so any reply reaching here is parsed as a NoticeBean
            // bulletin list.
            NoticeBean noticeBean = new Gson().fromJson(jo.toString(),NoticeBean.class);
            if(noticeBean!=null && noticeBean.getBulletinList().size()>0){
                // Only the first bulletin is used: an empty title hides the view, otherwise it is
                // shown; an empty list also hides it.
                if(TextUtils.isEmpty(noticeBean.getBulletinList().get(0).getTitle())){
                    tv_gg_remark.setVisibility(View.GONE);
                }else{
                    tv_gg_remark.setVisibility(View.VISIBLE);
                }

                tv_gg_remark.setText(noticeBean.getBulletinList().get(0).getTitle());
            }else{
                tv_gg_remark.setVisibility(View.GONE);
            }

    }

    /**
     * Failures are ignored, leaving the remark view as it was.
     */
    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
