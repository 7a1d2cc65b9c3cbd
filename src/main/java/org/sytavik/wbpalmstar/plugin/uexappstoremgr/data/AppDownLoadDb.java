/*
 * Opens appstore.db at schema version 1, creating its three tables on first use; execSQL opens and
 * closes a writable database for each statement.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDownLoadDb extends SQLiteOpenHelper {

	public AppDownLoadDb(Context context) {
		super(context, "appstore.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The positional REPLACE INTO ... VALUES statements elsewhere rely on this column order.
		db.execSQL("CREATE TABLE app_list (appId TEXT PRIMARY KEY, state INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE app_tile_list (tileId TEXT PRIMARY KEY, appId TEXT, tileName TEXT)");
		// Holds one url per started download; AppDownTask adds to it and deleteUpdateFromDb
		// removes from it.
		db.execSQL("CREATE TABLE download_list (url TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static void execSQL(Context context, String sql, Object... values) {
		try (SQLiteDatabase db = new AppDownLoadDb(context).getWritableDatabase()) {
			db.execSQL(sql, values);
		}
	}

	public static void deleteUpdateFromDb(Context context, String url) {
		execSQL(context, "DELETE FROM download_list WHERE url = ?", url);
	}
}
