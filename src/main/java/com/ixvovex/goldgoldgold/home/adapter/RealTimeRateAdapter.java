/*
 * Lists wallet balances together with their value in US dollars, one item_real_time_gold row per
 * wallet, recycling rows through a ViewHolder. Each bind stripes the row background by position
 * and loads the currency icon as a circle with Glide. It then picks the wallet name for the
 * language code given at construction and writes the balance and its USD equivalent.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.util.List;

public class RealTimeRateAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater mInflater;

    /**
     * The initializer runs before the constructor body, so MoneyBean.getMoneyBean().getWallets()
     * is still called, but its result is replaced by the constructor argument.
     */
    List<MoneyBean.Wallet> wallets = MoneyBean.getMoneyBean().getWallets();
    /**
     * Must be non-null, because getView switches on it and switching on a null String throws
     * NullPointerException.
     */
    private final String currentLanguage;

    public RealTimeRateAdapter(Context context, List<MoneyBean.Wallet> wallets ,String zh) {
        this.context = context;
        this.wallets = wallets;
        mInflater = LayoutInflater.from(context);
        this.currentLanguage = zh;
    }


    @Override
    public int getCount() {
        return wallets.size();
    }

    @Override
    public Object getItem(int position) {
        return wallets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_real_time_gold, parent, false);
            holder.ll_into = (LinearLayout) convertView.findViewById(R.id.ll_into);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_usd = (TextView) convertView.findViewById(R.id.tv_usd);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set on every bind because rows are recycled. Position 0 gets
        // color_fffaff, position 1 gets white, and position 2 gets color_fffaff again.
        if (position % 2 == 1) {
            holder.ll_into.setBackgroundResource(R.color.white);
        } else {
            holder.ll_into.setBackgroundResource(R.color.color_fffaff);
        }

        // The placeholder shows until the icon loads. DiskCacheStrategy.ALL caches both the source
        // image and the circle-cropped result.
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        MoneyBean.Wallet wallet = wallets.get(position);
        Glide.with(context).load(wallet.getCurrencyIcon()).apply(options).into(holder.iv_icon);

        String c ;
        // "CN" gives the Chinese name and "US" the English one. Any other code falls through to
        // getNameHk.
        switch (currentLanguage) {
            case "CN":
                c  = wallet.getNameCn();
                break;
            case "US":
                c  = wallet.getNameEn();
                break;
            default:
                c  = wallet.getNameHk();
                break;
        }
        // The name and balance are joined by a full-width colon. The balance is grouped by
        // fmtMicrometer and then has its trailing zeros trimmed.
        holder.tv_num.setText(c + "："+ ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalance4String())));
        // The USD line is the zc_usd string, then the literal "USD ", then the converted balance
        // formatted the same way as the balance above.
        holder.tv_usd.setText(context.getString(R.string.zc_usd)+ "USD "+ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(wallet.getBalanceToUSD4String())));//折合美元：
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_into;
        TextView tv_num, tv_usd;
        ImageView iv_icon;
    }
}
