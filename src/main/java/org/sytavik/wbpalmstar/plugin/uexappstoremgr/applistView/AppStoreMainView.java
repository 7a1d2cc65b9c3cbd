/*
 * App list view that adds a static check of whether the shared task list holds a download task for
 * an app id.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager;

public class AppStoreMainView extends AppListBaseView {

	public AppStoreMainView(Context context) {
		super(context);
	}

	public static boolean isDownloadRunning(String appId) {
		return ViewDataManager.getAppTaskList().isExistTask(appId, null);
	}
}
