/*
 * Contract for list entries that expose a string index and say whether they are parent items.
 */
package com.ixvovex.goldgoldgold.home.fragment;

public interface ItemType {
    String getIndex();
    boolean isParent();
}
