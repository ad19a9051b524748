/*
 * Shows one page of web content in a WebView under a Sherlock action bar, taking the page from an
 * intent extra, saved state or a string resource. onCreate sets up the action bar and the
 * WebView's clients and settings, then loads the page; later callbacks forward to
 * ActivityLifecycleHelper and pause or resume the WebView and cookie syncing. The back key steps
 * through WebView history first, and the refresh item reloads the page. The webView field set in
 * onCreate is used by the key, menu, pause, resume and save callbacks.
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

public class Custompage149485 extends SherlockActivity {
	/**
	 * Null until the options menu is built, which is why both progress methods check it first.
	 */
	private MenuItem refreshItem;
	/**
	 * Package-visible so it can be set before onCreate; onStart applies it to the action bar again
	 * on every start.
	 */
	int navigationMode = -1;
	private int switcherBarStyle = -1;
    WebView webView;
    boolean enabledFlag = true;
    /**
     * Read only in onCreateOptionsMenu: when true, the refresh item shows the progress view as
     * soon as the menu exists.
     */
    boolean showProgressOnStart = false;
    /**
     * Read only in onCreate, where it goes both to PageChromeClient and to the WebView's
     * geolocation setting.
     */
    boolean geolocationEnabled = false;

	/**
	 * Drives four settings together in onCreate: zoom controls, zoom support, overview mode and
	 * wide viewport.
	 */
	private boolean zoomEnabled = true;

	protected final void showProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}

	protected final void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
	}


	  // Invokes a no-argument WebView method by name, ignoring any failure.
	  private void invokeWebViewMethod(String name) {
	    if (this.webView != null) {
	      try {
	        // Looked up at run time, so the onPause and onResume calls below need no compile-time
	        // WebView method; a null webView skips the call.
	        Method m = WebView.class.getMethod(name, new Class[0]);
	        m.invoke(this.webView, new Object[0]);
	      }
	      catch (NoSuchMethodException ignore) {}
	      catch (IllegalAccessException ignore) {}
		  catch (InvocationTargetException ignore) {}
	    }
	  }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.custompage149485);
		// -1 means unset, so a mode assigned before onCreate is kept.
		if (navigationMode == -1)
			navigationMode = ActionBarHelper.getNavigationMode(this);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setHomeAsUpEnabled(ab, false);
			ActionBarHelper.setNavigationMode(ab, navigationMode);
		}
		// Must come before onPause and onResume, whose CookieSyncManager.getInstance() calls need
		// this instance to exist.
		CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);   		
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        if (this.geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageViewClient(this));
        // JavaScript, script-opened windows, web databases and DOM storage are on for every page
        // this view loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true); 
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

       	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 
       	 {
       		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
       	 }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new PageDownloadListener(this));
        // Stays empty when there is no intent, which sends control to the fallback branch below.
        String url = "";
        Intent cintent = getIntent();
        
        if (cintent != null)
        	url = cintent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        
        // A missing, empty or outside extra falls back to saved state, then to the default content; saved
        // state is never used when an extra in the page's folder is present.
        if (url == null || url.equals("") || !AssetPaths.isInFolder("Custompage149485", url)) {
            if (savedInstanceState != null) {
                // Restores the history and page saved in onSaveInstanceState, without calling
                // loadUrl.
                webView.restoreState(savedInstanceState);
            }else{
               		// No usable extra and no saved state: the page is the URL held in this page's
               		// string resource.
               		url = getString(R.string.Custompage149485_webview_content);
            		webView.loadUrl(url);
            	} 
        }else{
        	url = "file:///android_asset/Custompage149485" + url;
        	webView.loadUrl(url); 
        	}
        findViewById(R.id.contentLayout);
    	ActivityLifecycleHelper.onCreate();
    	StartupHelper.init(this);
    }
    
    protected Dialog onCreateDialog (int id) 
	{
    	Dialog cdialog = null;
		// Id 0 is built by DialogFactory; any other id gets the default handling.
		switch (id) {
		case 0:
			cdialog = DialogFactory.createDialog(this);
			break;
		default:
			cdialog = super.onCreateDialog(id);			
		}
		return cdialog;
	}

	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back walks WebView history first; only with no earlier page does the key reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { 
            webView.goBack(); 
            return true; 
        } 
        return super.onKeyDown(keyCode, event); 
    } 
	
	public void onBackPressed()	{
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}
	
     @Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		MenuInflater inflater = getSupportMenuInflater();
   		inflater.inflate(R.menu.webview_options_menu, menu);
   		inflater.inflate(R.menu.default_options_menu, menu);
   		// findItem gives null if neither menu defines the refresh id, which the progress methods
   		// tolerate.
   		refreshItem = menu.findItem(R.id.refresh);
   		if (showProgressOnStart)
   			showProgress();
   		return super.onCreateOptionsMenu(menu);
   	}

   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		// Refresh is consumed even when webView is null; other items go to ActionBarHelper and
   		// reach the default handler only when it returns false.
   		switch (item.getItemId()) {
   			case R.id.refresh:
   				if (webView!=null)
   					webView.reload();
   				return true;
   			default:
   				return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
   		}
   	}


   @Override
   	protected void onDestroy() {
   		ActivityLifecycleHelper.onDestroy();
   		super.onDestroy();
   	}

   	@Override
   	protected void onPause() {
   		// The helper runs before the framework pause; the WebView and cookie sync are paused after
   		// it.
   		ActivityLifecycleHelper.beforePause();
   		ActivityLifecycleHelper.onPause();
   		super.onPause();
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
   	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	}

    @Override
    protected void onStop(){
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }


   @Override
   	protected void onPrepareDialog(int id, Dialog cdialog) { 
		super.onPrepareDialog(id, cdialog);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This state is read back in onCreate only when the intent has no usable page extra.
        webView.saveState(outState);
        
    }
 }
