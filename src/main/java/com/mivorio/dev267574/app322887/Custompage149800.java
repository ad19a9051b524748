/*
 * Shows one page in a WebView inside an action-bar activity. onCreate loads an asset page named by
 * an intent extra, or else restores saved WebView state, or else loads a URL held in a string
 * resource. The lifecycle callbacks report to ActivityLifecycleHelper and pause or resume the
 * WebView and cookie sync along with the activity. The menu's refresh item reloads the page and
 * can show a progress view in its place. The Back key steps back through WebView history before
 * the activity's own Back handling runs.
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

public class Custompage149800 extends SherlockActivity  {

	/**
	 * Found in onCreateOptionsMenu and null until the menu is built, so both progress methods
	 * check it and otherwise do nothing.
	 */
	private MenuItem refreshItem;
	WebView webView;
	/**
	 * -1 marks the mode as unset; onCreate fills it from ActionBarHelper, and onStart applies it
	 * again.
	 */
	int navigationMode = -1;
	private int defaultThemeId = -1;
	boolean loadingEnabled = true;

    boolean showProgress = false;
    /**
     * Read once in onCreate, where it goes to PageChromeClient and, when true, also turns on
     * WebView geolocation, so it must be set before onCreate runs.
     */
    boolean geolocationEnabled = false;
	
	private boolean zoomSupported = true;

	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String methodName) {
		// Looking the method up by name lets the call be skipped where WebView lacks it. A missing
		// method, an access failure or an exception thrown inside the call is swallowed, so
		// pausing or resuming carries on.
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Swaps the refresh icon for an indeterminate progress layout; hideProgressIndicator undoes
	 * this by clearing the action view.
	 */
	protected final void showProgressIndicator() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}
	
	protected final void hideProgressIndicator() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}		
	}
	
	@Override
	public void onBackPressed() {
		// Reached when onKeyDown passes the Back key to the framework, that is when the WebView
		// has no page to go back to.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage149800);
		// -1 means no mode has been chosen yet, so a preset value is kept.
		if (this.navigationMode == -1)
		{
			this.navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		final ActionBar ab = getSupportActionBar();
		if (ab!=null) {
			ActionBarHelper.setHomeAsUpEnabled(ab, false);
			ActionBarHelper.setNavigationMode(ab, this.navigationMode);
		}
		// Must exist before the getInstance calls in onResume and onPause.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
		if(geolocationEnabled==true) { 
			webView.getSettings().setGeolocationEnabled(true);			
		}
		webView.setWebViewClient(new PageViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Points WebView database storage at the app's own databases folder, built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		webView.getSettings().setBuiltInZoomControls(this.zoomSupported);
		webView.getSettings().setSupportZoom(this.zoomSupported);
		webView.getSettings().setLoadWithOverviewMode(this.zoomSupported);
		webView.getSettings().setUseWideViewPort(this.zoomSupported);
		
		webView.setDownloadListener(new PageDownloadListener(this));

		String navigationPage = "";
		final Intent intent = getIntent();
		if (intent!=null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
		if(navigationPage!= null && !navigationPage.equals("") && AssetPaths.isInFolder("Custompage149800", navigationPage)) {
			final String url = "file:///android_asset/Custompage149800" + navigationPage;
			webView.loadUrl(url);
		} else if(savedInstanceState!= null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage149800_webview_content));
		}		

		findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.onCreate();
		
        StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			// Dialog id 0 comes from DialogFactory; any other id goes to the framework.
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
		MenuInflater inflater = this.getSupportMenuInflater();
		// Both menus fill the same Menu, and refresh is looked up only after both are inflated.
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.showProgress)
		{
			showProgressIndicator();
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
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Starts true, so the refresh case reports the item as handled even when there is no
		// WebView to reload.
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.refresh:
			if (webView != null) {
	            webView.reload();
	        }
			break;
		default:
			// ActionBarHelper gets the first try at any other item; only items it leaves unhandled
			// reach super, whose answer becomes the result.
			final boolean itemHandled = ActionBarHelper.handleMenuItem(this, item);
			if (!itemHandled)
			{
				final boolean parentHandled = super.onOptionsItemSelected(item);
			    result = parentHandled ? true : false;
			}
			break;
		}
		return result;
	}
	
	@Override
	protected void onPause() {		
		// The helper is told before the framework pause, then the WebView is paused and cookie
		// sync stopped; onResume restarts both after super.onResume and notifies the helper last.
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
			super.onPrepareDialog(id, dialog);
	}


	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
	}

	/**
	 * The WebView state is stored too. onCreate restores it only when no usable navigation extra is
	 * given.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);		
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Reapplies the mode resolved in onCreate each time the activity becomes visible.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}

}
