/*
 * Loads app store data from the server and hands it to callers, opens app details, and
 * auto-downloads apps that are missing or flagged locally. Lists, ads, MCM entries and tiles are
 * fetched in AsyncTasks, and the results are delivered to callback interfaces on the UI thread.
 * The first instance built becomes the static singleton, and it installs the callback that
 * download and unzip results report back to. The static isInitData flag is set when the list load
 * ends, fails or is cancelled, and autoDownloadApp waits on it. Downloads register in the shared
 * task list and remove themselves when they finish.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.EUExAppStoreMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView.AppListBaseView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView.AppStoreMainView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoreURLMgr;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.http.AppStoteHttpURLConnection;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.upgrade.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreConstant;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppStoreUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.NetworkUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.ViewUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.view.DialogView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppTileBean;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.EMMStartUpVO;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class ViewDataManager2 extends ViewDataManager implements AppStoreConstant {
	/**
	 * Holds the first instance constructed and is never replaced; getInstance returns null until a
	 * constructor has run.
	 */
	private static ViewDataManager2 mViewDataManager2 = null;
	/**
	 * Volatile because it is written on the UI thread and read by autoDownloadApp's background
	 * loop. Nothing here resets it to false, so once any list load has ended, later auto-downloads
	 * skip the wait.
	 */
	private static volatile boolean isInitData = false;
	/**
	 * Assigned only on the singleton instance; the unzip callback uses it to refresh local data
	 * when actionType is 0.
	 */
	private AppListBaseView mAppListView;
	
	public static interface AppDetailDataCallback {
		void callBackRes(AppBean appBean);
	}

	public static interface AppStoreDataCallback {
		void callBackAllRes(AppStoreData storeData);
	}

	/**
	 * Result of one list load; each optional list stays null when its flag was false.
	 */
	public static class AppStoreData {
		public List<AppBean> appList;
		public List<AppBean> adList;
		public List<AppBean> mcmTitleList;
		public List<AppTileBean> tileList;

		public AppStoreData(List<AppBean> appList, List<AppBean> adList,
				List<AppBean> mcmTitleList, List<AppTileBean> tileList) {
			this.appList = appList;
			this.adList = adList;
			this.mcmTitleList = mcmTitleList;
			this.tileList = tileList;
		}
	}

	public ViewDataManager2(Context context, WWidgetData mWidgetData,
			EUExAppStoreMgr mAppStoreMgr, AppListBaseView appListView) {
		super(context, mWidgetData);
		// Only the first construction sets the singleton, the list view and the callback; later
		// instances run the super constructor and nothing else.
		if (null == mViewDataManager2) {
			EUExUtil.init(context);
			mViewDataManager2 = this;
			mAppListView = appListView;
			mViewDataMgrCallBack = new ViewDataMgrCallBack() {
				@Override
				public void openApp(Context context, AppBean appBean) {
					AppUtils.openApp(context, appBean, null, true);
				}
				
				@Override
				public void downAppFail(Context context, AppBean appBean,
						EMMStartUpVO startUpInfo, boolean isUpdate) {
					if (isShowPrompt(isUpdate, startUpInfo)) {
						ViewUtils.showToast(context, EUExUtil.getString("plugin_appstore_download_fail"), Toast.LENGTH_SHORT);
					}
					// Resets the stored state to 0, then broadcasts a download notification for
					// this appId so listeners can redraw it.
					new AppBeanDao(context).updateAppState(appBean.getAppId(), 0, null);
					context.sendBroadcast(AppStoreUtils.getNotifyDownloadIntent(context.getPackageName(), appBean.getAppId()));
					GrayRelease.freeGrayReleaseVersion(context, appBean, startUpInfo);
				}
				
				@Override
				public void unzipPostExecute(Context context, AppBean appBean,
						String unzipResult, String filePath, Dialog dialog, int actionType, boolean isUpdate, EMMStartUpVO startUpInfo) {
					// 解压结束
					new File(filePath).delete();
					if(dialog != null){
						dialog.dismiss();
					}
					// The archive is already deleted and the dialog dismissed; a null unzipResult
					// stops here with no broadcast.
					if (unzipResult != null) {
						context.sendBroadcast(AppStoreUtils.getNotifyDownloadIntent(context.getPackageName(), appBean.getAppId()));
						// With actionType 0 the list view refreshes, with 1 the app opens, and any
						// other value only broadcasts.
						switch (actionType) {
						case 0:
							mAppListView.refreshLocalData();
							break;
						case 1:
							AppUtils.openApp(context, appBean, null, true);
							break;
						default:
							break;
						}
					}
				}
				
				@Override
				public void unzipFail(Context context, AppBean appBean,
						EMMStartUpVO startUpInfo, boolean isUpdate) {
					LogUtils.logDebug(true, "unzip failed");
					// Unlike downAppFail, no state reset or broadcast happens here, and the gray
					// release is freed only when startUpInfo is present.
					if(startUpInfo != null){
						GrayRelease.freeGrayReleaseVersion(context, appBean, startUpInfo);
					}
				}
			};
		}
	}

	public static ViewDataManager2 getInstance() {
		return mViewDataManager2;
	}

	/**
	 * When offline, the callback gets null at once on the caller's thread and isInitData is set.
	 * When online, a loading dialog shows while up to four requests run in sequence: the app list
	 * always, then MCM, ads and tiles, each only if its flag is true.
	 */
	public static void performAsyncLoadMyAppListDataAction(
			final Context mContext, final WWidgetData mWData,
			final String appListDownloadUrl,
			final AppStoreDataCallback dataCallback, final boolean isMCMExist,
			final boolean isShowAdView, final boolean isWantTile) {
		if (!NetworkUtils.isOnline(mContext)) {
			dataCallback.callBackAllRes(null);
			ViewUtils.showToast(mContext, EUExUtil.getString("plugin_appstore_not_force"),
					Toast.LENGTH_SHORT);
			isInitData = true;
		} else {
			AsyncTask<Object, Void, AppStoreData> task = new AsyncTask<Object, Void, AppStoreData>() {
				Dialog progressDialog = null;

				@Override
				protected void onPreExecute() {
					progressDialog = DialogView.showLoadingDialog(mContext,
							EUExUtil.getString("plugin_appstore_load_app_list"));
					progressDialog.show();
				}

				@Override
				protected AppStoreData doInBackground(Object... params) {
					// Connectivity is checked again because it can drop between scheduling and
					// running; the null result reaches the callback through onPostExecute.
					if (!NetworkUtils.isOnline(mContext)) {
						LogUtils.logDebug(true, "No Network!");
						return null;
					}
					JSONObject jsonParams = new JSONObject();
					try {
						// If the put fails, the request is still sent, just without softToken.
						jsonParams.put("softToken", AppStoreTokenUtils.getSoftToken(mContext));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String responseAppList = AppStoteHttpURLConnection
							.downLoadAppList(appListDownloadUrl, mContext,
									mWData, jsonParams).getResult();
					List<AppBean> installedApps = AppStoteDataParser
							.parseAppListWithKey("appList",
									responseAppList);
					List<AppBean> mcmList = null;
					if (isMCMExist) {
						// The soft token is appended directly to the MCM URL for a GET request,
						// not sent in a JSON body.
						String mcmUrl = AppStoreURLMgr.getUrlMcmAd()
								+ AppStoreTokenUtils.getSoftToken(mContext);
						String responseMCMList = AppStoteHttpURLConnection
								.sendGetRequest(mContext, mWData, mcmUrl)
								.getResult();
						mcmList = AppStoteDataParser
								.parseMCMDocumentInfoJsonArray(responseMCMList);
					}
					List<AppBean> adsList = null;
					if (isShowAdView) {
						String adUrl = AppStoreURLMgr.getUrlGreatAppList();
						String responseAdList = AppStoteHttpURLConnection
								.downLoadAppList(adUrl, mContext, mWData,
										AppStoteDataParser
												.changeSoftTokenToJson(mContext))
								.getResult();
						adsList = AppStoteDataParser
								.parseAdJsonArray(responseAdList);
					}
					List<AppTileBean> tileList = null;
					if (isWantTile) {
						JSONObject getTileJsonParams = new JSONObject();
						try {
							getTileJsonParams.put("softToken", AppStoreTokenUtils.getSoftToken(mContext));
							// Sends the same iswantTiles value that autoDownloadApp adds to its
							// request.
							getTileJsonParams.put("iswantTiles", "F");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						String resultContainTile = AppStoteHttpURLConnection
								.downLoadAppList(AppStoreURLMgr
										.getUrlSearchList(), mContext, mWData, getTileJsonParams).getResult();
						ArrayList<AppBean> listContainTile = AppStoteDataParser
								.parseAppListWithKey("appList",
										resultContainTile);
						// Only installed apps from the search list contribute tiles.
						List<AppBean> installList = AppBean
								.filterInstallApp(mContext, listContainTile);
						tileList = AppTileBean
								.getTileListFromAppList(installList);
					}
					// Argument order matches the constructor: app list, ads, MCM list, tiles.
					return new AppStoreData(installedApps, adsList, mcmList,
							tileList);
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
					// A cancelled load still calls back with null and sets isInitData, so a
					// waiting autoDownloadApp does not poll forever.
					if (isCancelled()) {
						dataCallback.callBackAllRes(null);
						isInitData = true;
					}
				}

				@Override
				protected void onPostExecute(AppStoreData storeData) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// storeData is null when the background check found no network; callers must
					// handle that.
					dataCallback.callBackAllRes(storeData);
					isInitData = true;
				}
			};
			task.execute();
		}
	}

	/**
	 * Offline, this only shows a toast and never calls the callback. A null parse result also
	 * shows a toast instead of calling back, so the callback only ever receives a non-null
	 * AppBean.
	 */
	public static void performLoadAppDetailDataAction(final Context context,
			final WWidgetData mWidgetData,
			final AppDetailDataCallback dataCallback, final String appId) {
		if (!NetworkUtils.isOnline(context)) {
			ViewUtils.showToast(context, EUExUtil.getString("plugin_appstore_not_force"),
					Toast.LENGTH_SHORT);
		} else {
			AsyncTask<Object, Void, AppBean> task = new AsyncTask<Object, Void, AppBean>() {

				Dialog progressDialog = null;

				@Override
				protected void onPreExecute() {
					progressDialog = DialogView.showLoadingDialog(context,
							EUExUtil.getString("plugin_appstore_load_app_detail"));
					progressDialog.show();
				}

				@Override
				protected AppBean doInBackground(Object... params) {
					if (!NetworkUtils.isOnline(context)) {
						LogUtils.logDebug(true, "No Network!");
						return null;
					}
					String responseAppDetail = AppHttpDataManager
							.getAppDetail(appId, context, mWidgetData);
					return AppStoteDataParser.parseAppDetailData(
							"appDetail", responseAppDetail);
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
					if (isCancelled()) {
						Toast.makeText(context, EUExUtil.getString("plugin_appstore_cancel_request"),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				protected void onPostExecute(AppBean appBean) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (appBean == null) {
						Toast.makeText(context, EUExUtil.getString("plugin_appstore_net_data_abnomal"),
								Toast.LENGTH_SHORT).show();
					} else {
						dataCallback.callBackRes(appBean);
					}
				}
			};
			task.execute();
		}

	}

	/**
	 * Delegates to the inherited launch with fixed arguments and the singleton's callback, which
	 * is null on non-first instances.
	 */
	public void launch(Context context, AppBean appBean, int type) {
		launch(context, appBean, type, false, "upgrade", null, true,
				mViewDataMgrCallBack);
	}

	/**
	 * Unzip results come back through mViewDataMgrCallBack.unzipPostExecute, where actionType
	 * picks the follow-up action.
	 */
	public void unzip(Context context, AppBean appBean, String filePath,
			int actionType) {
		unzip(context, appBean, filePath, actionType, false, null,
				mViewDataMgrCallBack);
	}

	/**
	 * If the bean's state is already 4, super is told so. Otherwise state 4 is written to the
	 * database and the bean in the background, while super runs at once with false and does not
	 * wait for that write.
	 */
	public void onWebAppClicked(final Context context,
			final WWidgetData mWgtData, final AppBean appBean) {
		boolean isStateWebApp = false;
		if (appBean.getState() == 4) {
			isStateWebApp = true;
		} else {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					AppBeanDao appBeanDao = new AppBeanDao(context);
					appBeanDao.updateAppState(appBean.getAppId(),
							4, "");
					appBean.setState(4);
					return null;
				}
			}.execute();
		}
		super.onWebAppClicked(context, mWgtData, appBean, isStateWebApp);
	}

	/**
	 * 拉取应用列表，自动下载其中未安装或本地标记为需重新下载的应用
	 */
	public static void autoDownloadApp(final Context mContext,
			final WWidgetData mWgtData, final boolean isWantTile) {
		// Runs on the thread pool because plain execute() uses the serial executor; queued there,
		// this polling loop could block the list-load task it is waiting for.
		new AsyncTask<Void, Void, List<AppBean>>() {
			@Override
			protected List<AppBean> doInBackground(Void... params) {
				JSONObject json = AppStoteDataParser.changeSoftTokenToJson(mContext);
				if (isWantTile) {
					try {
						json.put("iswantTiles", "F");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The list request runs before the wait, so it overlaps the initial load; only the
				// parse waits for isInitData. An interrupt is logged and the loop keeps polling.
				String appListResult = AppStoteHttpURLConnection
						.downLoadAppList(AppStoreURLMgr.getUrlSearchList(),
								mContext, mWgtData,
								json).getResult();
				// 等待应用列表初始化完成
				while (!isInitData) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return AppStoteDataParser.parseAppListWithKey(
						"appList", appListResult);
			}

			@Override
			protected void onPostExecute(List<AppBean> appList) {
				if (appList != null) {
					// Each app is recorded if it is unknown locally and its tiles are stored. It
					// is downloaded if not installed, or if installed with a local newApp of 2,
					// and skipped when a task already exists for its appId.
					for (AppBean app : appList) {
						boolean isAppInstalled = AppUtils.isAppInstalled(
								mContext, app);
						String appId = app.getAppId();
						AppBean localAppBean = new AppBeanDao(mContext)
								.getAppBean(appId);
						ArrayList<AppTileBean> tileList = app.getTilesList();
						// Existing local records are not overwritten, so the newApp check reads
						// the stored value, not the server's.
						if (localAppBean == null) {
							new AppBeanDao(mContext).addAppBean("app_list",
									app);
						}
						new AppTileBeanDao(mContext).addTileList(
								"app_tile_list", tileList);
						if (isAppInstalled) {
							if (localAppBean != null
									&& localAppBean.getNewApp() == 2) {
								if (!getAppTaskList().isExistTask(appId,
										mContext)) {
									downLoadApp(mContext, app, mWgtData);
								}
							}
						} else {
							if (!getAppTaskList().isExistTask(appId, mContext)) {
								downLoadApp(mContext, app, mWgtData);
							}
						}
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Does nothing when offline. The state is set to 2 before the running check, so it is written
	 * even when an existing download means no new task starts.
	 */
	private static void downLoadApp(Context mContext, AppBean mAppBean,
			WWidgetData mWidgetData) {
		if (NetworkUtils.isOnline(mContext)) {
			new AppBeanDao(mContext).updateAppState(mAppBean.getAppId(),
					2, null);
			if (AppStoreMainView.isDownloadRunning(mAppBean.getAppId())) {
				LogUtils.logDebugO(true, "update downloadTask is Running: "
						+ mAppBean.getAppId());
			} else {
				AppDownTask appDownTask = new AppDownTask(mContext, mAppBean,
						0, true, true) {
					@Override
					protected Object doInBackground(Object... params) {
						// The install report is sent from the background thread before the
						// download begins, whatever the outcome.
						AppHttpDataManager.appInstallReport(this.mContext, mAppBean,
								mWidgetData);
						return super.doInBackground(mAppBean.getDownloadUrl(),
								"0", "upgrade");
					}

					@Override
					public void handleOnCanceled(MyAsyncTask task) {
						super.handleOnCanceled(task);
						// Both outcomes remove the task from the shared list, so isExistTask lets
						// a later attempt start.
						getAppTaskList().removeTask(this);
						LogUtils.logDebug(true, "handleOnCanceled "
								+ getStatus());
					}

					@Override
					public void handleOnCompleted(MyAsyncTask task, Object result) {
						super.handleOnCompleted(task, result);
						getAppTaskList().removeTask(this);
						LogUtils.logDebug(true, "handleOnCompleted "
								+ getStatus());
						// A null result shows a toast naming the app, resets the state to 0, and
						// deletes the update record keyed by the download URL.
						if (result == null) {
							ViewUtils.showToast(this.mContext, mAppBean.getAppName() + " " + EUExUtil.getString("plugin_appstore_download_fail"),
									Toast.LENGTH_LONG);
							new AppBeanDao(this.mContext).updateAppState(
									mAppBean.getAppId(),
									0, null);
							AppDownLoadDb.deleteUpdateFromDb(this.mContext,
									appBean.getDownloadUrl());
						} else {
							// Native apps move to state 1, the APK is installed, its path is saved
							// and the progress is cleared. Other apps move to state 1 and are
							// unzipped with actionType 0, which refreshes the list through the
							// singleton's callback.
							if (AppUtils.isNativeApp(appBean.getType())) {
								if (result instanceof File) {
									File file = (File) result;
									if (file != null && file.exists()) {
										new AppBeanDao(this.mContext).updateAppState(
												mAppBean.getAppId(),
												1, null);
										AppUtils.installApp(this.mContext, file);
										AppLocalDataManager.saveApkPath(this.mContext,
												mAppBean.getAppId(),
												file.getAbsolutePath());
										AppLocalDataManager.removeProgress(this.mContext,
												mAppBean.getAppId());
									}
								}
							} else {
								if (result instanceof File) {
									File file = (File) result;
									new AppBeanDao(this.mContext).updateAppState(mAppBean.getAppId(), 1, null);
									getInstance().unzip(this.mContext, mAppBean, file.getAbsolutePath(), 0);
								}
							}
						}
					}
				};
				// Added before execute so that isExistTask sees the task right away.
				getAppTaskList().addTask(appDownTask);
				appDownTask.execute();
			}
		}

	}

	/**
	 * Returns quietly when there is no task list. Every task whose id matches the appId, not only
	 * the first, has setWait(false) called and is then cancelled with interruption.
	 */
	public static void removeTask(AppBean appBean) {
		AppTaskList appTaskList = getAppTaskList();
		if (appTaskList == null) {
			return;
		}
		int size = appTaskList.size();
		for (int i = 0; i < size; i++) {
			AppDownTask task = appTaskList.getTask(i);
			if (task == null) {
				continue;
			}
			if (appBean.getAppId().equals(task.getTaskId())) {
				appTaskList.getTask(i).setWait(false);
				appTaskList.getTask(i).cancel(true);
			}
		}
	}
}
