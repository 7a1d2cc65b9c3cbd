package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView.AppStoreMainView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2.AppStoreData;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.store.StoreServer;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

/**
 * The engine's part on the store stand-in. The manager is static, so it and its main view are made once.
 */
public abstract class StoreHost {
	static AppStoreMainView mainView;
	StoreServer server;
	Activity activity = Robolectric.setupActivity(Activity.class);
	WWidgetData widget = new WWidgetData();

	@Before
	public void start() throws Exception {
		useStore(new File("stubs/store/catalogue.json"));
		if (mainView == null) {
			mainView = new AppStoreMainView(activity);
		}
		new ViewDataManager2(activity, widget, new EUExAppStoreMgr(widget), mainView);
	}

	@After
	public void stop() {
		server.stop();
	}

	void useStore(File catalogue) throws Exception {
		server = new StoreServer(catalogue);
		AppStoreURLMgr.setServerUrl(server.getUrl());
	}

	AppStoreData load() throws Exception {
		AppStoreData[] loaded = new AppStoreData[1];
		ViewDataManager2.performAsyncLoadMyAppListDataAction(activity, widget, AppStoreURLMgr.getUrlSearchList(),
				storeData -> loaded[0] = storeData, true, true, true);
		waitUntil(() -> loaded[0] != null);
		return loaded[0];
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
