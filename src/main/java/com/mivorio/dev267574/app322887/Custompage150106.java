/*
 * Displays one web page in a WebView inside an action-bar activity. onCreate sets the action bar,
 * configures the WebView for script, storage, zoom and downloads, then chooses the content: an
 * asset page from the intent extra first, else saved WebView state, else the string-resource URL.
 * onSaveInstanceState stores WebView history so a recreated activity can restore it. Most
 * lifecycle callbacks notify ActivityLifecycleHelper, while pause and resume also pause or resume
 * the WebView and stop or start cookie syncing.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Custompage
 */
public class Custompage150106 extends SherlockActivity {

	/**
	 * Null until the options menu is built, which is why the progress methods check it.
	 */
	private MenuItem refreshItem; // to show action bar indeterminate progress
	/** Behavior **/

	// Action bar navigation mode, resolved on first create
	int navigationMode = -1;
	private int navigationModeCache = -1;
	
	boolean unusedFlag = true;
	// display indeterminate progress spinner on actionbar in place of refresh
	// button
	boolean showProgressOnCreate = false;

	// Geolocation Flag for WebView features
	boolean geolocationEnabled = false;

	// Zoom Flag for WebView features
	private boolean zoomControlsEnabled = true;

	/** Variables **/
	WebView webView;

	/** Functions **/
	/*
	 * Invokes a no-argument WebView method by name through reflection;
	 * any failure is ignored.
	 */
	private void invokeWebViewMethod(String name) {
		// Before onCreate assigns webView this returns without doing anything.
		if (webView != null) {
			try {
				// Matches only a public method with no parameters, e.g. "onResume" finds
				// WebView.onResume().
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				// Handle exception or ignore
			} catch (IllegalAccessException e) {
				// Handle exception or ignore
			} catch (InvocationTargetException e) {
				// Handle exception or ignore
			}
		}
	}

	/*
	 * Show and hide the indeterminate progress spinner in place of the
	 * refresh action on the actionbar.
	 */
	protected final void showRefreshProgress() {
		if (refreshItem != null) {
			// Shows the progress layout where the refresh button was, until hideRefreshProgress
			// undoes it.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideRefreshProgress() {
		if (refreshItem != null) {
			// A null action view restores the ordinary refresh button.
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed() {
		// Runs ahead of super, whose default behaviour finishes the activity.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed before findViewById, otherwise webView1 is not found and the setup calls fail.
		setContentView(R.layout.custompage150106);
		/**
		 * ACTION BAR
		 */
		if (navigationMode == -1)
		{
			// Looked up only while still -1; onStart applies this same value again.
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		
		/**
		 * ACTION BAR
		 */
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, navigationMode) ;
		}
		// CookieSyncManager.getInstance in onPause and onResume fails unless this has run.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);

		// Web Controller
		webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Only on API 8 and up, since ECLAIR_MR1 is API 7.
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// The one flag sets all four zoom and viewport options, so they change together.
		webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
		webView.getSettings().setSupportZoom(zoomControlsEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);
		webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

		// Download Listener
		webView.setDownloadListener(new PageDownloadListener(this));

		/***************************************
		 * LOAD DATA FOR CUSTOM PAGE
		 */
		String fileName = "";
		// Receiving the page to be shown via Intent
		Intent Intent = getIntent();
		if (Intent != null) {
			// Absent extras yield null, treated below like an empty name.
			fileName = Intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		// A page extra in the page's folder always wins. Saved state is restored only without one,
		// so a recreated activity started with an extra reloads that page.
		if (fileName == null || fileName.equals("") || !AssetPaths.isInFolder("Custompage150106", fileName)) {
			if (savedInstanceState != null) {
				// Reloads the saved history and page rather than starting a fresh load.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Custompage150106_webview_content));
			}
		} else {
			String url = "file:///android_asset/Custompage150106" + fileName;
			webView.loadUrl(url);
		}
		findViewById(R.id.contentLayout);

		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// Only id 0 is built here; the framework default returns null for other ids.
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();

		// Both menus fill the same menu; without a refresh item in either, refreshItem stays null.
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnCreate)
		{
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// WebView history is walked first; only with no earlier page does the activity handle
		// back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean consumed;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
			{
				webView.reload();
			}
			// Counts as handled even if webView is null, so super never sees it.
			consumed = true;
			break;
		default:
			// super is consulted only when ActionBarHelper returns false.
			consumed = ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();

		// If WebView has no public onPause, reflection lets this step be skipped.
		invokeWebViewMethod("onPause");
		CookieSyncManager cookieSync = CookieSyncManager.getInstance();
		cookieSync.stopSync();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Undoes onPause in reverse order: super, WebView, cookie sync, then the helper.
		invokeWebViewMethod("onResume");

		CookieSyncManager cookieSync = CookieSyncManager.getInstance();
		cookieSync.startSync();
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The bundle onCreate restores from when no valid page extra applies.
		webView.saveState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Reapplied on every start with the mode from onCreate.
		ActionBarHelper.setNavigationMode(getSupportActionBar(),navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
