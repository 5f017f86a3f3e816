package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Closes the account deletion screen when posted. It carries no data.
 */
public class DeleteAccountBean {
}
