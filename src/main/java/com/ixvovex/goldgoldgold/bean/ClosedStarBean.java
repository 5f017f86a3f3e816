package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted once another screen has taken over from the launch screen;
 * StartActivity closes on it. It carries no data.
 */
public class ClosedStarBean {
}
