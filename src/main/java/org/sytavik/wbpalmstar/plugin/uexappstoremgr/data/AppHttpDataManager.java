/*
 * Talks to the store server: getAppDetail GETs one app's detail and returns the raw body, or null
 * on failure, and appInstallReport POSTs the app id with this device's soft token as JSON and
 * ignores the reply.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoteHttpURLConnection;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class AppHttpDataManager {
	public static String getAppDetail(String appId, Context context, WWidgetData widgetData) {
		return AppStoteHttpURLConnection.sendGetRequest(context, widgetData,
				AppStoreURLMgr.getUrlAppDetail(appId)).getResult();
	}

	public static void appInstallReport(Context context, AppBean appBean, WWidgetData widgetData) {
		// The soft token is created and stored on first use, so the report always carries one.
		AppStoteHttpURLConnection.downLoadAppList(AppStoreURLMgr.getUrlInstallReport(), context, widgetData,
				new JSONObject(Map.of("appId", appBean.getAppId(), "softToken", AppStoreTokenUtils.getSoftToken(context))));
	}
}
