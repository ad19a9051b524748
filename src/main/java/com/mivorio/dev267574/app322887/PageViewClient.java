/*
 * A WebViewClient bound to one activity that routes link decisions and load errors to
 * ActivityLifecycleHelper, so every page that uses it shares the same link rules and error toast.
 */
package com.mivorio.dev267574.app322887;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's http, https and file links in its WebView, opens any other link in the app
 * that handles it and shows a failed load's description.
 */
class PageViewClient extends WebViewClient {
	private final Activity activity;

	PageViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return ActivityLifecycleHelper.shouldOverrideUrlLoading(activity, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ActivityLifecycleHelper.onReceivedError(activity, failingUrl, description);
		// The toast comes first, and the superclass's handling still runs afterwards.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
