/*
 * Lists records that move an amount out of one currency into another, one item_use row per
 * UseRecordBeanBean. Each row shows both currencies with their icons and names, the amount taken
 * out and the time of the record. Every call inflates a fresh row without recycling. The currency
 * names follow the static MainMActivity.localLanguage code.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ixvovex.goldgoldgold.bean.UseRecordBeanBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UseRecordAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, which must be non-null for
     * getCount.
     */
    private List<UseRecordBeanBean> list =new ArrayList<>();
    private Context context;

    public UseRecordAdapter(Context context,  List<UseRecordBeanBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // convertView is ignored, so each row is built from scratch. As a result, a skipped icon
        // load can never leave a previous record's image in place.
        View view1 = inflater.inflate(R.layout.item_use, null, false);
        ImageView iv_out;
        TextView tv_out,tv_into,tv_unit,tv_num,tv_time;
        iv_out=view1.findViewById(R.id.iv_out);
        tv_out=view1.findViewById(R.id.tv_out);
        ImageView iv_into=view1.findViewById(R.id.iv_into);
        tv_into=view1.findViewById(R.id.tv_into);
        tv_unit=view1.findViewById(R.id.tv_unit);
        tv_num=view1.findViewById(R.id.tv_num);
        tv_time=view1.findViewById(R.id.tv_time);
        // Icons load only when a URL is present; otherwise the image set in item_use stays.
        if (!TextUtils.isEmpty(list.get(i).getCurrencyOut().getCurrencyIcon())){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bj_mr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(list.get(i).getCurrencyOut().getCurrencyIcon()).apply(options).into(iv_out);
        }
        if (!TextUtils.isEmpty(list.get(i).getCurrencyIn().getCurrencyIcon())){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bj_mr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(list.get(i).getCurrencyIn().getCurrencyIcon()).apply(options).into(iv_into);
        }

        // "CN" selects the Chinese names, "TW", "HK" or "MO" selects the getNameHk names, and any
        // other code selects the English names.
        if(MainMActivity.localLanguage.equals("CN")){
            tv_out.setText(list.get(i).getCurrencyOut().getNameCn());
            tv_into.setText(list.get(i).getCurrencyIn().getNameCn());
        }else if(MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK")|| MainMActivity.localLanguage.equals("MO")){
            tv_out.setText(list.get(i).getCurrencyOut().getNameHk());
            tv_into.setText(list.get(i).getCurrencyIn().getNameHk());
        }else {
            tv_out.setText(list.get(i).getCurrencyOut().getNameEn());
            tv_into.setText(list.get(i).getCurrencyIn().getNameEn());
        }

        // The outgoing amount is shown as negative by a literal minus sign placed in front of the
        // zero-trimmed string.
        tv_num.setText("-"+ ConversionHelper.trimZero(list.get(i).getAmountOut4String()));
        tv_unit.setText(list.get(i).getCurrencyOut().getCurrencyUnit());
        // createTime is read as epoch milliseconds and formatted in the device's default time
        // zone; a new SimpleDateFormat is built for each row.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(list.get(i).getCreateTime())));
        return view1;
    }
}
