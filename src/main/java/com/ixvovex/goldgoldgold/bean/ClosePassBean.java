package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Closes the verification-code screen when posted. It carries no data.
 */
public class ClosePassBean {
}
