/*
 * Holds the path pieces for log files; LOGS and LOGSUFFIX frame the daily file name built in
 * LogToFile.
 */
package com.ixvovex.goldgoldgold.log;

/**
 * 路径
 *
 */

public class LogPath {
	public static final String LOGS = "Logs/";
	public static final String CRASH = "crash-";
	public static final String LOGCRASH = "/CrashLog/";

	public static final String LOGSUFFIX = ".log";
}
