package com.mivorio.dev267574.app322887;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Hears the pages' lifecycle events, one log line each, and sends the links and load errors that
 * a page's WebView can't show to the user.
 */
final class ActivityLifecycleHelper {
	private static final String TAG = "ActivityLifecycle";

	private ActivityLifecycleHelper() {
	}

	/**
	 * Raise event: with no listener in this app, logs it, naming the page where one is given.
	 */
	private static void raise(String event, Activity activity) {
		Log.i(TAG, activity == null ? event : event + " " + activity.getClass().getSimpleName());
	}

	/** The page was created. */
	static void b() {
		raise("created", null);
	}

	/** The page was started. */
	static void h() {
		raise("started", null);
	}

	/** The page was resumed. */
	static void a(Activity activity) {
		raise("resumed", activity);
	}

	/** The page is pausing. */
	static void i() {
		raise("pausing", null);
	}

	/** The page was paused. */
	static void f() {
		raise("paused", null);
	}

	/** The page was stopped. */
	static void e() {
		raise("stopped", null);
	}

	/** The page was destroyed. */
	static void g() {
		raise("destroyed", null);
	}

	/** The user is leaving the page. */
	static void b(Activity activity) {
		raise("left", activity);
	}

	/**
	 * Returns false for http, https and file URLs, which the WebView loads. Any other URL is
	 * opened unchanged by the app that views it, if one is installed, and true is returned.
	 */
	static Boolean b(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();

		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
				|| "file".equalsIgnoreCase(scheme)) {
			return false;
		}

		b(activity);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// No installed app views this link; the page stays as it is.
		}
		return true;
	}

	/** Shows the description of a failed load. */
	static void a(Activity activity, String failingUrl, String description) {
		Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
	}

	static void onCreate() { b(); }
	static void onActivityCreated() { b(); }
	static void onCreated() { b(); }
	static void initialize() { b(); }
	static void prepare() { b(); }
	static void prepareLayout() { b(); }
	static void setUpServices() { b(); }

	static void onStart() { h(); }
	static void onActivityStarted() { h(); }
	static void onStarted() { h(); }
	static void notifyStart() { h(); }
	static void start() { h(); }
	static void startTasks() { h(); }
	static void startTracking() { h(); }

	static void onResume(Activity activity) { a(activity); }
	static void onActivityResumed(Activity activity) { a(activity); }
	static void onResumed(Activity activity) { a(activity); }
	static void handleResume(Activity activity) { a(activity); }
	static void notifyResume(Activity activity) { a(activity); }
	static void resume(Activity activity) { a(activity); }
	static void resumeTracking(Activity activity) { a(activity); }

	static void beforePause() { i(); }
	static void beforeActivityPause() { i(); }
	static void beforeActivityPaused() { i(); }
	static void onActivityPausing() { i(); }
	static void onPausing() { i(); }
	static void onPreparePause() { i(); }
	static void pause() { i(); }
	static void pauseTasks() { i(); }
	static void pauseTracking() { i(); }
	static void notifyPause() { i(); }

	static void onPause() { f(); }
	static void onActivityPaused() { f(); }
	static void onPaused() { f(); }
	static void stopTracking() { f(); }
	static void releaseResources() { f(); }
	static void releaseLocks() { f(); }
	static void flush() { f(); }
	static void onPauseCleanup() { f(); }

	static void onStop() { e(); }
	static void onActivityStopped() { e(); }
	static void onStopped() { e(); }
	static void handleStop() { e(); }
	static void notifyStop() { e(); }
	static void stop() { e(); }
	static void stopping() { e(); }

	static void onDestroy() { g(); }
	static void onActivityDestroyed() { g(); }
	static void onDestroyed() { g(); }
	static void destroy() { g(); }
	static void handleDestroy() { g(); }
	static void notifyDestroy() { g(); }

	static void d(Activity activity) { b(activity); }
	static void onBackPressed(Activity activity) { b(activity); }
	static void onActivityBackPressed(Activity activity) { b(activity); }
	static void backPressed(Activity activity) { b(activity); }
	static void handleBack(Activity activity) { b(activity); }
	static void handleBackPressed(Activity activity) { b(activity); }
	static void notifyBackPressed(Activity activity) { b(activity); }
}
