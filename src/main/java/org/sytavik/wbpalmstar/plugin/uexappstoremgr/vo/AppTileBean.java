/*
 * One tile of an app: tile id, owning app id and name, read from a tile JSON object with missing
 * fields as "".
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class AppTileBean {
	public String appId;
	public String tileId;
	public String tileName;

	public AppTileBean(String appId, JSONObject json) {
		this.appId = appId;
		tileId = json.optString("tileId");
		tileName = json.optString("tileName");
	}

	public static List<AppTileBean> getTileListFromAppList(List<AppBean> apps) {
		// Flattens all apps' tiles into one list, app by app in order.
		return apps.stream().flatMap(app -> app.getTilesList().stream()).collect(Collectors.toList());
	}
}
