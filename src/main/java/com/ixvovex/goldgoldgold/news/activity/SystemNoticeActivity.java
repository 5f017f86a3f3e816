/*
 * Lists system announcements in pages of ten fetched from getBulletinInfo. Responses arrive in
 * httpRequestSuccess or httpRequestFail, because this activity is passed as the request listener.
 * The pull gestures set REFRESH_LOADMORE and mPageNum, and the response handler reads them to
 * decide whether to replace or append rows and whether to show the empty state. Tapping a row
 * opens SingleH5Activity with an address chosen by the announcement's detail type. Without a
 * session token the user is sent to StartActivity instead.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.NoticeBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;
import com.ixvovex.goldgoldgold.news.adapter.NoticeAdapter;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;
import com.ixvovex.goldgoldgold.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统公告页面
 *
 */

public class SystemNoticeActivity extends NewBaseActivity implements HttpRequestListener, XListView.IXListViewListener, NoticeAdapter.NoticeListener {

    XListView noticeListView;
    /**
     * 当前页码
     */
    private int mPageNum = 1;
    /**
     * Used to delay each paging request by one second after a pull gesture.
     */
    private Handler mHandler;
    /**
     * 下拉刷新或者上拉加载标识
     */
    private String REFRESH_LOADMORE = "REFRESH";
    /**
     * 公告列表数据
     */
    private List<NoticeBean.BulletinInfoDTO> noticeBeanList = new ArrayList<>();
    /**
     * 公告 Adapter
     */
    NoticeAdapter noticeAdapter;

    private static final String NOTICE_TAG = "get_notice_tag";
    LinearLayout noDataLayout;
    ImageView noDataImage;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedInstanceState = getBundle(savedInstanceState, R.layout.activity_system_notice, 0,
                "", getString(R.string.system_notice_text), "", 0);
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        //设置状态栏全透明
        StatusbarUtils.enableTranslucentStatusbar(this);
    }

    @Override
    public void initPageView() {
        noDataLayout=(LinearLayout)findViewById(R.id.noDataLayout);
        noDataImage=(ImageView)findViewById(R.id.noDataImage);
        noticeListView=(XListView)findViewById(R.id.noticeListView);
        // Both pull directions start enabled, and each response then sets pull-up loading from its
        // page size.
        noticeListView.setPullRefreshEnable(true);
        //设置可以上拉加载，默认可以上拉
        noticeListView.setPullLoadEnable(true);
        noticeListView.setAutoLoadEnable(true);
        noticeListView.setXListViewListener(this);
        noDataText=(TextView)findViewById(R.id.noDataText);
        noticeAdapter = new NoticeAdapter(SystemNoticeActivity.this, noticeBeanList, this);
        noticeListView.setAdapter(noticeAdapter);
        initGiftDate(mPageNum);
        // With no user, or an empty session token, the task is cleared, StartActivity is started,
        // and the process exits.
        if (UserBean.getUserBean()==null || TextUtils.isEmpty(UserBean.getUserBean().getSessionToken())){
            Intent intent = new Intent(SystemNoticeActivity.this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            System.exit(0);
        }else {
            initGiftDate(mPageNum);
        }

    }
    /**
     * 获取公告列表
     */
    private void initGiftDate(int pageNum) {
        // pageSize 10 must stay equal to the threshold of 10 in httpRequestSuccess that decides
        // whether more pages exist.
        int languageType = AppHelper.getLanguageType(SystemNoticeActivity.this);
        Map<Object, Object> map = new HashMap<>();
        map.put("languageType", languageType);
        map.put("ascription", 3);
        map.put("currentPage", pageNum);
        map.put("pageSize", 10);
        map.put("listStatus", false);
        map.put("typeId", WebSite.goldgoldgoldSite);
        // The result comes back with NOTICE_TAG. The handlers don't check the tag, since this
        // request is the only one this activity sends.
        WebHelper.post(tagList, SystemNoticeActivity.this, this, map, WebSite.getBulletinInfo, NOTICE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject result, Map<Object, Object> requestParams, String tag) {
            Gson gson=new Gson();
            NoticeBean bean = gson.fromJson(result.toString(), NoticeBean.class);
            if (bean.getBulletinList() != null){
                // An empty first page after a refresh hides the list, shows the no-announcement
                // picture and returns early. An empty later page falls through, appends nothing
                // and turns off pull-up loading.
                if (bean.getBulletinList().size() <= 0){
                    if (REFRESH_LOADMORE.equals("REFRESH") && mPageNum==1) {
                        noticeListView.setVisibility(View.GONE);
                        noDataText.setText(getString(R.string.no_data_text));
                        noDataImage.setBackgroundResource(R.drawable.pic_no_announce);
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    noticeListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                // A short page marks the end of the data. For example, 7 rows on page 3 disables
                // pull-up. Exactly 10 rows keeps it on, and if the next page is then empty, that
                // page turns it off.
                if (bean.getBulletinList().size() < 10){
                    noticeListView.setPullLoadEnable(false);
                }else{
                    noticeListView.setPullLoadEnable(true);
                }
                // A refresh replaces all rows and scrolls back to the top, while load-more appends
                // below the existing rows.
                if (REFRESH_LOADMORE.equals("REFRESH")) {
                    noticeAdapter.refresh(bean.getBulletinList());
                    noticeListView.setSelection(0);
                }else {
                    noticeAdapter.loadMore(bean.getBulletinList());
                }
            } else {
                // A null list is treated as the end of the data.
                noticeListView.setPullLoadEnable(false);
            }
        onLoad();
    }


    @Override
    public void httpRequestFail(VolleyError error, String tag) {
        // On failure onLoad is called, so the refresh or load-more indicator is stopped.
        onLoad();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        REFRESH_LOADMORE = "REFRESH";
        // The mode flag changes at once, but the page number is reset to 1 only when the delayed
        // request runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageNum = 1;
                initGiftDate(mPageNum);
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        REFRESH_LOADMORE = "LOADMORE";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances just before the request, so after page 2 has loaded the next
                // pull asks for page 3.
                mPageNum++;
                initGiftDate(mPageNum);
            }
        }, 1000);
    }

    @Override
    public void clickNotice(NoticeBean.BulletinInfoDTO bulletinInfo) {
        // "TEXT" opens the article page built from h5Site and the id, and "PDF" opens pdfUrl. Any
        // other type, including null, opens h5Url.
        if ("TEXT".equals(bulletinInfo.getDetailsType())){
            Intent intent = new Intent(SystemNoticeActivity.this, SingleH5Activity.class);
            intent.putExtra("webAddress", WebSite.h5Site + "article/?id=" + bulletinInfo.getId());
            startActivity(intent);
        }else if ("PDF".equals(bulletinInfo.getDetailsType())){
            Intent intent = new Intent(SystemNoticeActivity.this, SingleH5Activity.class);
            intent.putExtra("webAddress", bulletinInfo.getPdfUrl());
            startActivity(intent);
        }else{
            Intent intent = new Intent(SystemNoticeActivity.this, SingleH5Activity.class);
            intent.putExtra("webAddress", bulletinInfo.getH5Url());
            startActivity(intent);
        }

    }


    private void onLoad() {
        // Both indicators are stopped, because the activity does not track which gesture started
        // the request.
        noticeListView.stopRefresh();
        noticeListView.stopLoadMore();
    }
}
