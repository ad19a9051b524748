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
	static int a(SherlockActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		return actionBar == null ? ActionBar.NAVIGATION_MODE_STANDARD : actionBar.getNavigationMode();
	}

	/** Shows or hides the home item as up. */
	static void a(ActionBar actionBar, boolean enabled) {
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** Sets the navigation mode; a missing action bar is skipped. */
	static void a(ActionBar actionBar, int mode) {
		if (actionBar != null) {
			actionBar.setNavigationMode(mode);
		}
	}

	/** The home item closes the page and is handled; any other item is not. */
	static boolean a(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}

	static int getActionBarMode(SherlockActivity activity) { return a(activity); }
	static int getActionBarStyle(SherlockActivity activity) { return a(activity); }
	static int getDefaultStyle(SherlockActivity activity) { return a(activity); }
	static int getDisplayOptions(SherlockActivity activity) { return a(activity); }
	static int getNavigationMode(SherlockActivity activity) { return a(activity); }
	static int getStyle(SherlockActivity activity) { return a(activity); }
	static int getThemeIndex(SherlockActivity activity) { return a(activity); }
	static int loadNavigationMode(SherlockActivity activity) { return a(activity); }
	static int resolveActionBarStyle(SherlockActivity activity) { return a(activity); }
	static int resolveTheme(SherlockActivity activity) { return a(activity); }
	static int themeFor(SherlockActivity activity) { return a(activity); }

	static void applyDisplayFlag(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void applyDisplayOption(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void configure(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void configureActionBar(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void configureHomeButton(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void initialize(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setDisplayHomeAsUp(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setHomeAsUp(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setHomeAsUpEnabled(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setHomeEnabled(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setUpActionBar(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setUpButton(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setUpEnabled(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }
	static void setup(ActionBar actionBar, boolean enabled) { a(actionBar, enabled); }

	static void b(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyActionBarMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyActionBarStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyDisplayOptions(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyNavigationMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void applyTheme(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void initActionBar(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void setNavigationMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void setupActionBar(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void setupNavigation(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void refreshActionBar(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void refreshActionBarStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void refreshMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void refreshStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void refreshTheme(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void restoreDisplayOptions(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void restoreMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void restoreNavigationMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void restoreStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void switchActionBarStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void updateActionBar(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void updateNavigationMode(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void updateStyle(ActionBar actionBar, int mode) { a(actionBar, mode); }
	static void updateTheme(ActionBar actionBar, int mode) { a(actionBar, mode); }

	static boolean handleItemSelected(Activity activity, MenuItem item) { return a(activity, item); }
	static boolean handleMenuItem(Activity activity, MenuItem item) { return a(activity, item); }
	static boolean handleOptionsItem(Activity activity, MenuItem item) { return a(activity, item); }
	static boolean handleOptionsItemSelected(Activity activity, MenuItem item) { return a(activity, item); }
	static boolean onOptionsItemSelected(Activity activity, MenuItem item) { return a(activity, item); }
}
