package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.SharedPrefUtils;

/**
 * What the plug-in keeps of each app's download: the apk's path and the download's progress.
 */
public class AppLocalDataManager {
	public static void saveApkPath(Context context, String appId, String path) {
		SharedPrefUtils.putString(context, "appstore_apk_path", appId, path);
	}

	public static void removeProgress(Context context, String appId) {
		SharedPrefUtils.remove(context, "appstore_progress", appId);
	}
}
