/*
 * Robolectric tests that drive ViewDataManager2 against a StoreServer started for each test from a
 * catalogue file. They check what lands in the database, the preferences, started activities,
 * broadcasts, toasts and the server's report log. Async work is awaited by idling the main looper
 * in waitUntil.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2.*;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView.AppStoreMainView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.upgrade.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.*;
import org.sytavik.wbpalmstar.store.StoreServer;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

/** Plays the engine as the example does; the manager is static, so made once. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreMgrTest {
	/**
	 * Static so that every test instance shares one view; start creates it only on the first run.
	 */
	static AppStoreMainView mainView;
	StoreServer server;
	Activity activity = Robolectric.setupActivity(Activity.class);
	WWidgetData widget = new WWidgetData();
	AppBeanDao dao = new AppBeanDao(activity);

	@Before
	public void start() throws Exception {
		useStore(new File("stubs/store/catalogue.json"));
		if (mainView == null) {
			mainView = new AppStoreMainView(activity);
		}
		// Constructed for its effect only; the instance is not kept.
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
		// A one-element array lets the callback lambda hand back the result.
		AppStoreData[] loaded = { null };
		performAsyncLoadMyAppListDataAction(activity, widget, AppStoreURLMgr.getUrlSearchList(),
				storeData -> loaded[0] = storeData, true, true, true);
		waitUntil(() -> loaded[0] != null);
		return loaded[0];
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s; each round runs pending main-looper work such as
		// onPostExecute callbacks.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void loadsTheStoreData() throws Exception {
		AppStoreData data = load();
		// Expected order: app list notes, mail, portal; ad list notes; title list handbook.
		assertEquals("[notes, mail, portal][notes][handbook]", ids(data.appList) + ids(data.adList) + ids(data.mcmTitleList));
		assertEquals("portal-news", data.tileList.get(0).tileId);
	}

	@Test
	public void loadsAnAppsDetailOrSaysWhyNot() throws Exception {
		org.robolectric.util.ReflectionHelpers.setStaticField(ViewDataManager2.class, "isInitData", false);
		autoDownloadApp(activity, widget, false);
		Object[] got = { null };
		performLoadAppDetailDataAction(activity, widget, app -> got[0] = app, "mail");
		waitUntil(() -> got[0] != null);
		assertEquals("Mail", ((AppBean) got[0]).getAppName());
		// An unknown id must never reach the callback and must end in the net_data_abnomal toast.
		performLoadAppDetailDataAction(activity, widget, app -> fail(), "unknown");
		waitUntil(() -> toast("plugin_appstore_net_data_abnomal"));
		// Offline, the list callback is expected to deliver null, which clears got[0], and the
		// detail callback must not run.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		performAsyncLoadMyAppListDataAction(activity, widget, "", data -> got[0] = data, true, true, true);
		performLoadAppDetailDataAction(activity, widget, app -> fail(), "mail");
		assertNull(got[0]);
		assertTrue(toast("plugin_appstore_not_force"));
		// The earlier autoDownloadApp is still expected to store mail.
		waitUntil(() -> dao.getAppBean("mail") != null);
	}

	@Test
	public void downloadsTheApps() throws Exception {
		load();
		// Kept to see when autoDownloadApp replaces the adapter.
		var shown = mainView.getAdapter();
		autoDownloadApp(activity, widget, true);
		waitUntil(() -> mainView.getAdapter() != shown && started());
		// Expects three apps stored, two tiles saved, installs reported for notes then mail, and
		// mail's stored APK path equal to the file the started install intent points at.
		assertEquals(3, dao.getAppList(null, null).size());
		assertEquals(2, count("app_tile_list"));
		assertEquals("[install notes, install mail]", server.reports.toString());
		assertEquals(next().getData().getPath(), SharedPrefUtils.getString(activity, "appstore_apk_path", "mail", ""));
	}

	@Test
	public void failedDownloadsAreTold() throws Exception {
		// Serves a copy of the catalogue from a temporary directory; the test expects every
		// download from it to fail.
		useStore(Files.copy(Paths.get("stubs/store/catalogue.json"), Files.createTempDirectory("store").resolve("c")).toFile());
		load();
		autoDownloadApp(activity, widget, false);
		// The failure toast is the app name, a space, then the download_fail text.
		waitUntil(() -> ("Mail " + EUExUtil.getString("plugin_appstore_download_fail")).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, dao.getAppBean("mail").getState());
		assertEquals(0, count("download_list"));
		// Sets notes to state 2 so that the later failure can be seen resetting it to 0.
		dao.updateAppState("notes", 2, null);
		getInstance().launch(activity, load().appList.get(0), 0);
		// The launch is awaited through its broadcast before the failure toast is checked.
		waitUntil(() -> !broadcasts().isEmpty());
		assertTrue(toast("plugin_appstore_download_fail"));
		assertEquals(0, dao.getAppBean("notes").getState());
	}

	@Test
	public void launchesAnApp() throws Exception {
		var notes = load().appList.get(0);
		// The first launch must end by viewing notes' index.html; next() consumes that intent, so
		// the second launch's intent is checked on its own.
		getInstance().launch(activity, notes, 1);
		waitUntil(() -> started());
		String startPage = next().getDataString();
		assertTrue(startPage.endsWith("widgets/notes/index.html"));
		getInstance().launch(activity, notes, 1);
		assertEquals(startPage, next().getDataString());
	}

	@Test
	public void unzipsAWidget() throws Exception {
		var notes = load().appList.get(0);
		File zip = new File(activity.getFilesDir(), "notes.zip");
		Files.writeString(zip.toPath(), "no zip");
		// A file that is not a zip must fail, be deleted, log "unzip failed" and send no
		// broadcast.
		getInstance().unzip(activity, notes, zip.getPath(), 1);
		waitUntil(() -> !zip.exists());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("unzip failed")));
		assertTrue(broadcasts().isEmpty());
		Files.copy(Paths.get("stubs/store/files/notes.zip"), zip.toPath());
		// A real archive must be extracted and deleted, start an activity and broadcast notes' id.
		getInstance().unzip(activity, notes, zip.getPath(), 1);
		waitUntil(() -> started());
		assertTrue(new File(AppUtils.getWidgetDir(activity, "notes"), "js/notes.js").exists());
		assertFalse(zip.exists());
		assertEquals("notes", broadcasts().get(0).getStringExtra("appId"));
	}

	@Test
	public void opensAWebApp() throws Exception {
		var portal = load().appList.get(2);
		dao.addAppBean("app_list", portal);
		// Opening the web app views server/portal at once and later sets its stored state to 4.
		getInstance().onWebAppClicked(activity, widget, portal);
		assertEquals(server.getUrl() + "/portal", next().getDataString());
		waitUntil(() -> dao.getAppBean("portal").getState() == 4);
	}

	@Test
	public void cancelsADownload() throws Exception {
		var apps = load().appList;
		getInstance().launch(activity, apps.get(0), 1);
		getInstance().launch(activity, apps.get(1), 1);
		// Removing notes' task right after both launches must stop it: only mail's APK install
		// starts and no notes widget directory appears.
		removeTask(apps.get(0));
		waitUntil(() -> getAppTaskList().size() == 0 && started());
		assertTrue(next().getDataString().endsWith("mail.apk"));
		assertFalse(AppUtils.getWidgetDir(activity, "notes").exists());
	}

	@Test
	public void reportsGrayReleases() throws Exception {
		for (String version : List.of("1.0", "1.1", "2.0")) {
			EMMStartUpVO startUpInfo = new EMMStartUpVO();
			startUpInfo.setStrategyId("notes-" + version);
			startUpInfo.setNewVersion(version);
			// Saves three strategies for notes, one per version.
			GrayRelease.saveGrayReleaseStrategyId(activity, startUpInfo, "notes");
		}
		var notes = load().appList.get(0);
		GrayRelease.freeGrayReleaseVersion(activity, notes, new EMMStartUpVO());
		GrayRelease.checkGrayReleaseNewVersion(activity, notes);
		// Afterwards only version 2.0 and its strategy may remain in the two preference files, and
		// the server must hold two reports, one for notes-1.1 with the form body.
		waitUntil(() -> (SharedPrefUtils.getAll(activity, "isInstallGrayReleaseAppnotes") + ""
				+ SharedPrefUtils.getAll(activity, "upgradeStrategyIdnotes")).equals("{2.0=notes-2.0}{notes-2.0=2.0}")
				&& server.reports.size() == 2);
		assertTrue(server.reports.contains("notes-1.1 appId=notes&softToken=" + AppStoreTokenUtils.getSoftToken(activity)));
	}

	boolean started() {
		// Peeks without consuming, unlike next().
		return shadowOf(activity).peekNextStartedActivity() != null;
	}

	Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	List<Intent> broadcasts() {
		return shadowOf(activity.getApplication()).getBroadcastIntents();
	}

	boolean toast(String name) {
		// Compares the latest toast with the named string resource.
		return EUExUtil.getString(name).equals(ShadowToast.getTextOfLatestToast());
	}

	long count(String table) {
		// Row count of the table in the test's appstore.db.
		return DatabaseUtils.queryNumEntries(new AppDownLoadDb(activity).getReadableDatabase(), table);
	}

	static String ids(List<AppBean> apps) {
		// E.g. notes and mail give "[notes, mail]".
		return apps.stream().map(AppBean::getAppId).toList().toString();
	}
}
