/*
 * Binds each GildListBean to a recycled row through a ViewHolder. isCredit decides first whether
 * the trade is a purchase on credit, and that flag drives both the title from getTitle and whether
 * the repayment state appears. Gold and totals go through ByGoldTransferActivity.fmtMicrometer and
 * then ConversionHelper.trimZero. The list is held by reference and must not be null, because
 * getCount reads its size directly.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.GildListBean;
import com.ixvovex.goldgoldgold.gold.buy.ByGoldTransferActivity;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.List;

/**
 * Rows of the gold buy/sell record list (PayBackMoneyActivity, GoldBuyAndSellFragment): the kind
 * of trade, its time, the gold weight, the total with its currency and, for purchases on credit,
 * the repayment state. The lists open the trade details on a row tap themselves.
 */
public class GoldBackMoneyAdapter extends BaseAdapter {

    private Context context;
    private List<GildListBean> list;
    private final LayoutInflater mInflater;

    public GoldBackMoneyAdapter(Context context, List<GildListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused, and the holder saves repeating the findViewById
        // lookups on each reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gold_back_money_adapter, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_stuts = (TextView) convertView.findViewById(R.id.tv_stuts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GildListBean bean = list.get(position);
        boolean credit = isCredit(bean);
        holder.tv_title.setText(getTitle(bean, credit));
        // Empty values show a blank field instead of being passed to the formatters.
        holder.tv_time.setText(TextUtils.isEmpty(bean.getCreateTime()) ? "" : TimeHelper.stampToDate(bean.getCreateTime()));
        holder.tv_gold.setText(TextUtils.isEmpty(bean.getGold()) ? ""
                : ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(bean.getGold())) + " " + context.getString(R.string.g));
        holder.tv_amount.setText(TextUtils.isEmpty(bean.getTotal()) ? ""
                : ConversionHelper.trimZero(ByGoldTransferActivity.fmtMicrometer(bean.getTotal())) + " " + (bean.getCurrency() == null ? "" : bean.getCurrency()));

        // The repayment state is shown for purchases on credit only, in the words and colours of
        // the details screen.
        holder.tv_stuts.setTextColor(context.getResources().getColor(R.color.color_999));
        // The grey set just above is a reset, needed because a recycled row may still carry the
        // green of an earlier row; only states 1 and 3 replace it.
        if (!credit) {
            holder.tv_stuts.setVisibility(View.GONE);
        } else if ("1".equals(bean.getHandleResult())) {
            holder.tv_stuts.setVisibility(View.VISIBLE);
            holder.tv_stuts.setText(context.getString(R.string.repaidd));
            holder.tv_stuts.setTextColor(context.getResources().getColor(R.color.color_00943f));
        } else if ("2".equals(bean.getHandleResult())) {
            holder.tv_stuts.setVisibility(View.VISIBLE);
            holder.tv_stuts.setText(context.getString(R.string.user_cancelled));
        } else if ("3".equals(bean.getHandleResult())) {
            holder.tv_stuts.setVisibility(View.VISIBLE);
            holder.tv_stuts.setText(context.getString(R.string.epayment));
            holder.tv_stuts.setTextColor(context.getResources().getColor(R.color.color_00943fbf));
        } else if ("4".equals(bean.getHandleResult())) {
            holder.tv_stuts.setVisibility(View.VISIBLE);
            holder.tv_stuts.setText(context.getString(R.string.overdue));
        } else {
            // Credit rows whose handleResult is empty or outside "1" to "4" hide the status as
            // well.
            holder.tv_stuts.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A purchase on credit: trade type 8, or a purchase (type 0) with an amount still to refund.
     */
    private boolean isCredit(GildListBean bean) {
        // For example, type "0" with refundAmount "0.00" is a plain purchase and "12.5" makes it a
        // credit purchase. An amount that fails to parse counts as not on credit.
        if ("8".equals(bean.getTradeType())) {
            return true;
        }
        if ("0".equals(bean.getTradeType()) && !TextUtils.isEmpty(bean.getRefundAmount())) {
            try {
                return Double.valueOf(bean.getRefundAmount()) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Credit takes precedence, so a type "0" trade with a refund amount gets the credit title.
     * Types 0 and 5 read as buy, 1 and 10 as sell and 9 as fee; any other type gets an empty
     * title.
     */
    private String getTitle(GildListBean bean, boolean credit) {
        if (credit) {
            return context.getString(R.string.credit_gold_purchase);
        }
        if ("0".equals(bean.getTradeType()) || "5".equals(bean.getTradeType())) {
            return context.getString(R.string.buy_gold_title);
        }
        if ("1".equals(bean.getTradeType()) || "10".equals(bean.getTradeType())) {
            return context.getString(R.string.sell_gold);
        }
        if ("9".equals(bean.getTradeType())) {
            return context.getString(R.string.fee);
        }
        return "";
    }

    /**
     * Views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        TextView tv_title, tv_time, tv_gold, tv_amount, tv_stuts;
    }
}
