/*
 * Lists browser-style pages held as BlankFragment objects, with a fixed first row for opening a
 * new page. Each page row shows the host taken from its URL by getHost and a favicon fetched from
 * that host over https. A page with an empty URL shows a default title and the star icon instead.
 * A row's close button removes its page from the shared list and refreshes the adapter, so later
 * rows move up one position.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ixvovex.goldgoldgold.home.fragment.BlankFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TitleAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference, so removals made through the close button change the
     * caller's list too.
     */
    List<BlankFragment> list = new ArrayList<>();
    private final Context context;

    public TitleAdapter(List<BlankFragment> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra 1 is the fixed first row; getItem(i) applies the same offset.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Row 0 has no page behind it and returns null. Row i maps to list index i-1, so row 2
        // returns the second page.
        return i == 0 ? null : list.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new view is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults. With a null root, the layout parameters declared on the XML root
        // are not applied.
        View inflate = layoutInflater.inflate(R.layout.item_title, null, false);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        ImageView iv_icon = inflate.findViewById(R.id.iv_icon);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        if (i==0){
            tv_title.setText(context.getString(R.string.new_page));
            iv_icon.setImageResource(R.drawable.star);
            iv_close.setVisibility(View.GONE);
        }else {
            iv_close.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(i-1).getUrl())){
                tv_title.setText(getHost(list.get(i-1).getUrl()));
                RequestOptions options = new RequestOptions().circleCrop()
                        .placeholder(R.drawable.star)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The favicon is always requested over https at the host's /favicon.ico, whatever
                // scheme the page URL used, with the star as placeholder.
                Glide.with(context).load("https://"+getHost(list.get(i-1).getUrl())+"/favicon.ico").apply(options).into(iv_icon);
            }else {
                tv_title.setText(context.getString(R.string.default_page));
                iv_icon.setImageResource(R.drawable.star);
            }
        }

        // The listener is set on row 0 too, but its close button is gone there, so only rows with
        // i of 1 or more can reach list.remove(i-1).
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(i-1);
                notifyDataSetChanged();
            }
        });
        return inflate;
    }


    /**
     * 解析出url参数中的主机名
     */
    public static String getHost(String url) {
        String Url = url;
        String pattern = "^http[s]?:\\/\\/(.*?)([:\\/]|$)";
        Pattern r = Pattern.compile(pattern);
        // 现在创建 matcher 对象
        Matcher m = r.matcher(Url);

        if (m.find()) {
            return m.group(1);
        } else {
            // Any other input, such as a URL with a different scheme or no scheme, yields an empty
            // string.
            return "";
        }
    }
}
