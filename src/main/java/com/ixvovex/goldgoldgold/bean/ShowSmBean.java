/*
 * Empty class with no fields or methods, so instances hold no data.
 */
package com.ixvovex.goldgoldgold.bean;

public class ShowSmBean {

}
