package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/**
 * The start: plays the engine on the sample store as the tests do, loads the store data (job 1), lets
 * the apps download by themselves (job 3) and prints what came back. Run it alone, by its method.
 */
public class StoreExample extends AppStoreJobsTest {

	@Test
	public void run() throws Exception {
		ViewDataManager2.AppStoreData data = load();
		for (List<AppBean> apps : Arrays.asList(data.appList, data.adList, data.mcmTitleList)) {
			System.out.println(apps.stream().map(AppBean::getAppName).toList());
		}
		System.out.println(data.tileList.stream().map(tile -> "tile " + tile.tileName).toList());
		ViewDataManager2.autoDownloadApp(activity, widget, true);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& !new File(activity.getFilesDir(), "upgrade/notes.zip").exists());
		for (AppBean app : dao.getAppList(null, null)) {
			System.out.println(app.getAppName() + ": state " + app.getState() + ", widget folder "
					+ Arrays.toString(AppUtils.getWidgetDir(activity, app.getAppId()).list()));
		}
		System.out.println("to the installer: " + shadowOf(activity).getNextStartedActivity().getData());
	}
}
