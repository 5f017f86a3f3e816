/*
 * Binds MessInfoBean entries to recycled rows through a ViewHolder. Glide loads each currency icon
 * circle-cropped, with the logo as placeholder. getTitle builds a styled title with the currency
 * code in bold. getCount reports 0 for a null list, so getView is only reached with a valid
 * position.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MessInfoBean;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.List;

/**
 * Rows of the account message list (listPushMessage / listNewMessage): currency icon, title with
 * the currency code in bold (VIP shown as GR, as on the home preview row), content, time and a red
 * dot while the message is unread. The list is held by reference; the caller changes it and calls
 * notifyDataSetChanged().
 */
public class MessInfoAdapter extends BaseAdapter {

    private final List<MessInfoBean> list;
    private final Context context;
    private final LayoutInflater mInflater;

    public MessInfoAdapter(List<MessInfoBean> list, Context context) {
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list acts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its views in the holder; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mess_info, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.iv_unread = convertView.findViewById(R.id.iv_unread);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessInfoBean bean = list.get(position);

        // Options are rebuilt for each row. The placeholder shows until the image arrives, and
        // DiskCacheStrategy.ALL lets both the source and the cropped result be cached on disk.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ts_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(bean.getCurrencyImg()).apply(requestOptions).into(holder.iv_icon);

        holder.tv_title.setText(getTitle(bean));
        holder.tv_content.setText(bean.getContent() == null ? "" : bean.getContent());
        // Content that is null or empty is hidden, so the row does not keep an empty line.
        holder.tv_content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
        // createTime is numeric here, and zero or a negative value is treated as missing.
        // Otherwise it is turned into a string because stampToDate takes one.
        holder.tv_time.setText(bean.getCreateTime() > 0 ? TimeHelper.stampToDate(String.valueOf(bean.getCreateTime())) : "");
        // INVISIBLE rather than GONE keeps the dot's space reserved, so read and unread rows lay
        // out alike.
        holder.iv_unread.setVisibility(bean.isReadMsg() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * "CUR title" with CUR in bold; VIP is shown as GR; no currency gives the title alone.
     */
    private CharSequence getTitle(MessInfoBean bean) {
        String title = bean.getTitle() == null ? "" : bean.getTitle();
        if (TextUtils.isEmpty(bean.getCurrency())) {
            return title;
        }
        // For example, currency "VIP" with title "Deposit" gives "GR Deposit". The span covers
        // only the currency's characters (0 to 2), so the following space and the title stay in
        // the normal weight.
        String currency = "VIP".equals(bean.getCurrency()) ? "GR" : bean.getCurrency();
        SpannableString spannableString = new SpannableString(currency + " " + title);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    class ViewHolder {
        ImageView iv_icon;
        ImageView iv_unread;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }
}
