package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/**
 * Reads the store's replies; each returns null for a reply that is not what it reads.
 */
public class AppStoteDataParser {
	public static ArrayList<AppBean> parseAppListWithKey(String key, String json) {
		try {
			return parseAppArray(new JSONObject(json).getJSONArray(key));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static AppBean parseAppDetailData(String key, String json) {
		try {
			return new AppBean(new JSONObject(json).getJSONObject(key));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static ArrayList<AppBean> parseAdJsonArray(String json) {
		return parseAppArray(json);
	}

	public static ArrayList<AppBean> parseMCMDocumentInfoJsonArray(String json) {
		return parseAppArray(json);
	}

	private static ArrayList<AppBean> parseAppArray(String json) {
		try {
			return parseAppArray(new JSONArray(json));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	private static ArrayList<AppBean> parseAppArray(JSONArray array) throws JSONException {
		ArrayList<AppBean> apps = new ArrayList<AppBean>();
		for (int i = 0; i < array.length(); i++) {
			apps.add(new AppBean(array.getJSONObject(i)));
		}
		return apps;
	}

	public static JSONObject changeSoftTokenToJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("softToken", AppStoreTokenUtils.getSoftToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
