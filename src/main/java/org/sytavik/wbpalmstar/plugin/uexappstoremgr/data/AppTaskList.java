package org.sytavik.wbpalmstar.plugin.uexappstoremgr.data;

import android.content.Context;

import java.util.ArrayList;

public class AppTaskList {
	private final ArrayList<AppDownTask> mTasks = new ArrayList<AppDownTask>();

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
		return index < mTasks.size() ? mTasks.get(index) : null;
	}

	public boolean isExistTask(String appId, Context context) {
		for (AppDownTask task : mTasks) {
			if (task.getTaskId().equals(appId)) {
				return true;
			}
		}
		return false;
	}
}
