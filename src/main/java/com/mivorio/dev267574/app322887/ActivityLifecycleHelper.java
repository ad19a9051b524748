/*
 * Static hooks that the pages call from their lifecycle methods and that PageViewClient calls for
 * its WebView. Every lifecycle hook goes through raise, which writes one INFO line under the tag
 * ActivityLifecycle. A full run logs created, started, resumed with the class name, pausing,
 * paused, stopped and destroyed. A link the WebView shouldn't load is logged as left and sent out
 * as a view intent.
 */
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
		// Only onResume and onLeave pass the page, so only their lines carry a name, e.g. "resumed
		// Custompage149364"; the others are the bare event word, e.g. "paused".
		Log.i(TAG, activity == null ? event : event + " " + activity.getClass().getSimpleName());
	}

	/** The page was created. */
	static void onCreate() {
		raise("created", null);
	}

	/** The page was started. */
	static void onStart() {
		raise("started", null);
	}

	/** The page was resumed. */
	static void onResume(Activity activity) {
		raise("resumed", activity);
	}

	/** The page is pausing. */
	static void beforePause() {
		raise("pausing", null);
	}

	/** The page was paused. */
	static void onPause() {
		raise("paused", null);
	}

	/** The page was stopped. */
	static void onStop() {
		raise("stopped", null);
	}

	/** The page was destroyed. */
	static void onDestroy() {
		raise("destroyed", null);
	}

	/** The user is leaving the page. */
	static void onLeave(Activity activity) {
		raise("left", activity);
	}

	/**
	 * Returns false for http, https and file URLs, which the WebView loads. Any other URL is
	 * opened unchanged by the app that views it, if one is installed, and true is returned.
	 */
	static Boolean shouldOverrideUrlLoading(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		// A URL with no scheme, such as a relative one, gives null, which no equalsIgnoreCase
		// matches, so it is sent out as a view intent rather than loaded.
		String scheme = uri.getScheme();

		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
				|| "file".equalsIgnoreCase(scheme)) {
			return false;
		}

		onLeave(activity);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// No installed app views this link; the page stays as it is.
		}
		// True is returned even when no app took the link, so the WebView never tries to load a
		// scheme it can't show.
		return true;
	}

	/** Shows the description of a failed load. */
	static void onReceivedError(Activity activity, String failingUrl, String description) {
		Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
	}
}
