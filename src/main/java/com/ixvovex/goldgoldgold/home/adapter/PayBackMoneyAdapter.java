/*
 * Shows one RefundBean per row of the pay_back_money_adapter layout and recycles rows through a
 * ViewHolder. Each bind writes the repayment amount with its currency, the repayment deadline and
 * the gold amount. It also wires the row's repay button to open ReckoningActivity for that
 * refund's trade id.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.ReckoningActivity;
import com.ixvovex.goldgoldgold.bean.RefundBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.List;

public class PayBackMoneyAdapter extends BaseAdapter {
    /**
     * Held by reference and must be non-null, since getCount calls size on it directly.
     */
    private List<RefundBean> list;
    private Context context;

    private final LayoutInflater mInflater;

    public PayBackMoneyAdapter(Context context, List<RefundBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row caches its child views in a tag, so a recycled row skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pay_back_money_adapter, parent, false);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_back_money = (TextView) convertView.findViewById(R.id.tv_back_money);
            holder.tv_v = (View) convertView.findViewById(R.id.tv_v);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The repayment line is a localized prefix, then the credit amount passed through
        // fmtMicrometer and trimZero, then a space and the currency code.
        holder.tv_num.setText(context.getString(R.string.rrepayment) + ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(list.get(position).getCreditAmount())) + " " + list.get(position).getCurrency());
        // The deadline is the refund timestamp converted by TimeHelper.stampToDate, placed after a
        // localized prefix.
        holder.tv_date.setText(context.getString(R.string.repayment_deadline) + TimeHelper.stampToDate(list.get(position).getRefundTime()));
        // The gold value goes through Double.valueOf, then getTwoDot, then trimZero, and a
        // trailing space is appended.
        holder.tv_money.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(list.get(position).getGold()))) + " ");

        // A new listener is set on every bind so that a recycled row never keeps the listener of
        // the row it showed before. The listener captures the final position.
        holder.tv_back_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trade id travels under the extra key "tradeId", and ReckoningActivity must
                // read it under that same key.
                context.startActivity(new Intent(context, ReckoningActivity.class).putExtra("tradeId", list.get(position).getTradeId()));
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_num, tv_unit, tv_date, tv_money, tv_back_money;
        ImageView iv;
        View tv_v;
    }


}
