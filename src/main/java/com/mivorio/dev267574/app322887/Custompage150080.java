/*
 * Shows one page in a WebView inside an ActionBarSherlock activity. The page is an asset page
 * named by the launch intent, or the restored history from saved state, or a default URL read from
 * a string resource. onCreate sets up the action bar, the WebView's clients and settings, and
 * cookie syncing. The later lifecycle callbacks pause and resume the WebView and cookie sync and
 * report each step to ActivityLifecycleHelper. The back key walks back through WebView history
 * before leaving, and the refresh menu item reloads the page.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage150080 extends SherlockActivity

{
	WebView webView;
	/**
	 * -1 means no navigation mode has been chosen yet; onCreate then asks ActionBarHelper for one,
	 * and onStart reapplies whatever value is stored here.
	 */
	int actionBarMode = -1;
	private int pendingMode = -1;
	boolean enabled = true;
	boolean showProgress = false;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why both progress methods check it
	 * first.
	 */
	private com.actionbarsherlock.view.MenuItem refreshItem;
	/**
	 * Passed to PageChromeClient and also gates the WebView geolocation setting; with false as set
	 * here, that settings call in onCreate is skipped.
	 */
	boolean geolocationEnabled = false;
	/**
	 * One switch for all four zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	
	// Calls a no-argument WebView method by name, ignoring any failure.
	private void invokeWebViewMethod(String name) {
      if (webView != null) {
          try {
              // getMethod finds only public methods, inherited ones included; a name WebView lacks
              // ends in the ignored NoSuchMethodException.
              Method method = WebView.class.getMethod(name);
              method.invoke(webView);
          } catch (NoSuchMethodException unused) {
          } catch (IllegalAccessException unused) {
          } catch (InvocationTargetException unused) {
          }
      }
    }
	
	protected final void showRefreshProgress() {
	    if (refreshItem != null) {
	        refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	    }
	}

	protected final void hideRefreshProgress() {
	    if (refreshItem != null) {
	        refreshItem.setActionView(null);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Runs before super, since the superclass call may finish the activity.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage150080);
		if (actionBarMode == -1)
		{
			actionBarMode = ActionBarHelper.getNavigationMode(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, actionBarMode);
		}
    	// Must come before CookieSyncManager.getInstance in onPause and onResume, which throws if
    	// no instance was created.
    	CookieSyncManager.createInstance(this);
    	webView = ((WebView)findViewById(R.id.webView1));
		webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
    	webView.setWebViewClient(new PageViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// For a package name p the path becomes "/data/data/p/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
    	// ECLAIR_MR1 is API level 7, so plugins are switched on only from API level 8 up.
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
    	{
    		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    	}
    	webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    	webView.getSettings().setSupportZoom(zoomEnabled);
    	webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    	webView.getSettings().setUseWideViewPort(zoomEnabled);
    	
		webView.setDownloadListener(new PageDownloadListener(this));
		String url = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			// getStringExtra gives null when the extra is absent, which the check below treats
			// like "".
			url = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
		// A non-empty navigation extra in the page's folder takes precedence over saved state, so a recreated activity
		// opened with one reloads that page instead of restoring history. Null or "" falls through
		// to the else branch.
		if ((url != null) && (!url.equals("")) && AssetPaths.isInFolder("Custompage150080", url))
		{
			url = "file:///android_asset/Custompage150080" + url;
			webView.loadUrl(url);
		}
		else
		{
			if (savedInstanceState != null)
			{
				webView.restoreState(savedInstanceState);
			}
			else
			{
				webView.loadUrl(getString(R.string.Custompage150080_webview_content));
			}
		}
		findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		// Only id 0 builds a dialog here; any other id goes to the superclass.
		switch (id)
		{
			case 0:
				dialog = DialogFactory.createDialog(this);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Refresh is looked up only after both menus are inflated.
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// Puts the spinner back if showProgress was set before the menu existed.
		if (showProgress)
		{
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		ActivityLifecycleHelper.onDestroy();
    	super.onDestroy();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back consumes WebView history first; only when it cannot go back does the key reach
	    // super and so onBackPressed.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
	{
		boolean result = true;
		// Refresh reports true even when webView is null.
		switch(item.getItemId()) {
			case R.id.refresh:
				if (webView != null)
				{
					webView.reload();
				}
				break;
			default:
	        	// super runs only when ActionBarHelper did not handle the item.
	        	result = ActionBarHelper.handleMenuItem(this, item) ||
	        		super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		// Helpers hear of the pause before super.onPause; the WebView and cookie sync are paused
		// after it.
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
    	super.onPause();
		invokeWebViewMethod("onPause");
    	CookieSyncManager.getInstance().stopSync();
    }
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume()
	{
    	super.onResume();
		// Reverses onPause: WebView and cookie sync resume after super, and the helper is told
		// last.
		invokeWebViewMethod("onResume");
    	CookieSyncManager.getInstance().startSync();
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Writes WebView history into the bundle that onCreate restores when no navigation extra
		// is given.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart()
	{
    	super.onStart();
		ActivityLifecycleHelper.onStart();
		// Reapplies the stored mode each time the activity becomes visible.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
