package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when the tab pager switches to the user tab; the exchange screen resets
 * its currencies and the H5 screens reload their page. It carries no data.
 */
public class ExchangeSetBean {
}
