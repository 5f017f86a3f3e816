/*
 * Static app details shared across the log package; logPath must be set before LogToFile uses it.
 */
package com.ixvovex.goldgoldgold.log;

/**
 * App的基本信息
 */

public class Util {
	public static String applicationName;
	public static String logPath;
}
