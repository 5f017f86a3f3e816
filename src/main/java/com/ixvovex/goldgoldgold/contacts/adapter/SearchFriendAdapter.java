/*
 * Binds friend search results to RecyclerView rows, each showing a circular portrait, a name line,
 * and a line made of a localized prefix string followed by the account number. The name line adds
 * the real name in parentheses after the name when a real name is present. Row taps reach an
 * optional listener with the row's position read at tap time. The result list is the caller's own
 * and may be null, which shows no rows.
 */
package com.ixvovex.goldgoldgold.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.SearchFriendBean;

import java.util.List;

public class SearchFriendAdapter extends RecyclerView.Adapter<SearchFriendAdapter.ViewHolder> {
    /**
     * Caller-owned list, kept by reference; null yields zero rows.
     */
    protected List<SearchFriendBean.FriendsBean> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Read only at bind time, so it must be set before rows are bound.
     */
    onItemClickListener mOnItemClickListener;

    public void setOnItemClickLitsener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 内部回调接口
     */
    public static interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;

    /**
     * 构造方法，传入数据
     *
     * @param mContext
     * @param mDatas
     */
    public SearchFriendAdapter(Context mContext, List<SearchFriendBean.FriendsBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<SearchFriendBean.FriendsBean> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the list without notifying the adapter, so the caller must notify it afterwards;
     * returns this for chaining.
     */
    public SearchFriendAdapter setDatas(List<SearchFriendBean.FriendsBean> datas) {
        mDatas = datas;
        return this;
    }


    @Override
    public SearchFriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = mInflater.inflate(R.layout.item_contacts_search, parent, false);
        return new SearchFriendAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(SearchFriendAdapter.ViewHolder holder, int position) {

        SearchFriendBean.FriendsBean bean = mDatas.get(position);
        // Provisional text, overwritten below once the real name has been checked.
        holder.contactsName.setText(bean.getName());
        // The resource prefix and the account number are joined with no separator added in code.
        holder.contactsPhoneNumber.setText(mContext.getString(R.string.account_tra_re)+bean.getAccountNumber());

        showImages(bean.getPortrait(), holder.contactsHeadPortraitIv);
        // The tap handler is attached only if a listener exists when the row is bound.
        if (mOnItemClickListener != null) {

            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time so the index matches the row's current place
                    // in the list.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // TextUtils.isEmpty covers both null and empty; for example, name "abc" with real name
        // "xyz" shows "abc(xyz)", and with no real name shows just "abc".
        if (TextUtils.isEmpty(bean.getRealName())){
            holder.contactsName.setText(bean.getName());
        }else {
            holder.contactsName.setText(bean.getName()+"("+bean.getRealName()+")");
        }

    }

    /**
     * 圆形图片
     *
     * @param path
     * @param iv
     */
    private void showImages(String path, ImageView iv) {

        // Round crop, a placeholder shown until the load finishes, and disk caching of both the
        // source and the cropped result.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)//图片加载出来前，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Asynchronous load; Glide replaces any earlier request on the same ImageView when a row
        // is recycled.
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(iv);
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    /**
     * Non-static inner holder whose view lookups run once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView contactsHeadPortraitIv;
        private TextView contactsName;
        private TextView contacts_name_true;

        private TextView contactsPhoneNumber;

        private LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);
            contactsHeadPortraitIv = (ImageView) itemView.findViewById(R.id.contacts_head_portrait_iv);
            contactsName = (TextView) itemView.findViewById(R.id.contacts_name);
            contactsPhoneNumber = (TextView) itemView.findViewById(R.id.contacts_phone_number);
            contacts_name_true = (TextView) itemView.findViewById(R.id.contacts_name_true);

        }
    }


}
