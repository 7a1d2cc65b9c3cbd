package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import android.app.Activity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView.AppStoreMainView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.store.StoreServer;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

/**
 * The engine's part: the store stand-in on the sample catalogue, the activity, the widget, the
 * server's address, the plug-in object, the main view and the manager. The manager is static, so one
 * server, main view and manager serve the whole run.
 */
public class StoreHost {
	public static StoreServer server;
	public static AppStoreMainView mainView;
	public final Activity activity = Robolectric.setupActivity(Activity.class);
	public final WWidgetData widget = new WWidgetData();

	public StoreHost() throws Exception {
		if (server == null) {
			server = new StoreServer(new File("stubs/store/catalogue.json"));
			mainView = new AppStoreMainView(activity);
		}
		AppStoreURLMgr.setServerUrl(server.getUrl());
		new ViewDataManager2(activity, widget, new EUExAppStoreMgr(widget), mainView);
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
