/*
 * Shows contacts in an expandable list that works on the grouped InitialsBean data directly: each
 * group is a letter header and its children are that group's friends. It uses the same two row
 * layouts and the same OnItemClick contract as ContactsList1Adapter. Child rows show the name and
 * phone number, load the avatar through GlideLoadImage, and always wire the delete button.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.Contacts1Bean;
import com.ixvovex.goldgoldgold.tools.load_image.GlideLoadImage;

import java.util.List;

public class ContactsListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Groups are held by reference, so any change made by the owner shows only after a notify
     * call.
     */
    private List<Contacts1Bean.InitialsBean> mDatas;
    private LayoutInflater mInflater;
    private OnItemClick mOnItemClick;

    public ContactsListAdapter(Context context, List<Contacts1Bean.InitialsBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        if(mDatas == null){
            return 0;
        }else{
            return mDatas.size();
        }
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose friend list is null has no children.
        if(mDatas.get(i).getFriends() == null){
            return 0;
        }else{
            return mDatas.get(i).getFriends().size();
        }
    }

    @Override
    public Object getGroup(int i) {
        return mDatas.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Indexes the group first, then the friend within that group.
        return mDatas.get(i).getFriends().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions; hasStableIds returns false, so the list does not treat them as
        // fixed identities across data changes.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Each call inflates a new header view instead of reusing the recycled one.
        view = mInflater.inflate(R.layout.contact_parent_layout, viewGroup, false);
        TextView tvpass1 =  view.findViewById(R.id.tv_pass1);
        tvpass1.setText(mDatas.get(i).getInitial());
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        view = mInflater.inflate(R.layout.item_contacts, viewGroup, false);
        ImageView iv = view.findViewById(R.id.contacts_head_portrait_iv);
        TextView name = view.findViewById(R.id.contacts_name);
        TextView phone = view.findViewById(R.id.contacts_phone_number);

        final Contacts1Bean.InitialsBean.FriendsBean friendsBean = mDatas.get(i).getFriends().get(i1);
        // Unlike ContactsList1Adapter, shows the raw name and the phone number, not the unescaped
        // name and the account number.
        name.setText(friendsBean.getName());
        phone.setText(friendsBean.getPhone());
        // The default user icon is used both while the avatar loads and when loading fails.
        GlideLoadImage.getInstance().loadCircleImage(mContext,iv,friendsBean.getPortrait(),R.drawable.icon_user_setting_default_big,R.drawable.icon_user_setting_default_big);
        view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(friendsBean,"");
                }
            }
        });
        // The delete button is always wired here, with no check on the caller type.
        view.findViewById(R.id.delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(friendsBean,"delete");
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row can be selected.
        return true;
    }

    public void setmOnItemClick(OnItemClick onItemClick){
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick{
        void onClick(Contacts1Bean.InitialsBean.FriendsBean friendsBean, String type);
    }
}
