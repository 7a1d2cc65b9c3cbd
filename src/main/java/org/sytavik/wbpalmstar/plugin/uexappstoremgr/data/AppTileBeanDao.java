package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppTileBean;

public class AppTileBeanDao {
	private final Context mContext;

	public AppTileBeanDao(Context context) {
		mContext = context;
	}

	public void addTileList(String table, List<AppTileBean> tiles) {
		try (SQLiteDatabase db = new AppDownLoadDb(mContext).getWritableDatabase()) {
			for (AppTileBean tile : tiles) {
				ContentValues values = new ContentValues();
				values.put("tileId", tile.tileId);
				values.put("appId", tile.appId);
				values.put("tileName", tile.tileName);
				db.replace(table, null, values);
			}
		}
	}
}
