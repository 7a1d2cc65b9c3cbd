package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppDownTask extends MyAsyncTask {
	protected Context mContext;
	protected AppBean appBean;
	private volatile boolean mWait = false;

	public AppDownTask(Context context, AppBean appBean, int actionType, boolean isUpdate, boolean isAuto) {
		mContext = context;
		this.appBean = appBean;
	}

	public String getTaskId() {
		return appBean.getAppId();
	}

	/** A waiting download goes on, or stops when cancelled, only once it is released. */
	public void setWait(boolean isWait) {
		mWait = isWait;
	}

	@Override
	protected Object doInBackground(Object... params) {
		while (mWait) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		if (isCancelled()) {
			return null;
		}
		String url = (String) params[0];
		File file = new File(mContext.getFilesDir(), params[2] + url.substring(url.lastIndexOf('/')));
		AppDownLoadDb.execSQL(mContext, "REPLACE INTO download_list VALUES (?, ?)", url, file.getPath());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; !isCancelled() && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			return isCancelled() ? null : file;
		} catch (IOException e) {
			LogUtils.logDebug(true, url + " failed: " + e);
			return null;
		}
	}
}
