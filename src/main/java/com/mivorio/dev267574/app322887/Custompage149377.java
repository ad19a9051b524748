/*
 * Shows one page in a WebView inside an ActionBarSherlock activity. It also ties the WebView,
 * cookie syncing and the shared helpers to the activity lifecycle. onCreate configures the WebView
 * and picks its first page from an intent extra, saved state or a string resource.
 * onSaveInstanceState stores the history that a later onCreate can restore. The refresh item
 * reloads the page and can show a spinner, back presses walk WebView history first, and pause and
 * resume pass matching calls in mirrored order to ActivityLifecycleHelper, the WebView and
 * CookieSyncManager.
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

public class Custompage149377 extends SherlockActivity {

	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs, so the spinner methods do nothing before the menu
	 * exists.
	 */
	private MenuItem refreshItem;
	
	/**
	 * -1 means unset; onCreate then takes the mode from ActionBarHelper.
	 */
	int navigationMode = -1;
	private int defaultActionBarStyle = -1;
	boolean allowNavigation = true;
	boolean progressVisible = false;
	boolean geolocationEnabled = false;

	//Methods
	//Support methods
	// Calls a no-argument WebView method by reflection, ignoring it where unavailable
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				// getMethod finds only public no-argument methods. An exception thrown by the
				// WebView method itself arrives as InvocationTargetException and is dropped as
				// well.
				Method m = WebView.class.getMethod(method);
			m.invoke(webView);
			}
			catch (NoSuchMethodException exception) {

			}
			catch (IllegalAccessException exception) {

			}
			catch (InvocationTargetException exception) {

			}
		}
	}

	final protected void showRefreshProgress()
	{
		if(refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	final protected void hideRefreshProgress()
	{
		if(refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);

		super.onBackPressed();
	}

	//Default Methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage149377);

		// Only the -1 marker triggers the lookup, so a mode set on the field before onCreate is
		// kept.
		if (navigationMode == -1)
			navigationMode = ActionBarHelper.getNavigationMode(this);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, navigationMode);
		}

		// Must come before onPause and onResume call CookieSyncManager.getInstance, which needs an
		// existing instance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));

		if(geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Built from the package name, so a package p.q gives /data/data/p.q/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		webView.getSettings().setDomStorageEnabled(true);
			
		// setPluginState exists from API 8, the first level above ECLAIR_MR1, so older devices
		// skip it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new PageDownloadListener(this));

		// Starts empty so a null intent leaves a value the check below rejects. getStringExtra
		// gives null for a missing extra, hence the null test.
		String url = "";
		Intent intent = getIntent();
		if(intent != null)
		{
			url = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
		// A non-empty extra in the page's folder wins over saved state; any other falls back to saved
		// state, then the default content.
		if(url != null && !url.equals("") && AssetPaths.isInFolder("Custompage149377", url))
		{
			url = "file:///android_asset/Custompage149377" + url;
			webView.loadUrl(url);
		}
		else if(savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Custompage149377_webview_content));

		findViewById(R.id.contentLayout);


		
		ActivityLifecycleHelper.onCreate();

		StartupHelper.init(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only id 0 is built here; every other id gets the platform default.
		switch(id)
		{
			case 0:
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

		inflater.inflate(R.menu.webview_options_menu, menu);

		inflater.inflate(R.menu.default_options_menu, menu);

		refreshItem = menu.findItem(R.id.refresh);
		// Applies a spinner requested while refreshItem was still null.
		if(progressVisible)
			showRefreshProgress();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed while the WebView has history. Only on its first page does default
		// handling run, leading to onBackPressed and its onLeave call.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			(webView).goBack();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch(item.getItemId())
		{
			case R.id.refresh:
				if(webView != null){
					webView.reload();
				}
				result = true;
				break;
			default:

				// Items ActionBarHelper does not claim fall through to the superclass.
				result = ActionBarHelper.handleMenuItem(this, item);

				if(!result)
					result = super.onOptionsItemSelected(item);

				break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		// Helper hooks run before super.onPause; WebView and cookie sync pause after it, the
		// reverse of onResume.
		ActivityLifecycleHelper.beforePause();

		ActivityLifecycleHelper.onPause();

		super.onPause();
		
		invokeWebViewMethod("onPause");

		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.stopSync();

	}
	

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		

		invokeWebViewMethod("onResume");

		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.startSync();

		ActivityLifecycleHelper.onResume(this);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
  		super.onSaveInstanceState(outState);
  		// WebView history is saved too; onCreate restores it when no page extra is given.
  		webView.saveState(outState);
	  }

	@Override
	protected void onStart() {
		super.onStart();

		ActivityLifecycleHelper.onStart();

		// Reapplied on every start with the mode fixed in onCreate.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
		
	}

	@Override
	protected void onStop() {
		super.onStop();

		ActivityLifecycleHelper.onStop();
	}

	/**
	 * Declared last but set at construction, before onCreate reads it for all four zoom and
	 * viewport settings.
	 */
	private boolean zoomEnabled = true;
}
