/*
 * Lists outstanding repayments, one row per AllRepaymentBean, showing the currency name, the
 * formatted amount and a repay button. The amount text is built by passing the refund through
 * ByGoldTransferActivity.fmtMicrometer and then ConversionHelper.trimZero, followed by a space and
 * the currency code. A click first checks isPoor. If it is set, an alert offers to open the
 * recharge page in SingleH5Activity. Otherwise a non-cancelable RepayDialog opens with the same
 * amount text, the trade id and the currency.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.AllRepaymentBean;
import com.ixvovex.goldgoldgold.dialog.RepayDialog;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.util.List;

public class AllRepaymentAdapter extends BaseAdapter {

    private List<AllRepaymentBean> list;
    private final LayoutInflater mInflater;
    private Context context;

    public AllRepaymentAdapter(Context context, List<AllRepaymentBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches it itself.
            convertView = mInflater.inflate(R.layout.item_all_repay_adapter, parent, false);
            holder.tv_curry = convertView.findViewById(R.id.tv_curry);
            holder.tv_money_num = convertView.findViewById(R.id.tv_money_num);
            holder.tv_repay = convertView.findViewById(R.id.tv_repay);
            holder.v_line = convertView.findViewById(R.id.v_line);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only USD and HKD get a translated name; for any other currency the label is not set in
        // this method.
        if ("USD".equals(list.get(position).getCurrency())) {
            holder.tv_curry.setText(context.getString(R.string.account_USD));
        } else if ("HKD".equals(list.get(position).getCurrency())) {
            holder.tv_curry.setText(context.getString(R.string.account_HKD));
        }
        // The dialog below builds this same string, so the amount on the row matches the amount in
        // the dialog.
        holder.tv_money_num.setText(ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(list.get(position).getRefund())) + " " + list.get(position).getCurrency());
        // Each bind sets a new listener that replaces the one on a recycled row. The final
        // position ties the click to this row's entry.
        holder.tv_repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPoor is read from the list at click time, not when the row was bound.
                if (list.get(position).isPoor()) {
                    new AlertDialog.Builder(context).setMessage(context.getString(R.string.please_deposit)).setPositiveButton(context.getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The adapter's context starts the recharge page, passing the recharge
                            // site as the webAddress extra with its title.
                            context.startActivity(new Intent(context, SingleH5Activity.class).
                                    putExtra("title", context.getString(R.string.pick_in_gold_text)).
                                    putExtra("webAddress", WebSite.rechargeH5Site));
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(context.getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    RepayDialog repayDialog =
                            new RepayDialog(context,
                                    ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(list.get(position).getRefund())) + " " + list.get(position).getCurrency(),
                                    list.get(position).getJsonTradeId(), list.get(position).getCurrency());
                    // Back presses and outside touches cannot dismiss the repay dialog; it has to
                    // close itself.
                    repayDialog.setCancelable(false);
                    repayDialog.show();
                }
            }
        });
        return convertView;

    }


    class ViewHolder {
        TextView tv_curry;
        TextView tv_money_num;
        TextView tv_repay;
        View v_line;
    }


}
