/*
 * Lists saved wallet addresses, one item_wallet_line row per WalletLineBean, each showing the
 * address name twice and the address once. The open flag, set from outside, shows or hides the
 * check icon on every row, while each bean's check state picks which icon is drawn. Every row
 * except the last shows a divider. maskString is a standalone helper that shortens long strings to
 * their two ends.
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
import com.ixvovex.goldgoldgold.bean.WalletLineBean;

import java.util.ArrayList;
import java.util.List;

public class WalletLineAdapter extends BaseAdapter {

    private List<WalletLineBean> list = new ArrayList<>();
    private Context context;

    /**
     * Read on each getView call. setOpen does not refresh the list, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private boolean open = false;

    public WalletLineAdapter(List<WalletLineBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on each call and ignores convertView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view1 = inflater.inflate(R.layout.item_wallet_line, null, false);
        TextView tv_title, tv_content, tv_name;
        ImageView iv_check;
        View v;
        tv_title = view1.findViewById(R.id.tv_title);
        tv_content = view1.findViewById(R.id.tv_content);
        iv_check = view1.findViewById(R.id.iv_check);
        tv_name = view1.findViewById(R.id.tv_name);
        v = view1.findViewById(R.id.v);
        if (isOpen()) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }
        // The drawable is chosen even while the icon is hidden, so it is already correct once open
        // is turned on and the list refreshes.
        if (list.get(i).isCheck()) {
            iv_check.setImageResource(R.drawable.check_bef_wallet);
        } else {
            iv_check.setImageResource(R.drawable.check_aft_wallet);
        }

        // Only the last row hides its divider. For example, with 3 items, i = 2 gives 2 + 1 == 3.
        if (list.size() == i + 1) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        tv_title.setText(list.get(i).getAddressName());
        tv_content.setText(list.get(i).getAddress());
        tv_name.setText(list.get(i).getAddressName());


        return view1;
    }

    /**
     * A null string, or one of 20 characters or fewer, is returned unchanged. A longer string
     * keeps its first 10 and last 10 characters joined by four dots. A 30-character string becomes
     * characters 0 to 9, "....", then characters 20 to 29, 24 characters in all.
     */
    public static String maskString(String str) {
        if (str == null || str.length() <= 20) {
            return str;
        }
        int headLength = 10;
        int tailLength = 10;
        String head = str.substring(0, headLength);
        String tail = str.substring(str.length() - tailLength);
        return head + "...." + tail;
    }


}
