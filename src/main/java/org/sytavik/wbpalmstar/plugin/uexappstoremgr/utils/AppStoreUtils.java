/*
 * Builds the broadcast intent "<packageName>.APP_DOWNLOAD_CHANGED", which carries the app id as
 * the appId extra.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Intent;

public class AppStoreUtils {
	public static Intent getNotifyDownloadIntent(String packageName, String appId) {
		return new Intent(packageName + ".APP_DOWNLOAD_CHANGED").putExtra("appId", appId);
	}
}
