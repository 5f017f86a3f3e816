/*
 * Shows a fixed, unfiltered list of wallets in which each row has an icon, localized name,
 * formatted balance and currency unit, and a tap passes the wallet to CurrencyClickListener.
 * getCount, getItem and getView all read walletList directly, so the rows are exactly the list
 * passed to the constructor. Which of amount, unit and remark appear is fixed at construction by
 * isShow, isBuy and the listener's class name. The icon is a drawable resource set as the view's
 * background, not an image loaded through Glide.
 */
package com.ixvovex.goldgoldgold.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
    Context context;
    /**
     * 钱包列表
     */
    private List<MoneyBean.Wallet> walletList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * True when the listener's class name contains the activity name tested in the constructors;
     * getView then hides amount and unit on every row.
     */
    boolean showAmount;
    /**
     * 回调接口
     */
    public interface CurrencyClickListener {
        /**
         * Receives the wallet bound to the tapped row.
         */
        void getCurrency(MoneyBean.Wallet w);
    }

    CurrencyClickListener currencyClickListener;

    public CurrencyAdapter(Context context, List<MoneyBean.Wallet> walletList, CurrencyClickListener currencyClickListener,
                           boolean isShow) {
        this.context = context;
        this.walletList = walletList;
        this.currencyClickListener = currencyClickListener;
        this.mInflater = LayoutInflater.from(context);
        // The test checks the runtime class of the listener object, not the Context.
        showAmount = currencyClickListener.getClass().getName().contains("PayPalSetCountActivity");
        this.isShow = isShow;
    }

    public CurrencyAdapter(Context context, List<MoneyBean.Wallet> walletList, CurrencyClickListener currencyClickListener,
                           boolean isShow, boolean isBuy) {
        this.context = context;
        this.walletList = walletList;
        this.currencyClickListener = currencyClickListener;
        this.mInflater = LayoutInflater.from(context);
        showAmount = currencyClickListener.getClass().getName().contains("PayPalSetCountActivity");
        this.isShow = isShow;
        this.isBuy = isBuy;
    }

    /**
     * Consulted only when isShow is true; the four-argument constructor leaves it false.
     */
    private boolean isBuy = false;
    private boolean isShow;


    @Override
    public int getCount() {
        return walletList != null ? walletList.size() : 0;//如果walletList不为空，则返回walletList.size(),否则返回0;
    }

    @Override
    public Object getItem(int position) {
        return walletList != null ? walletList.get(position) : null;//如果walletList不为空，则返回walletList.get(position);否则返回null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes walletList directly, since no filter ever narrows it.
        final MoneyBean.Wallet w = walletList.get(position);
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so the lookups run only at first
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.currency_adapter, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.shortHand = (TextView) convertView.findViewById(R.id.shortHand);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getIcon must return a drawable resource id, because it goes to setBackgroundResource.
        holder.icon.setBackgroundResource(w.getIcon());
        // localLanguage must be non-null. "CN" uses getNameCn, "TW", "HK" and "MO" use getNameHk,
        // all with balance1, and anything else uses getNameEn with balance3; the balance passes
        // through getFourDot, fmtMicrometer and trimZero in that order.
        if (MainMActivity.localLanguage.equals("CN")) {
            holder.name.setText(w.getNameCn());
            String balance = String.format(context.getString(R.string.balance1), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
            holder.remark.setText(balance);
        } else if (MainMActivity.localLanguage.equals("TW")) {
            holder.name.setText(w.getNameHk());
            String balance = String.format(context.getString(R.string.balance1), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
            holder.remark.setText(balance);
        } else if (MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
            holder.name.setText(w.getNameHk());
            String balance = String.format(context.getString(R.string.balance1), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
            holder.remark.setText(balance);
        } else {
            holder.name.setText(w.getNameEn());
            String balance = String.format(context.getString(R.string.balance3), ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
            holder.remark.setText(balance);
        }
        // showAmount hides amount and unit regardless of isShow and isBuy.
        if (showAmount) {

            holder.amount.setVisibility(View.GONE);
            holder.shortHand.setVisibility(View.GONE);
        } else {
            holder.shortHand.setText(w.getCurrencyUnit());
        }
        // isShow false hides amount, unit and remark; isShow true with isBuy false hides remark;
        // isShow true with isBuy true hides amount and unit. Nothing is made visible again, which
        // works because the flags never change after construction.
        if (isShow) {
            if (!isBuy) {
                holder.remark.setVisibility(View.GONE);
            } else {
                holder.amount.setVisibility(View.GONE);
                holder.shortHand.setVisibility(View.GONE);
            }
        } else {
            holder.amount.setVisibility(View.GONE);
            holder.shortHand.setVisibility(View.GONE);
            holder.remark.setVisibility(View.GONE);
        }
        // amount repeats the formatted balance without the label string and is filled in even when
        // hidden.
        holder.amount.setText("" + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
        holder.shortHand.setText(w.getCurrencyUnit());
        // A fresh listener per bind makes a recycled row report the wallet it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currencyClickListener.getCurrency(w);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name, shortHand, amount, remark;
        ImageView icon;
    }

    @Override
    public long getItemId(int position) {
        return position; // 设置每个item的id为position，一般不会使用
    }
}
