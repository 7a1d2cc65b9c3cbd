package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoteHttpURLConnection;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class AppHttpDataManager {
	/** The store's reply for the app's detail. */
	public static String getAppDetail(String appId, Context context, WWidgetData widgetData) {
		return AppStoteHttpURLConnection.sendGetRequest(context, widgetData,
				AppStoreURLMgr.getUrlAppDetail(appId)).getResult();
	}

	/** Tells the store that the app is being installed. */
	public static String appInstallReport(Context context, AppBean appBean, WWidgetData widgetData) {
		JSONObject json = AppStoteDataParser.changeSoftTokenToJson(context);
		try {
			json.put("appId", appBean.getAppId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AppStoteHttpURLConnection.downLoadAppList(AppStoreURLMgr.getUrlInstallReport(),
				context, widgetData, json).getResult();
	}
}
