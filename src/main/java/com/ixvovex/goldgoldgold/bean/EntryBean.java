package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted to switch the main pager back to the home tab. It carries no data.
 */
public class EntryBean {
}
