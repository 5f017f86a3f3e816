package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ExchangeDetailBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the exchange history (getExchangeHistory): the currency pair, the time, the amount paid
 * and the amount received. Server codes are shown as the app names them elsewhere ("EGP" as GP,
 * "VIP" as GR). A tap hands the row to the ExchangeClick callback.
 */
public class ExchangeDetailAdapter extends BaseAdapter {
    private List<ExchangeDetailBean.DataBean> dataBeanList = new ArrayList<>();
    Context context;
    private LayoutInflater mInflater;
    ExchangeClick exchangeClick;

    public interface ExchangeClick {
        void onExClickCallBack(ExchangeDetailBean.DataBean dataBean);
    }

    /**
     * The given list is held by reference, as in TransferDetailAdapter.
     */
    public ExchangeDetailAdapter(Context mContext, List<ExchangeDetailBean.DataBean> list, ExchangeClick click) {
        this.context = mContext;
        this.dataBeanList = list;
        mInflater = LayoutInflater.from(mContext);
        this.exchangeClick = click;
    }

    @Override
    public int getCount() {
        if (dataBeanList != null) {
            return dataBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (dataBeanList != null) {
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
        // The bean is captured as final here so the click listener hands back this row's bean. A
        // recycled view must not report the row it showed before.
        final ExchangeDetailBean.DataBean bean = dataBeanList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.exchange_detail_adapter, parent, false);
            holder.pair = (TextView) convertView.findViewById(R.id.tv_exchange_pair);
            holder.time = (TextView) convertView.findViewById(R.id.tv_exchange_time);
            holder.amountOut = (TextView) convertView.findViewById(R.id.tv_exchange_out);
            holder.amountIn = (TextView) convertView.findViewById(R.id.tv_exchange_in);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each unit is mapped once and used for the pair and both amounts, so they always agree.
        // For example, out "EGP" and in "VIP" reads "GP → GR". A null code shows as empty text.
        String currencyOut = unitOf(bean.getCurrencyOut());
        String currencyIn = unitOf(bean.getCurrencyIn());
        holder.pair.setText(currencyOut + " \u2192 " + currencyIn);
        holder.time.setText(TimeHelper.stampToDate(String.valueOf(bean.getCreateTime())));
        // The paid side shows the total paid (amountOutTotal4String) with a "-" sign. The received
        // side shows amountIn4String with a "+" sign.
        holder.amountOut.setText("-" + ConversionHelper.trimZero(amountOf(bean.getAmountOutTotal4String())) + " " + currencyOut);
        holder.amountIn.setText("+" + ConversionHelper.trimZero(amountOf(bean.getAmountIn4String())) + " " + currencyIn);
        // A new listener is set on every bind, because a recycled row still carries the listener
        // of the bean it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeClick.onExClickCallBack(bean);
            }
        });
        return convertView;
    }

    /**
     * Appends a further page to the list held.
     */
    public void loadMore(List<ExchangeDetailBean.DataBean> dataBeans) {
        // dataBeans must not be null. Rows are appended to the list held, which is the list last
        // passed to the constructor or to refresh.
        for (int i = 0; i < dataBeans.size(); i++) {
            dataBeanList.add(dataBeans.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list held, then adopts the given one by reference.
     */
    public void refresh(List<ExchangeDetailBean.DataBean> dataBeans) {
        dataBeanList.clear();
        dataBeanList = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Display name of a currency code: "EGP" is GP and "VIP" is GR; other codes stay as they are.
     */
    private static String unitOf(String currency) {
        // Null becomes empty text so the pair and the amounts never read "null".
        if (currency == null) {
            return "";
        }
        if ("EGP".equals(currency)) {
            return "GP";
        }
        if ("VIP".equals(currency)) {
            return "GR";
        }
        return currency;
    }

    /**
     * A missing amount reads as "0" rather than the text null.
     */
    private static String amountOf(String amount) {
        return amount == null ? "0" : amount;
    }

    class ViewHolder {
        TextView pair;
        TextView time;
        TextView amountOut;
        TextView amountIn;
    }
}
