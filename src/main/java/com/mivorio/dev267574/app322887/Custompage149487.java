/*
 * Shows one page in a WebView and picks its content in onCreate: an asset page named by the
 * launching intent, then the WebView state saved in onSaveInstanceState, then a default URL from a
 * string resource. The lifecycle callbacks forward to ActivityLifecycleHelper and also pause or
 * resume the WebView and cookie syncing, both of which onCreate sets up. The menu holds a refresh
 * item, which reloads the page, and showRefreshProgress and hideRefreshProgress swap a spinner
 * onto it. Back walks the WebView history before leaving. The stored navigationMode is applied in
 * onCreate and on each onStart.
 */
package com.mivorio.dev267574.app322887;

import android.annotation.SuppressLint;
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

public class Custompage149487 extends SherlockActivity {
    /**
     * Null until onCreateOptionsMenu assigns it, which is why both progress helpers test it.
     */
    private MenuItem refreshItem;

    /**
     * Pushed to the action bar in both onCreate and onStart, so an updated value shows at the next
     * start.
     */
    int navigationMode = -1;
    private int savedStyle = -1;
    boolean defaultEnabled = true;
    /**
     * Consulted only while the menu is built; true makes the refresh item start out showing the
     * spinner.
     */
    boolean showProgressOnCreate = false;
    /**
     * onCreate reads it, so it must be set before then; it is handed to PageChromeClient and, when
     * true, also enables WebView geolocation.
     */
    boolean geolocationEnabled = false;
    /**
     * Controls all four zoom and viewport settings together in onCreate.
     */
    private boolean zoomEnabled = true;
    
    /**
     * Comes from the layout in onCreate; onKeyDown and onSaveInstanceState use it unchecked and so
     * depend on onCreate having run.
     */
    WebView webView;

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(String name) {
    	if (webView != null) {
			try {
				// getMethod looks up public methods, inherited ones too; a name WebView lacks
				// raises NoSuchMethodException, which is caught, so nothing happens.
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
    	}
    }
    
    /**
     * Swaps the refresh icon for the indeterminate progress layout; hideRefreshProgress clears the
     * action view to undo this.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) 
        	refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    }
    
	protected final void hideRefreshProgress() {
        if (refreshItem != null)
        	refreshItem.setActionView(null);
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

    @SuppressLint("SetJavaScriptEnabled")
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage149487);
        // -1 marks the mode as unset, so a value assigned before onCreate is kept.
        if (this.navigationMode == -1)
        	this.navigationMode = ActionBarHelper.getNavigationMode(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
        	ActionBarHelper.setHomeAsUpEnabled(ab, false);
			ActionBarHelper.setNavigationMode(ab, this.navigationMode);
        }

		// The cookie sync manager made here is what onPause and onResume get back from
		// getInstance.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);
		// The chrome client receives the geolocation flag, and geolocation in the settings is
		// switched on only when it is true.
		PageChromeClient client = new PageChromeClient(geolocationEnabled);
		webView.setWebChromeClient(client);
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);  
		webView.setWebViewClient(new PageViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is this app's data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugins are turned on only when SDK_INT is above ECLAIR_MR1 (API 7).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// True gives built-in zoom controls, zoom support, overview mode and a wide viewport;
		// false disables all four.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new PageDownloadListener(this));
		// The empty start value sends a null intent to the saved-state or default branch.
		String page = "";
		Intent data = getIntent();
		if (data != null) {
			page = data.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");	
		}
		// getStringExtra returns null for a missing extra; null and empty both fall through, and a
		// non-empty page in the page's folder wins over saved state.
		if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage149487", page)) {
			String url = "file:///android_asset/" + "Custompage149487" + page;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// Used when there is neither an intent page nor saved state; the URL lives in a string
			// resource named for this page.
			String url = getString(R.string.Custompage149487_webview_content);
			webView.loadUrl(url);
		}
		findViewById(R.id.contentLayout);
		
		// Runs after the WebView is configured and loading has begun.
		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// DialogFactory builds dialog id 0; any other id falls back to the superclass.
			return DialogFactory.createDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) { 
    	MenuInflater inflater = getSupportMenuInflater();
    	inflater.inflate(R.menu.webview_options_menu, menu);  
    	inflater.inflate(R.menu.default_options_menu, menu);  
    	// Looked up after both menus are inflated, so the refresh item may come from either; it is
    	// stored for the progress helpers.
    	refreshItem = menu.findItem(R.id.refresh);
    	if (showProgressOnCreate)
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
		// While the WebView has history, Back moves to the previous page; otherwise the key goes
		// to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
		    webView.goBack();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads and returns true; any other item goes to ActionBarHelper, and to the
		// superclass only if the helper returns false.
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.refresh :
				if (webView != null)
					webView.reload();
				break;
			default:
				result = ActionBarHelper.handleMenuItem(this, item);
				if (!result)
					result = super.onOptionsItemSelected(item);
		}
		return result;
    }

    @Override
	protected void onPause() {
		// The helpers run before super.onPause, and the WebView pause and cookie sync stop come
		// after it, the reverse of the order in onResume.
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

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView history in the bundle that onCreate passes to restoreState when there
		// is no page extra.
		webView.saveState(outState);
    }

    @Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Re-applies the stored navigation mode whenever the activity starts again.
		ActionBarHelper.setNavigationMode(this.getSupportActionBar(), this.navigationMode);
	}

    @Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
