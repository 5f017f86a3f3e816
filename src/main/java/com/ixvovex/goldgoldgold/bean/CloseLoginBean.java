package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when two-factor login has been switched off; the 2FA settings screen
 * turns its login switch off. It carries no data.
 */
public class CloseLoginBean {
}
