/*
 * Renders withdrawal history, one row per record. Each row shows the amount in gold units, a
 * status label whose text and colour come from the record's handleResult code, and the apply time
 * formatted as a date. Rows are recycled through a ViewHolder kept in the view's tag, so id
 * lookups happen only when a row is first inflated. The record list is taken by reference in the
 * constructor and is not replaced anywhere in this class.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.WithDrawRecorderBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecorderAdapter extends BaseAdapter {
    private Context context;
    /**
     * 可以在构造器中初始化数据
     */
    private List<WithDrawRecorderBean.ListBean> recordList = new ArrayList<>();
    private LayoutInflater mInflater;

    public WithDrawRecorderAdapter(Context context, List<WithDrawRecorderBean.ListBean> listBeans) {
        this.context = context;
        this.recordList = listBeans;
        mInflater = LayoutInflater.from(context); // 得到LayoutInflater实例
    }

    @Override
    public int getCount() {
        if (null != recordList) {
            return recordList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null != recordList) {
            return recordList.get(position);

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
        final WithDrawRecorderBean.ListBean bean = recordList.get(position);
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = mInflater.inflate(R.layout.with_draw_recorder_adapter, parent, false);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.status = convertView.findViewById(R.id.status);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount text is the converted quantity followed directly by the localized unit
        // string, with no separator added between them.
        holder.amount.setText(ConversionHelper.tranInteger(bean.getQuantity()) + context.getString(R.string.gold_units_text));
        //0:申请1：开始处理2：处理失败3：处理成功
        if (bean.getHandleResult() != ""&&( bean.getHandleResult().equals("1")||bean.getHandleResult().equals("0"))) { //处理中
            // Codes 0 and 1 share the in-progress text, shown in grey (#666666), the same grey
            // used for code 2.
            holder.status.setText(context.getString(R.string.fixing_text));
            holder.status.setTextColor(Color.parseColor("#666666"));
        } else if (bean.getHandleResult().equals("2")) {
            holder.status.setText(context.getString(R.string.withdraw_status_1));
            holder.status.setTextColor(Color.parseColor("#666666"));
        } else if (bean.getHandleResult().equals("3")) {//提币成功
            // Only a successful withdrawal is drawn in green (#00A759).
            holder.status.setText(context.getString(R.string.with_draw_success_record_string));
            holder.status.setTextColor(Color.parseColor("#00A759"));
        } else {
            // Any code outside 0 to 3 lands here, including an empty string. It reuses the text
            // shown for code 2, but in red (#E00000) instead of grey.
            holder.status.setText(context.getString(R.string.withdraw_status_1));
            holder.status.setTextColor(Color.parseColor("#E00000"));
        }
        // Whatever type getApplyTime returns is first turned into its text form, because
        // TimeHelper.stampToDate is given a String.
        holder.time.setText(TimeHelper.stampToDate(String.valueOf(bean.getApplyTime())));
        return convertView;
    }

    class ViewHolder {
        TextView amount;
        TextView status;
        TextView time;
    }

}
