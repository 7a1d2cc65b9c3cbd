/*
 * Gives a random UUID token, made once and kept in the appstore preferences.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Context;

import java.util.UUID;

public class AppStoreTokenUtils {
	/**
	 * Synchronized so that two first calls cannot store different tokens.
	 */
	public static synchronized String getSoftToken(Context context) {
		String token = SharedPrefUtils.getString(context, "appstore", "softToken", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			SharedPrefUtils.putString(context, "appstore", "softToken", token);
		}
		return token;
	}
}
