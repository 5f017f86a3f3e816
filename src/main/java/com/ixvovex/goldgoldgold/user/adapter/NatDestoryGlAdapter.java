/*
 * Binds each exchanged currency of a burn order to a recycled row in the same way as
 * NatDestoryGetAdapter, reusing its static getName and text so the language choice and null
 * handling match. It differs in showing realAmount4String rather than the expected amount, and in
 * adding a line with the exchange order id.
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
import com.ixvovex.goldgoldgold.bean.NatDestoryGetBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 销毁详情：关联的兑换订单及实际到账
 *
 * One row per currency of a burn order that has been exchanged (the caller passes only the
 * entries with an exchangeId): icon, name, realAmount4String with the unit, and the number of the
 * exchange order.
 */
public class NatDestoryGlAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; a null list gives a count of 0.
     */
    private List<NatDestoryGetBean> list = new ArrayList<>();
    private LayoutInflater mInflater;

    public NatDestoryGlAdapter(Context context, List<NatDestoryGetBean> list) {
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
        // A new row is inflated only when none is recycled; its four views are looked up once and
        // kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_nat_destory_gl, parent, false);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_amount = convertView.findViewById(R.id.tv_amount);
            holder.tv_order = convertView.findViewById(R.id.tv_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NatDestoryGetBean bean = list.get(position);

        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.bz_bgg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Calling into() on a recycled row's ImageView cancels that view's earlier request, so a
        // slow icon cannot land on the wrong currency.
        Glide.with(context).load(bean.getCurrencyIcon()).apply(options).into(holder.iv_icon);

        holder.tv_name.setText(NatDestoryGetAdapter.getName(bean));
        // The same format as the expected amount in NatDestoryGetAdapter: grouped digits, trailing
        // zeros dropped, then a space and the unit.
        holder.tv_amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(NatDestoryGetAdapter.text(bean.getRealAmount4String())))
                + " " + NatDestoryGetAdapter.text(bean.getCurrencyUnit()));
        // The label resource is joined directly to the id, with no separator added here; a missing
        // exchangeId leaves only the label.
        holder.tv_order.setText(context.getString(R.string.book_id_text1) + NatDestoryGetAdapter.text(bean.getExchangeId()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_amount;
        TextView tv_order;
    }
}
