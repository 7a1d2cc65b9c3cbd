/*
 * Turns store server JSON into AppBeans; every parser returns null instead of throwing on bad
 * input.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.StringUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppStoteDataParser {
	public static ArrayList<AppBean> parseAppListWithKey(String key, String json) {
		// The key's value is taken as text and parsed again as an array, so a missing key or a
		// value that is not an array gives null.
		return parseMCMDocumentInfoJsonArray(StringUtils.getString(json, key));
	}

	public static AppBean parseAppDetailData(String key, String json) {
		try {
			return new AppBean(new JSONObject(json).getJSONObject(key));
		} catch (Exception e) {
			return null;
		}
	}

	public static ArrayList<AppBean> parseAdJsonArray(String json) {
		return parseMCMDocumentInfoJsonArray(json);
	}

	public static ArrayList<AppBean> parseMCMDocumentInfoJsonArray(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<AppBean> apps = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				// One bad element makes the whole result null, not a shorter list; an empty array
				// gives an empty list.
				apps.add(new AppBean(array.getJSONObject(i)));
			}
			return apps;
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject changeSoftTokenToJson(Context context) {
		// Builds {"softToken": token}, creating the token on first use.
		return new JSONObject(Collections.singletonMap("softToken", AppStoreTokenUtils.getSoftToken(context)));
	}
}
