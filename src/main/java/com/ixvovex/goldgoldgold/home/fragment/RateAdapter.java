/*
 * Feeds a ListView with one row per wallet exchange rate, taken from a list of MoneyBean.Wallet.
 * getView inflates rate_item only when no recycled row is offered, and it caches the row's three
 * child views in a ViewHolder tag. It then fills the icon through Glide and the name and rate text
 * from the wallet at that position. The displayed name follows MainMActivity.localLanguage.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;

import java.util.List;

public class RateAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;

    private Fragment mFragment;
    /**
     * Kept by reference. Changes the caller makes to this list appear after notifyDataSetChanged.
     */
    List<MoneyBean.Wallet> mRateList;

    public RateAdapter(Context mContext, List<MoneyBean.Wallet> rateList) {
        this.mContext = mContext;
        this.mRateList = rateList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row while mRateList is
        // null.
        if (mRateList != null) {
            return mRateList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mRateList != null) {
            return mRateList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated only when ListView offers no recycled view. Otherwise the holder
        // stored in the recycled view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.rate_item, parent, false);
            holder.iconCurrency = (ImageView) view.findViewById(R.id.icon_currency);
            holder.currency = (TextView) view.findViewById(R.id.currency);
            holder.exchangeRate = (TextView) view.findViewById(R.id.exchange_rate);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Rows whose rate is null are shown blank, so a recycled view keeps nothing of an
        // earlier row.
        if (mRateList.get(position).getRate() != null) {
            // The icon is circle-cropped, shows a placeholder while it loads, and has both its
            // source and decoded images cached on disk.
            RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.bz_bgg).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(mRateList.get(position).getCurrencyIcon()).apply(options).into(holder.iconCurrency);

            // The language code chooses the name: "CN" gives getNameCn, "TW", "HK" or "MO" give
            // getNameHk, and any other code gives getNameEn.
            if (MainMActivity.localLanguage.equals("CN")) {
                holder.currency.setText(mRateList.get(position).getNameCn());
            } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                holder.currency.setText(mRateList.get(position).getNameHk());
            } else {
                holder.currency.setText(mRateList.get(position).getNameEn());
            }
            // Example: if getRate4String returns "1.5" and the unit is "USD", the row reads "1.5
            // USD".
            holder.exchangeRate.setText(mRateList.get(position).getRate4String() + " " + mRateList.get(position).getCurrencyUnit());
        } else {
            // Clearing the Glide request stops a load started for an earlier row from landing in
            // this recycled view after it has been blanked.
            Glide.with(mContext).clear(holder.iconCurrency);
            holder.iconCurrency.setImageDrawable(null);
            holder.currency.setText("");
            holder.exchangeRate.setText("");
        }

        return view;
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs only at inflation.
     */
    class ViewHolder {
        ImageView iconCurrency;
        TextView currency;
        TextView exchangeRate;
    }
}
