package org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo;

import java.util.ArrayList;
import java.util.List;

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
		List<AppTileBean> tiles = new ArrayList<AppTileBean>();
		for (AppBean app : apps) {
			tiles.addAll(app.getTilesList());
		}
		return tiles;
	}
}
