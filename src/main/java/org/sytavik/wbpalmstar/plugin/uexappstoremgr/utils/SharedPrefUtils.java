/*
 * Thin wrappers over private shared preferences, where the file name picks the preferences file;
 * writes use commit, so they finish before the call returns.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Context;

import java.util.Map;

public class SharedPrefUtils {
	public static void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, 0).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, 0).getString(key, defValue);
	}

	public static void remove(Context context, String file, String key) {
		context.getSharedPreferences(file, 0).edit().remove(key).commit();
	}

	public static Map<String, String> getAll(Context context, String file) {
		// The cast is unchecked: a value that is not a string surfaces as ClassCastException only
		// when a caller reads it as a String.
		return (Map<String, String>) context.getSharedPreferences(file, 0).getAll();
	}
}
