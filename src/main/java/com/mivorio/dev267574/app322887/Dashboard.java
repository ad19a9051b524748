/*
 * Reads the app's declared activities from the package manager and lists each one's simple class
 * name, leaving out the launcher's own. A tap turns the name back into a full class name and
 * starts that page.
 */
package com.mivorio.dev267574.app322887;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the pages that the manifest declares, by class name, and opens the one
 * tapped.
 */
public class Dashboard extends SherlockListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> pages = new ArrayList<String>();

		try {
			for (ActivityInfo activity : getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).activities) {
				// Comparing with this class's full name keeps the launcher out of its own list.
				if (!activity.name.equals(getClass().getName())) {
					pages.add(activity.name.substring(activity.name.lastIndexOf('.') + 1));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pages));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The full name is rebuilt as package name plus simple name, so a listed page is only
		// found when its class lies directly in the package that matches the app's package name.
		startActivity(new Intent().setClassName(this,
				getPackageName() + "." + getListAdapter().getItem(position)));
	}
}
