/*
 * Shows one WebView page under a SherlockActivity action bar, with a refresh menu item and
 * back-key navigation through the page history. onCreate sets up the WebView and picks its first
 * content in this order: an asset path from the launching Intent, then history saved by
 * onSaveInstanceState, then a URL held in a string resource. Each lifecycle callback reports its
 * stage to ActivityLifecycleHelper and pauses or resumes the WebView and CookieSyncManager.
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

public class Custompage149360 extends SherlockActivity {

	/**
	 * Assigned in onCreateOptionsMenu and null until the menu is built, which is why both progress
	 * methods test it first.
	 */
	private MenuItem refreshMenuItem;
	
	/**
	 * -1 means no navigation mode has been chosen yet; onCreate fills it from ActionBarHelper and
	 * onStart reapplies it.
	 */
	int actionBarMode = -1;

	private int defaultActionBarMode = -1;
	
	/**
	 * Swaps the refresh icon for an indeterminate progress layout; a call made before the menu
	 * exists does nothing.
	 */
	protected final void showRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}
	
	protected final void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage149360);
		// The mode is queried only while the field still holds -1, so a value already assigned is
		// kept.
		if (actionBarMode == -1) {
			actionBarMode = ActionBarHelper.getNavigationMode(this);
		}
		ActionBar actionBar = getSupportActionBar();
		
		// The action bar may be absent, so its setup is skipped rather than dereferencing null.
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, actionBarMode);
		}
		
		// This must happen before onPause and onResume call CookieSyncManager.getInstance, which
		// throws when no instance has been created.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
        // The one geolocationEnabled flag drives both the chrome client and the WebView setting
        // below, so the two always agree.
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));

        /* Activate geolocation support if enabled */ 
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        webView.getSettings().setLightTouchEnabled(true); 
        webView.getSettings().setDatabaseEnabled(true); 
        // For this package the path is "/data/data/com.mivorio.dev267574.app322887/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API level 7, so plugins are turned on only from API level 8, where
        // setPluginState exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { 
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON); 
        }
        
        /* Pinch to zoom support */ 
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		
		// Overview mode and wide viewport also follow zoomEnabled, so setting it false turns off
		// wide-viewport layout and the zoomed-out first view as well.
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
        // Download support
        webView.setDownloadListener(new PageDownloadListener(this)); 
        
        // Starts empty so a null Intent falls through to the saved-state or default branches;
        // getStringExtra returns null when the extra is absent, hence the null test below.
        String navigationPageValue = "";
        Intent intent = getIntent();
        if (intent != null) {
        	navigationPageValue = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
        if (navigationPageValue != null && !navigationPageValue.equals("") && AssetPaths.isInFolder("Custompage149360", navigationPageValue)) {
        	String url = "file:///android_asset/Custompage149360" + navigationPageValue;
        	webView.loadUrl(url);
        } else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
        	// A fresh launch with no usable extra and no saved state loads the URL stored in the
        	// Custompage149360_webview_content string resource.
        	webView.loadUrl(getString(R.string.Custompage149360_webview_content));
        }
        
        findViewById(R.id.contentLayout);
        
		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
	}
	
	@Override 
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch (id) {
			// Id 0 is built by DialogFactory; every other id goes to the framework default, which
			// returns null for ids it does not know.
			case 0:
				result = DialogFactory.createDialog(this);
			break;
			default:
				result = super.onCreateDialog(id);
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Both menu resources are inflated into the same Menu, and findItem returns null if
		// neither of them defines R.id.refresh.
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);		
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		// When showProgressOnCreate is already true as the menu is built, the spinner appears at
		// once instead of waiting for a later showRefreshProgress call.
		if (showProgressOnCreate) {
			showRefreshProgress();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy();
		super.onDestroy();
	}
	
	/* Go back to previous page in Web View */
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the WebView has history, and it reaches the default
        // handling only once the WebView cannot go back any further.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					webView.reload();
				}
			break;
			default:
				// The checks short-circuit: ActionBarHelper gets the first chance, super is
				// consulted only if the helper declines, and false is returned only when both
				// decline.
				if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
					return false;
				}
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();		
		super.onPause();
		
		invokeWebViewMethod("onPause");
		
		// This pairs with startSync in onResume, so periodic cookie syncing runs only while the
		// activity is resumed.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Resumes the WebView that onPause paused, before cookie sync restarts and the helper is
		// told the activity is back.
		invokeWebViewMethod("onResume");		
		
		CookieSyncManager.getInstance().startSync();
		
		ActivityLifecycleHelper.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 // Adds the WebView back/forward history to the same Bundle; onCreate restores it only
		 // when no navigation page extra is present.
		 webView.saveState(outState);
	}
	
	/* Invokes a WebView method by name via reflection, ignoring any failure. */
	private void invokeWebViewMethod(String methodName) {
		// Covers calls made before onCreate has assigned webView.
		if (webView == null) {
			return;
		}		
		
		try {
			// getMethod finds only public no-argument methods, so where WebView has no such method
			// the NoSuchMethodException is dropped and nothing happens. An exception thrown by the
			// method itself arrives wrapped in InvocationTargetException and is dropped as well.
			WebView.class.getMethod(methodName).invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Runs on every start, including returns from other activities, so the stored navigation
		// mode is reapplied each time the activity becomes visible.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
	
	boolean unusedFlag = true;
	
	/**
	 * Read only in onCreateOptionsMenu; the initial false leaves the plain refresh icon when the
	 * menu appears.
	 */
	boolean showProgressOnCreate = false;
	
	/**
	 * Assigned in onCreate from R.id.webView1 and null before that; invokeWebViewMethod and the
	 * refresh handler check for null.
	 */
	WebView webView;
	
	/**
	 * Passed to PageChromeClient and, when true, enables the WebView geolocation setting in
	 * onCreate.
	 */
	boolean geolocationEnabled = false;

	/* Stores whether Pinch to Zoom should be enabled or disabled */ 
	private boolean zoomEnabled = true;
}
