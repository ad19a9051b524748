package com.mivorio.dev267574.app322887;

import android.app.Activity;

/**
 * The pages' lifecycle events under other names, told to ActivityLifecycleHelper.
 */
final class ActivityLifecycle {
	private ActivityLifecycle() {
	}

	static void onCreate() { ActivityLifecycleHelper.b(); }
	static void onStart() { ActivityLifecycleHelper.h(); }
	static void onResume(Activity activity) { ActivityLifecycleHelper.a(activity); }
	static void prePause() { ActivityLifecycleHelper.i(); }
	static void onPause() { ActivityLifecycleHelper.f(); }
	static void onStop() { ActivityLifecycleHelper.e(); }
	static void onDestroy() { ActivityLifecycleHelper.g(); }
	static void onBackPressed(Activity activity) { ActivityLifecycleHelper.b(activity); }
}
