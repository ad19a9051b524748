/*
 * Robolectric tests that pull the WebViewClient, WebChromeClient and DownloadListener off a page's
 * WebView shadow and call them directly. They then check the intents the page started, the URL the
 * WebView last loaded, the latest toast and the log. Custompage149363 covers the common behaviour,
 * while other pages cover their own link rules, their own client and lifecycle logging.
 */
package com.mivorio.dev267574.app322887;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the pages' WebViews hand on: links, load errors, downloads, geolocation prompts, and the
 * lifecycle events the pages report.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
	private static final String CONTENT = "file:///android_asset/Custompage149363/index.html";

	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly set-up page and its
	 * WebView.
	 */
	private final Custompage149363 page = Robolectric.setupActivity(Custompage149363.class);
	private final WebView webView = (WebView) page.findViewById(R.id.webView1);

	private static void assertViewed(Activity page, String url) {
		// getNextStartedActivity consumes the intent, so one call checks one link and a later
		// assertNull sees only what came after.
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(url), started.getData());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void linksTheWebViewCantShowOpenElsewhere() {
		WebViewClient client = shadowOf(webView).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+15550100"));
		assertViewed(page, "tel:+15550100");
		// The tel link is only handed on: the WebView's last loaded URL is still the page content.
		assertEquals(CONTENT, shadowOf(webView).getLastLoadedUrl());

		for (String url : new String[] {"https://example.com/", "http://example.com/", CONTENT}) {
			assertFalse(url, client.shouldOverrideUrlLoading(webView, url));
		}
		// http, https and file URLs are left to the WebView and start nothing.
		assertNull(shadowOf(page).getNextStartedActivity());

		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// app resolves. shouldOverrideUrlLoading still returns true because the exception is
		// caught.
		shadowOf(page.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+15550100"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void pageWithItsOwnLinkRulesHandsOnLinksAsGiven() {
		Custompage150100 linkPage = Robolectric.setupActivity(Custompage150100.class);
		WebView linkWebView = (WebView) linkPage.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(linkWebView).getWebViewClient();

		// Unlike the common rules, this page hands an https link on as a view intent instead of
		// loading it.
		assertTrue(client.shouldOverrideUrlLoading(linkWebView, "https://www.youtube.com/watch?v=AbC"));
		assertViewed(linkPage, "https://www.youtube.com/watch?v=AbC");

		assertFalse(client.shouldOverrideUrlLoading(linkWebView,
				"file:///android_asset/Custompage150100/next.html"));
		assertNull(shadowOf(linkPage).getNextStartedActivity());

		// Unresolved tel and market links must still be reported as handled rather than crashing.
		shadowOf(linkPage.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(linkWebView, "tel:+15550100"));
		assertTrue(client.shouldOverrideUrlLoading(linkWebView, "market://details?id=x"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void loadErrorShowsItsDescription() {
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
				"net::ERR_NAME_NOT_RESOLVED", "https://example.invalid/");

		// Only the description reaches the toast; the error code and the failing URL don't appear.
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadOpensItsUrl() {
		shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/file.pdf",
				"agent", "attachment", "application/pdf", 10);

		assertViewed(page, "https://example.com/file.pdf");
	}

	@Test
	public void geolocationPromptIsDenied() {
		final Boolean[] allowed = new Boolean[1];

		// The lambda records the allow flag. FALSE shows that this page's geolocation setting is
		// off, and a null would mean the callback was never called.
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
				(origin, allow, retain) -> allowed[0] = allow);

		assertEquals(Boolean.FALSE, allowed[0]);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void pageWithItsOwnClientLoadsNoLinkTwice() {
		Custompage148985 ownClientPage = Robolectric.setupActivity(Custompage148985.class);
		WebView ownWebView = (WebView) ownClientPage.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(ownWebView).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(ownWebView, "tel:+15550100"));
		assertViewed(ownClientPage, "tel:+15550100");
		assertEquals("file:///android_asset/Custompage148985/index.html",
				shadowOf(ownWebView).getLastLoadedUrl());

		// The https link returns true yet is loaded in the page's own WebView, so the WebView
		// doesn't load it a second time.
		assertTrue(client.shouldOverrideUrlLoading(ownWebView, "https://example.com/"));
		assertEquals("https://example.com/", shadowOf(ownWebView).getLastLoadedUrl());
	}

	@Test
	public void lifecycleEventsAreLogged() {
		ShadowLog.clear();
		ActivityController<Custompage149364> controller = Robolectric.buildActivity(Custompage149364.class).setup();
		// pause, stop and destroy drive the rest of the lifecycle after setup's create, start and
		// resume.
		controller.pause().stop().destroy();

		StringBuilder events = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ActivityLifecycle")) {
			assertEquals(Log.INFO, item.type);
			events.append(item.msg).append(';');
		}
		// Only the resume line carries the page's name, and every item must be at INFO level.
		assertEquals("created;started;resumed Custompage149364;pausing;paused;stopped;destroyed;",
				events.toString());
	}
}
