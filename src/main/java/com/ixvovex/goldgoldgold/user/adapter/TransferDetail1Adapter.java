/*
 * Fills a ListView with one row per transfer record, taking the display text from each record's
 * transfer type, its category, the sign of its amount and the app-wide language code. The list is
 * held by reference. The constructor, refresh and loadMore replace it or add to it, and each
 * change calls notifyDataSetChanged so the view asks for rows again. getView recycles rows through
 * a ViewHolder kept in the row's tag. It resets the shared sub-views, fills the icon, title,
 * subtitle, amount, order id and time, and attaches a click listener that passes the bound record
 * to the BillClick callback. The flag set by setVis is read on every bind to show or hide a row
 * separator view.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.TransferDetailBean;
import com.ixvovex.goldgoldgold.help.ConversionHelper;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

/**
 * BaseAdapter that holds the caller's record list rather than a copy, so changes the caller makes
 * to that list show up here once notifyDataSetChanged runs. All reads and writes of the list go
 * through adapter methods that run on the thread that owns the ListView.
 */
public class TransferDetail1Adapter extends BaseAdapter {

    /**
     * Used on every bind to resolve string and color resources. It also builds the LayoutInflater,
     * so it must be a Context that can inflate the row layout.
     */
    Context context;
    private LayoutInflater mInflater;
    /**
     * The empty ArrayList is only a starting value. The constructor replaces it with the caller's
     * list at once, and that list may be null, which getCount and getItem accept.
     */
    private List<TransferDetailBean.DataBean> dataBeanList = new ArrayList<TransferDetailBean.DataBean>();
    /**
     * Receives the record of any row the user taps. It is read inside the click listener, so a
     * null callback fails only when a row is tapped, not when the row is bound.
     */
    BillClick billClick;

    /**
     * Whether the view with id v is visible in each row. It is read in getView and defaults to
     * hidden.
     */
    private boolean isVis = false;

    /**
     * Changes only the flag. No notifyDataSetChanged is called, so rows already on screen keep
     * their old state until they are bound again or the caller asks for a redraw.
     */
    public void setVis(boolean vis) {
        isVis = vis;
    }

