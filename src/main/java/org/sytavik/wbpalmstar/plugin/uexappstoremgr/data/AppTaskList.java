package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * The running download tasks.
 */
public class AppTaskList {
	private final ArrayList<AppDownTask> mTasks = new ArrayList<AppDownTask>();

	public synchronized void addTask(AppDownTask task) {
		mTasks.add(task);
	}

	public synchronized void removeTask(AppDownTask task) {
		mTasks.remove(task);
	}

	public synchronized int size() {
		return mTasks.size();
	}

	public synchronized AppDownTask getTask(int index) {
		return index < mTasks.size() ? mTasks.get(index) : null;
	}

	public synchronized boolean isExistTask(String appId, Context context) {
		for (AppDownTask task : mTasks) {
			if (task.getTaskId().equals(appId)) {
				return true;
			}
		}
		return false;
	}
}
