/*
 * Stand-in for the widget engine that loads this plug-in (not rebuilt here): its record of the
 * running widget, which the plug-in only hands on to its requests.
 */
package org.sytavik.wbpalmstar.widgetone.dataservice;

public class WWidgetData {
}
