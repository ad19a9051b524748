/*
 * Hosts a single web page in an activity, choosing between a navigation extra inside the page's
 * asset folder, saved WebView state, and a string resource URL, in that order. The webView field
 * set up in onCreate is shared by the back key, refresh menu, state saving and lifecycle handlers,
 * which therefore depend on onCreate having run. showProgress and hideProgress act only on the
 * refresh item captured when the options menu is built. Resume and pause start and stop cookie
 * syncing and pass the same events to the WebView by reflection, next to ActivityLifecycleHelper
 * calls.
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

public class Custompage149914 extends SherlockActivity
{
    /**
     * Set in onCreate; onKeyDown and onSaveInstanceState dereference it directly.
     */
    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, making the progress methods no-ops before that.
     */
    private MenuItem refreshItem;
    /**
     * -1 marks the mode as unread; onCreate reads it once and onStart reapplies it.
     */
    int actionBarMode = -1;
    private int cachedMode = -1;
    
    /* Activity state */
    boolean backNavigation = true;
    boolean progressVisible = false;
    /**
     * When true, both the chrome client and the WebView settings get geolocation enabled.
     */
    boolean geolocationEnabled = false;    
    private boolean zoomEnabled = true;
    
    /* Calls a no-argument WebView method by reflection, if it exists */
    private void invokeWebViewMethod(String methodName)
    {
    	// Protects against calls made before onCreate has found the view.
    	if (webView == null) return;	

    	try
    	{
    		// If WebView has no such method nothing happens, and any exception from the call
    		// itself is swallowed.
    		WebView.class.getMethod(methodName).invoke(webView);
    	}
    	catch (NoSuchMethodException e) { /* ignore */ } 
    	catch (IllegalAccessException e) { /* ignore */ } 
    	catch (InvocationTargetException e) { /* ignore */ } 
    }     
    
	
    protected final void showProgress()
    {
        // The progress layout replaces the refresh button until hideProgress clears the action
        // view with null.
        if (refreshItem != null) refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);    	
    }


    protected final void hideProgress()
    {
        if (refreshItem != null) refreshItem.setActionView(null);   	
    } 	            
	
	
    @Override
    public void onBackPressed()
    {
        // Runs before the superclass handling, which may finish the activity.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }
	 
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.custompage149914);
		 // Keeps a mode already on this instance; only the -1 default triggers a lookup.
		 if (actionBarMode == -1) actionBarMode = ActionBarHelper.getNavigationMode(this);	   

		 ActionBar ab = getSupportActionBar();

		 if (ab != null)
		 {
			 ActionBarHelper.setHomeAsUpEnabled(ab, false);
			 ActionBarHelper.setNavigationMode(ab, actionBarMode);
		 }


		 // Creates the cookie sync instance that onResume and onPause later fetch with
		 // getInstance().
		 CookieSyncManager.createInstance(this);
		 webView = (WebView) findViewById(R.id.webView1);
		 webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));

		 if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

		 webView.setWebViewClient(new PageViewClient(this));
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 webView.getSettings().setLightTouchEnabled(true);
		 webView.getSettings().setDatabaseEnabled(true);
		 // Points database storage at the app's private data directory, built from the package
		 // name.
		 webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		 webView.getSettings().setDomStorageEnabled(true);
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		 webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		 webView.getSettings().setSupportZoom(zoomEnabled);
		 webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		 webView.getSettings().setUseWideViewPort(zoomEnabled);

		 webView.setDownloadListener(new PageDownloadListener(Custompage149914.this));  

		 String navigationPage = "";
		 Intent launchIntent = getIntent();

		 if (launchIntent != null) navigationPage = launchIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");

		 // A non-empty navigation extra in the page's folder always wins, so saved WebView history
		 // is not restored in that case. A null or empty extra falls through.
		 if((navigationPage != null) && (!navigationPage.equals("")) && AssetPaths.isInFolder("Custompage149914", navigationPage))
		 {
			 String html = "file:///android_asset/Custompage149914" + navigationPage;
			 webView.loadUrl(html);
		 } else
		 {
			 if(savedInstanceState != null) 
			 {
				 // Used when the activity is recreated; a fresh launch with no extra loads the
				 // resource URL below.
				 webView.restoreState(savedInstanceState);
			 }
			 else 
			 {
				 webView.loadUrl(getString(R.string.Custompage149914_webview_content));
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

		 switch (id)
		 {	
		 case 0:
			 // Only id 0 is built here; other ids fall back to the superclass.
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
		// Looked up after both menu resources are inflated into the same menu.
		refreshItem = menu.findItem(R.id.refresh);

		// Brings back the progress view if it was showing when the menu was rebuilt.
		if (progressVisible) showProgress();
		
		return super.onCreateOptionsMenu(menu);
	}

	 
	 @Override
     protected void onDestroy()
     {    	 
		 ActivityLifecycleHelper.onDestroy();
    	 super.onDestroy();
     }
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if ((keyCode == KeyEvent.KEYCODE_BACK))
	    {
	        // Back first steps through WebView history; the superclass gets the key only when
	        // there is no earlier page.
	        if (webView.canGoBack())
	        {
	            webView.goBack();
	            return true;
	        }	        
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}	 

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	       // Refresh is always reported handled; other items try ActionBarHelper, then the
	       // superclass.
	       boolean handledItem = true;

	        switch (item.getItemId())
	        {
	        case R.id.refresh:
				if (webView != null) webView.reload();
				break;
	        default:
	        	if (!ActionBarHelper.handleMenuItem(this, item))
	        	{
	        		handledItem = super.onOptionsItemSelected(item);
	        	}
	        	
	        	break;
	        }

	        return handledItem;
	}

	
	 @Override
     protected void onPause()
     {
		 // Helper calls come before super.onPause, and the WebView pause and cookie stop come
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
	     // Runs in reverse of onPause, with the helper notified last.
	     invokeWebViewMethod("onResume");
	     CookieSyncManager.getInstance().startSync();
	     ActivityLifecycleHelper.onResume(this);
	 }  
	

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	    // The saved history is what onCreate restores when no navigation extra applies.
	    webView.saveState(outState);   	
	}	
	
	
	@Override
	protected void onStart()
	{
	    super.onStart();
	    ActivityLifecycleHelper.onStart();
	    // Reapplies the cached navigation mode every time the activity starts.
	    ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}	
	 
	 
	@Override
	protected void onStop()
	{
	    super.onStop();
	    ActivityLifecycleHelper.onStop();
	} 
	
	
  
}
