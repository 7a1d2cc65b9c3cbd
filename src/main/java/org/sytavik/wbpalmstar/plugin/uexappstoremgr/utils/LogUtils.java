/*
 * Logs under the tag uexAppStoreMgr only when isDebug is true: logDebug at debug level, logDebugO
 * at info level.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.util.Log;

public class LogUtils {
	public static void logDebug(boolean isDebug, String msg) {
		if (isDebug) {
			Log.d("uexAppStoreMgr", msg);
		}
	}

	public static void logDebugO(boolean isDebug, String msg) {
		if (isDebug) {
			Log.i("uexAppStoreMgr", msg);
		}
	}
}
