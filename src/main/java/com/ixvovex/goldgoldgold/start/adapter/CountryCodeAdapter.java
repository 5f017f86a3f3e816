/*
 * Shows a list of dialling-code entries, each row a round flag image, the code and a name, and
 * filters that list by typed text. The constructor takes one list that serves both as the fixed
 * source for filtering and as the list shown. MyFilter builds a narrowed list, and publishResults
 * swaps it in as mData, so getCount, getItem and getView read whichever list was published last.
 * Tapping a row hands its code and image to the CountrySelectListener. Each filter pass posts a
 * FitBean1 or a FitBean event on the default EventBus, depending on whether anything matched.
 */
package com.ixvovex.goldgoldgold.start.adapter;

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
import com.ixvovex.goldgoldgold.bean.CountryBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.listener.CountrySelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryCodeAdapter extends BaseAdapter implements Filterable {

    Context context;
    private MyFilter mFilter;
    private int max = -1;// 默认不限制数量
    private boolean needSort;// 是否排序
    /**
     * Full list passed to the constructor; filtering reads only from here, so clearing the search
     * restores every entry.
     */
    private List<CountryBean> countryBeanList;
    private List<String> list = new ArrayList<>();
    /**
     * Rows currently shown: starts as the same list object as countryBeanList and is replaced by
     * each filter result.
     */
    private List<CountryBean> mData;
    private LayoutInflater mInflater;
    private int filterType = FILTER_HEAD; // 过滤类型
    public static final int ALL = -1;
    public static final int FILTER_HEAD = 0;
    public static final int FILTER_FOOT = 1;
    public static final int FILTER_BODY = 2;
    /**
     * Chooses which name field rows show and which one is searched; null or any unlisted value
     * falls through to the English name.
     */
    private String language;
    CountrySelectListener countrySelectListener;

    public String getLau() {
        return language;
    }

    public void setLau(String language) {
        this.language = language;
    }

    public CountryCodeAdapter(Context context, List<CountryBean> countryBeanList, CountrySelectListener countrySelectListener) {
        this.context = context;
        this.countryBeanList = countryBeanList;
        this.countrySelectListener = countrySelectListener;
        mInflater = LayoutInflater.from(context);
        mData = countryBeanList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for a position and can index mData
        // directly.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated once per recycled row and their children cached in the tag, so later
        // calls only rebind data.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.country_code_adapter, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_country = (ImageView) convertView.findViewById(R.id.iv_country);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CountryBean bean = null;
        bean = mData.get(position);

        final CountryBean finalBean = bean;
        // The flag is cropped to a circle, shows china_tx until loaded, and is cached on disk in
        // both source and transformed form.
        RequestOptions Options1 = new RequestOptions().circleCrop().placeholder(R.drawable.china_tx)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(bean.getCountryImg()).apply(Options1).into(viewHolder.iv_country);
        viewHolder.textView.setText(bean.getCountryCode());

        // CN or zh picks the simplified name, TW, HK, MO or tw the traditional one, and anything
        // else English; performFiltering uses the same mapping.
        if ("CN".equals(language) || "zh".equals(language)) {
            viewHolder.tv_name.setText(bean.getCountryNameCn());
        } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
            viewHolder.tv_name.setText(bean.getCountryNameHk());
        } else {
            viewHolder.tv_name.setText(bean.getCountryNameEn());
        }
        // The listener is replaced on every bind, so a recycled row reports the bean it now shows,
        // captured in finalBean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countrySelectListener.selectCountry(finalBean.getCountryCode(), finalBean.getCountryImg());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        TextView tv_name;
        ImageView iv_country;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for the adapter's lifetime.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<CountryBean> result = new ArrayList<>();
            // The key is trimmed and lowercased, so " AB " becomes "ab"; an empty key returns the
            // source list object itself, not a copy.
            String key = constraint.toString().trim().toLowerCase();
            if (TextUtils.isEmpty(key)) {
                result = countryBeanList;
            } else {
                for (int i = 0; i < countryBeanList.size(); i++) {
                    // Code matching is a substring test after lowercasing, so key "8" matches both
                    // "+86" and "+852".
                    if (-1 != countryBeanList.get(i).getCountryCode().toLowerCase().indexOf(key)) {
                        result.add(countryBeanList.get(i));
                    }
                    if ("CN".equals(language) || "zh".equals(language)) {
                        if (-1 != countryBeanList.get(i).getCountryNameCn().indexOf(key)) {
                            result.add(countryBeanList.get(i));
                        }
                    } else if ("TW".equals(language) || "HK".equals(language) || "MO".equals(language) || "tw".equals(language)) {
                        if (-1 != countryBeanList.get(i).getCountryNameHk().indexOf(key)) {
                            result.add(countryBeanList.get(i));
                        }
                    } else {
                        // Only the English name is lowercased before comparing; the Chinese name
                        // fields are compared as stored.
                        if (-1 != countryBeanList.get(i).getCountryNameEn().toLowerCase().indexOf(key)) {
                            result.add(countryBeanList.get(i));
                        }
                    }

                }
            }
            filterResults.values = result;
            filterResults.count = result.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; mData now points at the result list,
            // so the next layout pass reads it.
            mData = (List<CountryBean>) results.values;
            // With no matches the adapter is invalidated instead of refreshed and FitBean is
            // posted instead of FitBean1, letting subscribers react to an empty result.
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
