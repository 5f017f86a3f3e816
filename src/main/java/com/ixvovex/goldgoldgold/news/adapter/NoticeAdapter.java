/*
 * Binds a list of bulletin items to list rows. getView reuses each row through a ViewHolder kept
 * in the view's tag, then sets the badges, summary, title, date and a circular image, and sends
 * row taps to the NoticeListener given in the constructor. The date helpers read the release start
 * as a string holding a millisecond timestamp. refresh and loadMore edit the list object passed to
 * the constructor in place, then tell the view to redraw.
 */
package com.ixvovex.goldgoldgold.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.NoticeBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so
     * refresh and loadMore change the caller's list. When the list is null, getCount reports zero.
     */
    private List<NoticeBean.BulletinInfoDTO> noticeBeanList = new ArrayList<>();
    NoticeListener noticeListener;
    private LayoutInflater mInflater;

    public NoticeAdapter(Context context, List<NoticeBean.BulletinInfoDTO> noticeBeanList,NoticeListener noticeListener) {
        this.context = context;
        this.noticeBeanList = noticeBeanList;
        this.noticeListener=noticeListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (noticeBeanList != null) return noticeBeanList.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (noticeBeanList != null) return noticeBeanList.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        LinearLayout layout;
        TextView noticeTitle,noticeContent,time;
        ImageView iv_isTop,iv_isTop1,more,iv;
        RelativeLayout clickLayout;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        NoticeBean.BulletinInfoDTO noticeBean = noticeBeanList.get(i);
        //第一次加载的时候
        if (view == null) {
            //加载布局并缓存控件
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.notice_adapter, viewGroup, false);

            viewHolder.layout = view.findViewById(R.id.layout);
            viewHolder.noticeTitle = view.findViewById(R.id.noticeTitle);
            viewHolder.noticeContent = view.findViewById(R.id.noticeContent);
            viewHolder.time =  view.findViewById(R.id.time);

            viewHolder.iv_isTop = view.findViewById(R.id.iv_isTop);
            viewHolder.iv_isTop1 = view.findViewById(R.id.iv_isTop1);
            viewHolder.more = view.findViewById(R.id.more);
            viewHolder.clickLayout = view.findViewById(R.id.clickLayout);
            viewHolder.iv = view.findViewById(R.id.iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A release within the last seven days (see getSD) shows iv_isTop1 and hides iv_isTop,
        // whatever betop says; otherwise iv_isTop follows betop. Both branches set both views
        // because a reused row may still carry the previous item's visibility.
        if (getSD(noticeBean.getReleaseStart())){
            viewHolder.iv_isTop1.setVisibility(View.VISIBLE);
            viewHolder.iv_isTop.setVisibility(View.GONE);
        }else {
            viewHolder.iv_isTop1.setVisibility(View.GONE);
            if (noticeBean.isBetop()){
                viewHolder.iv_isTop.setVisibility(View.VISIBLE);
            }else viewHolder.iv_isTop.setVisibility(View.GONE);
        }
        // With no summary, clickLayout is shown in place of the content text; more is hidden in
        // both cases.
        if (TextUtils.isEmpty(noticeBean.getSummary())){
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.clickLayout.setVisibility(View.VISIBLE);
           viewHolder.noticeContent.setVisibility(View.GONE);
        }else {
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.clickLayout.setVisibility(View.GONE);
            viewHolder.noticeContent.setVisibility(View.VISIBLE);
        }
        viewHolder.noticeTitle.setText(noticeBean.getTitle());
        viewHolder.time.setText(times(noticeBean.getReleaseStart(),context));
        // circleCrop crops the image to a circle, the placeholder shows the logo until the load
        // finishes, and ALL caches both the original and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop().placeholder(R.drawable.gg_logo_list)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(noticeBean.getImgUrl())
                .apply(options)
                .into(viewHolder.iv);
        viewHolder.noticeContent.setText(TextUtils.isEmpty(noticeBean.getSummary()) ? "" : Html.fromHtml(noticeBean.getSummary()));
        // A new listener is set on every call, so a reused row reports its current item rather
        // than the one it showed before.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeListener.clickNotice(noticeBean);
            }
        });
        return view;
    }
    //发布时间是否在最近七天之内
    public boolean getSD(String releaseStart){
        // Only the date part of the release time is parsed, so begin is midnight of the release
        // day in the default zone. The result is true when that midnight is later than now minus
        // seven days. For example, at 15:00 on day 10 the cutoff is 15:00 on day 3, so a day-3
        // release gives false and a day-4 release gives true. A parse failure is rethrown
        // unchecked.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date begin = null;
        try {
            begin = df.parse(times1(releaseStart,context));
            Date end = new Date();
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(end);//把当前时间赋给日历
            calendar.add(Calendar.DAY_OF_MONTH, -7);  //往前推七天

            long betweenDays = calendar.getTime().getTime() - begin.getTime();
            return betweenDays<0;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Formats the millisecond timestamp as yyyy-MM-dd in the default locale and zone.
     * Long.parseLong throws NumberFormatException for a null or non-numeric string.
     */
    public static String times1(String releaseStart, Context context) {
        // 毫秒时间戳
        long l = Long.parseLong(releaseStart);
        // new日期对象
        Date date = new Date(l );
        SimpleDateFormat daySdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        String nowDay = daySdf.format(new Date());
        String thenDay = daySdf.format(date);
        SimpleDateFormat dataSdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        // 将long时间转换为yyyy-MM-dd
        return dataSdf.format(date);
    }
    /**
     * Works like times1, except that a timestamp falling on today's calendar date returns the
     * today_text string instead of the date. The check compares today and the release date, both
     * formatted as yyyy-MM-dd.
     */
    public static String times(String releaseStart, Context context) {
        // 毫秒时间戳
        long l = Long.parseLong(releaseStart);
        // new日期对象
        Date date = new Date(l );
        SimpleDateFormat daySdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        String nowDay = daySdf.format(new Date());
        String thenDay = daySdf.format(date);
        /**
         * 如果是今天
         */
        if (nowDay.equals(thenDay)){
            return context.getString(R.string.today_text);
        }else {
            SimpleDateFormat dataSdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
            // 将long时间转换为yyyy-MM-dd
            return dataSdf.format(date);
        }
    }
    //刷新数据
    public void refresh(List<NoticeBean.BulletinInfoDTO> noticeBeanList) {
        // Clearing first makes refresh replace all rows, whereas loadMore appends to the existing
        // ones.
        this.noticeBeanList.clear();
        for (int i = 0; i < noticeBeanList.size(); i++) {
            this.noticeBeanList.add(noticeBeanList.get(i));
        }
        // Makes the list ask getCount and getView again, so the new rows are drawn.
        notifyDataSetChanged();
    }
    //下划加载更多
    public void loadMore(List<NoticeBean.BulletinInfoDTO> noticeBeanList) {
        for (int i = 0; i < noticeBeanList.size(); i++) {
            this.noticeBeanList.add(noticeBeanList.get(i));
        }
        notifyDataSetChanged();
    }
    /**
     * Implemented by the host to handle a tapped bulletin row; getView passes it that row's item.
     */
    public interface NoticeListener{
        void clickNotice(NoticeBean.BulletinInfoDTO noticeBean);
    }
}
