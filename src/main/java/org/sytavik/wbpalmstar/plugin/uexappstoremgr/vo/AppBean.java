package org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;

/**
 * An app of the store, read from its JSON: the same shape comes from the store and is kept in the database.
 */
public class AppBean {
	private String json;
	private String appId;
	private String appName;
	private int type;
	private String packageName;
	private String downloadUrl;
	private String webUrl;
	private String installVersion;
	private int newApp;
	private int state;
	private ArrayList<AppTileBean> tilesList = new ArrayList<AppTileBean>();

	public AppBean(JSONObject json) {
		this.json = json.toString();
		appId = json.optString("appId");
		appName = json.optString("appName");
		type = json.optInt("type");
		packageName = json.optString("packageName");
		downloadUrl = json.optString("downloadUrl");
		webUrl = json.optString("webUrl");
		installVersion = json.optString("installVersion");
		newApp = json.optInt("newApp");
		JSONArray tiles = json.optJSONArray("tiles");
		for (int i = 0; tiles != null && i < tiles.length(); i++) {
			tilesList.add(new AppTileBean(appId, tiles.optJSONObject(i)));
		}
	}

	public static List<AppBean> filterInstallApp(Context context, List<AppBean> apps) {
		List<AppBean> installed = new ArrayList<AppBean>();
		for (AppBean app : apps) {
			if (AppUtils.isAppInstalled(context, app)) {
				installed.add(app);
			}
		}
		return installed;
	}

	public String getJson() {
		return json;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public int getType() {
		return type;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getInstallVersion() {
		return installVersion;
	}

	public int getNewApp() {
		return newApp;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public ArrayList<AppTileBean> getTilesList() {
		return tilesList;
	}
}
