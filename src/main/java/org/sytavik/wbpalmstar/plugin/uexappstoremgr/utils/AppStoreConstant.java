package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

public interface AppStoreConstant {
	int APP_TYPE_WIDGET = 0;
	int APP_TYPE_NATIVE = 1;
	int APP_TYPE_WEB = 2;
}
