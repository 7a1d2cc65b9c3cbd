/*
 * Opens, checks and installs apps by type; widgets live under widgets/<appId> in the files
 * directory and start from their index.html.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/**
 * App types: 0 a widget, 1 a native app, 2 a web app, whose address is its download URL.
 */
public class AppUtils {
	public static File getWidgetDir(Context context, String appId) {
		return new File(context.getFilesDir(), "widgets/" + appId);
	}

	private static File getStartPage(Context context, AppBean appBean) {
		return new File(getWidgetDir(context, appBean.getAppId()), "index.html");
	}

	public static void openApp(Context context, AppBean appBean, Bundle extras, boolean isNewTask) {
		// Native apps use their launch intent, web apps view their download URL, and every other
		// type views the widget start page as a file URI.
		Intent intent = isNativeApp(appBean.getType())
				? context.getPackageManager().getLaunchIntentForPackage(appBean.getPackageName())
				: new Intent(Intent.ACTION_VIEW, appBean.getType() == 2 ? Uri.parse(appBean.getDownloadUrl())
						: Uri.fromFile(getStartPage(context, appBean)));
		// A package with no launch intent, for example one that is not installed, is skipped
		// without error.
		if (intent != null) {
			// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
			context.startActivity(isNewTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
		}
	}

	public static boolean isAppInstalled(Context context, AppBean appBean) {
		if (isNativeApp(appBean.getType())) {
			try {
				context.getPackageManager().getPackageInfo(appBean.getPackageName(), 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		// Web apps always count as installed; widgets and any other type count once index.html
		// exists.
		return appBean.getType() == 2 || getStartPage(context, appBean).exists();
	}

	public static boolean isNativeApp(int type) {
		return type == 1;
	}

	public static void installApp(Context context, File apkFile) {
		// The new-task flag lets a non-activity context start the installer.
		Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"));
	}
}
