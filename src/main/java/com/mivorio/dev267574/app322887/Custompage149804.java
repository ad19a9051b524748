/*
 * Shows one web page in a WebView and keeps that view in step with the activity lifecycle.
 * onCreate applies the WebView settings and chooses the first page: an asset under the
 * Custompage149804 folder named by the intent's NAVIGATION_PAGE extra, a restored history, or the
 * URL in a string resource. The webView field assigned there is what the pause, resume, refresh,
 * back-key and save handlers act on, so each of them relies on onCreate having run first. The
 * refresh item is found in onCreateOptionsMenu, and showProgress and hideProgress do nothing
 * before that.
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

public class Custompage149804 extends SherlockActivity {
	
	WebView webView;
	
	/**
	 * -1 marks the mode as not yet chosen; onStart pushes whatever value is stored here to the
	 * action bar.
	 */
	int actionBarMode = -1;
	
	private int savedMode = -1;
	
	boolean defaultEnabled = true;
	
	/**
	 * When true, the refresh item shows the progress view as soon as the menu is built.
	 */
	boolean showProgressOnCreate = false;
	
	boolean geolocationEnabled = false;
	
	private boolean zoomEnabled = true;
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it on webView. A missing
	 * method, an access failure or an exception thrown by the call is swallowed. While webView is
	 * still null it does nothing.
	 */
	private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                /*
                 * The method is not available on this WebView; ignore.
                 */
            }
        }
    }
	
    /**
     * Null until onCreateOptionsMenu runs, and stays null if neither inflated menu holds
     * R.id.refresh.
     */
    private MenuItem refreshItem;

    /**
     * Swaps the refresh icon for the indeterminate progress layout; hideProgress clears the action
     * view to bring the icon back.
     */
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
		// The helper is told before super.onBackPressed, which may finish the activity.
		ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }
	 
    /* Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.custompage149804);
        
        // The helper is only asked while the mode is still -1, so a value set before onCreate is
        // kept.
        if (actionBarMode == -1) {
        	actionBarMode = ActionBarHelper.getNavigationMode(this);
        }
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
        	ActionBarHelper.setNavigationMode(actionBar, actionBarMode); 
        }
        
        // Creates the cookie sync instance that onPause and onResume later fetch with getInstance,
        // so it must exist before either runs.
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
    	// For a package named a.b this gives "/data/data/a.b/databases/".
    	webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    	webView.getSettings().setDomStorageEnabled(true);
    	
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    	}    	
    	
    	webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    	webView.getSettings().setSupportZoom(zoomEnabled);
    	webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    	webView.getSettings().setUseWideViewPort(zoomEnabled);
    	
    	webView.setDownloadListener(new PageDownloadListener(this));
    	
    	String content = "";
    	
    	Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null when the extra is absent, and the null check below covers
            // that.
            content = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
    	
    	if ((content != null) && (!content.equals("")) && AssetPaths.isInFolder("Custompage149804", content)) {
    		String url = "file:///android_asset/" + "Custompage149804" + content;
    		 webView.loadUrl(url);
    	} else {
    		// Saved WebView history is restored only when the intent names no page in the folder.
    		if (savedInstanceState != null) {
		  		webView.restoreState(savedInstanceState);
    		} else {
		  		webView.loadUrl(this.getString(R.string.Custompage149804_webview_content));
    		}
    	}       
        
        findViewById(R.id.contentLayout);
        
        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			// Dialog id 0 is built by DialogFactory; every other id is left to the platform
			// default.
			case 0: {
				dialog = DialogFactory.createDialog(this);
				break;
			}
			default: {
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.webview_options_menu, menu);
	    // Both resources are inflated into the same menu, so it ends up holding the items of each.
	    inflater.inflate(R.menu.default_options_menu, menu);
	    
	    refreshItem = menu.findItem(R.id.refresh);
	    
	    if (showProgressOnCreate) {
	    	showProgress();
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
        // Back first steps through the WebView's own history and reports the key as handled. Only
        // when there is nothing to go back to does default handling run. webView must already be
        // set here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so that the refresh case reports the item as handled even when webView is
		// null.
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.refresh: {
		    	if (webView != null) {
		        	webView.reload();	}
				break;
		    }
			default : {
				// ActionBarHelper gets the first chance at other items; super only sees the ones
				// it declines.
				if (!ActionBarHelper.handleMenuItem(this, item)) {
					result = super.onOptionsItemSelected(item);
				}
			}
		}
		
		return result;
	}
	
	@Override
    protected void onPause() {
        // The helper hooks run before super.onPause, and the WebView and cookie sync are paused
        // after it; onResume runs these steps in the reverse order.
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
		// Writes the WebView history into the same bundle that onCreate hands to restoreState when
		// the activity is recreated.
		webView.saveState(outState);
    }

    @Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		
		// Reapplies the stored mode each time the activity becomes visible again.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}
	
	@Override
	protected void onStop() {		
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
