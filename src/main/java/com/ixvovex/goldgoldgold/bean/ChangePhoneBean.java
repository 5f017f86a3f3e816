package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted after the bound phone number has changed; the security settings screen
 * shows the new number. It carries no data.
 */
public class ChangePhoneBean {
}
