/*
 * Builds date-based strings for log output: a daily file name and a millisecond timestamp for each
 * line.
 */
package com.ixvovex.goldgoldgold.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义日志文件名
 */

public class DataHelper {
	/**
	 * Joins the prefix, today's date as yyyy-MM-dd and the suffix, so every call on the same day
	 * yields the same name.
	 */
	public static String getDataOfDay(String logs, String suffix) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return logs + df.format(new Date()) + suffix;
	}

	public static String getDataOfSSS() {
		// hh is the 12-hour clock with no AM/PM field; a new formatter per call avoids sharing one
		// SimpleDateFormat between threads.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss-SSS", Locale.US);
		return df.format(System.currentTimeMillis());
	}
}
