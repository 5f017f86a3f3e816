/*
 * Binds transaction records to list rows. Each row shows the payer's account and user name, an
 * amount, a creation time, and a pay button whose look depends on the trading status. Rows reuse
 * their views through a ViewHolder kept in the view's tag. An unpaid record's button hands the
 * record to the TransactionClickListener, while refresh and loadMore edit the constructor's list
 * in place and redraw.
 */
package com.ixvovex.goldgoldgold.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.TransactionBean;
import com.ixvovex.goldgoldgold.help.AppHelper;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this with the caller's own list rather than a copy; getCount
     * reports zero when it is null.
     */
    private List<TransactionBean.DataBean> dataBeanList = new ArrayList<>();
    TransactionClickListener transactionClickListener;
    private LayoutInflater mInflater;

    public TransactionAdapter(Context context, List<TransactionBean.DataBean> dataBeanList,TransactionClickListener transactionClickListener) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.transactionClickListener=transactionClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (dataBeanList != null) return dataBeanList.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (dataBeanList != null) return dataBeanList.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the five text views so that lookups run only when a row is inflated.
     */
    class ViewHolder {
        TextView payTitle,comeText,amountText,time,payText;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        TransactionBean.DataBean dataBean = dataBeanList.get(i);
        if (view == null) {
            //加载布局并缓存控件
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.transaction_adapter, viewGroup, false);

            viewHolder.payTitle = view.findViewById(R.id.payTitle);
            viewHolder.comeText = view.findViewById(R.id.comeText);
            viewHolder.amountText = view.findViewById(R.id.amountText);
            viewHolder.time = view.findViewById(R.id.time);
            viewHolder.payText = view.findViewById(R.id.payText);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //付款方账户名与用户名
        viewHolder.comeText.setText(context.getString(R.string.come_from_string)+dataBean.getSponsorAccountName()+"  "+dataBean.getSponsorUserName());
        // An amount of exactly zero shows the not_bind text after money_text instead of a number.
        if (dataBean.getAmount() == 0) {
            viewHolder.amountText.setText(context.getString(R.string.money_text) + context.getString(R.string.not_bind));
        } else {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            // The currency code VIP formats the amount with getTwoDot and any other currency uses
            // getNewTwoDot; trimZero then runs on the result, and the currency unit follows after
            // a space.
            if (dataBean.getCurrency().equals("VIP"))
                viewHolder.amountText.setText(context.getString(R.string.money_text) + ConversionHelper.trimZero(ConversionHelper.getTwoDot(dataBean.getAmount())) + " " + dataBean.getCurrencyUnit());
            else
                viewHolder.amountText.setText(context.getString(R.string.money_text) + ConversionHelper.trimZero(ConversionHelper.getNewTwoDot(dataBean.getAmount())) + " " + dataBean.getCurrencyUnit());
        }
        viewHolder.time.setText(TimeHelper.stampToDate(dataBean.getCreateAt()));
        // Status 0 is the only state with a pay action; every other status is drawn as paid.
        if (dataBean.getTradingStatus()==0){
            viewHolder.payText.setBackgroundResource(R.drawable.button_green_shape);
            viewHolder.payText.setTextColor(AppHelper.getColor(context, R.color.white));
            viewHolder.payText.setText(context.getString(R.string.now_pay_text));
            // Setting a listener also makes payText clickable again on a reused row that was last
            // shown as paid.
            viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    transactionClickListener.gotoPay(dataBean);
                }
            });
        }else {
            viewHolder.payText.setBackgroundResource(R.drawable.white_shape);
            viewHolder.payText.setTextColor(AppHelper.getColor(context, R.color.color_0b6));
            viewHolder.payText.setText(context.getString(R.string.payed_text));
            // A reused row may still hold a pay listener from an earlier unpaid item, and turning
            // off clickability keeps taps from reaching it.
            viewHolder.payText.setClickable(false);
        }
        return view;
    }
    /**
     * Implemented by the host to start payment for an unpaid record; it receives the record shown
     * in that row.
     */
    public interface TransactionClickListener{
        void gotoPay(TransactionBean.DataBean dataBean);
    }

    //刷新数据
    public void refresh(List<TransactionBean.DataBean> dataBeanList) {
        // Clearing first makes refresh replace all rows, whereas loadMore only appends.
        this.dataBeanList.clear();
        for (int i = 0; i < dataBeanList.size(); i++) {
            this.dataBeanList.add(dataBeanList.get(i));
        }
        notifyDataSetChanged();
    }
    //下划加载更多
    public void loadMore(List<TransactionBean.DataBean> dataBeanList) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            this.dataBeanList.add(dataBeanList.get(i));
        }
        // Makes the list ask getCount and getView again, so the appended records appear.
        notifyDataSetChanged();
    }
}
