package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.WalletTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chains a wallet address can use (the chain picker of the GP-reward and GR/GP
 * chain pages); each row shows the chain's display name. The caller keeps the list and reads the
 * picked row by position.
 */
public class WalletLineTypeAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's, even a null one. getCount has no
     * null guard.
     */
    private List<WalletTypeBean> list = new ArrayList<>();
    private Context context;

    public WalletLineTypeAdapter(List<WalletTypeBean> list, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating against the parent without attaching applies the parent's layout params to
            // the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_wallet_line_type, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.v = view.findViewById(R.id.v);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(list.get(i).getChainName());
        // The divider is hidden on the last row only.
        if (list.size() == i + 1) {
            holder.v.setVisibility(View.GONE);
        } else {
            holder.v.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_title;
        View v;
    }
}
