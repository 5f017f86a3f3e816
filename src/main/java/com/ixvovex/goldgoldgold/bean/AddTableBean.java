package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event. Posted by a browser page to close its own tab; the browser pager removes the
 * page (or keeps one fresh page). It carries no data.
 */
public class AddTableBean {
}
