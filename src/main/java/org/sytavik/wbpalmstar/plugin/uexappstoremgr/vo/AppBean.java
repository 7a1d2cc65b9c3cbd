/*
 * Wraps one app's store JSON and reads each field from it on demand, with missing fields read as
 * "" or 0; only the install state lives outside the JSON.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;

public class AppBean {
	/**
	 * Held by reference, so later edits to the passed object show through every getter.
	 */
	private final JSONObject json;
	private int state;

	public AppBean(JSONObject json) {
		this.json = json;
	}

	public static List<AppBean> filterInstallApp(Context context, List<AppBean> apps) {
		// Returns a new list of the apps AppUtils.isAppInstalled accepts, in input order.
		return apps.stream().filter(app -> AppUtils.isAppInstalled(context, app)).collect(Collectors.toList());
	}

	public String getJson() {
		return json.toString();
	}

	public String getAppId() {
		return json.optString("appId");
	}

	public String getAppName() {
		return json.optString("appName");
	}

	public int getType() {
		// A missing type reads 0, which AppUtils treats as a widget.
		return json.optInt("type");
	}

	public String getPackageName() {
		return json.optString("packageName");
	}

	public String getDownloadUrl() {
		return json.optString("downloadUrl");
	}

	public String getInstallVersion() {
		return json.optString("installVersion");
	}

	public int getNewApp() {
		return json.optInt("newApp");
	}

	/**
	 * Not part of getJson, so it has to be stored separately, as AppBeanDao does.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public ArrayList<AppTileBean> getTilesList() {
		ArrayList<AppTileBean> tiles = new ArrayList<>();
		// A missing tiles array gives an empty list; each tile takes this app's id.
		JSONArray array = json.optJSONArray("tiles");
		for (int i = 0; array != null && i < array.length(); i++) {
			tiles.add(new AppTileBean(getAppId(), array.optJSONObject(i)));
		}
		return tiles;
	}
}
