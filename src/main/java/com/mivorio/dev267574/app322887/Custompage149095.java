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

public class Custompage149095 extends SherlockActivity {

	
	WebView webView;
	private MenuItem refreshItem;
	int navigationMode = -1;

	private int spareStyle = -1;
	boolean activeFlag = true;
	boolean showProgressOnMenu = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	 
    /**
     * Only public no-argument methods are found. Exceptions thrown by the method itself are also
     * swallowed, and a null webView makes this a no-op.
     */
    private void invokeWebViewMethod(String aMethod) {
    	
    	// Invokes a named WebView method on the web view; if the method
    	// does not exist on the OS in use, the call is ignored.
    	
    	if (webView != null) {
			try {
				Method method = WebView.class.getMethod(aMethod);
		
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
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custompage149095);
		
		// -1 means no mode has been chosen yet, so a mode set before onCreate is kept.
		if (navigationMode == -1) {
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setHomeAsUpEnabled(ab, false);
			ActionBarHelper.setNavigationMode(ab, navigationMode);
		}
		
		// Must run before onPause and onResume, which call CookieSyncManager.getInstance(); that
		// call fails if no instance was created.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);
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
		// setPluginState only exists from API level 8, so older systems skip it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// One flag drives all four zoom and viewport settings so they stay consistent.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new PageDownloadListener(this));


		// This may be a restore, but may be a navigation. A navigation will supply a URL,
		// a restore will supply a bundle.

		String url = "";

		Intent i = getIntent();
		if (i != null) {
			url = i.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		// A missing extra gives null, and an empty one counts as absent. When the intent does
		// carry a page in its folder, it wins over savedInstanceState, so saved history is not restored.
		if (url != null && !url.equals("") && AssetPaths.isInFolder("Custompage149095", url)) {
			
			url = "file:///android_asset/Custompage149095" + url; 
			
			// Handle a navigation request
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null) {

			// Handle a restore request
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Custompage149095_webview_content));
		}

		View contentLayout = findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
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
		// Inflate the menu; this adds items to the action bar if it is present.
		
		MenuInflater inflater = getSupportMenuInflater();
		
		inflater.inflate(R.menu.webview_options_menu , menu);
		inflater.inflate(R.menu.default_options_menu , menu);

		// Looked up after both menus are inflated. It stays null if neither defines R.id.refresh,
		// which showProgress and hideProgress allow for.
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnMenu) {
			showProgress(); // Page initially loading, show progress on bar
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
		
		boolean consumed = false;

		// Back first walks the page history. Only when none is left does the key go to the
		// activity. This relies on webView having been set in onCreate.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
	    {
			webView.goBack();
			consumed = true;
	    }
        else {
        	consumed = super.onKeyDown(keyCode, event);
        }

		return consumed;
	}
	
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
				// The superclass is asked only when ActionBarHelper declines. False is returned
				// only if neither handles the item.
				if (ActionBarHelper.handleMenuItem(this,item) || super.onOptionsItemSelected(item) ) {
					// Don't do anything, its handled
				}
				else {
					handled = false;
				}
					
		
		}

		return handled;
		
	}

	@Override
	protected void onPause() {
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
    	webView.saveState(outState);
    }

	@Override
	protected void onStart() {
		super.onStart();

		ActivityLifecycleHelper.onStart();
		com.mivorio.dev267574.app322887.ActionBarHelper.setNavigationMode(this.getSupportActionBar(), navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();

		ActivityLifecycleHelper.onStop();
	}
	
}