    /**
     * The list is kept by reference and the inflater is made once from the given context. The
     * BillClick instance is stored for the click listeners attached in getView.
     */
    public TransferDetail1Adapter(Context context, List<TransferDetailBean.DataBean> dataBeanList, BillClick billClick) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        mInflater = LayoutInflater.from(context);
        this.billClick = billClick;
    }

    /**
     * Caches the row's sub-views, found once per inflated row, so recycled rows skip findViewById.
     * One holder belongs to exactly one row view through setTag and getTag.
     */
    class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView amount, time, des, content, content1, tv_order;
        View v;

    }

    /**
     * Single-method callback the host implements to react to a tapped row. It gets the same
     * DataBean instance that was bound to that row.
     */
    public interface BillClick {
        void onClickCallBack(TransferDetailBean.DataBean dataBean);
    }

    /**
     * A null list counts as zero rows, so the ListView asks for no rows and getView is never
     * called on a null list.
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
     * Returns null only when the list is null. A position outside the list still throws from
     * List.get.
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
     * The row id is just the position. Ids therefore move when items are inserted or removed, so
     * the adapter does not report stable ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one record to a row. Each branch writes only the fields it needs, so the steps outside
     * the branches reset the shared views that every row reuses. A transfer type with no matching
     * branch sets only the amount, its color, the order id, the time and the listener. The icon,
     * title, subtitle text and des visibility then stay as the recycled row last had them.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // position is always below getCount, so get succeeds here as long as the list is not
        // swapped between getCount and getView.
        final TransferDetailBean.DataBean dataBean = dataBeanList.get(position);
        // A row is inflated only when the ListView has no view to recycle. Passing parent with
        // false lets the layout parameters come from the ListView without attaching the row twice.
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
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.v = (View) convertView.findViewById(R.id.v);
            // Storing the holder in the tag is what lets the else branch reuse the looked-up
            // sub-views when this row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps the visibility from its last record. If
        // this were skipped, rows bound before a setVis change would keep the old separator state.
        if (isVis) {
            holder.v.setVisibility(View.VISIBLE);
        } else {
            holder.v.setVisibility(View.GONE);
        }
        // content1 is hidden on every bind. No branch below shows it, so it never appears.
        holder.content1.setVisibility(View.GONE);

        // The sign is read from the first character of getAmount, while the displayed number comes
        // from getAmount4String. For example "-25.5" starts with "-" and takes the outgoing branch
        // with title_color, while "25.5" takes the incoming branch. getAmount must be non-null and
        // non-empty, because substring(0, 1) throws on an empty string.
        if ("-".equals(dataBean.getAmount().substring(0, 1))) {
            // The outgoing amount is formatted by fmtMicrometer, then passed through trimZero,
            // with the currency unit from getCurrencyInfo appended after a space. Unlike the
            // incoming branch, no sign is added here.
            holder.amount.setText(ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(dataBean.getAmount4String())) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
            holder.amount.setTextColor(context.getResources().getColor(R.color.title_color));
            // Outgoing type 0 uses icon_bill_a and a visible subtitle made of the receivables
            // label plus the counterparty name. The title is then chosen by transfer category.
            if (dataBean.getTransferType() == 0) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                // This title is always replaced further down by the category block. That block
                // sets name in each of its four arms, so this value is never what the row shows.
                holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyUnit()));
                // Shown explicitly because a recycled row may have come from a branch that hid
                // content.
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    // unescapeHtml4 turns HTML entities from the server back into characters, so
                    // "&amp;" is displayed as "&".
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    // Used only when getRealName is null or empty. TextUtils.isEmpty treats null
                    // and "" the same way.
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    // The last fallback. The user name goes to unescapeHtml4 without an emptiness
                    // check, so a null or empty user name is passed on as it is.
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                holder.des.setVisibility(View.GONE);
                // Categories 1, 2 and 3 each map to a fixed string. Any other category, such as 0,
                // falls through to the send_bz title formatted with the currency name in the
                // current language.
                if (dataBean.getTransferCategory() == 1) {
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                } else if (dataBean.getTransferCategory() == 2) {
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                } else if (dataBean.getTransferCategory() == 3) {
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                } else {
                    // The language code is a static field on MainMActivity, shared across the app
                    // and read on every bind. "CN" selects getNameCn, "TW", "HK" and "MO" select
                    // getNameHk, and every other code selects getNameEn. equals is called on the
                    // field, so it must not be null.
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
            } else if (dataBean.getTransferType() == 22 || dataBean.getTransferType() == 24) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameEn()));
                }
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
                if (dataBean.getTransferCategory() == 1) {
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                } else if (dataBean.getTransferCategory() == 2) {
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                } else if (dataBean.getTransferCategory() == 3) {
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                } else {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
            } else if (dataBean.getTransferType() == 1) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.swap));
                // content stays GONE in this branch. The sell_gold1 text written below stays on
                // the view but does not show unless the visibility is changed.
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    // In this text the real name is appended raw, with no unescapeHtml4 and no
                    // fallback to the English real name or the user name.
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 17) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.commission_ex1));
                holder.content.setVisibility(View.GONE);

                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 18) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gas_fee_ex));
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 20) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa_fee));
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 19) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 21) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa_int));
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                } else {
                    holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 2) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.receivables) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                // des is hidden in every branch that touches it. Nothing in this adapter makes it
                // visible.
                holder.des.setVisibility(View.GONE);


                if (dataBean.getTransferCategory() == 1) {
                    holder.name.setText(context.getString(R.string.pay_on_hdk));
                } else if (dataBean.getTransferCategory() == 2) {
                    holder.name.setText(context.getString(R.string.reward_on_hdk));
                } else if (dataBean.getTransferCategory() == 3) {
                    holder.name.setText(context.getString(R.string.sponsor_on_hdk));
                } else {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.send_bz), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
            } else if (dataBean.getTransferType() == 3) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 4) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);
                holder.content.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameEn()));
                    }
                } else {
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");
                }
                // The subtitle text is built the same way whatever the currency, but content was
                // hidden above, so it is not displayed.
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.content.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.content.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.content.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameEn()));
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 5) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameEn()));

                }
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 8) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.credit_gold_purchase));
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 6) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 7) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.depostit_gold));
                } else {
                    holder.name.setText(context.getString(R.string.recharge_amount));
                }
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pick_in_gold_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 8) {
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 9) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 23) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 10) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                if (dataBean.getTransferCategory() == 0) {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.gold_save1), dataBean.getCurrencyInfo().getNameEn()));
                    }
                } else {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 11) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                } else {
                    holder.name.setText(String.format(context.getString(R.string.gp_to), dataBean.getCurrencyUnit()));
                }
            } else if (dataBean.getTransferType() == 12) {
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                } else {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.egp_to), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.egp_to), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.egp_to), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 13) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee_pt) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 14) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.gps_fee) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 15) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 16) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameEn()));
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 25) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameEn()));
                }
            } else if (dataBean.getTransferType() == 26) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameEn()));
                }
            } else if (dataBean.getTransferType() == 27) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameEn()));
                }
            }

        } else {
            // Any amount whose first character is not "-" is treated as incoming, including an
            // amount that starts with "+". It is shown with an added "+" and color_0b6. For
            // example "5" becomes "+" followed by the formatted number, a space and the currency
            // unit.
            holder.amount.setText("+" + ConversionHelper.trimZero(ConversionHelper.fmtMicrometer(dataBean.getAmount4String())) + " " + dataBean.getCurrencyInfo().getCurrencyUnit());
            holder.amount.setTextColor(context.getResources().getColor(R.color.color_0b6));
            // Incoming type 0 shows icon_bill_d, a re_usdi title with the localized currency name,
            // and a visible payer subtitle. Unlike outgoing type 0, the title does not depend on
            // the transfer category.
            if (dataBean.getTransferType() == 0) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameEn()));
                }
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 22 || dataBean.getTransferType() == 24) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameEn()));
                }
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 1) {
                if (dataBean.getCurrency().equals("BTC")) {
                    holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                    holder.name.setText(context.getString(R.string.swap));
                    holder.content.setVisibility(View.GONE);
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()) + " " + dataBean.getRealName() + " ");
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()) + " " + dataBean.getRealName() + " ");
                    } else {
                        holder.content.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()) + " " + dataBean.getRealName() + " ");
                    }

                    holder.des.setVisibility(View.GONE);
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                    holder.content.setVisibility(View.GONE);
                    holder.name.setText(context.getString(R.string.swap));

                    if (!TextUtils.isEmpty(dataBean.getRealName())) {
                        holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                    } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                        holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                    } else {
                        holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                    }
                    holder.des.setVisibility(View.GONE);
                }
            } else if (dataBean.getTransferType() == 20) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa_fee));
                holder.content.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 19) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa));
                holder.content.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 21) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_f);
                holder.name.setText(context.getString(R.string.gp_pa_int));
                holder.content.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 2) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }

                holder.des.setVisibility(View.GONE);

                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.re_usdi), dataBean.getCurrencyInfo().getNameEn()));
                }

            } else if (dataBean.getTransferType() == 3) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 4) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_c);
                holder.content.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.withdraw_gold_bullion1), dataBean.getCurrencyInfo().getNameEn()));
                    }
                } else {
                    holder.name.setText(context.getString(R.string.withdraw_cash) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 5) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.cz_gold1), dataBean.getCurrencyInfo().getNameEn()));
                }

                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 8) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.credit_gold_purchase));
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 6) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 7) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_b);
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.depostit_gold));
                } else {
                    holder.name.setText(context.getString(R.string.recharge_amount));
                }
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.pay_pal_for_gold_string) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 8) {
                holder.content.setVisibility(View.GONE);
                holder.content.setText(context.getString(R.string.system_send));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 9) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 23) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee));
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 10) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_e);
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.sell_gold1), dataBean.getCurrencyInfo().getNameEn()));
                }
                if (!TextUtils.isEmpty(dataBean.getRealName())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealName()) + " ");
                } else if (!TextUtils.isEmpty(dataBean.getRealNameEn())) {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getRealNameEn()) + " ");
                } else {
                    holder.content.setText(context.getString(R.string.payer) + " " + StringEscapeUtils.unescapeHtml4(dataBean.getUserName()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 11) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gpt_to_gr1) + " ");
                } else {
                    if (MainMActivity.localLanguage.equals("CN")) {
                        holder.name.setText(String.format(context.getString(R.string.gp_to), dataBean.getCurrencyInfo().getNameCn()));
                    } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                        holder.name.setText(String.format(context.getString(R.string.gp_to), dataBean.getCurrencyInfo().getNameHk()));
                    } else {
                        holder.name.setText(String.format(context.getString(R.string.gp_to), dataBean.getCurrencyInfo().getNameEn()));
                    }
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 12) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                if (dataBean.getCurrency().equals("VIP")) {
                    holder.name.setText(context.getString(R.string.gr_to_gpt1) + " ");
                } else {
                    holder.name.setText(String.format(context.getString(R.string.egp_to), dataBean.getCurrencyUnit()) + " ");
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 13) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.fee_pt) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 14) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.gps_fee) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 15) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.name.setText(context.getString(R.string.refunder_text) + " ");
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 16) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_a);
                holder.content.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.withdrawing_gold2), dataBean.getCurrencyInfo().getNameEn()));
                }
                holder.des.setVisibility(View.GONE);
            } else if (dataBean.getTransferType() == 25) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_bz1), dataBean.getCurrencyInfo().getNameEn()));
                }
            } else if (dataBean.getTransferType() == 26) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_fee), dataBean.getCurrencyInfo().getNameEn()));
                }
            } else if (dataBean.getTransferType() == 27) {
                holder.imageView.setBackgroundResource(R.drawable.icon_bill_d);
                holder.content.setVisibility(View.GONE);
                holder.des.setVisibility(View.GONE);
                if (MainMActivity.localLanguage.equals("CN")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameCn()));
                } else if (MainMActivity.localLanguage.equals("TW") || MainMActivity.localLanguage.equals("HK") || MainMActivity.localLanguage.equals("MO")) {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameHk()));
                } else {
                    holder.name.setText(String.format(context.getString(R.string.burn_return), dataBean.getCurrencyInfo().getNameEn()));
                }
            }

        }

        // The order label is always filled with book_id_text1 followed directly by the transfer
        // id, with no separator. It is then hidden, so it is kept on the view but not shown.
        holder.tv_order.setText(context.getString(R.string.book_id_text1) + dataBean.getTransferId());
        holder.tv_order.setVisibility(View.GONE);
        // The creation timestamp becomes a string by String.valueOf and is passed to
        // TimeHelper.stampToDate for display. Its format is set there, not in the times method
        // below.
        holder.time.setText(TimeHelper.stampToDate(String.valueOf(dataBean.getCreateTime())));
        // A new listener is attached on every bind, and it replaces the one from the row's earlier
        // record. Because it captures the final dataBean, a tap reports the record currently shown
        // in the row, not the one the row held before it was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billClick.onClickCallBack(dataBean);

            }
        });
        return convertView;
    }


    /**
     * Appends each item to the held list in order and then refreshes once. A null argument throws
     * at size(). A null held list, left by refresh(null), throws at add. Because the held list may
     * be the caller's own list, the caller's list grows too.
     */
    public void loadMore(List<TransferDetailBean.DataBean> dataBeanList) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            this.dataBeanList.add(dataBeanList.get(i));
        }
        // One notification after the whole batch makes the ListView rebind once instead of once
        // per added item.
        notifyDataSetChanged();
    }

    /**
     * First clears the list currently held, unless it is the given list itself, then adopts the given list by reference. Later
     * loadMore calls therefore add into the caller's list. A null argument makes getCount return
     * 0, but a later loadMore would then throw.
     */
    public void refresh(List<TransferDetailBean.DataBean> dataBeanList) {
        if (this.dataBeanList != dataBeanList) {
            this.dataBeanList.clear();
        }
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }


    /**
     * Converts a millisecond epoch string to a "yyyy-MM-dd" date. For example "0" gives 1970-01-01
     * when the device time zone is UTC, and may give 1969-12-31 in zones west of UTC. getView does
     * not call it.
     */
    public static String times(String times) {
        // A new formatter is built on each call, with the default locale and time zone, so the
        // result depends on device settings.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // Long.valueOf throws NumberFormatException for non-numeric input, such as an empty string
        // or a value with a decimal point.
        long millis = Long.valueOf(times);
        String times1 = sdr.format(new Date(millis));
        return times1;
    }
}
