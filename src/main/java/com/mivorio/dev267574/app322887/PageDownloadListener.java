/*
 * Turns each download the WebView starts into a view intent for its URL. The user agent, content
 * disposition, MIME type and length are ignored.
 */
package com.mivorio.dev267574.app322887;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download's URL to the app that views it, if one is installed.
 */
class PageDownloadListener implements DownloadListener {
	private final Context context;

	PageDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimeType, long contentLength) {
		try {
			// The context only starts the activity; if no app resolves the intent, the download is
			// dropped without notice.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// No installed app views this download; the page stays as it is.
		}
	}
}
