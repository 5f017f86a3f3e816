/*
 * Backs a filterable list of BiBean entries in which each row shows a circular icon loaded with
 * Glide and a name picked by the hosting activity's selected language, and a tap hands that bean
 * to the BiSelectListener. countryBeanList keeps the full list given to the constructor, while
 * mData holds the rows currently shown, and getCount, getItem and getView all read mData. MyFilter
 * keeps entries whose name in the current language contains the trimmed, lower-cased query, then
 * swaps mData and posts an EventBus event. The Context must be a TransferSetAmount1Activity,
 * because both getView and the filter cast it to read the selected language.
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
import com.ixvovex.goldgoldgold.bean.BiBean;
import com.ixvovex.goldgoldgold.bean.FitBean;
import com.ixvovex.goldgoldgold.bean.FitBean1;
import com.ixvovex.goldgoldgold.listener.BiSelectListener;
import com.ixvovex.goldgoldgold.transfer.activity.TransferSetAmount1Activity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BiAdapter extends BaseAdapter implements Filterable {
    public static final int ALL = -1;
    public static final int FILTER_HEAD = 0;
    public static final int FILTER_FOOT = 1;
    public static final int FILTER_BODY = 2;
    Context context;
    /**
     * 国家列表
     */
    private List<BiBean> countryBeanList;
    private int max = -1;
    private List<String> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean needSort = false;
    private int filterType = 0;
    private List<BiBean> mData;


    /**
     * 回调接口
     */
    BiSelectListener countrySelectListener;

    public BiAdapter(Context context, List<BiBean> countryBeanList, BiSelectListener countrySelectListener) {
        this.context = context;
        this.countryBeanList = countryBeanList;
        this.countrySelectListener = countrySelectListener;
        this.mInflater = LayoutInflater.from(context);
        // mData starts as the same list object as countryBeanList, so every entry shows until a
        // filter result is published.
        mData = countryBeanList;
    }


    private String lau;

    public String getLau() {
        return lau;
    }

    public void setLau(String lau) {
        this.lau = lau;
    }


    @Override
    public int getCount() {
        // Counting mData rather than countryBeanList makes the row count follow the latest filter
        // result.
        return mData != null ? mData.size() : 0;//如果mData不为空，则返回mData.size(),否则返回0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;//如果mData不为空，则返回mData.get(position);否则返回null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes mData, the filtered rows, so it stays in step with getCount.
        final BiBean countryBean = mData.get(position);
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.country_code_adapter, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_country = (ImageView) convertView.findViewById(R.id.iv_country);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(countryBean.getIcon()).apply(options).into(holder.iv_country);

        // The cast throws ClassCastException unless the adapter was built with a
        // TransferSetAmount1Activity as its Context.
        String language = ((TransferSetAmount1Activity) context).getSelectLanguage();
        String name = "";

        // The default label sits between the cases but is taken only when language is neither "CN"
        // nor "TW", so "TW" still gets getNameHk; a null language throws when switched on.
        switch (language) {
            case "CN":
                name = countryBean.getNameCn();
                break;
            default:
                name = countryBean.getNameEn();
                break;
            case "TW":
                name = countryBean.getNameHk();
                break;
        }
        holder.tv_name.setText(name);
        // A new listener is set on every bind so that a recycled row reports the bean it currently
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countrySelectListener.selectCountry(countryBean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView, tv_name;
        ImageView iv_country;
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
            List<BiBean> newValues = new ArrayList<>();
            // constraint must be non-null here; for a query of "  Dol " filterStr becomes "dol".
            String filterStr = constraint.toString().trim().toLowerCase(); // 将用户输入的字符过滤前后空白并小写
            // 当输入的字符为空的时候直接将原数据放到临时集合中，否则根据输入条件进行过滤然后放到临时集合中
            if (TextUtils.isEmpty(filterStr)) {
                // The full list is handed back as the same object, not a copy, which brings back
                // every entry.
                newValues = countryBeanList;
            } else {
                for (int i = 0; i < countryBeanList.size(); i++) {
                    // The language is read again for every entry, so a language change between
                    // queries changes which name is matched.
                    String language = ((TransferSetAmount1Activity) context).getSelectLanguage();
                    String name = "";
                    BiBean c = countryBeanList.get(i);
                    switch (language) {
                        case "CN":
                            name = c.getNameCn();
                            break;
                        default:
                            name = c.getNameEn();
                            break;
                        case "TW":
                            name = c.getNameHk();
                            break;
                    }
                    // 名称转成小写，忽略大小写进行匹配
                    String name1 = name.toLowerCase();
                    // Substring match anywhere in the name: with filterStr "dol" and the name "US
                    // Dollar", name1 is "us dollar" and indexOf returns 3, so shot is true.
                    boolean shot = -1 != name1.indexOf(filterStr);
                    if (shot) {
                        newValues.add(countryBeanList.get(i)); // 直接将匹配的给新数据集合
                    }
                }
            }
            filterResults.values = newValues;
            filterResults.count = newValues.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After an empty query, mData is countryBeanList itself again.
            mData = (List<BiBean>) results.values;
            // A non-empty result sends notifyDataSetChanged and FitBean1; zero matches send
            // notifyDataSetInvalidated and FitBean, so EventBus subscribers can tell the two cases
            // apart.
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
