package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted when a QR result has been handled elsewhere; the scanner closes on it.
 * It carries no data.
 */
public class CloseScanBean {
}
