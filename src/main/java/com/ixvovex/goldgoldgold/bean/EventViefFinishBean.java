package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when the two-factor setup or check is finished; the screens of that
 * flow close on it. It carries no data.
 */
public class EventViefFinishBean {
}
