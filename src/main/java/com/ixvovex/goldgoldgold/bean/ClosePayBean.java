package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a login that interrupted an external payment has finished; the
 * pay-code screen closes on it. It carries no data.
 */
public class ClosePayBean {
}
