package org.sytavik.wbpalmstar.plugin.uexappstoremgr.http;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.LogUtils;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

/**
 * A request to the store; its result is the reply text, null when the request failed.
 */
public class AppStoteHttpURLConnection {
	private final String mResult;

	private AppStoteHttpURLConnection(String result) {
		mResult = result;
	}

	public String getResult() {
		return mResult;
	}

	public static AppStoteHttpURLConnection downLoadAppList(String url, Context context,
			WWidgetData widgetData, JSONObject json) {
		return request(url, "application/json", json.toString());
	}

	public static AppStoteHttpURLConnection sendGetRequest(Context context, WWidgetData widgetData,
			String url) {
		return request(url, null, null);
	}

	public static AppStoteHttpURLConnection sendPostRequestByFrom(Context context,
			WWidgetData widgetData, String url, JSONObject json) {
		StringBuilder form = new StringBuilder();
		try {
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
						.append('=').append(URLEncoder.encode(json.optString(key), "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return request(url, "application/x-www-form-urlencoded", form.toString());
	}

	private static AppStoteHttpURLConnection request(String url, String contentType, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return new AppStoteHttpURLConnection(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
			}
			LogUtils.logDebug(true, url + " answered " + conn.getResponseCode());
		} catch (IOException e) {
			LogUtils.logDebug(true, url + " failed: " + e);
		}
		return new AppStoteHttpURLConnection(null);
	}
}
