/*
 * Sends one HTTP request per call and wraps the response body, which is null after any I/O
 * failure; a request body turns the call into a POST, and without one it is a plain GET.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.http;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class AppStoteHttpURLConnection {
	private final String mResult;

	private AppStoteHttpURLConnection(String result) {
		mResult = result;
	}

	public String getResult() {
		return mResult;
	}

	public static AppStoteHttpURLConnection downLoadAppList(String url, Context context, WWidgetData widgetData,
			JSONObject json) {
		return request(url, "application/json", json.toString());
	}

	public static AppStoteHttpURLConnection sendGetRequest(Context context, WWidgetData widgetData, String url) {
		return request(url, null, null);
	}

	public static AppStoteHttpURLConnection sendPostRequestByFrom(Context context,
			WWidgetData widgetData, String url, JSONObject json) {
		Uri.Builder form = new Uri.Builder();
		// Each value is read with optString and form-encoded; e.g.
		// {"appId":"notes","softToken":"t"} becomes appId=notes&softToken=t, in the object's key
		// order.
		json.keys().forEachRemaining(key -> form.appendQueryParameter(key, json.optString(key)));
		return request(url, "application/x-www-form-urlencoded", form.build().getEncodedQuery());
	}

	private static AppStoteHttpURLConnection request(String url, String contentType, String body) {
		String result = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			if (body != null) {
				// Setting doOutput is what makes an HTTP connection send a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.getOutputStream().write(body.getBytes("UTF-8"));
			}
			// Reads the whole reply as UTF-8 text; for HTTP an error status throws here, so it
			// also yields null.
			result = new String(conn.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
		}
		return new AppStoteHttpURLConnection(result);
	}
}
