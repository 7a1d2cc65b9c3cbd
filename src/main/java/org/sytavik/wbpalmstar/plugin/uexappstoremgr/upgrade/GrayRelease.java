/*
 * Tracks gray-release upgrade strategies for each app in two preference stores and reports them to
 * the server so they can be cleared. saveGrayReleaseStrategyId records one strategy as a mirrored
 * pair of entries. checkGrayReleaseNewVersion later drops the pair matching the installed version
 * and passes each remaining strategy to freeGrayReleaseVersion. That method runs
 * freeGrayReleaseVersionReport on a background thread and deletes the pair only when the reply's
 * status is "ok". The store names built from the app ID must match in every method.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.upgrade;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.EUExAppStoreMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoteHttpURLConnection;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreConstant;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.SharedPrefUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.StringUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.EMMStartUpVO;

public class GrayRelease implements AppStoreConstant{

	/**
	 * Does nothing when the strategy ID is empty, so no half-written pair is saved.
	 */
	public static void saveGrayReleaseStrategyId(Context context, EMMStartUpVO mEmmStartUpInfo,String curAppId) {
		String strategyId = mEmmStartUpInfo.getStrategyId();
		if (!TextUtils.isEmpty(strategyId)) {// 获取灰度策略ID，并判断是否为null
			String version = mEmmStartUpInfo.getNewVersion();
			// The two stores mirror each other: strategy "s1" for version "2.0" becomes "2.0"→"s1"
			// in the install store and "s1"→"2.0" in the strategy store. This lets lookups go by
			// version or by strategy.
			SharedPrefUtils.putString(context, "isInstallGrayReleaseApp" + curAppId, version, strategyId);
			SharedPrefUtils.putString(context, "upgradeStrategyId" + curAppId, strategyId, version);
		}
	}
	
	/**
	 * Removes both halves of the pair, keyed by the same version and strategy ID that were used
	 * when it was saved.
	 */
	private static void delGrayReleaseStrategyId(Context context, EMMStartUpVO mEmmStartUpInfo,String curAppId) {
		SharedPrefUtils.remove(context, "isInstallGrayReleaseApp" + curAppId, mEmmStartUpInfo.getNewVersion());
		SharedPrefUtils.remove(context, "upgradeStrategyId" + curAppId, mEmmStartUpInfo.getStrategyId());
	}

	public static void freeGrayReleaseVersion(final Context context, final AppBean mAppBean, final EMMStartUpVO mEmmStartUpInfo){
		if(mEmmStartUpInfo==null || TextUtils.isEmpty(mEmmStartUpInfo.getStrategyId())){
			return;
		}
		// The network report runs off the main thread, and onPostExecute handles the reply on the
		// main thread.
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... params) {
				return GrayRelease.freeGrayReleaseVersionReport(context, mAppBean, mEmmStartUpInfo.getStrategyId());
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (!TextUtils.isEmpty(result)) {
					String status = StringUtils.getString(result, "status");
					// Any other status, or an empty reply, keeps the saved pair, so
					// checkGrayReleaseNewVersion retries it on its next run.
					if ("ok".equals(status)) {
						delGrayReleaseStrategyId(context, mEmmStartUpInfo, mAppBean.getAppId());
					}
				}
			}
			
		}.execute();
	}
	
	/**
	 * Returns an empty string without any request when the strategy ID is empty. Otherwise it
	 * returns the raw response body.
	 */
	public static String freeGrayReleaseVersionReport(Context context,AppBean appBean,String strategyId){
		String result = "";
		if(!TextUtils.isEmpty(strategyId)){
			// The strategy ID fills the {strategyId} placeholder in the configured
			// upgrade-strategy URL.
			String url = AppStoreURLMgr.getUrlUpgradeStrategy().replace("{strategyId}", strategyId);
			JSONObject json = new JSONObject();
			try {
				json.put("appId", appBean.getAppId());
				json.put("softToken", AppStoreTokenUtils.getSoftToken(context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = AppStoteHttpURLConnection.sendPostRequestByFrom(context, EUExAppStoreMgr.getCurrentWidget(), url, json).getResult();
		}
		LogUtils.logDebugO(true,"updateStrategyReport appId:"+appBean.getAppId()+" strategyId:"+strategyId +" result:"+result);
		return result;
	}
	
	/**
	 * Clears the pair for the installed version locally without a report. It then reports every
	 * other saved strategy for this app.
	 */
	public static void checkGrayReleaseNewVersion(Context context,AppBean appBean){
		String appId = appBean.getAppId();
		String version = appBean.getInstallVersion();
		// Looks up by installed version. A hit means the strategy saved for this exact version
		// matches what is now installed.
		String strategyId = SharedPrefUtils.getString(context, "isInstallGrayReleaseApp"+appId, version,"");
		if (!TextUtils.isEmpty(strategyId)) {
			SharedPrefUtils.remove(context, "isInstallGrayReleaseApp"+appId,version);
			SharedPrefUtils.remove(context, "upgradeStrategyId" + appId, strategyId);
		}
		// This is read after the removal above, so the installed version's strategy is not
		// reported again.
		Map<String, String> strategyIdMaps = SharedPrefUtils.getAll(context, "upgradeStrategyId" + appId);
		if (strategyIdMaps != null) {

			Set<Map.Entry<String, String>> set = strategyIdMaps.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String savedStrategyId = entry.getKey();
				if (!TextUtils.isEmpty(savedStrategyId)) {
					// A temporary holder carries only the strategy ID and version that
					// freeGrayReleaseVersion and delGrayReleaseStrategyId read.
					EMMStartUpVO startUpInfo = new EMMStartUpVO();
					startUpInfo.setStrategyId(savedStrategyId);
					startUpInfo.setNewVersion(entry.getValue());
					GrayRelease.freeGrayReleaseVersion(context ,appBean, startUpInfo);
				}
			}
		}

	}

}
