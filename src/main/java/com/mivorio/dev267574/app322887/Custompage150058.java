/*
 * Shows web content in a WebView inside an action-bar activity. onCreate sets the navigation mode
 * and configures the WebView's clients and settings. It then loads an asset page named by the
 * launching intent, else the state saved before a restart, else the default content string. The
 * back key walks the WebView history before leaving, the refresh item reloads the page, and pause
 * and resume stop and restart the WebView and cookie syncing. Lifecycle callbacks are also
 * reported to ActivityLifecycleHelper.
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
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage150058 extends SherlockActivity
{

WebView webView;
	/**
	 * Stays -1 until onCreate fills it; onStart reapplies it whenever the activity starts.
	 */
	int navigationMode = -1;
	private int savedActionBarStyle = -1;
	boolean defaultEnabled = true;
	boolean showProgressOnCreate = false;
	/**
	 * Passed to PageChromeClient and also gates the WebView geolocation setting; false leaves that
	 * setting untouched.
	 */
	boolean geolocationEnabled = false;
	/**
	 * One flag drives zoom controls, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;

// Invokes a WebView lifecycle method by name, ignoring it where the platform lacks it
private void callWebViewMethod(String methodName)
{
    if(webView == null)
	{
        return;
    }
    try
	{
        Method webViewMethod = WebView.class.getMethod(methodName);
        // Exceptions thrown inside the invoked method are swallowed too, so the calling lifecycle
        // step always continues.
        webViewMethod.invoke(webView);
    } catch (NoSuchMethodException n) {
    } catch (IllegalAccessException ie) {
    } catch (InvocationTargetException it) {
    }
}

/**
 * Set in onCreateOptionsMenu; until then it is null and showProgress and hideProgress do nothing.
 */
private MenuItem refreshItem;

protected final void showProgress() {
    if(refreshItem != null) {
        refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}
}

protected final void hideProgress() {
    if(refreshItem != null) {
        refreshItem.setActionView(null);
	}
}
@Override
public void onBackPressed() {
    ActivityLifecycleHelper.onLeave(this);
    super.onBackPressed();
}

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
       
		super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage150058);
		// -1 marks that no mode was set, so only then is one read from ActionBarHelper.
		if(navigationMode==-1)
		{
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
	ActionBar ab = getSupportActionBar();
	if(ab!=null)
	{
		ActionBarHelper.setHomeAsUpEnabled(ab, false);
		ActionBarHelper.setNavigationMode(ab, navigationMode);
	}
		
	// Must come before onPause and onResume, whose CookieSyncManager.getInstance calls fail if no
	// instance exists.
	CookieSyncManager.createInstance(this);
        
        // Every later use of webView depends on this lookup finding a WebView in the layout.
        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
		if(geolocationEnabled)
		{
webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
webView.getSettings().setSupportZoom(zoomEnabled);
webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new PageDownloadListener(this));
		
String pageid = "";
Intent data = getIntent();
if(data != null) {
    pageid = data.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}
if(pageid != null && !pageid.equals("") && AssetPaths.isInFolder("Custompage150058", pageid))
{
	String wvcontent = "file:///android_asset/Custompage150058" + pageid;
	webView.loadUrl(wvcontent);
} else if(savedInstanceState != null) {
	// Restores the history written by onSaveInstanceState; with neither source the default content
	// loads.
	webView.restoreState(savedInstanceState);
} else {
	webView.loadUrl(getString(R.string.Custompage150058_webview_content));
}
		
findViewById(R.id.contentLayout);
ActivityLifecycleHelper.onCreate();
StartupHelper.init(this);
		
    }
@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		// Only id 0 is built here; other ids go to the platform, which returns null for ids it
		// does not know.
		switch(id)
		{
			case 0:
				dlg = DialogFactory.createDialog(this);
				break;
			default:
				dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
	@Override
protected void onPrepareDialog(int id, Dialog dialog)
{
	super.onPrepareDialog(id, dialog);
}
	
    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
	{
        MenuInflater in = getSupportMenuInflater();
in.inflate(R.menu.webview_options_menu, menu);
in.inflate(R.menu.default_options_menu, menu);

// findItem gives null if neither inflated menu has a refresh item, which leaves the progress
// methods inert.
refreshItem = menu.findItem(R.id.refresh);

if(showProgressOnCreate)
{
    showProgress();
}

            return super.onCreateOptionsMenu(menu);
        }
    @Override
protected void onDestroy()
{
	ActivityLifecycleHelper.onDestroy();
	super.onDestroy();
	
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK)
	{
        // Back steps through WebView history first; with none left it reaches the default handling
        // and onBackPressed.
        if(webView.canGoBack())
		{
            webView.goBack();
            
            return true;
        }
    }
    return super.onKeyDown(keyCode, event);
}
@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
case R.id.refresh:
	if(webView != null)
	{
	    webView.reload();
	} break;
default:
// The superclass is asked only if ActionBarHelper declines, and false is returned only when both
// decline.
if(!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item))
{
	result = false;
}
            
        }
        return result;
    }
    @Override
    protected void onPause()
	{
       ActivityLifecycleHelper.onPause();
ActivityLifecycleHelper.onPause();
		super.onPause();
		// The WebView pauses after the superclass and cookie syncing stops last; onResume restarts
		// them in the same order.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
    }
    @Override
    protected void onResume() {
	
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		
ActivityLifecycleHelper.onResume(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView history in the bundle that onCreate later hands to restoreState.
        webView.saveState(outState);
    }

@Override
protected void onStart()
{
	super.onStart();
	ActivityLifecycleHelper.onStart();
	// Reapplies the navigation mode chosen in onCreate on every start.
	ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
}

@Override
protected void onStop() {
super.onStop();
ActivityLifecycleHelper.onStop();
	
}
}
