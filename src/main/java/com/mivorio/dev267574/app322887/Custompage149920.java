/*
 * Shows one web page inside an action-bar activity. onCreate sets up a WebView with JavaScript,
 * storage, zoom, download and client handlers, then loads a page named by an intent extra, the
 * saved history, or a string resource, in that order of preference. The lifecycle callbacks
 * forward to ActivityLifecycleHelper, pause and resume the WebView through a reflective call, and
 * stop and start cookie syncing, which needs the CookieSyncManager that onCreate creates.
 * onSaveInstanceState stores the WebView history that a later onCreate can restore. The refresh
 * menu item reloads the page and can show a spinner, and the back key steps back through page
 * history before leaving.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Custompage149920 extends SherlockActivity
{
        
   /**
    * Set from the layout in onCreate and null before that, which restoreWebview and the refresh
    * item check for.
    */
   WebView wv1;
      
   boolean enableActionBar = true;

         /**
       * Calls a specified webview method by name, ignoring any failure.
       * @param method name of a no-argument WebView method
       */
      private void restoreWebview(final String method)
      {
    	  if(wv1 != null)
    	  {
    	      try 
    	      {
				// The method is looked up by name at runtime, so a name that this platform's
				// WebView lacks ends in the swallowed NoSuchMethodException instead of a crash;
				// exceptions thrown by the method itself arrive wrapped in
				// InvocationTargetException and are dropped too.
				WebView.class.getMethod(method).invoke(wv1);
			  } 
    	      catch (NoSuchMethodException e) 
    	      {
    	    	// Method doesn't exist
			   } 
    	      catch (IllegalAccessException e) {
				//Error allowing caller access to the method
			  } catch (InvocationTargetException e) {
				//The method throws an error
			  }
    	  }
      }

	     @Override
	     public void onBackPressed() 
         {
	        	    // The helper runs before super.onBackPressed, which by default finishes the
	        	    // activity.
	        	    ActivityLifecycleHelper.onLeave(this);
					super.onBackPressed();
	     }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.custompage149920);

            // -1 means the mode has not been read yet, so it is fetched once here; onStart applies
            // the same stored value again on every start.
            if (mActionBarMode == -1)
            {
                mActionBarMode = ActionBarHelper.getNavigationMode(this);
            }

            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null)
            {
                ActionBarHelper.setHomeAsUpEnabled(supportActionBar, false);
                ActionBarHelper.setNavigationMode(supportActionBar, mActionBarMode);
            }
   
            // tell the CookieManager to start managing cookies
            CookieSyncManager.createInstance(this);
            
            wv1=(WebView)findViewById(R.id.webView1);
                        
            // The chrome client gets the same flag that guards the geolocation setting below; with
            // the default false, setGeolocationEnabled is never called.
            wv1.setWebChromeClient(new PageChromeClient(geolocationEnabled));

                        if (geolocationEnabled)
						{
						 wv1.getSettings().setGeolocationEnabled(true);
						}

            wv1.setWebViewClient(new PageViewClient(this));
        
            
            wv1.getSettings().setJavaScriptEnabled(true);
            wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wv1.getSettings().setLightTouchEnabled(true);
            wv1.getSettings().setDatabaseEnabled(true);
            // The path is built from the app's package name, so a package "a.b" gives
            // "/data/data/a.b/databases/".
            wv1.getSettings().setDatabasePath("/data/data/" + getPackageName() +
                                              "/databases/");
            wv1.getSettings().setDomStorageEnabled(true);
            
            // Plugin state is set only on API levels above ECLAIR_MR1 (7), that is 8 and up.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
            {
                                wv1.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            
            // One flag drives all four zoom and viewport settings, so with zoomable true the page
            // gets zoom controls, overview mode and a wide viewport together.
            wv1.getSettings().setBuiltInZoomControls(zoomable);
            wv1.getSettings().setSupportZoom(zoomable);
			wv1.getSettings().setLoadWithOverviewMode(zoomable);
            wv1.getSettings().setUseWideViewPort(zoomable);
            
                        final DownloadListener listener = new PageDownloadListener(this);
                        wv1.setDownloadListener(listener);
            
            // getStringExtra returns null when the extra is absent, so webPage can be null after
            // this block; the check below handles both null and empty.
            String webPage = "";
            String webPageNew = "";
            
            Intent startupIntent = this.getIntent();
        	        	
            if (startupIntent != null)
			{
			   webPage = startupIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
			}
			
		    // A page named in the intent, in the page's folder, wins over saved state; a null or empty extra falls back
		    // to restored history, then to the default page.
		    if (webPage != null && !webPage.equals("") && AssetPaths.isInFolder("Custompage149920", webPage))
            {
             	   webPageNew = "file:///android_asset/Custompage149920" + webPage;
             	   
             	   wv1.loadUrl(webPageNew);
            } 
            else if (savedInstanceState != null)
			{
				   // Brings back the history written by onSaveInstanceState.
				   wv1.restoreState(savedInstanceState);
			} 
			else 
			{
				   // The default URL comes from a string resource, not from the asset folder.
				   wv1.loadUrl(getString(R.string.Custompage149920_webview_content));
			}
                        
			// Prepare layout and application
			findViewById(R.id.contentLayout);
			ActivityLifecycleHelper.onCreate();
                        
			StartupHelper.init(this);  
		}
                

        protected final void showProgress()
        {
            // refreshItem stays null until onCreateOptionsMenu runs, so calls before the menu
            // exists do nothing.
            if (refreshItem != null)
            {
                refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            }
        }
        
        protected final void hideProgress()
        {
            if (refreshItem != null)
            {
                // A null action view removes the spinner and restores the item's normal look.
                refreshItem.setActionView(null);
            }
        }

	@Override
	protected Dialog onCreateDialog(int id)
	{
	  Dialog dialog;
	  // Only dialog id 0 is built here, by DialogFactory; every other id goes to the default
	  // handling.
	  switch (id)
	  {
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
	protected void onPrepareDialog(int id, Dialog dialog)
	{
	  super.onPrepareDialog(id, dialog);
	}
	
	 /**
	  * Assigned in onCreateOptionsMenu and read by showProgress and hideProgress.
	  */
	 private MenuItem refreshItem;

	@Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
            MenuInflater inflater = getSupportMenuInflater();

            inflater.inflate(R.menu.webview_options_menu, menu);
            inflater.inflate(R.menu.default_options_menu, menu);
                
            // Looked up after both menus are inflated, so the item may come from either one; it is
            // null if neither defines it.
            refreshItem = menu.findItem(R.id.refresh);
            // If loading started before the menu existed, the spinner is applied now.
            if (mIsLoading)
            {
                showProgress();
            }
        
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // the back key walks back through the browser history first
        if (keyCode == KeyEvent.KEYCODE_BACK && wv1.canGoBack())
        {
            wv1.goBack();
            // Returning true consumes the key, so the activity stays open while history remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	   
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
        {
            case R.id.refresh:
                if (wv1 != null)
                {
                        wv1.reload();
                }
                // Refresh reports the item as handled even when wv1 is null.
                return true;
            default:
                // Other items go to ActionBarHelper first, and super sees only the ones it leaves
                // unhandled.
                boolean handled = ActionBarHelper.handleMenuItem(this, item);
                
                if (!handled)
                {    
                    handled = super.onOptionsItemSelected(item);
                }
            
           return handled;
        }
            
                
    }
	
	@Override
	protected void onPause()
	{
		// Helpers run before super.onPause, then the WebView is paused and cookie sync stops.
		// getInstance works here only because onCreate called createInstance first; without that
		// it throws IllegalStateException.
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		
		super.onPause();
             restoreWebview("onPause");
                // stop managing cookies
                CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume()
	{
		// The order is the reverse of onPause: super first, then the WebView resumes and cookie
		// sync restarts, and the helper runs last.
		super.onResume();
          restoreWebview("onResume");
           // start managing cookies
           CookieSyncManager.getInstance().startSync();
			
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The history goes into the bundle that onCreate later receives, and it is restored only
		// when the intent names no usable page.
		wv1.saveState(outState);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityLifecycleHelper.onStart();
    
		ActionBarHelper.setNavigationMode(getSupportActionBar(), mActionBarMode);
        
		}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}

        @Override
        protected void onDestroy()
        {
                // The helper runs before super.onDestroy.
                ActivityLifecycleHelper.onDestroy();
                super.onDestroy();
        }

        /**
         * Package-private so other code in the package can set it; onCreateOptionsMenu reads it to
         * decide whether to show the spinner.
         */
        boolean mIsLoading = false;
        
        
        int mActionBarMode = -1;
        private int mStartupList = -1;
		/**
		 * Read once in onCreate, so changing it afterwards does not affect the WebView already set
		 * up.
		 */
		boolean geolocationEnabled = false;
		/**
		 * Read once in onCreate, where it drives all four zoom and viewport settings.
		 */
		private boolean zoomable = true;
                
}
