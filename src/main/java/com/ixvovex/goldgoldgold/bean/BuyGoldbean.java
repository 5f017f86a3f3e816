package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Closes the gold purchase screen when posted. It carries no data.
 */
public class BuyGoldbean {
}
