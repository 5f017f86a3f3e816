/*
 * Renders transfer records as list rows, one inflated bill2_adapter row per
 * TransferDetailBean.DataBean. The constructor stores the caller's list, a Context for inflating
 * and for looking up strings, colors and drawables, and a BillClick callback. getView reuses rows
 * through a ViewHolder kept in the row's tag. It formats the amount by its leading sign and
 * currency, picks the icon, title and subtitle from the transfer type, then fills in the order id,
 * the time and a click handler. loadMore appends to the shared list and refresh replaces it; each
 * then calls notifyDataSetChanged so the list widget binds its rows again.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * BaseAdapter subclass whose four overrides (getCount, getItem, getItemId, getView) are what the
 * hosting AdapterView calls; getCount and getView read the same list, so they must agree on its
 * size.
 */
public class TransferDetail2Adapter extends BaseAdapter {

    /**
     * Built once from the constructor's context so getView does not look up the inflater for every
     * row.
     */
    private LayoutInflater mInflater;
    /**
     * Every string, color and drawable lookup in getView goes through this context, so it must
     * carry this app's resources.
     */
    Context context;
    /**
     * The initializer is overwritten by the constructor, so the field holds the caller's list
     * object itself: loadMore adds into that same list and refresh clears it. A null argument
     * leaves getCount at 0, but loadMore would then throw on add.
     */
    private List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Receives the record of a tapped row from the listener set in getView; if it is null, the tap
     * itself throws rather than construction.
     */
    BillClick billClick;

