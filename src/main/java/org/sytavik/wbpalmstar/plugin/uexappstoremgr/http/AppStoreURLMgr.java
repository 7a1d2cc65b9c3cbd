package org.sytavik.wbpalmstar.plugin.uexappstoremgr.http;

/**
 * The store's URLs, under the server address that the host sets.
 */
public class AppStoreURLMgr {
	private static String mServerUrl;

	public static void setServerUrl(String serverUrl) {
		mServerUrl = serverUrl;
	}

	public static String getUrlSearchList() {
		return mServerUrl + "/appList";
	}

	public static String getUrlGreatAppList() {
		return mServerUrl + "/ads";
	}

	/** The soft token is appended to it. */
	public static String getUrlMcmAd() {
		return mServerUrl + "/mcm?softToken=";
	}

	public static String getUrlUpgradeStrategy() {
		return mServerUrl + "/strategy/{strategyId}";
	}

	public static String getUrlAppDetail(String appId) {
		return mServerUrl + "/appDetail/" + appId;
	}

	public static String getUrlInstallReport() {
		return mServerUrl + "/installReport";
	}
}
