/*
 * Shows web content in a WebView inside an ActionBarSherlock activity. onCreate sets up the action
 * bar and the WebView settings, then picks what to load: first a NAVIGATION_PAGE intent extra that
 * AssetPaths accepts for this page's asset folder, then the WebView state saved by
 * onSaveInstanceState, then the URL in a string resource. The lifecycle callbacks pass each
 * transition to ActivityLifecycleHelper and pause or resume the WebView and cookie syncing in
 * step. The back key walks WebView history before leaving, the refresh item reloads, and other
 * menu items go to ActionBarHelper. onCreateOptionsMenu sets refreshItem for showProgress and
 * hideProgress, and onStart reapplies the navigationMode fixed in onCreate.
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

public class Custompage150050 extends SherlockActivity {

  /**
   * Assigned from the layout in onCreate; onKeyDown and onSaveInstanceState use it without a null
   * check, so they rely on onCreate having run.
   */
  WebView webView;
  
  /**
   * Stays null until onCreateOptionsMenu runs, so showProgress and hideProgress do nothing before
   * the menu exists.
   */
  private MenuItem refreshItem;
  
  /**
   * -1 marks "not chosen"; onCreate fills it from ActionBarHelper and onStart applies it again on
   * each start.
   */
  int navigationMode = -1;
  private int pendingTheme = -1;
  boolean keepAlive = true;
  /**
   * Read in onCreateOptionsMenu: when true, the refresh item starts out showing the indeterminate
   * progress view.
   */
  boolean showRefreshProgress = false;
  
  /**
   * One flag drives both the chrome client and the WebSettings geolocation switch in onCreate, so
   * the two stay in step.
   */
  boolean geolocationEnabled = false;
  /**
   * Controls four zoom and viewport settings together in onCreate.
   */
  private boolean zoomEnabled = true;	
  
  // Calls a no-argument WebView method reflectively; failures are ignored.
  private void invokeWebViewMethod(String methodName) {
  	if (webView != null) {
  		try {
  			// getMethod finds only public methods, so methodName must name a public no-argument
  			// WebView method, as onPause and onResume do here.
  			WebView.class.getMethod(methodName).invoke(webView);
  		} catch (NoSuchMethodException e) {
  		} catch (IllegalAccessException e) {
  		} catch (InvocationTargetException e) {
  		}
  	}
  }
  
  protected final void showProgress() {
      if (refreshItem != null) {
          // Swaps the refresh icon for a spinner layout; hideProgress passes null to give the item
          // its normal icon back.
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
      // The helper is told before super, which finishes the activity.
      ActivityLifecycleHelper.onLeave(this);
      super.onBackPressed();
  }		

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Must come before findViewById(R.id.webView1), which looks the view up in this layout.
    setContentView(R.layout.custompage150050);
        
    // -1 means no mode has been chosen yet; a value set earlier is kept.
    if (navigationMode == -1)
      navigationMode = ActionBarHelper.getNavigationMode(this);
    
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null){
        ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
        ActionBarHelper.setNavigationMode(actionBar, navigationMode);
    }
    
    // createInstance must run before the CookieSyncManager.getInstance calls in onPause and
    // onResume, which come after onCreate.
    CookieSyncManager.createInstance(this);

    // Load the WebView
    webView = (WebView) findViewById(R.id.webView1);
    webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
    
    if (geolocationEnabled) {
        webView.getSettings().setGeolocationEnabled(true);
    }

    webView.setWebViewClient(new PageViewClient(this));

    webView.getSettings().setJavaScriptEnabled(true);

    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    webView.getSettings().setLightTouchEnabled(true);

    webView.getSettings().setDatabaseEnabled( true );

	// Builds the database folder from the package name, so it sits under this app's own data
	// directory.
	webView.getSettings().setDatabasePath( "/data/data/" + getPackageName() + "/databases/" );
	  	  
    webView.getSettings().setDomStorageEnabled(true);

	// setPluginState exists only above ECLAIR_MR1 (API 7), so older devices skip it.
	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    
	webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setSupportZoom(zoomEnabled);
	webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
	
    webView.setDownloadListener(new PageDownloadListener(this));
     
    // Starts as "" so a missing intent falls to the later branches; getStringExtra gives null when
    // the extra is absent, which the check below also covers.
    String page = ""; 
    Intent queryIntent = getIntent();
    if (queryIntent != null)
      page = queryIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
    
    if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage150050", page)) {
      page = "file:///android_asset/Custompage150050" + page;
      webView.loadUrl(page);
    }
    else if (savedInstanceState != null) {
      // Reached only on re-creation without a usable extra; it restores the history written by
      // onSaveInstanceState.
      webView.restoreState(savedInstanceState);
    }
    else
      webView.loadUrl(getString(R.string.Custompage150050_webview_content));
    
    
    findViewById(R.id.contentLayout);
    
    ActivityLifecycleHelper.onCreate();
    
    StartupHelper.init(this);
	
  }
   
  @Override
  protected Dialog onCreateDialog(int id) {

  	Dialog dialog = null;
  	
  	// Id 0 is built by DialogFactory; any other id falls to the superclass.
  	switch(id) {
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
    final MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Both resources inflate into the same menu, so the refresh item found next may come from
    // either one.
    inflater.inflate(R.menu.default_options_menu, menu);
    
    // Retrieve refresh menu item
    refreshItem = menu.findItem(R.id.refresh);

    // Applies the progress state requested before the menu existed, now that refreshItem is known.
    if (showRefreshProgress) {
        showProgress();
    }    	
    
    return super.onCreateOptionsMenu(menu);
  }  

  @Override
  protected void onDestroy() {

  	// The helper is notified before super.onDestroy tears the activity down.
  	ActivityLifecycleHelper.onDestroy();
  	
    super.onDestroy();

  }  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

  	boolean handled = false;
  	
  	// Back first steps through the WebView's page history and consumes the key; only with no
  	// history left does it reach the default handling.
  	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
        handled = true;
    }
  	
  	if (!handled)
  		handled = super.onKeyDown(keyCode, event);
  	
  	return handled;
  }  
  
  @Override
  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
  	// true marks the item handled; refresh stays true even when webView is null.
  	boolean result = true;
    switch (item.getItemId()) {
      case R.id.refresh:
        if (webView != null)
          webView.reload();
        break;
      default: {
      	// ActionBarHelper gets first refusal; super sees the item only when the helper returns
      	// false.
      	if (!ActionBarHelper.handleMenuItem(this, item)) {
                result = super.onOptionsItemSelected(item);
    		}
      }
    }
    return result;
  }
  
  @Override
  protected void onPause() {

	// Helper calls come before super.onPause, and the WebView and cookie sync are paused after it.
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
  	
    // Mirrors onPause in reverse: super first, then the WebView and cookie sync, then the helper
    // last.
    super.onResume();
    
    invokeWebViewMethod("onResume");
    
    CookieSyncManager.getInstance().startSync();
    
    ActivityLifecycleHelper.onResume(this);
        
  }  

  @Override
  protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Feeds the restoreState branch in onCreate, which is used only when no usable NAVIGATION_PAGE
      // extra is given.
      webView.saveState(outState);
  }  
   
  @Override
  protected void onStart() {
    super.onStart();    

	  ActivityLifecycleHelper.onStart();
	  
	  // Reapplies the mode chosen in onCreate each time the activity becomes visible again.
	  ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	  
  }
  
  @Override
  protected void onStop() {
  	super.onStop();
  	
  	ActivityLifecycleHelper.onStop();
  }  
  
}
