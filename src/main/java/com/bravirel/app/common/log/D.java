/*
 * Logs messages with the caller's class, method and line put in front, under the tag D. Each
 * public method takes its own stack trace, and buildCallerInfo reads element 1 of it, which is the
 * method that called info, warn or error. When timing is on, it appends the milliseconds since the
 * first log and since the previous one. These times are kept in static fields shared by all
 * callers.
 */
package com.bravirel.app.common.log;

import android.util.Log;

public final class D {
	private static boolean logEnabled = true;

	public static boolean isTimingEnabled() {
		return timingEnabled;
	}
	
	private static boolean verboseEnabled = true;
	private static boolean timingEnabled = true;
	private static long firstTimestamp;
	private static long lastTimestamp = System.currentTimeMillis();

	@SuppressWarnings("all")
	private synchronized static String buildCallerInfo(StackTraceElement[] trace) {
		String clazzName = trace[1].getClassName();
		// Inner and anonymous class names are cut at the first $, so the text names the outer
		// class, e.g. Foo.java for Foo$1.
		if(clazzName.indexOf("$")!=-1){
			clazzName = clazzName.substring(0, clazzName.indexOf("$"));
		}
		String pkgName = clazzName;
		String shortClazzName = pkgName.substring(pkgName.lastIndexOf(".") + 1, pkgName.length());
		// This matches the form of stack trace lines, e.g. at com.x.Foo.run(Foo.java:42).
		String str = "at " + pkgName + "." + trace[1].getMethodName() + "(" + shortClazzName + ".java:" + trace[1].getLineNumber() + ")";
		
		long currTimestamp = System.currentTimeMillis();
		
		if(isTimingEnabled()) {
			if(firstTimestamp == 0) {
				firstTimestamp = currTimestamp;
			}
			
			if(lastTimestamp == 0) {
				lastTimestamp = currTimestamp;
			}
			
			// For example, logs made 100 ms and then 350 ms after the first log get _100ms_100ms
			// and then _350ms_250ms.
			str += "_" + (currTimestamp-firstTimestamp) + "ms" + "_"+ (currTimestamp-lastTimestamp) + "ms";
		}
		
		lastTimestamp = currTimestamp;
		
		return str;
	}
	
	public static void info(String str) {
		if (logEnabled) {
			Throwable ex = new Throwable();
			StackTraceElement[] trace = ex.getStackTrace();
			Log.i("D", buildCallerInfo(trace) + " " + str);
		}
	}
	
	public static void warn(String str) {
		if (logEnabled) {
			Throwable ex = new Throwable();
			StackTraceElement[] trace = ex.getStackTrace();
            Log.w("D", buildCallerInfo(trace) + " " + str);
		}
	}

	public static void error(String str) {
		if (logEnabled) {
			Throwable ex = new Throwable();
			StackTraceElement[] trace = ex.getStackTrace();
            Log.e("D", buildCallerInfo(trace) + " " + str);
		}
	}
}
