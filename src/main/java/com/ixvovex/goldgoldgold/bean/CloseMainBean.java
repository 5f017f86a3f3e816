package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Closes the main screen when posted. It carries no data.
 */
public class CloseMainBean {
}
