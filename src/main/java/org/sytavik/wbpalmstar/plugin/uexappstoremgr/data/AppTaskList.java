/*
 * In-order list of running download tasks; ViewDataManager adds each task before it runs and
 * removes it on finish or cancel.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.ArrayList;

public class AppTaskList {
	private final ArrayList<AppDownTask> mTasks = new ArrayList<>();

	public void addTask(AppDownTask task) {
		mTasks.add(task);
	}

	public void removeTask(AppDownTask task) {
		mTasks.remove(task);
	}

	public int size() {
		return mTasks.size();
	}

	public AppDownTask getTask(int index) {
		return mTasks.get(index);
	}

	public boolean isExistTask(String appId, Context context) {
		// The context is not read; matching is by app id only.
		return mTasks.stream().anyMatch(task -> task.getTaskId().equals(appId));
	}
}
