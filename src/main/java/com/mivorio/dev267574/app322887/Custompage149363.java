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
 * Shows one page in a WebView, loaded from the navigation extra, then from saved state, then from
 * the default content string.
 */
public class Custompage149363 extends SherlockActivity {

	/**
	 * Action bar management - START
	 */

	/**
	 * Action bar mode, resolved once in onCreate.
	 */
	int navigationMode = -1; // -1 means not set
	private int actionBarFlags = -1; // -1 means not set
	
	boolean initialFlag = true;

	
	/**
	 * Action bar management - END
	 */

	/**
	 * Whether to show the refresh progress when the menu is created.
	 */
	boolean showProgressOnMenu = false;
	
	/**
	 * Geolocation enabled
	 */
	boolean geolocationEnabled = false;
	
	

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	/**
	 * Safe call set action bar progress item - START
	 */
	protected final void showRefreshProgress() {
		// refreshItem stays null until onCreateOptionsMenu runs, so calls made before then do
		// nothing.
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	/**
	 * Safe call clear action bar progress item
	 */
	protected final void hideRefreshProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	/**
	 * Safe call set action bar progress item - END
	 */
	
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custompage149363); 

		// Set the navigation mode only before it gets created.
		if (navigationMode == -1) {	
			// The mode is resolved only while the field still holds -1, and onStart reapplies
			// this same value.
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		
		// Get action bar
		ActionBar theActionBar = getSupportActionBar();
		
		if (theActionBar != null) {
			// Make initial changes
			ActionBarHelper.setHomeAsUpEnabled(theActionBar, false);

			// Set the mode
			ActionBarHelper.setNavigationMode(theActionBar, navigationMode);
		}
		
		
		
		// Must run before onResume and onPause call CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Enable plugins on API level 8 and above
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
        
        // Set the zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Download handling for web pages.
        webView.setDownloadListener(new PageDownloadListener(this));

        // assign web view URL
        
     // Intent that opened the activity for its initial data
		String pageParam = "";
		Intent iTrig = getIntent();
		if (iTrig != null) {
			pageParam = iTrig.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
		
		// A navigation extra inside the page's folder takes priority over saved state. A recreated activity whose
		// intent still carries the extra reloads that asset instead of restoring history. A
		// missing extra gives null and falls through.
		if (pageParam != null && !pageParam.equals("") && AssetPaths.isInFolder("Custompage149363", pageParam)) {
			String urlToLoad = "file:///android_asset/Custompage149363" + pageParam,
	        urlVal = urlToLoad;
	        webView.loadUrl(urlVal);
		} else if (savedInstanceState != null) {
			// Restores the history that onSaveInstanceState wrote with saveState.
			webView.restoreState(savedInstanceState);
		} else {
	        String urlToLoad = getString(R.string.Custompage149363_webview_content);
	        webView.loadUrl(urlToLoad);
		}
		
		findViewById(R.id.contentLayout);
		
        ActivityLifecycleHelper.onCreate();
       
        
        StartupHelper.init(this);
        

	}

	/**
	 * Dialog elements - START
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		case (0):
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Dialog elements - END
	 */

	/**
	 * Android method management - START
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Both menu resources inflate into one menu. If neither defines R.id.refresh, findItem
		// gives null and the progress helpers skip it.
		inflater.inflate(R.menu.default_options_menu, menu);
		
		// Get the refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		
		// Do we need to show the progress per the initial flags?
		if (showProgressOnMenu) {
			showRefreshProgress();
		}
		
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Android method management - END
	 */
	
	/**
	 * Refresh handle
	 */
	private MenuItem refreshItem;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// Other items go to ActionBarHelper first and reach the superclass only if it declines
			// them. Refresh always counts as handled.
			if (!ActionBarHelper.handleMenuItem(this, item)) {
				handled = super.onOptionsItemSelected(item);
			}			
		}
		return handled;
	}
	
	protected void onStart() {
		super.onStart();
		
		ActivityLifecycleHelper.onStart();
		// Action Bar
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
				
	}
	
	protected void onStop() {
		super.onStop();
		
		ActivityLifecycleHelper.onStop();
	}

	@Override
	protected void onPause() {
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();

		// Runs after super.onPause. The WebView call is made by reflection and is skipped quietly
		// where the method is absent.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
		return;
	}

	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy();
		
		super.onDestroy();
	}
	
	/**
	 * Nothing here assigns this field, so all four zoom settings in onCreate are set to true.
	 */
	private boolean zoomEnabled = true;
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view history first. With no earlier page, the key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	// Back navigates within the web view history.
			webView.goBack();
		    return true;
        }
	    return super.onKeyDown(keyCode, event);
    }
	

	/**
	 * Invokes a no-argument WebView method by name, ignoring failures.
	 * @param methodName name of the WebView method
	 */
	private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
        	try {
			    // The method is looked up by name at run time, so this compiles and runs even
			    // where WebView lacks it.
			    Method pause = WebView.class.getMethod(methodName);
			    pause.invoke(webView);
			} catch (NoSuchMethodException nsme) { 
				// Sometimes the web view does not have the method.
			} catch (IllegalAccessException e) {
				// Ignored.
			} catch (InvocationTargetException e) {
				// Ignored.
			}
        }
	}

}
