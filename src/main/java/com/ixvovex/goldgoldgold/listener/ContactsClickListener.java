/*
 * Callbacks for two actions on a contact: clicking a friend and choosing one as a selection.
 */
package com.ixvovex.goldgoldgold.listener;

import com.ixvovex.goldgoldgold.bean.ContactBean;

public interface ContactsClickListener {
    public void clickFriend(ContactBean.Friend recentBean);
    public void selectContacts(ContactBean.Friend friend);
}
