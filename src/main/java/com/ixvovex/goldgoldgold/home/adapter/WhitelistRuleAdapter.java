/*
 * Lists whitelist and favourite rules, showing a title and logo for each SclistRuleBean, and lets
 * the user delete entries that are not whitelist entries. In the mode set by setShow, delete icons
 * appear on rows whose bean is not a whitelist entry. A tap posts that row's whitelistId and the
 * session token through WebHelper.post, with this adapter as the listener. httpRequestSuccess then
 * removes the matching row and refreshes, so the list changes only after the server answers.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.SclistRuleBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WhitelistRuleAdapter extends BaseAdapter implements HttpRequestListener {
    private List<SclistRuleBean> list;
    private Context context;

    public List<String> getList1() {
        return list1;
    }

    public void setList1(List<String> list1) {
        this.list1 = list1;
    }

    private List<String> list1 = null;


    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Edit-mode flag read in getView. setShow does not refresh the list, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private boolean isShow;

    public WhitelistRuleAdapter(Context context, List<SclistRuleBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates a new row on each call and ignores convertView.
        View view1 = inflater.inflate(R.layout.item_white_list_rules, null, false);
        TextView tv_name;
        ImageView iv_icon, iv_delect;
        tv_name = view1.findViewById(R.id.tv_name);
        iv_icon = view1.findViewById(R.id.iv_icon);
        iv_delect = view1.findViewById(R.id.iv_delect);

        // Whitelist entries never get a delete icon; other rows show it only while isShow is true.
        if (list.get(i).isWhitelist()) {
            iv_delect.setVisibility(View.GONE);
        } else {
            if (isShow) {
                iv_delect.setVisibility(View.VISIBLE);
            } else {
                iv_delect.setVisibility(View.GONE);
            }
        }

        tv_name.setText(list.get(i).getTitle());
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.mr_bmd)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(list.get(i).getLogUrl()).apply(options).into(iv_icon);


        // The listener captures the final position i, so it sends the whitelistId of the row as it
        // was bound.
        iv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击删除取消收藏
                httpDetele(list.get(i).getWhitelistId());
            }
        });
        return view1;
    }

    /**
     * Identifies delete responses in httpRequestSuccess, since this adapter is the listener for
     * the request.
     */
    private static final String GET_DETEL_FAVORITE_TAG = "get_detel_favorites_tag";

    private void httpDetele(String whitelistId) {
        Map<Object, Object> params = new HashMap<>();
        // httpRequestSuccess reads the id back from params under this same "whitelistId" key.
        params.put("whitelistId", whitelistId);

        // The context is cast to Activity, so the adapter must be built with an Activity or this
        // call throws ClassCastException. The endpoint URL carries the user's session token.
        WebHelper.post(null, (Activity) context, this, params, WebSite.deleteFavorites(UserBean.getUserBean().getSessionToken()), GET_DETEL_FAVORITE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject root, Map<Object, Object> params, String tag) {
        // Responses with any other tag are ignored.
        if (GET_DETEL_FAVORITE_TAG.equals(tag)) {
            // The row is removed only after the server reports success, matching the whitelistId
            // sent with the request.
            String whitelistId = String.valueOf(params.get("whitelistId"));
            // Only the first matching row is removed, and breaking right after the removal avoids
            // stepping over shifted indices. If no row matches, the list is left unchanged but is
            // still refreshed.
            for (int k = 0; k < list.size(); k++) {
                if (whitelistId.equals(list.get(k).getWhitelistId())) {
                    list.remove(k);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequestFail(VolleyError error, String tag) {

    }
}
