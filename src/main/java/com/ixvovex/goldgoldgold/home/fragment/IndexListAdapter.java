package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovex.goldgoldgold.R;

import java.util.List;

/**
 * Adapter of the letter index bar (LinearLayoutListView) beside the contact list: one row per
 * initial. The list is held by reference, not copied, so the owner refills it and then calls
 * notifyDataSetChanged. The row that LinearLayoutListView marks as selected shows its letter in
 * the highlight colour.
 */
public class IndexListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDatas;
    private LayoutInflater mInflater;

    public IndexListAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // There is no null guard, unlike getCount. It is only asked for positions below getCount.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * LinearLayoutListView asks with a null view and a null parent, so a new row is inflated each
     * time; a recycled view is reused when one is given.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_index_list, viewGroup, false);
        }
        // No view holder is used, so the lookup runs on every bind of this short letter bar.
        TextView tvIndex = view.findViewById(R.id.tv_index);
        tvIndex.setText(mDatas.get(i));
        // Selected letter in color_0b6, the others in color_666.
        tvIndex.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(mContext, R.color.color_0b6), ContextCompat.getColor(mContext, R.color.color_666)}));
        return view;
    }
}
