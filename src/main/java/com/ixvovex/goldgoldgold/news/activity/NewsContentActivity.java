/*
 * Shows one notice: getData reads the title, HTML content and a millisecond time from the intent
 * extras, and initPageView, which depends on those fields, renders the title, the formatted date
 * and the HTML in a WebView.
 */
package com.ixvovex.goldgoldgold.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsContentActivity extends NewBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate((getBundle(savedInstanceState, R.layout.activity_news_content, 0, "", getString(R.string.system_notice_text), "", 0)));
    }
    TextView newsTitle;
    WebView newsContent;
    String titleString;
    String contentString;
    String timeString;
    TextView time;
    @Override
    public void getData() {
        Intent intent =getIntent();
        titleString = intent.getStringExtra("title");
        contentString = intent.getStringExtra("content");
        timeString = intent.getStringExtra("time");
    }

    @Override
    public void initPageView() {
        newsTitle = (TextView)findViewById(R.id.newsTitle);
        newsContent = (WebView)findViewById(R.id.newsContent);
        time =(TextView)findViewById(R.id.time);
        newsTitle.setText(titleString);
        time.setText(times(timeString));
        WebSettings webSettings = newsContent.getSettings();
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Zooms the page out so its width fits the WebView.
        webSettings.setLoadWithOverviewMode(true);
        // 加载网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);


        // With a null base URL the content loads as if from about:blank, so relative links in it
        // have no base to resolve against.
        newsContent.loadDataWithBaseURL(null, contentString, "text/html","utf-8", null);


    }
    /**
     * Parses c as epoch milliseconds and formats it as yyyy-MM-dd in the default time zone; a null
     * or non-numeric c throws NumberFormatException.
     */
    public static String times(String c) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(c);
        Date date = new Date(lt);
        String res = format.format(date);
        return res;
    }
}
