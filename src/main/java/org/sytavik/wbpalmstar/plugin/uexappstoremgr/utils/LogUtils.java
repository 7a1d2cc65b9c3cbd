package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "uexAppStoreMgr";

	public static void logDebug(boolean isDebug, String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void logDebugO(boolean isDebug, String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}
}
