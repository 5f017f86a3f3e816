package com.ixvovex.goldgoldgold.bean;

/**
 * EventBus event posted by the pickers' filters when a search finds rows (FitBean is posted when
 * it finds none). It carries no data.
 */
public class FitBean1 {
}
