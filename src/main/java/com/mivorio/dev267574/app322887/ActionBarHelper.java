/*
 * Static helpers that the pages call to read and set their action bar's navigation mode and
 * home-as-up state, and to answer menu clicks. Only the home item is acted on, by finishing the
 * page, so a page can pass every other item on to its superclass.
 */
package com.mivorio.dev267574.app322887;

import android.app.Activity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Sets up the pages' action bars and handles the items that the pages leave to it.
 */
final class ActionBarHelper {
	private ActionBarHelper() {
	}

	/** The navigation mode of the page's action bar, or NAVIGATION_MODE_STANDARD without one. */
	static int getNavigationMode(SherlockActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		return actionBar == null ? ActionBar.NAVIGATION_MODE_STANDARD : actionBar.getNavigationMode();
	}

	/** Shows or hides the home item as up. */
	static void setHomeAsUpEnabled(ActionBar actionBar, boolean enabled) {
		// Unlike setNavigationMode, this has no null check, so the caller must pass an action bar
		// that exists.
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Sets the navigation mode; a missing action bar is skipped. */
	static void setNavigationMode(ActionBar actionBar, int mode) {
		if (actionBar != null) {
			actionBar.setNavigationMode(mode);
		}
	}

	/** The home item closes the page and is handled; any other item is not. */
	static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
