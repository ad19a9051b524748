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
	static void a(Activity activity) {
		Log.i(TAG, activity.getClass().getSimpleName() + " set up");
	}

	static void init(Activity activity) { a(activity); }
	static void initialize(Activity activity) { a(activity); }
	static void onActivityCreated(Activity activity) { a(activity); }
	static void onStartup(Activity activity) { a(activity); }
	static void run(Activity activity) { a(activity); }
	static void runStartupCheck(Activity activity) { a(activity); }
	static void start(Activity activity) { a(activity); }
	static void startup(Activity activity) { a(activity); }
}
