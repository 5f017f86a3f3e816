/*
 * Backs a ListView of swap currencies that typed text can narrow. mData starts as the very list
 * given to the constructor and is replaced by each filter result. getCount, getItem and getView
 * therefore read the current result, while currencyList stays the search source. Matching runs
 * through the Filter framework on a worker thread, and publishing runs on the main thread. There
 * the new rows are shown and one EventBus event tells the screen whether anything matched. The
 * search language comes from setLau, while the shown names follow MainMActivity.localLanguage.
 */
package com.ixvovex.goldgoldgold.home.adapter;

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
import com.ixvovex.goldgoldgold.bean.ExchangeCurryBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换币种选择列表
 *
 * The searchable currency list of the swap screen (the currencyIn / currencyOut entries of
 * getExchangeCurrency). Each row shows the currency icon, its name in the app language and, when
 * isShow, its unit. Tapping a row passes the bean to CurrencyClickListener.getCurrency. The search
 * matches the name chosen by setLau; a filter result posts FitBean1 (something found) or FitBean
 * (nothing found) so the screen can switch between the list and its empty image.
 */
public class ExchangeCurryAdapter extends BaseAdapter implements Filterable {

    /**
     * 回调接口
     */
    public interface CurrencyClickListener {
        void getCurrency(ExchangeCurryBean bean);
    }

    private Context context;
    /**
     * 币种列表, the source of every search
     */
    private List<ExchangeCurryBean> currencyList;
    /**
     * The rows shown: the whole list, or the last search result
     */
    private List<ExchangeCurryBean> mData;
    private LayoutInflater mInflater;
    private CurrencyClickListener currencyClickListener;
    /**
     * When true, each row shows the currency unit.
     */
    private boolean isShow;
    /**
     * Set by setLau and null until then, which makes the search use English names.
     */
    private String language;
    private MyFilter mFilter;

    public ExchangeCurryAdapter(Context context, List<ExchangeCurryBean> currencyList, CurrencyClickListener currencyClickListener,
                                boolean isShow) {
        this.context = context;
        this.currencyList = currencyList;
        this.currencyClickListener = currencyClickListener;
        this.isShow = isShow;
        this.mInflater = LayoutInflater.from(context);
        mData = currencyList;
    }

    public void setLau(String language) {
        this.language = language;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not bean ids, so an id changes whenever a search removes rows before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExchangeCurryBean bean = mData.get(position);
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only once,
        // and later binds reuse them.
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
        // Loading into a recycled ImageView replaces that view's earlier Glide request, so a fast
        // scroll does not leave another row's icon behind.
        Glide.with(context).load(bean.getCurrencyIcon()).apply(options).into(holder.icon);

        // Names follow MainMActivity.localLanguage, like the labels of the swap screen.
        if ("CN".equals(MainMActivity.localLanguage)) {
            holder.name.setText(bean.getNameCn());
        } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
            holder.name.setText(bean.getNameHk());
        } else {
            holder.name.setText(bean.getNameEn());
        }
        // The swap currencies carry no balance, so only the unit is shown beside the name.
        holder.amount.setVisibility(View.GONE);
        holder.remark.setVisibility(View.GONE);
        holder.shortHand.setText(bean.getCurrencyUnit());
        holder.shortHand.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, so a recycled row reports the bean it shows
        // now, not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currencyClickListener.getCurrency(bean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name, shortHand, amount, remark;
        ImageView icon;
    }

    @Override
    public Filter getFilter() {
        // One Filter is kept for all searches, so a new search text replaces a request that has
        // not started yet.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    /**
     * 过滤器: a case-insensitive match on the name in the language set by setLau ("CN"/"zh" the
     * Chinese name, "TW"/"HK"/"MO"/"tw" the Hong Kong name, anything else the English name);
     * empty text gives the whole list back.
     */
    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<ExchangeCurryBean> newValues = new ArrayList<>();
            // Example: " Dol " becomes "dol", which matches the English name "US Dollar" after
            // lower-casing. A null constraint counts as empty.
            String filterStr = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            if (TextUtils.isEmpty(filterStr)) {
                // The full list is handed back by reference, so mData becomes currencyList itself
                // again, not a copy.
                newValues = currencyList;
            } else {
                // This loop runs off the main thread and reads currencyList while the UI may still
                // show the old mData.
                for (ExchangeCurryBean bean : currencyList) {
                    String name;
                    if ("CN".equals(language) || "zh".equals(language)) {
                        name = bean.getNameCn();
                    } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
                        name = bean.getNameHk();
                    } else {
                        name = bean.getNameEn();
                    }
                    // Beans without a name in the chosen language never match.
                    if (name != null && name.toLowerCase().contains(filterStr)) {
                        newValues.add(bean);
                    }
                }
            }
            filterResults.values = newValues;
            filterResults.count = newValues.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so the swap of mData and the notification happen together.
            mData = (List<ExchangeCurryBean>) results.values;
            // Exactly one event follows each search: any match notifies a change and posts
            // FitBean1, and zero matches invalidate the list and post FitBean.
            if (results.count > 0) {
                notifyDataSetChanged();
                EventBus.getDefault().post(new FitBean1());
            } else {
                notifyDataSetInvalidated();
                EventBus.getDefault().post(new FitBean());
            }
        }
    }
}
