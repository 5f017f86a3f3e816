package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event posted by the pickers' filters when a search finds no row (FitBean1 is posted
 * when it finds some). It carries no data.
 */
public class FitBean {
}
