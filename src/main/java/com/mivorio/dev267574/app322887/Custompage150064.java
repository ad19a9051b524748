/*
 * Shows one web page in a WebView inside an action-bar activity. At creation it picks one of three
 * sources: a bundled asset page named by an intent extra, the saved WebView state, or a URL from a
 * string resource. onCreate configures the action bar and the WebView, and that one WebView is
 * then used by the key, menu, pause/resume and save-state handlers. Each lifecycle callback also
 * notifies ActivityLifecycleHelper. The CookieSyncManager instance that onPause and onResume fetch
 * is created in onCreate.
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

/**
 * This class implements custom page 150064.
 */
public class Custompage150064 extends SherlockActivity
{
	
	/**
	 * Flag indicating whether a refresh indicator is to be shown
	 */
	boolean refreshOnCreate = false;

	boolean firstLoad = true;
	
	@Override
	public void onBackPressed() 
    {
		// Reports leaving the page to the helper, then lets the default back behaviour run.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}	
		
	/**
	 * Only onCreate reads this flag. There it is passed to PageChromeClient and decides whether
	 * the WebView geolocation setting is turned on, so a change counts only if it is made before
	 * onCreate runs.
	 */
	boolean geolocationEnabled = false;
    WebView webView;
	
	/**
	 * Feeds all four zoom and viewport settings in onCreate, so a value of false turns off
	 * built-in zoom controls, zoom support, overview mode and the wide viewport together.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * The refresh item on the action bar
	 */
	private MenuItem refreshMenuItem;
    
    /**
     * Looks up a public no-argument WebView method by name, such as onPause or onResume, and calls
     * it on the WebView. If the WebView is not set yet, the method does not exist on the running
     * platform, or the call throws, nothing happens and no error surfaces.
     */
    private void invokeWebViewMethod (String methodName) {
    	if (webView != null) {
	    	try {
	    	   WebView.class.getMethod (methodName).invoke (webView);
	    	} 
	    	catch (NoSuchMethodException e) {} 
	    	catch (IllegalAccessException e) {} 
	    	catch (InvocationTargetException e) {}
		}
    }
	
	/**
	 * Replaces the refresh item's view with the indeterminate progress layout. It does nothing
	 * until onCreateOptionsMenu has stored the item.
	 */
	protected final void showRefreshSpinner()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}
	
