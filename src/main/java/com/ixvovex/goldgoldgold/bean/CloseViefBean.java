package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when two-factor authentication has been switched off; the 2FA settings
 * screen closes on it. It carries no data.
 */
public class CloseViefBean {
}
