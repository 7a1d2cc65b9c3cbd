/*
 * Keeps per-app values in shared preferences keyed by app id: saveApkPath writes into
 * appstore_apk_path and removeProgress deletes from appstore_progress.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.SharedPrefUtils;

public class AppLocalDataManager {
	public static void saveApkPath(Context context, String appId, String path) {
		SharedPrefUtils.putString(context, "appstore_apk_path", appId, path);
	}

	public static void removeProgress(Context context, String appId) {
		SharedPrefUtils.remove(context, "appstore_progress", appId);
	}
}
