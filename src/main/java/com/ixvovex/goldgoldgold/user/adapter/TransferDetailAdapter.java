/*
 * Turns a list of transfer records into rows of a list view. Each row shows an amount with its
 * currency unit, an icon, a title, an optional counterpart line and a formatted time. The amount's
 * first character decides the row's direction. A leading "-" takes the outgoing branch, drawn in
 * the title color. Anything else takes the incoming branch, which adds a "+" prefix and uses
 * another color. Inside each branch the currency picks the amount format, and the transfer type
 * plus the currency or category pick the icon and text. loadMore and refresh change the backing
 * list and then call notifyDataSetChanged so the view redraws, and a tap on any row passes that
 * row's bean to the BillClick given to the constructor.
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
 * 账单adapter
 */
public class TransferDetailAdapter extends BaseAdapter {
    /**
     * Backing list of rows. The constructor replaces this empty ArrayList with the caller's list,
     * so the adapter and caller share one list object. getCount and getItem treat a null list as
     * empty.
     */
    private List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Used to resolve the string and color resources for every row.
     */
    Context context;
    /**
     * Created once in the constructor from the same context, then reused for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Receives the bean of a tapped row. Each bound row's click listener calls it.
     */
    BillClick billClick;

    /**
     * Stores the given list reference as is, so later loadMore calls append to the caller's own
     * list object.
     */
    public TransferDetailAdapter(Context mContext, List<TransferDetailBean.DataBean> list,BillClick click) {
        this.context = mContext;
        this.dataBeanList = list;
        mInflater = LayoutInflater.from(mContext);
        this.billClick = click;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing instead of failing on
        // size().
        if(dataBeanList !=null){
            return dataBeanList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list. A position outside the list still throws from
        // List.get.
        if(dataBeanList !=null){
            return dataBeanList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever refresh or loadMore
        // shifts the data.
        return position;
    }

    /**
     * Binds one row in a fixed order. It reuses or inflates the view, hides content1 and resolves
     * the counterpart name. It then branches on the amount's sign, then on currency for the amount
     * text, then on transfer type for icon, title and content. Last it sets the time and click
     * listener. A field that the chosen branch does not set keeps whatever the recycled row last
     * showed. For a type value outside 0 to 12 no type branch runs, so icon, title and content
     * stay as they were.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TransferDetailBean.DataBean  bean = dataBeanList.get(position);
        // A fresh row is inflated without attaching it to the parent and its eight child views are
        // found once. The holder is kept as the view's tag so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.bill_adapter, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.des = (TextView) convertView.findViewById(R.id.des);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.content1 = (TextView) convertView.findViewById(R.id.content1);
            holder.amount1 = (TextView) convertView.findViewById(R.id.amount1);
            convertView.setTag(holder);
        } else {
            // A recycled row carries its previous holder and its previous texts and visibilities,
            // which is why each branch below sets visibility explicitly.
            holder = (ViewHolder) convertView.getTag();
        }
        // content1 is hidden for every row before any branch runs, and nothing later in this
        // method shows it again.
        holder.content1.setVisibility(View.GONE);
        // An absent user name becomes an empty string, because concatenating a null into labels
        // such as payer + " " + name would print the word null.
        String name = "";
        if (bean.getUserName()==null){
            name ="";
        }else{
            name = bean.getUserName();
        }
        // Direction comes from the first character of getAmount(). For example "-12.50" yields "-"
        // and takes this outgoing branch, while "12.50" falls to the else branch. The amount must
        // be non-null and at least one character long, because substring(0,1) throws otherwise.
        if ("-".equals(bean.getAmount().substring(0,1))) {
            // VIP and EGP amounts go through Double.valueOf, then getTwoDot, then trimZero, and
            // the unit is appended after one space. A non-numeric amount4String throws
            // NumberFormatException here.
            if (bean.getCurrency().equals("VIP")) {
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);

                holder.amount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("EGP")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("BTC")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("MUP")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("USDI")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("USDC")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("ETH")){
                holder.amount.setVisibility(View.GONE);
                holder.amount1.setVisibility(View.VISIBLE);
                int eth=ConversionHelper.trimZero(bean.getAmount4String()).length();

                if (ConversionHelper.trimZero(bean.getAmount4String()).length()>13){
                    holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
                    holder.amount1.setText(  ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
                }else {
                    holder.amount.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
                    holder.amount1.setText(ConversionHelper.trimZero(bean.getAmount4String()) + " " +bean.getCurrencyUnit());
                }
            }else {
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText(ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount()))) + " " +bean.getCurrencyUnit());
            }
            // Every outgoing amount is drawn in title_color. This runs after the currency chain,
            // so the color applies whichever currency branch ran.
            holder.amount.setTextColor(context.getResources().getColor(R.color.title_color));
            // This is the only outgoing type whose title is first set and then overwritten by the
            // category chain. Categories 1, 2 and 3 each pick their own title, and any other value
            // falls back to transfer_text. The content line stays visible, with two spaces between
            // the receivables label and the name.
            if(bean.getTransferType() == 0){//支付
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.name.setText(context.getString(R.string.transfer_text));
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.receivables) + "  " + name);
                holder.des.setVisibility(View.GONE);
                if (bean.getTransferCategory()==1){
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                }else if (bean.getTransferCategory()==2){
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                }else if (bean.getTransferCategory()==3){
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                }else{
                    holder.name.setText(context.getString(R.string.transfer_text));
                }


            }else if(bean.getTransferType() == 1){//转账
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.money_transfer_text));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.sell_gold) + " " + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 2){//收款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);

                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.receivables) + " " + name);
                holder.des.setVisibility(View.GONE);
                if (bean.getTransferCategory()==1){
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                }else if (bean.getTransferCategory()==2){
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                }
                else if (bean.getTransferCategory()==3){
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                }else {
                    holder.name.setText(context.getString(R.string.transfer_text));
                }
            }else if(bean.getTransferType() == 3){//退款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 4){//提现

                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);

                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.withdraw_gold_bullion) + " ");
                }else{
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");
                }

                holder.content.setText(context.getString(R.string.withdraw_gold_bullion) + " ");
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 5) {//现金购买
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.buy_gold_title));
                holder.content.setText(context.getString(R.string.payer) + " " + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 8){//信用购买
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);

                holder.content.setVisibility(View.GONE);
                holder.name.setText( context.getString(R.string.credit_gold_purchase));
                holder.content.setText(context.getString(R.string.payer) + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 6){//退款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 7){//充值
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);

                holder.name.setText(context.getString(R.string.recharge_amount));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pick_in_gold_text) + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 8){//系统赠送

                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 9){//手续费
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText( context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 10){//现金出售
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText( context.getString(R.string.sell_gold));
                holder.content.setText(context.getString(R.string.payer) + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 11){//gp转gr
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                }else if (bean.getCurrency().equals("MUP")){
                    holder.name.setText(context.getString(R.string.gp_to_mup1) + " ");

                }else if (bean.getCurrency().equals("USDI")){
                    holder.name.setText(context.getString(R.string.gp_to_usdi) + " ");
                }else if (bean.getCurrency().equals("USDC")){
                    holder.name.setText(context.getString(R.string.gp_to_usdc) + " ");
                }
                else {
                    holder.name.setText(context.getString(R.string.gp_to_egp) + " ");

                }
            }  else if(bean.getTransferType() == 12){//gr转gp
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                }else if (bean.getCurrency().equals("MUP")){
                    holder.name.setText(context.getString(R.string.egp_to_mup) + " ");

                }else if (bean.getCurrency().equals("USDI")){
                    holder.name.setText(context.getString(R.string.egp_to_usdi) + " ");
                }else if (bean.getCurrency().equals("USDC")){
                    holder.name.setText(context.getString(R.string.egp_to_usdc) + " ");
                }
                else {
                    holder.name.setText(context.getString(R.string.egp_to_gp) + " ");

                }
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
            }
        }else{
            // Incoming VIP and EGP amounts get the same parse and two-decimal path as outgoing
            // ones, with a literal "+" in front.
            if (bean.getCurrency().equals("VIP")) {
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText("+"+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " " + bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("EGP")){
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText("+"+ConversionHelper.trimZero(ConversionHelper.getTwoDot(Double.valueOf(bean.getAmount4String()))) + " " + bean.getCurrencyUnit());
            }else if (bean.getCurrency().equals("ETH")){
                // As in the outgoing branch, incoming ETH rows show amount1 and hide amount, and
                // both receive the "+" text.
                holder.amount.setVisibility(View.GONE);
                holder.amount1.setVisibility(View.VISIBLE);
                if (ConversionHelper.trimZero(bean.getAmount4String()).length()>13){
                    holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrencyUnit());
                    holder.amount1.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrencyUnit());
                }else {
                    holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrencyUnit());
                    holder.amount1.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrencyUnit());
                }
            }else {
                holder.amount.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.GONE);
                holder.amount.setText("+" + ConversionHelper.trimZero(bean.getAmount4String()) + " " + bean.getCurrencyUnit());
            }
            // Incoming amounts use color_0b6 in place of title_color. Like the outgoing case this
            // colors only amount, not amount1.
            holder.amount.setTextColor(context.getResources().getColor(R.color.color_0b6));
            // The title is picked per currency from seven cases, and anything unmatched gets
            // receiving_egp1. The payer line is shown with the counterpart name.
            if(bean.getTransferType() == 0){//收款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.receive_gold));
                }else if (bean.getCurrency().equals("BTC")){
                    holder.name.setText(context.getString(R.string.re_btc));
                }else if (bean.getCurrency().equals("MUP")){
                    holder.name.setText(context.getString(R.string.re_mup));
                }else if (bean.getCurrency().equals("USDC")){
                    holder.name.setText(context.getString(R.string.re_usdc));
                }else if (bean.getCurrency().equals("USDI")){
                    holder.name.setText(context.getString(R.string.re_usdi));
                }else if (bean.getCurrency().equals("ETH")){
                    holder.name.setText(context.getString(R.string.re_eth));
                }else {
                    holder.name.setText(context.getString(R.string.receiving_egp1));
                }

                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(context.getString(R.string.payer)    + " " + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 1){//现金购买
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.buy_gold_title));
                holder.content.setText(context.getString(R.string.payer) + " " + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 2){//收款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);

                holder.content.setVisibility(View.VISIBLE);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.receive_gold));
                }else{
                    holder.name.setText(context.getString(R.string.receiving_egp1));
                }

                holder.content.setText(context.getString(R.string.payer)+ " "   + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 3){//退款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 4){//提现

                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);

                holder.content.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.withdraw_gold_bullion) + " ");
                }else{
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");
                }
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 5) {//现金购买
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.buy_gold_title));
                holder.content.setText(context.getString(R.string.payer)  + " " + name);
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 8){//信用购买
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);

                holder.content.setVisibility(View.GONE);
                holder.name.setText( context.getString(R.string.credit_gold_purchase));
                holder.content.setText(context.getString(R.string.payer) + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 6){//退款
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);

                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            }else if(bean.getTransferType() == 7){//充值
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);

                holder.name.setText(context.getString(R.string.recharge_amount));
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pay_pal_for_gold_string) + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 8){//系统赠送

                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 9){//手续费
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 10){//现金出售
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText( context.getString(R.string.sell_gold));
                holder.content.setText(context.getString(R.string.payer)  + " " + name);
                holder.des.setVisibility(View.GONE);
            }
            else if(bean.getTransferType() == 11){//gp转gr
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                }else if (bean.getCurrency().equals("MUP")){
                    holder.name.setText(context.getString(R.string.gp_to_mup1)+ " " );

                }else if (bean.getCurrency().equals("USDI")){
                    holder.name.setText(context.getString(R.string.gp_to_usdi)+ " ");
                }else if (bean.getCurrency().equals("USDC")){
                    holder.name.setText(context.getString(R.string.gp_to_usdc)+ " ");
                }
                else {
                    holder.name.setText(context.getString(R.string.gp_to_egp)+" " );

                }
            }  else if(bean.getTransferType() == 12){//gr转gp
                if (bean.getCurrency().equals("VIP")){
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                }else if (bean.getCurrency().equals("MUP")){
                    holder.name.setText(context.getString(R.string.egp_to_mup)+ " "  );

                }else if (bean.getCurrency().equals("USDI")){
                    holder.name.setText(context.getString(R.string.egp_to_usdi) + " ");
                }else if (bean.getCurrency().equals("USDC")){
                    holder.name.setText(context.getString(R.string.egp_to_usdc)+ " ");
                }
                else {
                    holder.name.setText(context.getString(R.string.egp_to_gp)+ " ");

                }
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);

            }
        }
        // createTime is turned into its String form before TimeHelper.stampToDate formats it, so
        // the displayed pattern is whatever that helper produces.
        holder.time.setText(TimeHelper.stampToDate(String.valueOf(bean.getCreateTime())));
        // A new listener is attached on every bind and replaces the previous one. Because bean is
        // final and captured here, a tap reports the record most recently bound to this row, not
        // the one the view first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billClick.onClickCallBack(bean);
            }
        });
        return convertView;
    }

    /**
     * Appends each new bean in order to the current list, which may be the caller's own list
     * object. Duplicates are not filtered out. An empty argument still triggers a redraw, and a
     * null argument throws on size().
     */
    public void loadMore(List<TransferDetailBean.DataBean> dataBeans) {
        for (int i = 0; i < dataBeans.size(); i++) {
            dataBeanList.add(dataBeans.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * clear() empties the list currently held before the field switches to dataBeans. The list
     * passed earlier, still held by its caller, is left empty. The argument must therefore be a
     * different list object from the one already held, or it is emptied first.
     */
    public void refresh(List<TransferDetailBean.DataBean> dataBeans) {
        dataBeanList.clear();
        dataBeanList =dataBeans;
        notifyDataSetChanged();
    }
    /**
     * Parses the string as epoch milliseconds and formats it as year-month-day in the device's
     * default time zone. For example "0" gives "1970-01-01" when that zone is UTC. A non-numeric
     * string throws NumberFormatException. A new formatter is built on each call, so calls share
     * no formatter state, and the method reads no adapter fields.
     */
    public static String times(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(date);

        Date date1 = new Date(lt);
        String res= sdf.format(date1);
        return res;
    }


    /**
     * Holds the child views found once per inflated row. amount and amount1 are alternate amount
     * slots: ETH rows use amount1 and all others use amount. getView hides content1 on every bind.
     */
    class ViewHolder {

        ImageView imageView;
        TextView amount;
        TextView amount1;
        TextView time;
        TextView des;
        TextView content;
        TextView content1;
        TextView name;

    }

    /**
     * Implemented by whoever builds the adapter. onClickCallBack receives the bean of the tapped
     * row and runs from the row's click listener on the UI thread.
     */
    public interface BillClick{
        void onClickCallBack(TransferDetailBean.DataBean dataBean);
    }
}
