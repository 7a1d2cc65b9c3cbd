/* Stand-in for the widget engine (not rebuilt here): its resource helper, with what the plug-in calls. */
package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;

public class EUExUtil {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getString(String name) {
		return sContext.getString(sContext.getResources().getIdentifier(name, "string",
				sContext.getPackageName()));
	}
}
