package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.ViewDataManager2.*;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.widget.Adapter;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.upgrade.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.*;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.*;

@RunWith(RobolectricTestRunner.class)
public class AppStoreJobsTest extends StoreHost {
	AppBeanDao dao = new AppBeanDao(activity);

	@Test
	public void loadsTheStoreData() throws Exception {
		AppStoreData data = load();
		assertEquals("[notes, mail, portal][notes][handbook]", ids(data.appList) + ids(data.adList) + ids(data.mcmTitleList));
		assertEquals("portal-news", data.tileList.get(0).tileId);
	}

	@Test
	public void offlineLoadsNothing() throws Exception {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Object[] got = { "" };
		performAsyncLoadMyAppListDataAction(activity, widget, "", data -> got[0] = data, true, true, true);
		performLoadAppDetailDataAction(activity, widget, app -> fail(), "mail");
		assertNull(got[0]);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(toast("plugin_appstore_not_force"));
	}

	@Test
	public void loadsAnAppsDetail() throws Exception {
		AppBean[] got = new AppBean[1];
		performLoadAppDetailDataAction(activity, widget, app -> got[0] = app, "mail");
		waitUntil(() -> got[0] != null);
		assertEquals("Mail", got[0].getAppName());
		performLoadAppDetailDataAction(activity, widget, app -> fail(), "unknown");
		waitUntil(() -> toast("plugin_appstore_net_data_abnomal"));
	}

	@Test
	public void downloadsTheStoresApps() throws Exception {
		load();
		Adapter shown = mainView.getAdapter();
		autoDownloadApp(activity, widget, true);
		waitUntil(() -> mainView.getAdapter() != shown && started());
		assertEquals(3, dao.getAppList(null, null).size());
		assertEquals(3, DatabaseUtils.queryNumEntries(new AppDownLoadDb(activity).getReadableDatabase(), "app_tile_list"));
		assertEquals("[install notes, install mail]", server.reports.toString());
		assertEquals(next().getData().getPath(), SharedPrefUtils.getString(activity, "appstore_apk_path", "mail", ""));
	}

	@Test
	public void failedDownloadsAreToldAndForgotten() throws Exception {
		File catalogue = File.createTempFile("catalogue", ".json");
		Files.writeString(catalogue.toPath(), "{apps: [{appId: gone, appName: Gone, downloadUrl: '{server}/files/gone'}]}");
		useStore(catalogue);
		load();
		autoDownloadApp(activity, widget, false);
		waitUntil(() -> ("Gone " + EUExUtil.getString("plugin_appstore_download_fail")).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, dao.getAppBean("gone").getState());
		assertEquals(0, DatabaseUtils.queryNumEntries(new AppDownLoadDb(activity).getReadableDatabase(), "download_list"));
		dao.updateAppState("gone", 2, null);
		getInstance().launch(activity, storeApps().get(0), 0);
		waitUntil(() -> !broadcasts().isEmpty());
		assertTrue(toast("plugin_appstore_download_fail"));
		assertEquals(0, dao.getAppBean("gone").getState());
	}

	@Test
	public void launchDownloadsAnAppThenOpensIt() throws Exception {
		AppBean notes = storeApps().get(0);
		getInstance().launch(activity, notes, 1);
		waitUntil(() -> started());
		String startPage = next().getDataString();
		assertTrue(startPage.endsWith("widgets/notes/index.html"));
		getInstance().launch(activity, notes, 1);
		assertEquals(startPage, next().getDataString());
	}

	@Test
	public void unzipsAWidgetAndOpensItButNotABrokenZip() throws Exception {
		File zip = new File(activity.getFilesDir(), "notes.zip");
		Files.writeString(zip.toPath(), "no zip");
		getInstance().unzip(activity, storeApps().get(0), zip.getPath(), 1);
		waitUntil(() -> !zip.exists());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("unzip failed")));
		assertTrue(broadcasts().isEmpty());
		Files.copy(Paths.get("stubs/store/files/notes.zip"), zip.toPath());
		getInstance().unzip(activity, storeApps().get(0), zip.getPath(), 1);
		waitUntil(() -> started());
		assertTrue(new File(AppUtils.getWidgetDir(activity, "notes"), "js/notes.js").exists());
		assertFalse(zip.exists());
		assertEquals("notes", broadcasts().get(0).getStringExtra("appId"));
	}

	@Test
	public void opensAWebApp() throws Exception {
		AppBean portal = storeApps().get(2);
		dao.addAppBean("app_list", portal);
		getInstance().onWebAppClicked(activity, widget, portal);
		assertEquals(server.getUrl() + "/portal", next().getDataString());
		waitUntil(() -> dao.getAppBean("portal").getState() == 4);
	}

	@Test
	public void cancelsOneDownloadAndLetsTheOthersGoOn() throws Exception {
		List<AppBean> apps = storeApps();
		getInstance().launch(activity, apps.get(0), 1);
		getInstance().launch(activity, apps.get(1), 1);
		removeTask(apps.get(0));
		waitUntil(() -> getAppTaskList().size() == 0 && started());
		assertEquals("application/vnd.android.package-archive", next().getType());
		assertFalse(AppUtils.getWidgetDir(activity, "notes").exists());
	}

	@Test
	public void reportsGrayReleasesAndDropsOnlyTheFreedOnes() throws Exception {
		for (String version : new String[] { "1.0", "1.1", "2.0" }) {
			EMMStartUpVO startUpInfo = new EMMStartUpVO();
			startUpInfo.setStrategyId("notes-" + version);
			startUpInfo.setNewVersion(version);
			GrayRelease.saveGrayReleaseStrategyId(activity, startUpInfo, "notes");
		}
		assertEquals("{1.0=notes-1.0, 1.1=notes-1.1, 2.0=notes-2.0}{notes-1.0=1.0, notes-1.1=1.1, notes-2.0=2.0}", records());
		AppBean notes = storeApps().get(0);
		GrayRelease.freeGrayReleaseVersion(activity, notes, new EMMStartUpVO());
		GrayRelease.checkGrayReleaseNewVersion(activity, notes);
		waitUntil(() -> records().equals("{2.0=notes-2.0}{notes-2.0=2.0}") && server.reports.size() == 2);
		assertTrue(server.reports.contains("notes-1.1 appId=notes&softToken=" + AppStoreTokenUtils.getSoftToken(activity)));
	}

	private String records() {
		return new TreeMap<>(SharedPrefUtils.getAll(activity, "isInstallGrayReleaseAppnotes")).toString()
				+ new TreeMap<>(SharedPrefUtils.getAll(activity, "upgradeStrategyIdnotes"));
	}

	private boolean started() {
		return shadowOf(activity).peekNextStartedActivity() != null;
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private List<Intent> broadcasts() {
		return shadowOf(activity.getApplication()).getBroadcastIntents();
	}

	/** The store's apps: notes (a widget), mail (a native app), portal (a web app). */
	private List<AppBean> storeApps() {
		return AppStoteDataParser.parseAppListWithKey("appList", AppStoteHttpURLConnection
				.sendGetRequest(activity, widget, AppStoreURLMgr.getUrlSearchList()).getResult());
	}

	private boolean toast(String name) {
		return EUExUtil.getString(name).equals(ShadowToast.getTextOfLatestToast());
	}

	private static String ids(List<AppBean> apps) {
		return apps.stream().map(AppBean::getAppId).toList().toString();
	}
}
