package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by the main screen to open the exchange currency picker for the upper
 * (source) side. It carries no data.
 */
public class Exchangebean {
}
