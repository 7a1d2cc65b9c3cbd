/*
 * Routes AsyncTask's main-thread completion and cancel callbacks to hooks that receive the task;
 * by default the hooks do nothing.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.os.AsyncTask;

public abstract class MyAsyncTask extends AsyncTask<Object, Integer, Object> {

	public void handleOnCompleted(MyAsyncTask task, Object result) {
	}

	public void handleOnCanceled(MyAsyncTask task) {
	}

	@Override
	protected void onPostExecute(Object result) {
		handleOnCompleted(this, result);
	}

	@Override
	protected void onCancelled() {
		handleOnCanceled(this);
	}
}
