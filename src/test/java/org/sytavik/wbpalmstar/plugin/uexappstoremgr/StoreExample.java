/*
 * Runs the sample store from start to finish through the helpers inherited from AppStoreMgrTest.
 * It prints the names in the app, ad and mcm title lists and the tile names, starts the automatic
 * download, and then prints each stored app's state and the contents of its widget folder.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/** Plays the engine as the tests do: loads the sample store, lets its apps download and prints the result. */
public class StoreExample extends AppStoreMgrTest {

	@Test
	public void run() throws Exception {
		var data = load();
		for (var apps : Arrays.asList(data.appList, data.adList, data.mcmTitleList)) {
			System.out.println(apps.stream().map(AppBean::getAppName).toList());
		}
		System.out.println(data.tileList.stream().map(tile -> "tile " + tile.tileName).toList());
		ViewDataManager2.autoDownloadApp(activity, widget, true);
		// Waits until started() holds and upgrade/notes.zip is no longer in the files directory,
		// so the listing below runs only after both are true.
		waitUntil(() -> started() && !new File(activity.getFilesDir(), "upgrade/notes.zip").exists());
		for (AppBean app : dao.getAppList(null, null)) {
			System.out.println(app.getAppName() + ": state " + app.getState() + ", widget folder "
					+ Arrays.toString(AppUtils.getWidgetDir(activity, app.getAppId()).list()));
		}
		System.out.println("to the installer: " + next().getData());
	}
}
