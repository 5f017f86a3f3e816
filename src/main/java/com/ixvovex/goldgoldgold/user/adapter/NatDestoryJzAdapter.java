package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.NatDestoryGetBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 销毁详情：各币种的计价汇率
 *
 * One row per currency of a burn order: its name and the rate it was priced at, read as
 * "1 <burned unit> = <rate4String> <currency unit>", the way exchange quotes read (one unit paid
 * out gives rate units received). unit is the currency unit of the burned currency.
 */
public class NatDestoryJzAdapter extends BaseAdapter {

    private Context context;
    private List<NatDestoryGetBean> list = new ArrayList<>();
    private String unit;
    private LayoutInflater mInflater;

    public NatDestoryJzAdapter(Context context, List<NatDestoryGetBean> list, String unit) {
        this.context = context;
        this.list = list;
        // One unit serves every row, since all rates are quoted against the same burned currency.
        // A null unit shows as empty text.
        this.unit = unit;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_nat_destory_jz, parent, false);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_rate = convertView.findViewById(R.id.tv_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NatDestoryGetBean bean = list.get(position);
        holder.tv_name.setText(NatDestoryGetAdapter.getName(bean));
        // Unit "GP", rate4String "2.5" and currency unit "USD" read "1 GP = 2.5 USD". The rate
        // does not go through fmtMicrometer, unlike the amounts in the other burn-detail lists.
        holder.tv_rate.setText("1 " + NatDestoryGetAdapter.text(unit) + " = "
                + ConversionHelper.trimZero(NatDestoryGetAdapter.text(bean.getRate4String())) + " "
                + NatDestoryGetAdapter.text(bean.getCurrencyUnit()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_rate;
    }
}
