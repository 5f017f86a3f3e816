package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the main screen to open the exchange currency picker for the lower
 * (target) side. It carries no data.
 */
public class Exchange2bean {
}
