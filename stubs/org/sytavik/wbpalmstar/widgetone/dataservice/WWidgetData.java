/* Stand-in for the widget engine (not rebuilt here): its record of the running widget. */
package org.sytavik.wbpalmstar.widgetone.dataservice;

public class WWidgetData {
}
