package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted on logout or when the session ends; the browser tab clears its WebView
 * cookies on it. It carries no data.
 */
public class ClearCookieBean {
}
