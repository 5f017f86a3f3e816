/*
 * Appends log messages to a per-day text file. init reads whether the APK is debuggable into
 * APP_DBG and creates the Logs directory under Util.logPath, which has to be set beforehand.
 * logOut filters by type letter and by APP_DBG, then writeToFile formats one line and appends it
 * to the file named for the current day.
 */
package com.ixvovex.goldgoldgold.log;

import android.content.Context;

import com.ixvovex.goldgoldgold.help.AppHelper;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 日志文件输出工具类
 */

public class LogToFile {
	public static final String VERBOSE = "v";
	public static final String DEBUG = "d";
	public static final String INFO = "i";
	public static final String WARN = "w";
	public static final String ERROR = "e";
	public static boolean APP_DBG = false;

	public static void init(Context context) {
		APP_DBG = AppHelper.isApkDebugable(context);
		AppHelper.createDir(Util.logPath + LogPath.LOGS);
	}

	/**
	 * Passes the five known letters through and maps anything else to an empty string, which
	 * logOut's switch sends to default so nothing is written.
	 */
	public static String getLogType(String type) {
		if (type.equals(VERBOSE) || type.equals(DEBUG) || type.equals(INFO)
				|| type.equals(WARN) || type.equals(ERROR)) {
			return type;
		} else
			return "";
	}

	public static StackTraceElement getStackTraceElement() {
		return Thread.currentThread().getStackTrace()[2];
	}

	public static void logOut(Class<?> cla, String type, String TAG,
			Object msg) {
		// Writes only while APP_DBG is false, which is also its value before init runs.
		if (!APP_DBG) {
			switch (getLogType(type)) {
			case VERBOSE:
				writeToFile(cla.getPackage().getName(), getStackTraceElement()
						.getClassName()
						+ "." + getStackTraceElement().getMethodName(), type,
						TAG, msg.toString());
				break;
			case DEBUG:
				writeToFile(cla.getPackage().getName(), getStackTraceElement()
						.getClassName()
						+ "." + getStackTraceElement().getMethodName(), type,
						TAG, msg.toString());
				break;
			case INFO:
				writeToFile(cla.getPackage().getName(), getStackTraceElement()
						.getClassName()
						+ "." + getStackTraceElement().getMethodName(), type,
						TAG, msg.toString());
				break;
			case WARN:
				writeToFile(cla.getPackage().getName(), getStackTraceElement()
						.getClassName()
						+ "." + getStackTraceElement().getMethodName(), type,
						TAG, msg.toString());
				break;
			case ERROR:
				writeToFile(cla.getPackage().getName(), getStackTraceElement()
						.getClassName()
						+ "." + getStackTraceElement().getMethodName(), type,
						TAG, msg.toString());
				break;
			default:
				break;
			}
		}
	}

	private static void writeToFile(String str1, String str2, String type,
			String TAG, String msg) {
		if (Util.logPath + LogPath.LOGS == null) {
			return;
		}
		// The path is Util.logPath plus "Logs/", the day string and ".log", so one file collects a
		// whole day's lines.
		String param = Util.logPath + DataHelper.getDataOfDay(LogPath.LOGS,LogPath.LOGSUFFIX);
		String text = DataHelper.getDataOfSSS() + "/" + str1 + " " + type + "/ "
				+ str2 + " " + TAG + " " + msg + "\n";
		BufferedWriter bufferedWriter = null;
		try {
			// The true flag opens in append mode, keeping earlier lines of the same day.
			FileOutputStream fileOutputStream = new FileOutputStream(param,
					true);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					fileOutputStream));
			bufferedWriter.write(text);
		} catch (FileNotFoundException e) {
			// I/O errors are printed and swallowed, so a failed write never reaches the caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedWriter != null) {
				try {
					// Closing flushes the buffered text; without it the line could stay in memory
					// and never reach the file.
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
