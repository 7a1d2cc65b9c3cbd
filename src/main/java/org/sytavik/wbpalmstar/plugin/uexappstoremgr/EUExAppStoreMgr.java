/*
 * Keeps the widget data of the most recently constructed instance in a static field that any code
 * can read.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr;

import org.sytavik.wbpalmstar.widgetone.dataservice.WWidgetData;

public class EUExAppStoreMgr {
	private static WWidgetData mCurrentWidget;

	public EUExAppStoreMgr(WWidgetData widgetData) {
		mCurrentWidget = widgetData;
	}

	public static WWidgetData getCurrentWidget() {
		return mCurrentWidget;
	}
}
