package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the H5/browser screens when they close; the wallet detail screens
 * reload their records and the home tab refreshes its red dot. It carries no data.
 */
public class CloseBean {
}
