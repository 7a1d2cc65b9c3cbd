package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.AppBeanDao;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2.AppStoreData;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppTileBean;

/**
 * The start: plays the engine on the sample store, loads the store data (job 1), then lets the
 * store's apps download by themselves (job 3), and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreExample {

	@Test
	public void run() throws Exception {
		StoreHost host = new StoreHost();
		AppStoreData[] loaded = new AppStoreData[1];
		ViewDataManager2.performAsyncLoadMyAppListDataAction(host.activity, host.widget,
				AppStoreURLMgr.getUrlSearchList(), storeData -> loaded[0] = storeData, true, true, true);
		StoreHost.waitUntil(() -> loaded[0] != null);
		print("apps", loaded[0].appList);
		print("ads", loaded[0].adList);
		print("MCM documents", loaded[0].mcmTitleList);
		for (AppTileBean tile : loaded[0].tileList) {
			System.out.println("tile of an installed app: " + tile.tileName);
		}

		ViewDataManager2.autoDownloadApp(host.activity, host.widget, true);
		AppBeanDao appBeanDao = new AppBeanDao(host.activity);
		StoreHost.waitUntil(() -> appBeanDao.getAppList("state = 1", null).size() == 2
				&& ViewDataManager2.getAppTaskList().size() == 0);
		for (AppBean app : appBeanDao.getAppList(null, null)) {
			File dir = AppUtils.getWidgetDir(host.activity, app.getAppId());
			System.out.println(app.getAppName() + ": state " + app.getState()
					+ (dir.exists() ? ", its widget folder holds " + Arrays.toString(dir.list()) : ""));
		}
		for (Intent intent; (intent = shadowOf(host.activity).getNextStartedActivity()) != null;) {
			System.out.println("handed to the installer: " + intent.getData());
		}
	}

	private static void print(String title, List<AppBean> apps) {
		System.out.print(title + ":");
		for (AppBean app : apps) {
			System.out.print(" " + app.getAppName());
		}
		System.out.println();
	}
}
