/*
 * Shows one web page in a WebView under an ActionBarSherlock action bar. The page comes from an
 * asset named by the launching intent, from a saved WebView state, or from a default content URL
 * in resources. onCreate builds and configures the WebView and the action bar. The lifecycle
 * callbacks then notify ActivityLifecycleHelper and pause or resume the WebView and cookie syncing
 * along with the activity. The back key steps through the WebView history before leaving the
 * activity, and the menu's refresh item reloads the page. The progress indicator is anchored on
 * that refresh item, so showProgress and hideProgress do nothing until the menu has been built.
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

public class Custompage149084 extends SherlockActivity
{
    /**
     * Set in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they rely
     * on onCreate having run first.
     */
    WebView webView;
    private MenuItem refreshItem;
    int navigationMode = -1;
    private int themeFlags = -1;
    boolean defaultEnabled = true;
    /**
     * When true, onCreateOptionsMenu shows the progress indicator as soon as the refresh item
     * exists.
     */
    boolean progressOnCreate = false;
    /**
     * Passed to the chrome client, and when true it also turns on WebView geolocation in onCreate.
     */
    boolean geolocationEnabled = false;
    private boolean zoomSupport = true;

    /**
     * Calls a public no-argument WebView method by name through reflection. Nothing happens if
     * webView is null, and a missing method, an access failure or an exception thrown inside the
     * call is swallowed, so the caller always carries on.
     */
    private void invokeWebViewMethod(String methodName)
    {
        try
        {
            if (webView != null)
                WebView.class.getMethod(methodName).invoke(webView);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }

    /**
     * Swaps the refresh item's view for the indeterminate progress layout until hideProgress sets
     * it back to null.
     */
    protected final void showProgress()
    {
        if (refreshItem != null)
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    }

    protected final void hideProgress()
    {
        if (refreshItem != null)
            refreshItem.setActionView(null);
    }

    @Override
    public void onBackPressed()
    {
        ActivityLifecycleHelper.onLeave(this);

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        String packageName;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.custompage149084);

        // Minus one marks the mode as not yet set, so a value assigned before onCreate is kept.
        if (navigationMode == -1)
            navigationMode = ActionBarHelper.getNavigationMode(this);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }

        // webView code
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        packageName = getPackageName();
        // With a package name of com.mivorio.dev267574.app322887 the path becomes
        // /data/data/com.mivorio.dev267574.app322887/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + packageName + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // ECLAIR_MR1 is API level 7, so the plugin setting is applied only from API level 8 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            WebSettings.PluginState state;

            // Enable WebView plugins.
            state = WebSettings.PluginState.ON;
            webView.getSettings().setPluginState(state);
        }

        // All four settings take zoomSupport, which starts true, so zoom controls, zoom, overview
        // mode and wide viewport switch on or off together.
        webView.getSettings().setBuiltInZoomControls(zoomSupport);
        webView.getSettings().setSupportZoom(zoomSupport);
        webView.getSettings().setLoadWithOverviewMode(zoomSupport);
        webView.getSettings().setUseWideViewPort(zoomSupport);

        webView.setDownloadListener(new PageDownloadListener(this));

		// LOAD INDIVIDUAL HTML FILE ASSET OR DEFAULT CONTENT URL
		// ITEM SELECTED FROM NAVIGATION PAGE ALSO SENT HERE
		String navigationPage = "";
		String pageUrl = "";

		Intent myIntent;
		myIntent = getIntent();

		if (myIntent != null) {
			// getStringExtra gives null when the extra is absent, and the check below treats that
			// like an empty string.
			navigationPage = myIntent
					.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }

		// All three tests must pass: the extra is present, it is not empty, and
		// AssetPaths.isInFolder accepts it for this page's folder. If any test fails, control goes
		// to the else branch.
		if (navigationPage != null && !navigationPage.equals("") && AssetPaths.isInFolder("Custompage149084", navigationPage)) {
			pageUrl = "file:///android_asset/Custompage149084" + navigationPage;
			webView.loadUrl(pageUrl);
		}

		/*
		 * OTHERWISE RESTORE SAVED STATE OR LOAD DEFAULT CONTENT URL
		 */
		else {
			// Saved state is restored only when no page extra in the folder is present; with one the asset
			// loads afresh even on recreation.
			if (savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else
				webView.loadUrl(this.getString(R.string.Custompage149084_webview_content));
		}

        // end webView code
        
        findViewById(R.id.contentLayout);

        ActivityLifecycleHelper.onCreate();
        
        StartupHelper.init(this);
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {   
        Dialog result;
        
        // Only id 0 is built here; any other id goes to the platform default.
        switch (id)
        {
        case 0:
            result = DialogFactory.createDialog(this);
            break;

        default:
            result = super.onCreateDialog(id);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        
        int resId = R.menu.webview_options_menu;
        inflater.inflate(resId, menu);
        inflater.inflate(R.menu.default_options_menu, menu);
        // The lookup runs after both menus are inflated, so the item is found whichever menu
        // defines it; findItem gives null if neither does.
        refreshItem = menu.findItem(R.id.refresh);
        if (progressOnCreate)
            showProgress();
        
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
        boolean handled;
        
        // Back moves through the page history while there is any; only when no history remains
        // does the activity's default key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            handled = true;
        }
        else
            handled = super.onKeyDown(keyCode, event);
        
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        
        switch (item.getItemId())
        {
        // The reload is skipped when webView is null, but the item still counts as handled.
        case R.id.refresh:
            if (webView != null)
                webView.reload();
            result = true;
            break;
            
        default:
            // ActionBarHelper gets the first chance at every other item, and super handles it only
            // if the helper declines.
            if (!ActionBarHelper.handleMenuItem(this, item))
                result = super.onOptionsItemSelected(item);
            else
                result = true;
        }
        
        return result;
    }

    @Override
    protected void onPause()
    {
        // The helper notifications come before super.onPause, and the WebView pause and the
        // cookie-sync stop come after it; onResume runs the matching steps in reverse order.
        ActivityLifecycleHelper.beforePause();
        ActivityLifecycleHelper.onPause();
        
        super.onPause();
        
        invokeWebViewMethod("onPause");
        
        // getInstance depends on the createInstance call made in onCreate.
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

        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        ActivityLifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The WebView state goes into the bundle too; onCreate reads it back in its restore
        // branch.
        webView.saveState(outState);
    }

    @Override protected void onStart()
    {
        super.onStart();
        
        ActivityLifecycleHelper.onStart();

        // Applied again on every start so the action bar keeps the mode chosen in onCreate.
        ActionBarHelper.setNavigationMode(
            getSupportActionBar(), 
            navigationMode);
    }

    @Override protected void onStop()
    {
        super.onStop();
        
        ActivityLifecycleHelper.onStop();
    }}
