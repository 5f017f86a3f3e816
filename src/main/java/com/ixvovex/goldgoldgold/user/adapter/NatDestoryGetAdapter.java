/*
 * Binds each per-currency entry of a burn order to a recycled row. Glide loads the currency icon
 * as a circle with a placeholder, getName picks the name field that matches
 * MainMActivity.localLanguage, and the amount is grouped and trimmed before the unit is appended.
 * getName and text are static, package-visible helpers that NatDestoryGlAdapter also calls, so
 * changing them changes both lists.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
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
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.NatDestoryGetBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 销毁详情：销毁后各币种应得的数量
 *
 * One row per currency of a burn order ("currencies" of gpcBurnOrderDetails): the currency icon,
 * its name in the app language and amount4String with the currency unit.
 */
public class NatDestoryGetAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; a null list gives a count of 0.
     */
    private List<NatDestoryGetBean> list = new ArrayList<>();
    private LayoutInflater mInflater;

    public NatDestoryGetAdapter(Context context, List<NatDestoryGetBean> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; otherwise the holder saved in its tag
        // is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_nat_destory_get, parent, false);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_amount = convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NatDestoryGetBean bean = list.get(position);

        // The options are rebuilt for every row; the placeholder shows while the icon loads.
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Calling into() on a recycled ImageView cancels the Glide request still pending for its
        // previous row, so a slow icon cannot land on the wrong currency.
        Glide.with(context).load(bean.getCurrencyIcon()).apply(options).into(holder.iv_icon);

        holder.tv_name.setText(getName(bean));
        // The amount goes through text, then fmtMicrometer for digit grouping, then trimZero for
        // trailing zeros, so a missing amount still reaches the formatters as a string, never
        // null.
        holder.tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(text(bean.getAmount4String())))
                + " " + text(bean.getCurrencyUnit()));
        return convertView;
    }

    /**
     * 币种名称：CN 简体，TW/HK/MO 繁体，其他英文
     */
    static String getName(NatDestoryGetBean bean) {
        // If localLanguage is null or any code other than those listed, the checks fall through to
        // the English name.
        if ("CN".equals(MainMActivity.localLanguage)) {
            return text(bean.getNameCn());
        } else if ("TW".equals(MainMActivity.localLanguage) || "HK".equals(MainMActivity.localLanguage) || "MO".equals(MainMActivity.localLanguage)) {
            return text(bean.getNameHk());
        } else {
            return text(bean.getNameEn());
        }
    }

    /**
     * A field the server left out reads as empty text (an empty amount formats as 0).
     */
    static String text(String value) {
        // Shared with NatDestoryGlAdapter for names, amounts, units and the exchange id, so all
        // null handling in both lists goes through here.
        return value == null ? "" : value;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_amount;
    }
}
