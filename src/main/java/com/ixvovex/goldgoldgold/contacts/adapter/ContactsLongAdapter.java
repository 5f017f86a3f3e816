/*
 * Lists friends in an AdapterView using the same contacts_adapter row layout and ViewHolder-in-tag
 * recycling as ContactsAdapter, but it separates gestures. A long press hands the row's friend to
 * selectContacts, and a plain tap hands it to clickFriend, both on the ContactsClickListener given
 * at construction. Both handlers are rebound on each getView call, so a recycled view always
 * reports the friend it currently shows.
 */
package com.ixvovex.goldgoldgold.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ContactBean;
import com.ixvovex.goldgoldgold.listener.ContactsClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContactsLongAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the given list, which may be null; getCount and getItem
     * then report no rows.
     */
    private List<ContactBean.Friend> countryBeanList = new ArrayList<>();
    private LayoutInflater mInflater;
    Context context;
    ContactsClickListener contactsClickListener;

    public ContactsLongAdapter(Context context, List<ContactBean.Friend> countryBeanList, ContactsClickListener contactsClickListener) {
        this.context = context;
        this.countryBeanList = countryBeanList;
        this.contactsClickListener = contactsClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (countryBeanList != null) {
            return countryBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (countryBeanList != null) {
            return countryBeanList.get(position);
        }
        return null;

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        // Fetched before the recycling branch and captured by both handlers below; it is final so
        // the anonymous classes can use it.
        final ContactBean.Friend friend = countryBeanList.get(position);
        // A new view is inflated and a new holder created only when no view is offered for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.contacts_adapter, parent, false);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.telephone = (TextView) view.findViewById(R.id.telephone);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(friend.getName());
        holder.telephone.setText(friend.getAreaCode() + " " + friend.getPhone());

        //为ItemView设置监听器
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                contactsClickListener.selectContacts(friend);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the click listener and clickFriend does not follow selectContacts.
                return true;
            }
        });
        // Rebound together with the long-press handler on every call so that both report the same
        // current friend.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactsClickListener.clickFriend(friend);
            }
        });


        return view;
    }

    class ViewHolder {
        TextView name;
        TextView telephone;
    }
}
