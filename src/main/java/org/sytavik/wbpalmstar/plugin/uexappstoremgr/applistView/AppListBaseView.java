/*
 * Lists the names of all apps stored in the local app_list table, one per row.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.AppBeanDao;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

public class AppListBaseView extends ListView {

	public AppListBaseView(Context context) {
		super(context);
	}

	public void refreshLocalData() {
		// Each call reads the whole table on the calling thread and installs a fresh adapter.
		setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new AppBeanDao(getContext())
				.getAppList(null, null).stream().map(AppBean::getAppName).toArray(String[]::new)));
	}
}
