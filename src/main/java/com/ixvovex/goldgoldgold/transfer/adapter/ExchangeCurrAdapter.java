/*
 * Binds a list of currency balance entries to rows of a list widget, recycling row views through a
 * ViewHolder. Each row shows the currency icon loaded by Glide as a circle, the formatted balance,
 * a name picked by language, a rate line, an insufficiency marker, a check icon and a divider. The
 * first entry acts as the reference currency: its own rate line is hidden and every other row
 * quotes its rate in the first entry's unit. The language code comes from the "languageSelect"
 * preference, falling back to the device locale's country.
 */
package com.ixvovex.goldgoldgold.transfer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ExchangeCurrBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExchangeCurrAdapter extends BaseAdapter {

    private List<ExchangeCurrBean>list  = new ArrayList<>();
    private Context context;
    private String unit;
    private final LayoutInflater mInflater;

    public ExchangeCurrAdapter(Context context,List<ExchangeCurrBean>list,String unit) {
        this.context = context;
        // The caller's list is held by reference, not copied, so edits the caller makes to it
        // change what getCount and getView report.
        this.list = list;
        this.unit = unit;
        this.mInflater = LayoutInflater.from(context);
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
        // Item ids are just positions, so the same id names a different entry after the list is
        // reordered or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder  ;
        View view;
        // A fresh row is inflated and its child views looked up once; a recycled row reuses the
        // holder kept in its tag, so every branch below must set each view's state explicitly or
        // values from an earlier row would remain.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_currency_adapter,parent,false);
            holder.tv_banlan = view.findViewById(R.id.tv_banlan);
            holder.iv_check = view.findViewById(R.id.iv_check);
            holder.iv_icon = view.findViewById(R.id.iv_icon);
            holder.tv_unit = view.findViewById(R.id.tv_unit);
            holder.tv_rate = view.findViewById(R.id.tv_rate);
            holder.tv_error = view.findViewById(R.id.tv_error);
            holder.v = view.findViewById(R.id.v);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        RequestOptions options = new RequestOptions().
                circleCrop().placeholder(R.drawable.bz_bgg).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(list.get(position).getCurrency().getCurrencyIcon()).apply(options).into(holder.iv_icon);

        holder.tv_banlan.setText(context.getString(R.string.balance)+ConversionHelper.trimZero(TransferInitiateActivity.fmtMicrometer(list.get(position).getBalance())));

        // Code "CN" uses the Cn name; "TW", "HK" and "MO" use the Hk name; anything else,
        // including an empty country, uses the English name. The preference lookup runs again for
        // each comparison.
        if (getCurrentLanguage(context).equals("CN")) {
            holder.tv_unit.setText(list.get(position).getCurrency().getNameCn());
        } else if (getCurrentLanguage(context).equals("TW") || getCurrentLanguage(context).equals("HK") || getCurrentLanguage(context).equals("MO"))  {
            holder.tv_unit.setText(list.get(position).getCurrency().getNameHk());
        } else {
            holder.tv_unit.setText(list.get(position).getCurrency().getNameEn());
        }

        // For example, if entry 2 has unit A with rate string 0.5 and entry 0 has unit B, this row
        // reads "1 A = 0.5 B".
        if (position != 0) {
            holder.tv_rate.setVisibility(View.VISIBLE);
            holder.tv_rate.setText("1 "+list.get(position).
                    getCurrency().getCurrencyUnit()+" = "+list.get(position).getCurrency().getRate4String()+" "+list.get(0).getCurrency().getCurrencyUnit());
        }else {
            holder.tv_rate.setVisibility(View.GONE);
        }

        if (list.get(position).isBz()) {
            //不足
            holder.tv_error.setVisibility(View.VISIBLE);
        }else{
            holder.tv_error.setVisibility(View.GONE);
        }

        if (list.get(position).getCurrency().isCheck()) {
            holder.iv_check.setImageResource(R.drawable.check_curr_aft);
        }else {
            holder.iv_check.setImageResource(R.drawable.check_curr_bef);
        }
        // The last row hides its divider view v, so no line is drawn below the final entry.
        if (position == list.size()-1) {
            holder.v.setVisibility(View.GONE);
        }else{
            holder.v.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Returns the non-empty "language" value saved in the "languageSelect" preferences opened with
     * mode 0 (private); when nothing is saved it returns the country of the current configuration
     * locale, for example "TW".
     */
    public String getCurrentLanguage(Context context) {
        String country;
        SharedPreferences setPreferences = context.getSharedPreferences("languageSelect", 0);
        String language = setPreferences.getString("language", "");
        if (!"".equals(language)) {
            country = language;
        } else {
            Locale locale = context.getResources().getConfiguration().locale;
            country = locale.getCountry();

        }
        return country;
    }

    class ViewHolder{
        TextView tv_banlan;
        ImageView iv_check;
        ImageView iv_icon;
        TextView tv_unit;
        TextView tv_rate;
        TextView tv_error;
        View v;
    }
}
