package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

public class Custompage150075 extends SherlockActivity {

	// Members to support expected activity elements
    private MenuItem refreshItem;
    WebView webView;

    // Preferences
    int actionBarMode = -1;
    private int savedActionBarMode = -1;
    boolean autoLoad = true;
    boolean showRefreshOnCreate = false;
    boolean geolocationEnabled = false;
    
	// Zoom setting
	private boolean zoomEnabled = true;

	// Invokes a no-argument WebView method by name, ignoring failures
	private void callWebViewMethod(final String name) {
		if (webView != null) {
			try {
				// The method is looked up by reflection, so this runs on platform levels whose
				// WebView has no public no-argument method of that name. There the lookup fails
				// and nothing happens.
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) { 
			}
			catch (IllegalAccessException e) { 
			}
			catch (InvocationTargetException e) {
				
			}
		}
	}
		
    /**
     * Does nothing before the options menu exists, or when neither menu defines a refresh item.
     */
    protected final void showRefreshIndicator() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }
    
    protected final void hideRefreshIndicator() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    }
    
	@Override
	public void onBackPressed() {
		// Raise an event
		ActivityLifecycleHelper.onLeave(this);

		super.onBackPressed();
	}

	// Purpose: Executes at the start of the activity 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Call the base implementation
		super.onCreate(savedInstanceState);

		// Set content view
		setContentView(R.layout.custompage150075);

		// -1 means no mode chosen yet. A mode assigned before onCreate is kept; otherwise the
		// helper supplies it once.
		if (actionBarMode == -1) {
			actionBarMode = ActionBarHelper.getNavigationMode(this);
		}			
		ActionBar supportBar = getSupportActionBar();
		if (supportBar != null) {
			// Apply action bar settings
			ActionBarHelper.setHomeAsUpEnabled(supportBar, false);
			ActionBarHelper.setNavigationMode(supportBar, actionBarMode);
		}	
		
		// Create cookie sync manager
		CookieSyncManager.createInstance(this);
		
		// Locate and initialize WebView component(s)
		webView = (WebView)findViewById(R.id.webView1);
		
		// Set up the chrome client
		PageChromeClient chromeClient = new PageChromeClient(geolocationEnabled);
		// The chrome client, web client and download listener are all installed before any loadUrl
		// below, so the first page load already goes through them.
		webView.setWebChromeClient(chromeClient); 

		// Set geolocation enabled if necessary
		if (geolocationEnabled) {
			// Stays off unless the flag is set before onCreate runs.
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		// Install client and settings
		webView.setWebViewClient(new PageViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true); 
		// Built from the package name, giving /data/data/<package name>/databases/ with a trailing
		// slash.
		String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath); 
		webView.getSettings().setDomStorageEnabled(true);
		
		// setPluginState exists only from API level 8, hence the guard.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Set zoom settings
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// All four zoom-related settings follow one flag, so zoom, overview mode and wide viewport
		// switch on and off together.
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Install a custom download listener
		webView.setDownloadListener(new PageDownloadListener(this));
		
		// Check the intent extras for a requested page
        String homepage = "";
        Intent startIntent = getIntent();
        if (startIntent != null) {
        	homepage = startIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        } 
		// A page extra in the page's folder wins over saved state. A recreated activity whose intent still carries
		// the extra reloads that page and drops its saved history. Saved state is used only when
		// the extra is null, empty or outside the folder.
		if ((homepage != null) && !homepage.equals("") && AssetPaths.isInFolder("Custompage150075", homepage))
		{
			// If a specific home page was requested...
			String loadTarget = "file:///android_asset/Custompage150075" + homepage;
			webView.loadUrl(loadTarget);
		}
		else if (savedInstanceState != null) {
			// Restore the previous WebView state
			webView.restoreState(savedInstanceState);
		}
		else {
			// Default content URL as defined in Application resources
			webView.loadUrl(getString(R.string.Custompage150075_webview_content));
		}
		
		
		View rootLayout = findViewById(R.id.contentLayout);
		
		// Raise event
		ActivityLifecycleHelper.onCreate();

		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id)
		{
			// Only dialog id 0 is built here; other ids go to the base class.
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
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);

		// Save the item for later
		refreshItem = menu.findItem(R.id.refresh);
		if (showRefreshOnCreate) {
			showRefreshIndicator();
		}	

		
		return super.onCreateOptionsMenu(menu);
	}	

	@Override
	protected void onDestroy() {
		// Raise event
		ActivityLifecycleHelper.onDestroy();

		// Call base implementation
		super.onDestroy();
	}	

    /**
     * Back is consumed while the WebView has history. So onBackPressed and its lifecycle event run
     * only once that history is used up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // When a back button is pressed...
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
            // If back button will not close this application (if there is back-navigation set in this WebView)
        	webView.goBack(); 
        	
        	return true; 
        }
        
        // Call base implementation
        return super.onKeyDown(keyCode, event); 
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Default to returning true (handled)
		boolean handled = true;
		
		switch (item.getItemId())
		{
			case R.id.refresh:
				// Refresh is reported as handled even when there is no WebView to reload.
				if (webView != null) {
					webView.reload();
				}
				break;
			default:
				// Call ActionBarHelper and Base implementation for other cases
				if (!ActionBarHelper.handleMenuItem(this, item)) {
					// Other items go to ActionBarHelper first; the base class sees them only when
					// the helper returns false.
					handled = super.onOptionsItemSelected(item);
				}
					
				break;
		}
		
		return handled;
	}
	
	@Override
	protected void onPause() {
		// Raise events
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();

		// Lifecycle events fire before the base pause, and the WebView and cookie sync are paused
		// after it. onResume runs in the reverse order.
		super.onPause();
	    callWebViewMethod("onPause");
	    CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}	

	@Override
	protected void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		// getInstance works only after createInstance in onCreate, so that call must stay ahead of
		// the first onResume or onPause.
		CookieSyncManager.getInstance().startSync();

		// Raise event
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the web view state
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		// Call base implementation
		super.onStart();

		// Raise lifecycle event
		ActivityLifecycleHelper.onStart();

		// Ensure correct mode is applied
		ActionBar supportBar = getSupportActionBar();
		// Reapplied on every start, using the mode settled in onCreate.
		ActionBarHelper.setNavigationMode(supportBar, actionBarMode);	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Raise lifecycle event
		ActivityLifecycleHelper.onStop();
	}
}
