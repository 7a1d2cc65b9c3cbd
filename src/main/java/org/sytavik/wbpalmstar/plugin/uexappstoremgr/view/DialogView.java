/*
 * Builds a progress dialog with the message but does not show it; the caller calls show(), as
 * ViewDataManager.unzip does.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogView {
	public static Dialog showLoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
