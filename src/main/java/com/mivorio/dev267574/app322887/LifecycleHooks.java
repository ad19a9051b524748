package com.mivorio.dev267574.app322887;

import android.app.Activity;

/**
 * The pages' lifecycle events under other names, told to ActivityLifecycleHelper.
 */
final class LifecycleHooks {
	private LifecycleHooks() {
	}

	static void created() { ActivityLifecycleHelper.b(); }
	static void onActivityCreated() { ActivityLifecycleHelper.b(); }
	static void started() { ActivityLifecycleHelper.h(); }
	static void onActivityStarted() { ActivityLifecycleHelper.h(); }
	static void resumed(Activity activity) { ActivityLifecycleHelper.a(activity); }
	static void onActivityResumed(Activity activity) { ActivityLifecycleHelper.a(activity); }
	static void beforePause() { ActivityLifecycleHelper.i(); }
	static void paused() { ActivityLifecycleHelper.f(); }
	static void onActivityPaused() { ActivityLifecycleHelper.f(); }
	static void stopped() { ActivityLifecycleHelper.e(); }
	static void onActivityStopped() { ActivityLifecycleHelper.e(); }
	static void destroyed() { ActivityLifecycleHelper.g(); }
	static void onActivityDestroyed() { ActivityLifecycleHelper.g(); }
	static void backPressed(Activity activity) { ActivityLifecycleHelper.b(activity); }
	static void onActivityBackPressed(Activity activity) { ActivityLifecycleHelper.b(activity); }
}
