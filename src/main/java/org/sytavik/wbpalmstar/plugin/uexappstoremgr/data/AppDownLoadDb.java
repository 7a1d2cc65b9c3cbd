package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plug-in's database: the store's apps, their tiles and the downloads.
 */
public class AppDownLoadDb extends SQLiteOpenHelper {

	public AppDownLoadDb(Context context) {
		super(context, "appstore.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE app_list (appId TEXT PRIMARY KEY, state INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE app_tile_list (tileId TEXT PRIMARY KEY, appId TEXT, tileName TEXT)");
		db.execSQL("CREATE TABLE download_list (url TEXT PRIMARY KEY, appId TEXT, filePath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Drops the record of a download. */
	public static void deleteUpdateFromDb(Context context, String url) {
		try (SQLiteDatabase db = new AppDownLoadDb(context).getWritableDatabase()) {
			db.delete("download_list", "url = ?", new String[] { url });
		}
	}
}
