package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the time-range options of the filter page; each cell is a checkbox whose
 * checked state comes from FilterBean.isSelect(). A tap is handed to the callback, which marks the
 * chosen option and calls refresh with the new list.
 */
public class TimeFilterAdapter extends BaseAdapter {
    Context context;
    private List<FilterBean> dataBeanList = new ArrayList<FilterBean>();
    private LayoutInflater mInflater;
    public TimeFilterOnClick timeFilterOnClick;

    public interface TimeFilterOnClick {
        void timeClickCallBack(FilterBean dataBean);
    }

    /**
     * The list is kept by reference, as TypeFilterAdapter does.
     */
    public TimeFilterAdapter(Context context, List<FilterBean> dataBeanList, TimeFilterOnClick timeFilterOnClick) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        mInflater = LayoutInflater.from(context);
        this.timeFilterOnClick = timeFilterOnClick;
    }

    @Override
    public int getCount() {
        if (null != dataBeanList) {
            return dataBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null != dataBeanList) {
            return dataBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The option is captured as final so the listener reports the option this cell shows now.
        final FilterBean condition = dataBeanList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.filter_adapter, parent, false);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, since a recycled cell still shows the option it held before.
        holder.checkBox.setText(condition.getFilter());
        holder.checkBox.setChecked(condition.isSelect());
        // Tapping a CheckBox toggles it by itself before this runs. The callback has to update
        // isSelect and call refresh, or the next bind puts the stored state back.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFilterOnClick.timeClickCallBack(condition);
            }
        });

        return convertView;
    }

    public void refresh(List<FilterBean> dataBeanList) {
        this.dataBeanList.clear();
        this.dataBeanList = dataBeanList;
        // Every visible cell is rebound, so each checked state follows isSelect in the new list.
        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox checkBox;
    }

}
