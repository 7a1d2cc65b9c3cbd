/*
 * Returns a key's value from JSON text as a string, or null when the key is missing or the text
 * cannot be parsed.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import org.json.JSONObject;

public class StringUtils {
	public static String getString(String json, String key) {
		try {
			return new JSONObject(json).optString(key, null);
		} catch (Exception e) {
			return null;
		}
	}
}
