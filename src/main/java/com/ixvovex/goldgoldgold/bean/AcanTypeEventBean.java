package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a screen opened from the QR scanner has taken over; the scanner
 * closes on it. It carries no data.
 */
public class AcanTypeEventBean {
}
