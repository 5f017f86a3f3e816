/*
 * Holds a single compile-time flag, IS_DEBUG, which is set to true.
 */
package com.ixvovex.goldgoldgold.constant;

public interface CommonConstant {

	//是否是调试模式
	boolean IS_DEBUG = true;
}
