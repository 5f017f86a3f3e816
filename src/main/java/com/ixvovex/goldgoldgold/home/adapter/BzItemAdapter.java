/*
 * Feeds one page of a paged grid of function shortcuts. Each instance shows the slice of the
 * shared list that starts at mIndex times mPagerSize. Each cell loads the icon with Glide and
 * picks the title language from MainMActivity.localLanguage. A click dispatches on the function
 * type to transfer-out, collection, exchange or H5 screens, passing the currency and the img,
 * amountOfG values that callers set beforehand. Transfer-out and H5 need a payment password.
 * Without one, SetPayPSWDialog is shown with this adapter as listener, and its callback gotSetPay
 * opens SetPayCodeActivity.
 */
package com.ixvovex.goldgoldgold.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.bean.FunctionBean;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.dialog.AuthDialog;
import com.ixvovex.goldgoldgold.dialog.SetPayPSWDialog;
import com.ixvovex.goldgoldgold.home.activity.BlankActivity;
import com.ixvovex.goldgoldgold.home.activity.MainExchangeActivity;
import com.ixvovex.goldgoldgold.home.activity.MakeCollectionsActivity;
import com.ixvovex.goldgoldgold.setting.SetPayCodeActivity;
import com.ixvovex.goldgoldgold.transfer.activity.TransferIncreaseActivity;

import java.util.List;

public class BzItemAdapter extends BaseAdapter implements SetPayPSWDialog.SetPayListener {
    private List<FunctionBean> list;
    private Context context;
    /**
     * Forwarded only to the exchange screen.
     */
    private String amountOfG;
    private String currency;

    private String type = "0";
    private int mIndex;
    private int mPagerSize;
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAmountOfG() {
        return amountOfG;
    }

    public void setAmountOfG(String amountOfG) {
        this.amountOfG = amountOfG;
    }

    public BzItemAdapter(Context context, List<FunctionBean> list, String currency, int mIndex, int mPagerSize) {
        this.context = context;
        this.list = list;
        this.currency = currency;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;


    }

    @Override
    public int getCount() {
        // Example with 10 items and 8 per page: page 0 has 10 > 8, so 8 cells; page 1 has 10 > 16
        // false, so 10 − 8 = 2 cells. A full last page, such as 16 items on page 1, takes the
        // second branch and gives 16 − 8 = 8.
        return list.size() > (mIndex + 1) * mPagerSize ? mPagerSize : (list.size() - mIndex * mPagerSize);
    }

    @Override
    public Object getItem(int position) {
        // Converts the page-local position into an index in the full list; getItemId and getView
        // use the same offset.
        return list.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position + mIndex * mPagerSize;

        // A fresh view is inflated on every call and convertView is ignored. With a null root, the
        // layout-parameter attributes of the item's root are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ex_logo, null, false);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        ImageView iv_logo = inflate.findViewById(R.id.iv_logo);
        LinearLayout ll_root = inflate.findViewById(R.id.ll);
        // An empty or null icon URL skips loading and leaves the ImageView as the layout defines
        // it. Otherwise the placeholder shows until Glide delivers an image, which it caches on
        // disk.
        if (!TextUtils.isEmpty(list.get(index).getFunctionIcon())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.bj_mr)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(list.get(index).getFunctionIcon()).apply(requestOptions).into(iv_logo);
        }
        // The static localLanguage must be non-null here. The codes match ZcZongActivity's: CN,
        // then TW, HK or MO, and anything else falls to English.
        if (MainMActivity.localLanguage.equals("CN")) {
            //zh_cn 简体 中文
            tv_title.setText(list.get(index).getFunctionNameCn());
        } else if (MainMActivity.localLanguage.equals("TW")
                || MainMActivity.localLanguage.equals("HK")
                || MainMActivity.localLanguage.equals("MO")) {
            //zh_tw 繁体 中文
            tv_title.setText(list.get(index).getFunctionNameHk());
        } else {
            //en
            tv_title.setText(list.get(index).getFunctionNameEn());
        }

        ll_root.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The type is re-read at click time; a type matching none of these branches makes
                // the click do nothing.
                if ("FUNCTION_TRANSFER_OUT".equals(list.get(index).getFunctionType())) {

                    type = "3";
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        context.startActivity(new Intent(context, TransferIncreaseActivity.class)
                                .putExtra("selectEgp", currency)
                                .putExtra("img", img));
                    } else {
                        // This adapter is the dialog's listener, so completing the dialog lands in
                        // gotSetPay.
                        SetPayPSWDialog psw = new SetPayPSWDialog(context, BzItemAdapter.this, false);
                        psw.show();
                    }
                } else if ("FUNCTION_TRANSFER_IN".equals(list.get(index).getFunctionType())) {
                    // The collection and exchange screens receive the currency under "type", while
                    // transfer-out uses "selectEgp".
                    context.startActivity(new Intent(context, MakeCollectionsActivity.class)
                            .putExtra("type", currency)
                            .putExtra("img", img));

                } else if ("FUNCTION_EXCHANGE".equals(list.get(index).getFunctionType())) {
                    context.startActivity(new Intent(context, MainExchangeActivity.class)
                            .putExtra("amountOfG", amountOfG)
                            .putExtra("type", currency)
                            .putExtra("img", img));
                } else if ("FUNCTION_H5".equals(list.get(index).getFunctionType())) {
                    if (UserBean.getUserBean().getUser().isPayPwd()) {
                        // The target address comes from the bean's app URL, together with the
                        // adapter's currency.
                        context.startActivity(new Intent(context, BlankActivity.class)
                                .putExtra("webAddress", list.get(index).getFunctionUrlApp())
                                .putExtra("currency", currency));
                    } else {
                        SetPayPSWDialog psw = new SetPayPSWDialog(context, BzItemAdapter.this, false);
                        psw.show();
                    }
                }
            }
        });

        return inflate;
    }


    /**
     * Shows an AuthDialog carrying the financial-safety message for the given context.
     */
    public static void ifVerif(Context context) {
        new AuthDialog(context, context.getString(R.string.financial_safety)).show();
    }

    @Override
    public void gotSetPay(boolean isSet) {
        context.startActivity(new Intent(context, SetPayCodeActivity.class));
    }


}