	/**
	 * Clears the action view that showRefreshSpinner set. Before the menu exists it also does
	 * nothing.
	 */
	protected final void hideRefreshSpinner()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(null);
		}      	
	}	

	/**
	 * The navigation mode of the action bar
	 */
	int navigationMode = -1;	
	
	private int spareStyle = -1;	
	
	
	/**
	 * The layout must be set before findViewById can return the WebView. createInstance must come
	 * before the getInstance calls in onPause and onResume.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage150064);

		// establish the styling of the actionbar
		if (navigationMode == -1)
		{
			// -1 means the mode is not yet resolved, so a mode set before onCreate is kept.
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		// Up navigation is turned off, and the navigation mode resolved above is applied, only
		// when the activity has an action bar.
		if (actionBar != null)
		{
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, navigationMode); 
		}		


		CookieSyncManager.createInstance(this);

        webView = (WebView) this.findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        
        if (geolocationEnabled)
        {
        	webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
                
        webView.getSettings().setDatabaseEnabled(true);
        // For a package name p, this path becomes /data/data/p/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        
        webView.getSettings().setDomStorageEnabled(true);
        
        // ECLAIR_MR1 is API level 7, so plugins are switched on only from API level 8 upward,
        // where setPluginState exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
                
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        
        webView.setDownloadListener(new PageDownloadListener(this));
        
		String localPage = "";
		
		Intent intent = getIntent();
		if (intent != null)
		{
			// Yields null when the intent has no such extra; the test below treats null and empty
			// the same way.
			localPage = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		// A page extra in the page's folder wins over saved state. Otherwise saved state is restored if present;
		// otherwise the URL from the string resource loads.
		if ((localPage == null) || localPage.equals("") || !AssetPaths.isInFolder("Custompage150064", localPage))
		{
			if (savedInstanceState != null)
			{
				// Restores the history that onSaveInstanceState wrote, instead of loading the
				// resource URL again.
				webView.restoreState(savedInstanceState);
			}
			else
			{
				webView.loadUrl(getString(R.string.Custompage150064_webview_content));
			}
		}
		else
		{
			String fileName = "file:///android_asset/Custompage150064" + localPage;
			webView.loadUrl(fileName);
		}
				
		findViewById(R.id.contentLayout);

		ActivityLifecycleHelper.onCreate();

		StartupHelper.init(this);
	}

	
	/**
	 * Dialog id 0 is built by DialogFactory. Any other id goes to the superclass, which returns
	 * null for ids it does not know.
	 */
	@Override
	protected Dialog onCreateDialog (int id)
	{
		Dialog dialog;
		switch (id)
		{
			// loading dialog
			case 0:
			{
				dialog = DialogFactory.createDialog(this);
				break;
			}
			
		    default:
		    {
		        dialog = super.onCreateDialog(id);
		    }
		}
		
   	    return dialog;
	}
	
	/**
	 * Inflates both menu resources into one menu and keeps the refresh item for the spinner
	 * methods. If neither resource defines that id, findItem gives null and the spinner methods
	 * stay no-ops.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		if (refreshOnCreate)
		{
			showRefreshSpinner();
		}


        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onDestroy()
	{
 		ActivityLifecycleHelper.onDestroy();
		super.onDestroy();
	}	

	/**
	 * Back steps through the WebView history first. Returning true without calling the superclass
	 * keeps the activity's own back handling, including onBackPressed, from running until the
	 * history is empty.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
        {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refresh reloads the current page and counts as handled even when there is no WebView. Other
     * items go to ActionBarHelper first: if it handles one, control leaves the switch and reaches
     * the final return true, otherwise the superclass decides.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
		switch (item.getItemId())
		{
			case R.id.refresh:
			{
				if (webView != null)
				{
					webView.reload();
				}
				return true;
			}
			
			default:
			{
				if (!ActionBarHelper.handleMenuItem(this, item))
				{			
					return super.onOptionsItemSelected(item);
				}
			}
		}
		
		return true;
    }


	/**
	 * The helper callbacks run before the superclass pause. The WebView pause and the cookie sync
	 * stop come after it, and onResume undoes these steps in reverse order.
	 */
	@Override
    protected void onPause() 
	{
		ActivityLifecycleHelper.beforePause();
		
		ActivityLifecycleHelper.onPause();

		super.onPause();
    	invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }
	
	@Override
	protected void onPrepareDialog (int id, Dialog dialog)
	{
		super.onPrepareDialog (id, dialog);
	}	
	
	/**
	 * Resumes the WebView and cookie syncing that onPause stopped, then notifies the helper last.
	 */
	@Override
    protected void onResume() 
	{
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
		ActivityLifecycleHelper.onResume(this);
    }
	
    /**
     * Writes the WebView state into the bundle that onCreate later restores. onCreate only uses it
     * when no valid page extra is present.
     */
    @Override
    protected void onSaveInstanceState (Bundle bundle)
    {
    	 super.onSaveInstanceState(bundle);
    	 // Save the web view state
        webView.saveState(bundle);
    }	

	/**
	 * Reapplies the navigation mode resolved in onCreate each time the activity becomes visible.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		ActivityLifecycleHelper.onStart();
		
		ActionBar actionBar = getSupportActionBar();
		
		ActionBarHelper.setNavigationMode(actionBar, navigationMode);
	}

    /**
     * Unlike onDestroy, this notifies the helper after the superclass call.
     */
    @Override
	protected void onStop()
	{
		super.onStop();

		ActivityLifecycleHelper.onStop();
	}
}
