package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the main screen to hide the exchange currency picker. It carries no
 * data.
 */
public class Exchange1bean {
}
