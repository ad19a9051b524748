/*
 * Writes one INFO line under the tag Startup, "<page's simple class name> set up", when a page
 * calls init.
 */
package com.mivorio.dev267574.app322887;

import android.app.Activity;
import android.util.Log;

/**
 * The last step of each page's onCreate: logs that the page is set up.
 */
final class StartupHelper {
	private static final String TAG = "Startup";

	private StartupHelper() {
	}

	/** Logs that the page is set up. */
	static void init(Activity activity) {
		Log.i(TAG, activity.getClass().getSimpleName() + " set up");
	}
}
