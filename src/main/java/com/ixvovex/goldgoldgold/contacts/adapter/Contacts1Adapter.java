/*
 * Binds a list of friend entries to RecyclerView rows, each showing a circular portrait, the name,
 * and the area code and phone joined by a space. Taps on a row, and taps on each row's delete
 * view, go to two optional listeners as adapter positions read from the holder when the tap
 * happens. The adapter keeps the list reference it was given, so removeItem changes the caller's
 * own list. The delete view only reports a position, and removal happens through removeItem.
 */
package com.ixvovex.goldgoldgold.contacts.adapter;

import android.content.Context;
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
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;

import java.util.List;

public class Contacts1Adapter extends RecyclerView.Adapter<Contacts1Adapter.ViewHolder> {
    /**
     * Caller-owned list that may be null, in which case getItemCount reports no rows.
     */
    protected List<Contacts1Bean.InitialsBean.FriendsBean> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Checked only when a row is bound, so a listener set after rows are bound is not attached to
     * them until they are bound again.
     */
    onItemClickListener mOnItemClickListener;
    /**
     * Unlike the item listener, this is read at the moment the delete view is tapped, so it can be
     * set or replaced at any time.
     */
    private OnDeleteOrderListener mOnDeleteOrderListener;


    /**
     * Removes the entry from the backing list and tells RecyclerView so the row animates out; an
     * out-of-range position makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        //删除数据
        mDatas.remove(position);
        notifyItemRemoved(position);
        // True only when the removed entry was the last one. For example, with 5 entries, removing
        // index 4 leaves a size of 4, so the range call starts at 4 with a count of 4 - 4.
        if (position == mDatas.size()) {
            notifyItemRangeChanged(position, mDatas.size() - position);
        }
    }

    /**
     * A listener must be stored before rows are bound for it to be attached to them.
     */
    public void setOnItemClickLitsener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnDeleteOrderListener(OnDeleteOrderListener onDeleteOrderListener){
        this.mOnDeleteOrderListener=onDeleteOrderListener;
    }
    /**
     * 内部回调接口
     */
    public static interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 内部回调接口
     */
    public interface OnDeleteOrderListener{
        void deleteOrder(int position);
    }

    protected Context mContext;

    /**
     * 构造方法，传入数据
     *
     * @param mContext
     * @param mDatas
     */
    public Contacts1Adapter(Context mContext, List<Contacts1Bean.InitialsBean.FriendsBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // The inflater is taken once from the given context and reused for every row.
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<Contacts1Bean.InitialsBean.FriendsBean> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the backing list without any notify call, so the caller must notify the adapter
     * afterwards; returns this so calls can be chained.
     */
    public Contacts1Adapter setDatas(List<Contacts1Bean.InitialsBean.FriendsBean> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public Contacts1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = mInflater.inflate(R.layout.item_contacts, parent, false);
        return new Contacts1Adapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(Contacts1Adapter.ViewHolder holder, int position) {

        // Only reached for positions below getItemCount, which is 0 when mDatas is null.
        Contacts1Bean.InitialsBean.FriendsBean bean = mDatas.get(position);
        holder.contactsName.setText(bean.getName());
        holder.contactsPhoneNumber.setText(bean.getAreaCode() + " " + bean.getPhone());

        showImages(bean.getPortrait(), holder.contactsHeadPortraitIv);
        // The tap handler is attached only when a listener exists at bind time.
        if (mOnItemClickListener != null) {

            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time, not the bound position, so the listener gets
                    // the row's current index even after removeItem shifts rows without rebinding
                    // them.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 圆形图片
     *
     * @param path
     * @param iv
     */
    private void showImages(String path, ImageView iv) {

        // circleCrop produces the round portrait, the placeholder shows until loading finishes,
        // and DiskCacheStrategy.ALL caches both the source and the cropped result on disk.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.icon_user_setting_default_big)//图片加载出来前，显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The load is asynchronous, and Glide replaces any earlier request on the same ImageView,
        // so a recycled row does not keep an old portrait.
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
     * Non-static so the delete handler can read the adapter's current mOnDeleteOrderListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView contactsHeadPortraitIv;
        private TextView contactsName;
        private TextView contactsPhoneNumber;
        private TextView deleteItem;

        private LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);
            contactsHeadPortraitIv = (ImageView) itemView.findViewById(R.id.contacts_head_portrait_iv);
            contactsName = (TextView) itemView.findViewById(R.id.contacts_name);
            contactsPhoneNumber = (TextView) itemView.findViewById(R.id.contacts_phone_number);
            deleteItem = (TextView) itemView.findViewById(R.id.delete_item);

            // Installed once per holder rather than on each bind, because getLayoutPosition
            // supplies the current row at tap time.
            deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnDeleteOrderListener != null) {
                        mOnDeleteOrderListener.deleteOrder(getLayoutPosition());
                    }
                }
            });
        }

    }

}
