package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefUtils {
	private static SharedPreferences getPrefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String file, String key, String value) {
		getPrefs(context, file).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String file, String key, String defValue) {
		return getPrefs(context, file).getString(key, defValue);
	}

	public static void remove(Context context, String file, String key) {
		getPrefs(context, file).edit().remove(key).commit();
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getAll(Context context, String file) {
		return (Map<String, String>) getPrefs(context, file).getAll();
	}
}
