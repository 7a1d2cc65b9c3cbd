package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppUtils implements AppStoreConstant {
	/** The folder that a widget app is unzipped into. */
	public static File getWidgetDir(Context context, String appId) {
		return new File(context.getFilesDir(), "widgets/" + appId);
	}

	/** Opens a native app by its launch intent, a widget by its start page, a web app by its address. */
	public static void openApp(Context context, AppBean appBean, Bundle extras, boolean isNewTask) {
		Intent intent;
		if (isNativeApp(appBean.getType())) {
			intent = context.getPackageManager().getLaunchIntentForPackage(appBean.getPackageName());
			if (intent == null) {
				LogUtils.logDebug(true, "no launch intent: " + appBean.getPackageName());
				return;
			}
		} else if (appBean.getType() == APP_TYPE_WEB) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appBean.getWebUrl()));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(getWidgetDir(context,
					appBean.getAppId()), "index.html")));
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (isNewTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** A web app needs no download; a widget is installed when its start page stands in its folder. */
	public static boolean isAppInstalled(Context context, AppBean appBean) {
		if (isNativeApp(appBean.getType())) {
			try {
				context.getPackageManager().getPackageInfo(appBean.getPackageName(), 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		return appBean.getType() == APP_TYPE_WEB
				|| new File(getWidgetDir(context, appBean.getAppId()), "index.html").exists();
	}

	public static boolean isNativeApp(int type) {
		return type == APP_TYPE_NATIVE;
	}

	public static void installApp(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
