/*
 * Renders the flattened contact rows as two kinds of view: items whose isParent() is true become
 * letter headers from ParentBean, and all other items are cast to FriendsBean and become contact
 * rows with a name, an optional real name, an account number and a round avatar. A tap on a row
 * and a tap on its delete button both go to a single OnItemClick callback, with type "" or
 * "delete". The type string passed to the constructor decides whether the delete button is wired
 * up or hidden.
 */
package com.ixvovex.goldgoldgold.home.fragment;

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
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public class ContactsList1Adapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the owner changes the list and then calls notifyDataSetChanged.
     */
    private List<ItemType> mDatas;
    private LayoutInflater mInflater;
    private OnItemClick mOnItemClick;
    /**
     * Caller name that decides how the delete button behaves in getView.
     */
    private String type;

    public ContactsList1Adapter(Context context, List<ItemType> datas,String type) {
        mContext = context;
        mDatas = datas;
        this.type=type;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if(mDatas == null){
            return 0;
        }else{
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // 1012 marks a header row; all other rows use BaseAdapter's default type.
        if (mDatas.get(position).isParent()) {
            return 1012;
        } else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Header rows must be ParentBean and all other rows must be FriendsBean, because each
        // branch casts to that class.
        if (getItemViewType(i) == 1012) {

            // The recycled view is ignored and each call inflates a new one.
            view = mInflater.inflate(R.layout.contact_parent_layout, viewGroup, false);
            TextView tvpass1 =  view.findViewById(R.id.tv_pass1);
            tvpass1.setText(((ParentBean) mDatas.get(i)).getInitials());
        }else {
            view = mInflater.inflate(R.layout.item_contacts, viewGroup, false);
            ImageView iv = view.findViewById(R.id.contacts_head_portrait_iv);
            TextView name = view.findViewById(R.id.contacts_name);
            TextView name_true = view.findViewById(R.id.contacts_name_true);
            TextView phone = view.findViewById(R.id.contacts_phone_number);
            final Contacts1Bean.InitialsBean.FriendsBean friendsBean = (Contacts1Bean.InitialsBean.FriendsBean) mDatas.get(i);
            // Entities are unescaped before display: name "Ann &amp; Co" with real name "Ann Lee"
            // shows "Ann & Co(Ann Lee)", and an empty real name shows only the name.
            if(TextUtils.isEmpty(friendsBean.getRealName())){
                name.setText(StringEscapeUtils.unescapeHtml4( friendsBean.getName()));
            }else{
                name.setText(StringEscapeUtils.unescapeHtml4( friendsBean.getName()) + "("+StringEscapeUtils.unescapeHtml4( friendsBean.getRealName())+")");
            }
            // The account number follows a label from a string resource.
            phone.setText(mContext.getString(R.string.account_tra_re) + friendsBean.getAccountNumber());

            showImages(friendsBean.getPortrait(), iv);
            view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(friendsBean,"");
                    }
                }
            });

            // ContactsFragment1 wires the delete button and Contacts1ListActivity hides it; any
            // other type leaves the button visible with no listener.
            if(type.equals("ContactsFragment1")){
            view.findViewById(R.id.delete_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(friendsBean,"delete");
                    }
                }
            });
            }else if(type.equals("Contacts1ListActivity")){
                view.findViewById(R.id.delete_item).setVisibility(View.GONE);
            }
        }

        return view;
    }
    private void showImages(String url, ImageView parentMessageImageView) {
        // Crops to a circle, shows the default user icon while the image loads, and caches both
        // the original and the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.icon_user_setting_default_big).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(url).apply(requestOptions).into(parentMessageImageView);
    }

    public void setmOnItemClick(OnItemClick onItemClick){
        mOnItemClick = onItemClick;
    }

    /**
     * The type is "" for a row tap and "delete" for the delete button.
     */
    public interface OnItemClick{
        void onClick(Contacts1Bean.InitialsBean.FriendsBean friendsBean, String type);
    }
}
