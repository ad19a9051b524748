/*
 * Hosts one WebView page inside an action-bar activity and chooses its first content from a
 * navigation extra, saved state or a string resource. onCreate resolves the navigation mode,
 * configures the WebView's clients and settings, then loads content. The lifecycle callbacks
 * notify ActivityLifecycleHelper and pause or resume the WebView and cookie syncing. Every handler
 * shares the webView field, while refreshItem exists only after the options menu is built.
 * CookieSyncManager.createInstance in onCreate has to run before onPause and onResume call
 * getInstance.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage150060 extends SherlockActivity
{
    /**
     * Starts at -1, meaning unresolved: onCreate asks ActionBarHelper only while it is still -1,
     * and onStart reapplies whatever value it then holds.
     */
    int navigationMode = -1;
    private int defaultActionBarStyle = -1;
    boolean keepAliveFlag = true;
    boolean showLoadingIndicator = false;
    boolean geolocationEnabled = false;
    /**
     * Drives all four zoom and viewport settings together, so false turns off zoom controls, zoom
     * support, overview mode and wide viewport at once.
     */
    private boolean zoomEnabled = true;

	/**
	 * Null until onCreateOptionsMenu runs, and still null if neither inflated menu has a refresh
	 * item.
	 */
	private MenuItem refreshItem;
    WebView webView;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.custompage150060);
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }
        // Creates the cookie sync singleton that onPause and onResume later fetch; without this
        // call their getInstance calls would throw.
        android.webkit.CookieSyncManager.createInstance(this);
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
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // setPluginState exists only above ECLAIR_MR1, so older devices skip it.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new PageDownloadListener(this));

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
        // Assets load only for a non-null, non-empty extra that AssetPaths.isInFolder accepts for
        // this folder; otherwise saved history is restored, and a fresh start loads the URL from
        // the string resource.
        if (navigationPage != null && !navigationPage.equals("") && AssetPaths.isInFolder("Custompage150060", navigationPage)) {
            String urlload = "file:///android_asset/Custompage150060";
            urlload += navigationPage;
            webView.loadUrl(urlload);
        }
    	else if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
        else            
            webView.loadUrl(getString(R.string.Custompage150060_webview_content));

        findViewById(R.id.contentLayout);

        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog;
    	switch (id)
    	{	
    	// Dialog id 0 comes from DialogFactory; any other id falls through to the platform.
    	case 0:
    		dialog = DialogFactory.createDialog(this);
    		break;
    	default:
    		dialog = super.onCreateDialog(id);
    	}
    	return dialog;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	super.onPrepareDialog(id, dialog);
    }

   /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        menuInflater.inflate(R.menu.default_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (showLoadingIndicator) {
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only with no page to go back to does the key reach
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;

        switch (item.getItemId()) {
		 // Refresh always counts as handled, even when webView is null and nothing reloads.
		 case R.id.refresh:
			 if (webView!= null)
				 webView.reload();
			 handled = true;
			 break;
        default:
            // The superclass sees the item only when ActionBarHelper returns false.
            handled = ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        }

        return handled;
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onPause(){
    	ActivityLifecycleHelper.onPause();
    	ActivityLifecycleHelper.onPause();
    	super.onPause();
    	
    	// Reflection lets this run where WebView has no public onPause; a missing method is
    	// ignored.
    	invokeWebViewMethod("onPause");
    	android.webkit.CookieSyncManager.getInstance().stopSync();
    }
    
    /**
     * Looks up a public no-argument WebView method by name and calls it; returns at once for a
     * null webView and swallows lookup, access and invocation failures.
     */
    private void invokeWebViewMethod(String method)
    {
    	if (webView == null)
    		return;

        Method m;
		try {
			m = WebView.class.getMethod(method, new Class[] {});
	    	Object arg[] = new Object[] {};
	        m.invoke(webView, arg);
		} catch (NoSuchMethodException e) {
			// ignore
		} catch (IllegalAccessException e) {
			// ignore
		} catch (InvocationTargetException e) {
			// ignore
		}
    	
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume(){
    	super.onResume();

    	invokeWebViewMethod("onResume");
    	android.webkit.CookieSyncManager.getInstance().startSync();
    	
    	ActivityLifecycleHelper.onResume(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the WebView history. onCreate restores it only when no usable navigation extra is given.
        webView.saveState(outState);
    }


    /** {@inheritDoc} */
    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        // Runs each time the activity becomes visible again, so the resolved mode is reapplied
        // then.
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }

    /* {@inheritDoc} */
    @Override
    protected void onDestroy()
    {
        ActivityLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
	public void onBackPressed()
	{
		// With the back key this runs only once the WebView has no history left, since onKeyDown
		// consumes earlier presses.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

    /**
     * Does nothing until onCreateOptionsMenu has set refreshItem.
     */
    protected final void showProgress()
    {
        if (refreshItem != null) {
    	    refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }
}
