/*
 * Binds a list of MoneyBean.Wallet entries to rows of the money_adapter layout, one row per
 * wallet, and reuses recycled rows through a ViewHolder kept in the view tag. On each bind getView
 * hides the charge and icon images, disables the row, and fills in the name, currency unit and
 * balance. Whether the balance is shown or masked depends on the static AssetsFragment.isHide
 * flag, and the name's language depends on the static MainMActivity.localLanguage code. Both are
 * read on every bind, so a change takes effect when the adapter is refreshed.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.MoneyBean;
import com.ixvovex.goldgoldgold.home.fragment.AssetsFragment;
import com.ixvovex.goldgoldgold.transfer.activity.TransferInitiateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包列表的适配器
 * <p/>
 * Description : 钱包列表的适配器
 */
public class MoneyAdapter extends BaseAdapter {

    Context context;

    /**
     * Holds the caller's list by reference, with no copy. The constructor replaces the empty
     * initial list, so a null argument leaves this null; getCount and getItem handle that by
     * reporting zero rows and returning null.
     */
    private List<MoneyBean.Wallet> walletList = new ArrayList<MoneyBean.Wallet>();

    private LayoutInflater mInflater;

    public MoneyAdapter(Context context, List<MoneyBean.Wallet> walletList ,RechargeClickListener rechargeClickListener) {
        this.context = context;
        this.walletList = walletList;
        this.rechargeClickListener = rechargeClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (walletList != null) {
            return walletList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (walletList != null) {
            return walletList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MoneyBean.Wallet walletBean = walletList.get(position);
        // A fresh row is inflated and its child views are cached in a ViewHolder tag. A recycled
        // row reuses that holder, so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.money_adapter, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.charge = (ImageView) convertView.findViewById(R.id.charge);
            holder.shortHand = (TextView) convertView.findViewById(R.id.shortHand);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These are reset on every bind because a recycled row keeps whatever state the previous
        // wallet left on it.
        holder.charge.setVisibility(View.GONE);
        convertView.setEnabled(false);
        // A null flag is written back as false into the shared static field, so this row and every
        // later reader treat the balance as visible.
        if (AssetsFragment.isHide == null) {
            AssetsFragment.isHide = false;
            if (AssetsFragment.isHide == false) {
                if(walletBean.getCurrency().equals("VIP")){
                    holder.amount.setText(TransferInitiateActivity.fmtMicrometer(walletBean.getBalance4String() + ""));
                }else {
                    holder.amount.setText(TransferInitiateActivity.fmtMicrometer(walletBean.getBalance4String() + ""));
                }

            } else {
                holder.amount.setText("*****");
            }
        } else {
            // When true the balance is replaced by five asterisks; when false it is shown after
            // formatting by TransferInitiateActivity.fmtMicrometer.
            if (AssetsFragment.isHide == false) {
                holder.amount.setText(TransferInitiateActivity.fmtMicrometer(walletBean.getBalance4String() + ""));
            } else {
                holder.amount.setText("*****");
            }
        }

        holder.icon.setVisibility(View.GONE);

        // "CN" selects the Chinese name, "TW", "HK" or "MO" selects the getNameHk name, and any
        // other code selects the English name.
        if(MainMActivity.localLanguage.equals("CN")){
            holder.name.setText(walletBean.getNameCn());
        }else if(MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")){
            holder.name.setText(walletBean.getNameHk());
        }else {

            holder.name.setText(walletBean.getNameEn());
        }

        holder.shortHand.setText(walletBean.getCurrencyUnit());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        public TextView shortHand, amount, name;
        public ImageView charge;
    }

    private RechargeClickListener rechargeClickListener;

    /**
     * Callback contract that receives the wallet a recharge is requested for; the instance comes
     * in through the constructor.
     */
    public interface RechargeClickListener {
        public void goRecharge(MoneyBean.Wallet currencyWalletBeen);
    }

}
