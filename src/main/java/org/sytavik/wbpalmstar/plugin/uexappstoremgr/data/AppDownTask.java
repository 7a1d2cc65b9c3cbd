/*
 * Downloads one app's file in the background after any hold set by setWait, recording the url in
 * download_list first; it returns the saved File, or null when cancelled or on an I/O failure.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppDownTask extends MyAsyncTask {
	protected Context mContext;
	protected AppBean appBean;
	/**
	 * Written from another thread while doInBackground polls it, hence volatile.
	 */
	private volatile boolean mWait;

	public AppDownTask(Context context, AppBean appBean, int actionType, boolean isUpdate, boolean isAuto) {
		mContext = context;
		this.appBean = appBean;
	}

	public String getTaskId() {
		return appBean.getAppId();
	}

	public void setWait(boolean isWait) {
		mWait = isWait;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Polls every 100 ms until setWait(false) is called.
		while (mWait) {
			SystemClock.sleep(100);
		}
		if (isCancelled()) {
			return null;
		}
		String url = (String) params[0];
		// params[0] is the url and params[2] a subdirectory; e.g. url ".../files/mail.apk" with
		// params[2] "1" gives filesDir/1/mail.apk.
		File file = new File(mContext.getFilesDir(), params[2] + url.substring(url.lastIndexOf('/')));
		AppDownLoadDb.execSQL(mContext, "REPLACE INTO download_list VALUES (?)", url);
		try (InputStream in = new URL(url).openStream()) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return isCancelled() ? null : file;
		} catch (IOException e) {
			return null;
		}
	}
}
