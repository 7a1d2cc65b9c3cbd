package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppBeanDao {
	private final Context mContext;

	public AppBeanDao(Context context) {
		mContext = context;
	}

	/** Sets an app's state in the table, app_list when none is named. */
	public void updateAppState(String appId, int state, String table) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		try (SQLiteDatabase db = new AppDownLoadDb(mContext).getWritableDatabase()) {
			db.update(TextUtils.isEmpty(table) ? "app_list" : table, values, "appId = ?",
					new String[] { appId });
		}
	}

	public void addAppBean(String table, AppBean appBean) {
		ContentValues values = new ContentValues();
		values.put("appId", appBean.getAppId());
		values.put("state", appBean.getState());
		values.put("json", appBean.getJson());
		try (SQLiteDatabase db = new AppDownLoadDb(mContext).getWritableDatabase()) {
			db.replace(table, null, values);
		}
	}

	public AppBean getAppBean(String appId) {
		List<AppBean> apps = getAppList("appId = ?", new String[] { appId });
		return apps.isEmpty() ? null : apps.get(0);
	}

	/** The apps kept in app_list that match the selection, all of them for null. */
	public List<AppBean> getAppList(String selection, String[] selectionArgs) {
		List<AppBean> apps = new ArrayList<AppBean>();
		try (SQLiteDatabase db = new AppDownLoadDb(mContext).getReadableDatabase();
				Cursor cursor = db.query("app_list", new String[] { "json", "state" }, selection,
						selectionArgs, null, null, null)) {
			while (cursor.moveToNext()) {
				AppBean appBean = new AppBean(new JSONObject(cursor.getString(0)));
				appBean.setState(cursor.getInt(1));
				apps.add(appBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}
}
