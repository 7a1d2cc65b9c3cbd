package org.sytavik.wbpalmstar.plugin.uexappstoremgr.applistView;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.plugin.uexappstoremgr.data.AppBeanDao;
import org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo.AppBean;

/**
 * A store list view: the names of the apps kept in app_list.
 */
public class AppListBaseView extends ListView {

	public AppListBaseView(Context context) {
		super(context);
	}

	public void refreshLocalData() {
		List<String> names = new ArrayList<String>();
		for (AppBean appBean : new AppBeanDao(getContext()).getAppList(null, null)) {
			names.add(appBean.getAppName());
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}
}