    public TransferDetail2Adapter(Context context, List<TransferDetailBean.DataBean> dataBeanList, BillClick billClick) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.mInflater = LayoutInflater.from(context);
        this.billClick = billClick;

    }

    /**
     * A null list reports zero rows, so the widget shows an empty list instead of calling getView.
     */
    @Override
    public int getCount() {
        if (dataBeanList != null) {
            return dataBeanList.size();
        } else {
            return 0;
        }

    }

    /**
     * The id is just the position, so ids shift after refresh or any insertion and are not stable
     * per record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns the record at position, or null when no list was given; an index past the end throws
     * from List.get.
     */
    @Override
    public Object getItem(int position) {
        if (dataBeanList != null) {
            return dataBeanList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Binds one row in three stages: find or create the views, fill the amount and type-specific
     * texts in two mirrored branches (outgoing and incoming), then fill the order id, time and
     * click handler common to every row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous click listener below can capture it; position must be
        // below getCount or get throws.
        final TransferDetailBean.DataBean bean = dataBeanList.get(position);
        ViewHolder holder;
        // No recycled row is available, so a new one is inflated; passing parent with attachToRoot
        // false gives it the parent's layout params while leaving the adding to the AdapterView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.bill2_adapter, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.des = (TextView) convertView.findViewById(R.id.des);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.content1 = (TextView) convertView.findViewById(R.id.content1);
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            // Storing the holder as the tag lets recycled rows skip the eight findViewById calls
            // on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // content1 is hidden on every bind, and no branch below makes it visible again.
        holder.content1.setVisibility(View.GONE);
        // A null user name becomes an empty string so the texts built below never read, for
        // example, "<receivables> null".
        String userName = "";
        if (bean.getUserName() == null) {
            userName = "";
        } else {
            userName = bean.getUserName();
        }
        // 支出（金额以"-"开头）
        if ("-".equals(bean.getAmount().substring(0, 1))) {
            // VIP and EGP amounts are parsed with Double.valueOf, passed through getTwoDot and
            // then trimZero. VIP gets the g1 string as its unit and EGP the literal "GP". A
            // non-numeric amount string throws NumberFormatException, and a null currency throws
            // on equals.
            if (bean.getCurrency().equals("VIP")) {
                holder.amount.setText("" + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String())))
                        + " " + context.getString(R.string.g1));
            } else if (bean.getCurrency().equals("EGP")) {
                holder.amount.setText("" + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " GP");

            } else if (bean.getCurrency().equals("BTC")) {
                // BTC and MUP skip the double parse and use the trimmed string directly, so no
                // digits are lost to floating-point conversion.
                holder.amount.setText("" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrency());

            } else if (bean.getCurrency().equals("MUP")) {
                holder.amount.setText("" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrency());

            } else if (bean.getCurrency().equals("ETH")) {
                ConversionHelper.trimZero(bean.getAmount4String()).length();

                if (ConversionHelper.trimZero(bean.getAmount4String()).length() > 13) {
                    holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrency());
                } else {
                    holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrency());
                }
            } else {
                // Any other currency code is shown as the trimmed amount string followed by the
                // code itself, e.g. "-3.5 XYZ".
                holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrency());
            }
            // Outgoing rows use title_color; incoming rows switch to color_0b6 below, so every
            // bind sets the color that matches its direction.
            holder.amount.setTextColor(context.getResources().getColor(R.color.title_color));
            // Rows are recycled, so each branch sets its own icon, title and subtitle visibility.
            // A transfer type matched by no branch keeps whatever icon, title and subtitle the
            // row's previous record left behind. Type 0 shows the subtitle with the counterparty's
            // name after the receivables label.
            if (bean.getTransferType() == 0/* 转账 */) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.name.setText(context.getString(R.string.transfer_text));
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.receivables) + " " + userName);
                holder.des.setVisibility(View.GONE);

                // Category 1, 2 or 3 replaces the title with the pay, reward or sponsor text; any
                // other value, including 0, leaves it as transfer_text.
                if (bean.getTransferCategory() == 1) {
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                } else if (bean.getTransferCategory() == 2) {
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                } else if (bean.getTransferCategory() == 3) {
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                } else {
                    holder.name.setText(context.getString(R.string.transfer_text));
                }
            } else if (bean.getTransferType() == 1/* 转账 */) {
                // The subtitle is hidden here, so the sell_gold text set just after is not visible
                // unless the view is shown again.
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.money_transfer_text));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            }
            /*手续费*/
            else if (bean.getTransferType() == 17) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.commission_ex));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            } else if (bean.getTransferType() == 18) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gas_fee_ex));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            }
            else if (bean.getTransferType() == 20) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            } else if (bean.getTransferType() == 19) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            } else if (bean.getTransferType() == 21) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + userName);

                holder.des.setVisibility(View.GONE);

            }


            else if (bean.getTransferType() == 2) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.receivables) + " " + userName);
                holder.des.setVisibility(View.GONE);
                if (bean.getTransferCategory() == 1) {
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                } else if (bean.getTransferCategory() == 2) {
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                } else if (bean.getTransferCategory() == 3) {
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                } else {
                    holder.name.setText(context.getString(R.string.transfer_text));
                }
            } else if (bean.getTransferType() == 3) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 4/*提现*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);
                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.withdraw_gold_bullion) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");

                }
                holder.content.setText(context.getString(R.string.withdraw_gold_bullion) + " ");

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 5) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.cz_gold));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 8) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.credit_gold_purchase));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 6) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 7) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.depostit_gold));
                } else {
                    holder.name.setText(context.getString(R.string.recharge_amount));
                }
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pick_in_gold_text) + " " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 8) {
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 9) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 10) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.gold_save));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 11/*GP to GR*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.gp_to_egp) + " ");
                }
            } else if (bean.getTransferType() == 12/*GR to GP*/) {
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.egp_to_gp) + " ");
                }
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 13/*手续费*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee_pt) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 14/*手续费*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.gps_fee) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 15) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 16) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.withdrawing_gold) + " ");
                holder.des.setVisibility(View.GONE);
            }
        } else {


            // Incoming amounts get an explicit "+" prefix. For amount "25.000" with currency VIP,
            // the text is "+" followed by trimZero(getTwoDot(25.0)), a space, and the g1 string.
            // BTC and MUP have no case here and fall to the generic string path.
            if (bean.getCurrency().equals("VIP")) {
                holder.amount.setText("+" + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String())))
                        + " " + context.getString(R.string.g1));
            } else if (bean.getCurrency().equals("EGP")) {
                holder.amount.setText("+" + ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " GP");

            }
            else if (bean.getCurrency().equals("ETH")) {
                if (ConversionHelper.trimZero(bean.getAmount4String()).length() > 13) {
                    holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " "
                            + bean.getCurrency());
                } else {
                    holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " "
                            + bean.getCurrency());
                }
            } else {
                // The generic path keeps the amount string as given, so its precision is whatever
                // getAmount4String returns.
                holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " "
                        + bean.getCurrency());
            }
            // color_0b6 marks incoming amounts, as opposed to title_color for outgoing ones.
            holder.amount.setTextColor(context.getResources().getColor(R.color.color_0b6));
            // Incoming type 0 uses a fixed re_eth title and shows the payer; unlike the outgoing
            // side, it does not look at the transfer category.
            if (bean.getTransferType() == 0/*转账*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.name.setText(context.getString(R.string.re_eth));
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            }
            else if (bean.getTransferType() == 1/*转账（金币以外的转账）*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.money_transfer_text));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            }

            else if (bean.getTransferType() == 20/* 兑入GP */) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.payer) + "  " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 19/* 兑入GP */) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.payer) + " " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 21/* 兑入GP */) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.payer) + " " + userName);
                holder.des.setVisibility(View.GONE);
            }
            else if (bean.getTransferType() == 2 /*接收金额*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.VISIBLE);
                holder.name.setText(context.getString(R.string.receive_gold));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 3) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 4/*提现*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);

                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.withdraw_gold_bullion) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 5/*充值Gold*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.cz_gold));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 8) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.credit_gold_purchase));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);

                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 6) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 7) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.depostit_gold));
                } else {
                    holder.name.setText(context.getString(R.string.recharge_amount));
                }
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pay_pal_for_gold_string) + " "
                        + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 8) {
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 9) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 10/*售金*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.sell_gold));
                holder.content.setText(context.getString(R.string.payer) + " " + userName);
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 11/*GP to GR*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.gp_to_egp) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 12/*GR to GP*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                } else {
                    holder.name.setText(context.getString(R.string.egp_to_gp) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 13/*手续费*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee_pt) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 14/*手续费*/) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.gps_fee) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 15) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (bean.getTransferType() == 16) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.withdrawing_gold) + " ");
                holder.des.setVisibility(View.GONE);
            }


        }
        // Runs for every row after the type branches. The transfer id is appended directly after
        // the book_id_text1 label with no separator added here.
        holder.tv_order.setText(context.getString(R.string.book_id_text1) + bean.getTransferId());
        holder.tv_order.setVisibility(View.VISIBLE);
        // createTime is turned into a string and formatted by TimeHelper.stampToDate; the unit it
        // expects depends on that helper.
        holder.time.setText(TimeHelper.stampToDate(String.valueOf(bean.getCreateTime())));



        // A new listener is set on every bind, replacing the old one, so a recycled row reports
        // the record it currently shows rather than the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billClick.onClickCallBack(bean);
            }
        });
        return convertView;
    }

    /**
     * Adds the records one by one into the existing list, then notifies once. Passing null throws,
     * and a fixed-size or unmodifiable current list throws UnsupportedOperationException on add.
     */
    public void loadMore(List<TransferDetailBean.DataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            dataBeanList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object before switching to the new one, so a list the caller still
     * holds becomes empty. If the same object is passed back in, it is cleared and the adapter
     * shows nothing. Later loadMore calls add into the new list.
     */
    public void refresh(List<TransferDetailBean.DataBean> list) {
        dataBeanList.clear();
        dataBeanList = list;
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one inflated row so getView can reuse them through the row's tag.
     */
    class ViewHolder {
        ImageView imageView; // ico
        TextView amount;    //金额
        TextView content;   //注释
        TextView content1;
        TextView time;  //时间
        TextView des;       //描述
        TextView name;
        TextView tv_order;
    }

    /**
     * Parses a millisecond epoch string and formats it as yyyy-MM-dd in the device's default time
     * zone. "0" yields 1970-01-01 in zones at or east of UTC and 1969-12-31 west of it, and
     * non-numeric input throws NumberFormatException. A new SimpleDateFormat is made per call
     * because instances are not thread-safe to share.
     */
    public static String times(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long l = Long.valueOf(time);
        String d = sdf.format(new Date(l));

        return d;
    }


    /**
     * Implemented by the screen hosting the list; getView's row listener calls it with the tapped
     * row's record.
     */
    public interface BillClick {
        void onClickCallBack(TransferDetailBean.DataBean bean);
    }
}
