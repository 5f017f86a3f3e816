/*
 * Lists wallets as rows of icon, localized name, formatted balance and currency unit, and passes
 * the wallet of a tapped row to CurrencyClickListener. walletList keeps the full list and mData
 * the rows on screen; getCount, getItem and getView read mData, and MyFilter replaces it with each
 * published result. Row names and balance labels follow the static MainMActivity.localLanguage,
 * while filtering matches names chosen by the lau value set through setLau, so the caller keeps
 * the two in step. Which of amount, unit and remark appear is fixed at construction by isShow,
 * isBuy and the listener's class. Each published filter result posts FitBean1 on the EventBus when
 * it has rows and FitBean when it is empty.
 */
package com.ixvovex.goldgoldgold.transfer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BizAdapter extends BaseAdapter implements Filterable {
    Context context;
    /**
     * 钱包列表
     */
    private List<MoneyBean.Wallet> walletList;
    private List<String> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private List<MoneyBean.Wallet> mData;
    /**
     * True when the listener's class name contains the activity name tested in the constructors;
     * getView then hides amount and currency unit on every row.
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

    public BizAdapter(Context context, List<MoneyBean.Wallet> walletList, CurrencyClickListener currencyClickListener,
                      boolean isShow) {
        this.context = context;
        this.walletList = walletList;
        this.currencyClickListener = currencyClickListener;
        this.mInflater = LayoutInflater.from(context);
        // The test looks at the runtime class of the listener object, not at the Context, so it
        // depends on which object the caller passes as listener.
        showAmount = currencyClickListener.getClass().getName().contains("PayPalSetCountActivity");
        this.isShow = isShow;
        // mData starts as the same list object as walletList, so the first display shows every
        // wallet.
        mData = walletList;
    }

    /**
     * Here isBuy picks between the two isShow layouts in getView. As with the other constructor,
     * mData starts as the full wallet list.
     */
    public BizAdapter(Context context, List<MoneyBean.Wallet> walletList, CurrencyClickListener currencyClickListener,
                      boolean isShow, boolean isBuy) {
        this.context = context;
        this.walletList = walletList;
        this.currencyClickListener = currencyClickListener;
        this.mInflater = LayoutInflater.from(context);
        showAmount = currencyClickListener.getClass().getName().contains("PayPalSetCountActivity");
        this.isShow = isShow;
        this.isBuy = isBuy;
        mData = walletList;
    }

    /**
     * Read only when isShow is true; the four-argument constructor leaves it false.
     */
    private boolean isBuy = false;

    /**
     * When false, getView hides amount, unit and remark on every row, leaving only icon and name.
     */
    private boolean isShow;

    /**
     * Chooses which name field MyFilter matches; null or any value not listed there falls through
     * to the English name.
     */
    private String lau;

    public String getLau() {
        return lau;
    }

    public void setLau(String lau) {
        this.lau = lau;
    }


    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;//如果mData不为空，则返回mData.size(),否则返回0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;//如果mData不为空，则返回mData.get(position);否则返回null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes mData, the filtered rows, matching getCount.
        final MoneyBean.Wallet w = mData.get(position);
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so the lookups run only when a row is
        // first inflated.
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
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The icon is loaded through Glide from getCurrencyIcon, cropped to a circle, with the
        // placeholder shown until it loads.
        Glide.with(context).load(w.getCurrencyIcon()).apply(options).into(holder.icon);
        // localLanguage must be non-null because equals is called on it. "CN" uses getNameCn,
        // while "TW", "HK" and "MO" use getNameHk, all with balance1; any other value uses
        // getNameEn with balance3. The balance passes through getFourDot, then fmtMicrometer, then
        // trimZero before being put into the format string.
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
        // showAmount hides amount and unit whatever isShow and isBuy say.
        if (showAmount) {
            holder.amount.setVisibility(View.GONE);
            holder.shortHand.setVisibility(View.GONE);
        } else {
            holder.shortHand.setText(w.getCurrencyUnit());
        }
        // isShow false hides amount, unit and remark; isShow true with isBuy false hides only
        // remark; isShow true with isBuy true hides amount and unit. No view is set back to
        // visible, so all rows share one layout only because these flags are set once at
        // construction.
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
        // amount gets the same formatted balance as remark but without the label string, and its
        // text is set even when it is hidden.
        holder.amount.setText("" + ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(ConversionHelper.getFourDot(w.getBalance()))));
        holder.shortHand.setText(w.getCurrencyUnit());
        // A new listener per bind keeps a recycled row reporting the wallet it now shows.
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

    private MyFilter mFilter;// 数据过滤对象

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    @Override
    public long getItemId(int position) {
        return position; // 设置每个item的id为position，一般不会使用
    }

    /**
     * 过滤器
     */
    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // 创建一个集合用于存放过滤后的原数据
            List<MoneyBean.Wallet> newValues = new ArrayList<>();
            // constraint must be non-null; "  EU " becomes "eu".
            String filterStr = constraint.toString().trim().toLowerCase(); // 将用户输入的字符过滤前后空白并小写
            // 当输入的字符为空的时候直接将原数据放到临时集合中，否则根据输入条件进行过滤然后放到临时集合中
            if (TextUtils.isEmpty(filterStr)) {
                // An empty or all-whitespace query returns walletList itself, which brings back
                // every wallet.
                newValues = walletList;
            } else {
                for (int i = 0; i < walletList.size(); i++) {
                    // 名称转成小写，忽略大小写进行匹配
                    boolean shot = false;
                    // The literal comes first in each equals, so a null lau does not throw and
                    // takes the English branch; lower-case "zh" and "tw" are accepted besides the
                    // upper-case codes. Example: lau "EN", query "eu" and name "Euro" give
                    // "euro".indexOf("eu") = 0, so the wallet is kept.
                    if ("CN".equals(lau) || "zh".equals(lau)) {
                        String name = walletList.get(i).getNameCn().toLowerCase();
                        shot = -1 != name.indexOf(filterStr);
                    } else if ("TW".equals(lau) || "HK".equals(lau) || "MO".equals(lau) || "tw".equals(lau)) {
                        String name = walletList.get(i).getNameHk().toLowerCase();
                        shot = -1 != name.indexOf(filterStr);
                    } else {
                        String name = walletList.get(i).getNameEn().toLowerCase();
                        shot = -1 != name.indexOf(filterStr);
                    }
                    if (shot) {
                        newValues.add(walletList.get(i)); // 直接将匹配的给新数据集合
                    }
                }
            }
            filterResults.values = newValues;
            filterResults.count = newValues.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering always stores a List of wallets in
            // values.
            mData = (List<MoneyBean.Wallet>) results.values;
            // Subscribers learn from FitBean1 that rows exist and from FitBean that the query
            // matched nothing.
            if (results.count > 0) {
                notifyDataSetChanged(); // 通知数据发生了改变
                EventBus.getDefault().post(new FitBean1());
            } else {
                notifyDataSetInvalidated(); // 通知数据失效
                EventBus.getDefault().post(new FitBean());
            }
        }

    }
}
