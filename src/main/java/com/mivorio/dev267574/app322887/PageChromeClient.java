/*
 * A WebChromeClient that answers every geolocation prompt with the flag the page passed in.
 */
package com.mivorio.dev267574.app322887;

import android.webkit.GeolocationPermissions.Callback;
import android.webkit.WebChromeClient;

/**
 * Answers the page's geolocation prompts with the page's own setting, retaining no choice.
 */
class PageChromeClient extends WebChromeClient {
	private final boolean geolocationEnabled;

	PageChromeClient(boolean geolocationEnabled) {
		this.geolocationEnabled = geolocationEnabled;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, Callback callback) {
		// Passing false for retain makes the WebView ask again on the origin's next request
		// instead of remembering this answer.
		callback.invoke(origin, geolocationEnabled, false);
	}
}
