/*
 * Backs a list of agreement titles, one row per WhitelistRuleContentBean, showing only the title
 * text. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.WhitelistRuleContentBean;

import java.io.Serializable;
import java.util.List;

public class AgreenContentAdapter extends BaseAdapter {

    private List<WhitelistRuleContentBean> list;
    private final LayoutInflater mInflater;
    private Context context;

    public AgreenContentAdapter(Context context, Serializable list) {
        this.context = context;
        // This is an unchecked cast, so the caller must pass a List of WhitelistRuleContentBean.
        // Another Serializable fails here or when a row reads its element, and a null list fails
        // in getCount.
        this.list = (List<WhitelistRuleContentBean>) list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when no recycled view is offered. The tagged holder then saves
        // repeating findViewById on each rebind.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_agreen_content, parent, false);

            holder.tv_link = (TextView) convertView.findViewById(R.id.tv_link);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_link.setText(list.get(position).getAgreementTitle());
        return convertView;
    }


    class ViewHolder {
        TextView tv_link;
    }


}
