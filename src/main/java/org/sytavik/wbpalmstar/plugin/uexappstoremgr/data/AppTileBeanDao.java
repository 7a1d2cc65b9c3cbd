/*
 * Writes tiles into the given table by position as tileId, appId, tileName, opening the database
 * once per tile; in app_tile_list a repeated tileId keeps the last tile.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.List;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppTileBean;

public class AppTileBeanDao {
	private final Context mContext;

	public AppTileBeanDao(Context context) {
		mContext = context;
	}

	public void addTileList(String table, List<AppTileBean> tiles) {
		for (AppTileBean tile : tiles) {
			AppDownLoadDb.execSQL(mContext, "REPLACE INTO " + table + " VALUES (?, ?, ?)", tile.tileId, tile.appId,
					tile.tileName);
		}
	}
}
