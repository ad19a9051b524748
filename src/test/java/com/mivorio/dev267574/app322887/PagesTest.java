/*
 * Robolectric tests that build real page activities and inspect their WebView through its shadow.
 * They cover the launcher's list and tap, the content URL each of the 120 declared pages loads,
 * sub-pages chosen by the navigation extra and the path check on it, Refresh, Back, state restored
 * after recreation, the home and unknown menu items, and dialog 0. The helpers open a page with or
 * without the extra and fake a two-entry WebView history.
 */
package com.mivorio.dev267574.app322887;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start and what every page does: its content, sub-pages, Refresh, Back, recreation,
 * the action bar's items and the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * The intent extra key that tells a page which sub-page of its asset folder to load.
	 */
	private static final String NAVIGATION_PAGE = "com.mivorio.dev267574.app322887.NAVIGATION_PAGE";
	private static final String ASSETS = "file:///android_asset/";

	private static WebView webView(Activity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	private static String loadedUrl(Activity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	/** The WebView's history after its content and then the given page have loaded. */
	private static void visit(WebView webView, String url) {
		// The first entry is the page's own content, so after the second push the WebView can go
		// back exactly once.
		shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).pushEntryToHistory(url);
	}

	private static <T extends Activity> T open(Class<T> pageClass, String navigationPage) {
		Intent intent = new Intent();
		// With null no extra is put, so the page falls back to its default content.
		if (navigationPage != null) {
			intent.putExtra(NAVIGATION_PAGE, navigationPage);
		}
		return Robolectric.buildActivity(pageClass, intent).setup().get();
	}

	@Test
	public void launcherStartsThePageTappedInItsList() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		ListView list = dashboard.getListView();
		// 120 is the number of declared activities minus the launcher itself.
		assertEquals(120, list.getCount());

		list.performItemClick(null, 3, 3);

		Intent started = shadowOf(dashboard).getNextStartedActivity();
		// Position 3 is the fourth activity in manifest order; its simple name must map back to
		// the started component's class.
		assertEquals("Custompage148989", list.getItemAtPosition(3));
		assertEquals(Custompage148989.class.getName(), started.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(Custompage148989.class, started).setup().get();
		assertEquals(ASSETS + "Custompage148989/index.html", loadedUrl(page));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void everyDeclaredPageLoadsItsOwnContent() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		int pages = 0;

		for (ActivityInfo activity : activities) {
			if (activity.name.equals(Dashboard.class.getName())) {
				continue;
			}
			Class<? extends Activity> pageClass = (Class<? extends Activity>) Class.forName(activity.name);
			String name = pageClass.getSimpleName();
			// Each page's content URL is read from the string resource named
			// <SimpleName>_webview_content.
			String content = context.getString(context.getResources().getIdentifier(
					name + "_webview_content", "string", context.getPackageName()));

			assertEquals(name, content, loadedUrl(open(pageClass, null)));
			assertTrue(content, content.startsWith(ASSETS + name + "/"));
			context.getAssets().open(content.substring(ASSETS.length())).close();
			pages++;
		}
		assertEquals(120, pages);
	}

	@Test
	public void navigationExtraLoadsAnAssetSubPage() {
		assertEquals(ASSETS + "Custompage149363/help.html",
				loadedUrl(open(Custompage149363.class, "/help.html")));
		// An empty extra is treated like no extra and loads index.html.
		assertEquals(ASSETS + "Custompage149363/index.html",
				loadedUrl(open(Custompage149363.class, "")));
	}

	@Test
	public void pagesWithThePathCheckRejectParentSegments() {
		assertEquals(ASSETS + "Custompage148985/help.html",
				loadedUrl(open(Custompage148985.class, "/help.html")));
		// Each rejected path falls back to the page's index.html rather than loading anything.
		// %2E%2E is rejected too, because the check decodes before folding segments.
		assertEquals(ASSETS + "Custompage148985/index.html",
				loadedUrl(open(Custompage148985.class, "/../x.html")));
		assertEquals(ASSETS + "Custompage149772/index.html",
				loadedUrl(open(Custompage149772.class, "/%2E%2E/x.html")));
		assertEquals(ASSETS + "Custompage150092/index.html",
				loadedUrl(open(Custompage150092.class, "/../../x.html")));
		assertEquals(ASSETS + "Custompage150096/index.html",
				loadedUrl(open(Custompage150096.class, "/../../x.html")));
	}

	@Test
	public void refreshReloadsTheWebView() {
		Custompage149363 page = open(Custompage149363.class, null);

		shadowOf(page).clickMenuItem(R.id.refresh);

		assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
	}

	@Test
	public void backWalksHistoryThenClosesThePage() {
		Custompage149363 page = open(Custompage149363.class, null);
		visit(webView(page), ASSETS + "Custompage149363/next.html");

		// The first Back goes back one history entry and leaves the page open; with no history
		// left, the second Back finishes it.
		pressBack(page);
		assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
		assertFalse(page.isFinishing());

		pressBack(page);
		assertTrue(page.isFinishing());
	}

	private static void pressBack(Activity page) {
		// Both the down and the up event are sent, as a real key press would.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void recreatedPageRestoresItsHistoryAndViewState() {
		ActivityController<Custompage149363> controller = Robolectric.buildActivity(Custompage149363.class).setup();
		visit(webView(controller.get()), ASSETS + "Custompage149363/next.html");
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// The key shows that the view hierarchy was saved. After recreate, the new WebView must
		// end on next.html with an earlier entry still reachable.
		assertTrue(saved.containsKey("android:viewHierarchyState"));

		controller.recreate();

		WebView restored = webView(controller.get());
		assertEquals(ASSETS + "Custompage149363/next.html", shadowOf(restored).getLastLoadedUrl());
		assertTrue(restored.canGoBack());
	}

	@Test
	public void homeItemClosesThePage() {
		Custompage149363 page = open(Custompage149363.class, null);

		// clickMenuItem returns what the page's item handler returned, so true means the home item
		// was consumed.
		assertTrue(shadowOf(page).clickMenuItem(android.R.id.home));

		assertTrue(page.isFinishing());
	}

	@Test
	public void otherItemsFallThroughToTheSuperclass() {
		Custompage149363 page = open(Custompage149363.class, null);

		// An id the page doesn't handle must come back false and leave the page open.
		assertFalse(shadowOf(page).clickMenuItem(12345));

		assertFalse(page.isFinishing());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void dialogZeroIsTheLoadingDialog() {
		Custompage149363 page = open(Custompage149363.class, null);

		// showDialog is deprecated, hence the suppression; the latest dialog is the one the page
		// created for id 0.
		page.showDialog(0);

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.isIndeterminate());
		assertEquals(page.getString(R.string.loading), shadowOf(dialog).getMessage().toString());
	}
}
