/*
 * Shows one web page in a WebView inside an action-bar activity. onCreate sets the navigation mode
 * and configures the WebView's clients and settings. It then loads, in order of preference, an
 * asset page named by the intent, a saved WebView state, or a URL from a string resource. The
 * refresh menu item reloads the page, and the back key walks WebView history before leaving. Each
 * lifecycle callback also reports to ActivityLifecycleHelper.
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

public class Custompage150099 extends SherlockActivity {
	WebView webView;
	int navigationMode = -1;
	/**
	 * Null until onCreateOptionsMenu looks up the refresh item, and showProgress and hideProgress
	 * do nothing while it is null.
	 */
	private MenuItem refreshItem;
	private int unusedCounter = -1;
	boolean enabledFlag = true;
	boolean showProgressOnCreate = false;
	
	/**
	 * Read only in onCreate: it is handed to the chrome client and, when true, turns on WebView
	 * geolocation, so changing it afterwards leaves the existing view alone.
	 */
	boolean geolocationEnabled = false;

	private boolean zoomEnabled = true;

	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			// the method may be missing on older platforms; failures are ignored
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	protected final void showProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage150099);
		// -1 means no mode has been chosen yet, so a mode set before onCreate is kept.
		if (navigationMode == -1) {
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setHomeAsUpEnabled(ab, false);
			ActionBarHelper.setNavigationMode(ab, navigationMode);
		}
		
		// The cookie sync manager is created here because onPause and onResume call getInstance on
		// it.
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
		// The path is built from the package name, so a package named a.b keeps its databases
		// under /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new PageDownloadListener(Custompage150099.this));
		
		
		// Stays empty when there is no intent; getStringExtra gives null when the extra is absent,
		// and both cases fail the first test below.
		String page = "";
		Intent pageIntent = getIntent();
		if (pageIntent != null) {
			page = pageIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage150099", page)) {
			webView.loadUrl("file:///android_asset/Custompage150099" + page);
		} else if (savedInstanceState != null) {
		    // A requested page wins over saved state, so the history saved by onSaveInstanceState
		    // is restored only when no page was given, and only a fresh start loads the resource
		    // URL.
		    webView.restoreState(savedInstanceState);
		} else {
		    webView.loadUrl(getString(R.string.Custompage150099_webview_content));
		}
		
		findViewById(R.id.contentLayout);
		
		ActivityLifecycleHelper.onCreate();
		
	 	StartupHelper.init(this);
	}

	@Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	// Only id 0 is built here, by DialogFactory; any other id gets the superclass default.
    	switch (id) {
    		case 0:
    			dialog = DialogFactory.createDialog(this);
    			break;
    		default:
    			dialog = super.onCreateDialog(id);
    	}
    	return dialog;
    }
	
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnCreate) {
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledHere = false;
		switch (item.getItemId()) {
			case R.id.refresh: {
				if (webView != null) {
					webView.reload();
				}
				handledHere = true;
				break;
			}
			default:
				// The || short-circuits, so the superclass sees the item only when
				// ActionBarHelper.handleMenuItem returns false.
				if (ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item)) {
					handledHere = true;
				}
		}
		return handledHere;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // The back key steps back through WebView history while any remains; only after that does
	    // it reach the default handling that leaves the page.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        handled = true;
	    }

	    if (!handled) {
	    	handled = super.onKeyDown(keyCode, event);
	    }

	    return handled;
	}

	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();
		// The WebView is paused and cookie syncing stopped while the page is in the background;
		// onResume undoes both.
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
	    // Writes WebView history into the bundle that onCreate hands to restoreState when no page
	    // is requested.
	    webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}
	
}
