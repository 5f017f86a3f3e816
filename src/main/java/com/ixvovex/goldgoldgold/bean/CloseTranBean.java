package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a transfer or a two-step login confirmation has finished; the
 * wallet, exchange and confirm screens close or reload their records, and the home tab refreshes
 * its red dot. It carries no data.
 */
public class CloseTranBean {
}
