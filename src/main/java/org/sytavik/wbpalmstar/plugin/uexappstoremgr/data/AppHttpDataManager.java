package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import org.json.JSONException;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoteHttpURLConnection;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class AppHttpDataManager {
	public static String getAppDetail(String appId, Context context, WWidgetData widgetData) {
		return AppStoteHttpURLConnection.sendGetRequest(context, widgetData,
				AppStoreURLMgr.getUrlAppDetail(appId)).getResult();
	}

	public static void appInstallReport(Context context, AppBean appBean, WWidgetData widgetData) {
		try {
			AppStoteHttpURLConnection.downLoadAppList(AppStoreURLMgr.getUrlInstallReport(), context, widgetData,
					AppStoteDataParser.changeSoftTokenToJson(context).put("appId", appBean.getAppId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
