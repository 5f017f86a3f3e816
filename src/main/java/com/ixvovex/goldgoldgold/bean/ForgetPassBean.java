package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when the pay password has been reset; the screens of that flow close on
 * it. It carries no data.
 */
public class ForgetPassBean {
}
