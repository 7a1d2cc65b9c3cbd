/*
 * Drives an app from download to use. launch either opens an installed app or starts an
 * AppDownTask tracked in the static task list, and on completion installs a native APK or unzips a
 * widget into its widget directory. Every outcome goes to the ViewDataMgrCallBack passed by the
 * caller.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.AppUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.view.DialogView;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.EMMStartUpVO;
import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class ViewDataManager {
	/**
	 * Static, so every instance and AppStoreMainView.isDownloadRunning share one list.
	 */
	private static AppTaskList mAppTaskList = new AppTaskList();
	protected ViewDataMgrCallBack mViewDataMgrCallBack;

	public interface ViewDataMgrCallBack {
		void openApp(Context context, AppBean appBean);

		void downAppFail(Context context, AppBean appBean, EMMStartUpVO startUpInfo, boolean isUpdate);

		void unzipPostExecute(Context context, AppBean appBean, String unzipResult, String filePath,
				Dialog dialog, int actionType, boolean isUpdate, EMMStartUpVO startUpInfo);

		void unzipFail(Context context, AppBean appBean, EMMStartUpVO startUpInfo, boolean isUpdate);
	}

	public ViewDataManager(Context context, WWidgetData widgetData) {
	}

	public static AppTaskList getAppTaskList() {
		return mAppTaskList;
	}

	/** A failed download is told, but for an update without startup info, which runs unseen. */
	public boolean isShowPrompt(boolean isUpdate, EMMStartUpVO startUpInfo) {
		// E.g. isUpdate true with startUpInfo null gives false; a plain download, with isUpdate
		// false, always gives true.
		return !isUpdate || startUpInfo != null;
	}

	public void launch(final Context context, final AppBean appBean, final int actionType,
			final boolean isUpdate, String downloadType, final EMMStartUpVO startUpInfo,
			boolean isOpenInstalled, final ViewDataMgrCallBack callBack) {
		// With isOpenInstalled set, an installed app is opened and no download starts.
		if (isOpenInstalled && AppUtils.isAppInstalled(context, appBean)) {
			callBack.openApp(context, appBean);
			return;
		}
		AppDownTask task = new AppDownTask(context, appBean, actionType, isUpdate, false) {
			@Override
			public void handleOnCanceled(MyAsyncTask task) {
				getAppTaskList().removeTask(this);
			}

			@Override
			public void handleOnCompleted(MyAsyncTask task, Object result) {
				// Removed before the callbacks, so isDownloadRunning is already false when they
				// run.
				getAppTaskList().removeTask(this);
				// AppDownTask returns null on cancel or I/O failure.
				if (result == null) {
					callBack.downAppFail(context, appBean, startUpInfo, isUpdate);
				} else if (AppUtils.isNativeApp(appBean.getType())) {
					AppUtils.installApp(context, (File) result);
				} else {
					unzip(context, appBean, ((File) result).getPath(), actionType, isUpdate, startUpInfo, callBack);
				}
			}
		};
		// Added before execute, so the download counts as running as soon as launch returns.
		getAppTaskList().addTask(task);
		// Task params are the url, a "0" that AppDownTask does not read, and downloadType as the
		// subdirectory for the file.
		task.execute(appBean.getDownloadUrl(), "0", downloadType);
	}

	public void unzip(final Context context, final AppBean appBean, final String zipPath,
			final int actionType, final boolean isUpdate, final EMMStartUpVO startUpInfo,
			final ViewDataMgrCallBack callBack) {
		// Shown here and handed to unzipPostExecute; nothing in this class dismisses it.
		final Dialog dialog = DialogView.showLoadingDialog(context, EUExUtil.getString("plugin_appstore_unzip"));
		dialog.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				File dir = AppUtils.getWidgetDir(context, appBean.getAppId());
				try (ZipFile zip = new ZipFile(zipPath)) {
					for (ZipEntry entry : Collections.list(zip.entries())) {
						File file = new File(dir, entry.getName());
						// Directory entries only create their parent, so an empty directory in the
						// archive is not recreated.
						file.getParentFile().mkdirs();
						if (!entry.isDirectory()) {
							// Existing files are overwritten, so unzipping again refreshes the
							// widget.
							Files.copy(zip.getInputStream(entry), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					}
					return dir.getPath();
				} catch (IOException e) {
					// Any I/O error, including a file that is not a zip, ends with null.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String unzipResult) {
				// Called on success and on failure alike, with a null result on failure; unzipFail
				// follows only on failure.
				callBack.unzipPostExecute(context, appBean, unzipResult, zipPath, dialog, actionType,
						isUpdate, startUpInfo);
				if (unzipResult == null) {
					callBack.unzipFail(context, appBean, startUpInfo, isUpdate);
				}
			}
		}.execute();
	}

	public void onWebAppClicked(Context context, WWidgetData widgetData, AppBean appBean, boolean isStateWebApp) {
		// mViewDataMgrCallBack must be set first, since nothing here assigns it.
		mViewDataMgrCallBack.openApp(context, appBean);
	}
}
