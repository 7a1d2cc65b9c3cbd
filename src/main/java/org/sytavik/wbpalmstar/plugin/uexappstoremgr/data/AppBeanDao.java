/*
 * Stores apps in the local app_list table as id, state and JSON, and rebuilds AppBeans from the
 * JSON with the stored state restored.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/**
 * An app is kept as its JSON, with its state beside it.
 */
public class AppBeanDao {
	private final Context mContext;

	public AppBeanDao(Context context) {
		mContext = context;
	}

	public void updateAppState(String appId, int state, String table) {
		// A null or empty table name falls back to app_list.
		AppDownLoadDb.execSQL(mContext, "UPDATE " + (table == null || table.isEmpty() ? "app_list" : table)
				+ " SET state = ? WHERE appId = ?", state, appId);
	}

	public void addAppBean(String table, AppBean appBean) {
		// Values follow app_list's column order appId, state, json; REPLACE overwrites the row
		// with the same id, so adding an app again updates it.
		AppDownLoadDb.execSQL(mContext, "REPLACE INTO " + table + " VALUES (?, ?, ?)", appBean.getAppId(),
				appBean.getState(), appBean.getJson());
	}

	public AppBean getAppBean(String appId) {
		List<AppBean> apps = getAppList("appId = ?", new String[] { appId });
		// Null when the id is not stored.
		return apps.isEmpty() ? null : apps.get(0);
	}

	public List<AppBean> getAppList(String selection, String[] selectionArgs) {
		List<AppBean> apps = new ArrayList<>();
		// Always reads app_list, whatever table was written to.
		try (SQLiteDatabase db = new AppDownLoadDb(mContext).getReadableDatabase();
				Cursor cursor = db.query("app_list", new String[] { "json", "state" }, selection, selectionArgs,
						null, null, null)) {
			while (cursor.moveToNext()) {
				AppBean appBean = new AppBean(new JSONObject(cursor.getString(0)));
				appBean.setState(cursor.getInt(1));
				apps.add(appBean);
			}
		} catch (JSONException e) {
			// A row with bad JSON ends the loop, so rows after it are dropped and only the apps
			// read before it come back.
			e.printStackTrace();
		}
		return apps;
	}
}
