/*
 * Builds store server URLs by appending fixed paths to one static base.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.http;

public class AppStoreURLMgr {
	/**
	 * Must be set before any getter; if it is unset, every URL starts with "null".
	 */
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

	public static String getUrlMcmAd() {
		// Ends with an empty softToken value for the caller to append.
		return mServerUrl + "/documents?softToken=";
	}

	public static String getUrlUpgradeStrategy() {
		// {strategyId} is left for the caller to replace.
		return mServerUrl + "/strategy/{strategyId}";
	}

	public static String getUrlAppDetail(String appId) {
		return mServerUrl + "/appDetail/" + appId;
	}

	public static String getUrlInstallReport() {
		return mServerUrl + "/installReport";
	}
}
