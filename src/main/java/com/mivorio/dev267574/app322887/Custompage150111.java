/*
 * Hosts one WebView screen. onCreate sets up the action bar and turns on the WebView's JavaScript,
 * storage, zoom and download handling. It then loads one of three things: an asset page named in
 * the launching Intent, the state saved in a Bundle, or a URL from string resources. The refresh
 * menu item reloads the page, and showProgress and hideProgress can put a spinner in its place;
 * both do nothing until onCreateOptionsMenu has set refreshItem. Lifecycle callbacks report to
 * ActivityLifecycleHelper and pause or resume the WebView and CookieSyncManager. The back key
 * first walks back through the WebView's history.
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
import java.lang.reflect.Method;

public class Custompage150111 extends SherlockActivity {
    /**
     * Set in onCreateOptionsMenu from the inflated refresh item and null until then, which is why
     * showProgress and hideProgress test it before use.
     */
    private MenuItem refreshItem;
    /**
     * Navigation mode applied to the action bar in onCreate and again in every onStart, with -1
     * standing for not yet chosen.
     */
    int navigationMode = -1;
    private int actionBarTextStyle = -1;
    boolean makeMenuVisible = true;
     /**
      * When true, onCreateOptionsMenu calls showProgress right after finding refreshItem, so the
      * spinner appears from the first menu build even though the menu is built after onCreate.
      */
     boolean showProgressOnCreate = false;
     /**
      * Read once in onCreate: it is passed to PageChromeClient and, when true, also turns on
      * geolocation in the WebView settings, so changing it later has no effect on the built
      * WebView.
      */
     boolean geolocationEnabled = false;     
    /**
     * One flag drives built-in zoom controls, zoom support, overview mode and wide viewport
     * together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Assigned in onCreate from the layout; onKeyDown and onSaveInstanceState use it without a
     * null check, so they rely on onCreate having run first.
     */
    WebView webView;
    
    /**
     * Used by onPause and onResume so the WebView's own onPause and onResume run wherever the
     * WebView class has them; with a null webView, such as before onCreate, it does nothing.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                /* call the no-argument WebView method by name; failures are ignored */
                Method m = WebView.class.getMethod(name);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // just ignore
            } catch (IllegalAccessException e) {
                // just ignore
            } catch (InvocationTargetException e) {
                // just ignore
            }
        }
    }
    
    /**
     * Replaces the refresh item's view with the indeterminate progress layout until hideProgress
     * clears it.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    /**
     * Passing null removes the progress view so the item shows its normal menu entry again.
     */
    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Reached only when onKeyDown has not consumed the back key, so the helper is told just
        // before the default handling leaves the screen.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find webView1 below.
        setContentView(R.layout.custompage150111);
        // -1 means no mode chosen yet, so a value set before onCreate is kept.
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        // The action bar is set up only when one exists; home-as-up is turned off and the chosen
        // navigation mode applied.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }
        // CookieSyncManager needs this instance before onResume and onPause call getInstance on
        // it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        // The chrome client receives the geolocation flag as it stands at this point.
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient(this));
        // JavaScript, automatically opened windows, database storage and DOM storage are turned
        // on; database files go under the app's data directory built from its package name, giving
        // /data/data/<package name>/databases/.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Plugin state is set only above API level 7 (ECLAIR_MR1), because setPluginState does not
        // exist on older levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }   
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads the page starts are handed to PageDownloadListener together with this
        // activity.
        webView.setDownloadListener(new PageDownloadListener(this));        
        // An Intent page takes priority; otherwise a saved Bundle restores the earlier WebView
        // state, and a fresh start loads the URL in the Custompage150111_webview_content string.
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is missing, which the null test below
            // handles.
            page = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage150111", page)) {
            String path = "file:///android_asset/Custompage150111" + page;
            webView.loadUrl(path);
        } else {
            // Restoring depends on onSaveInstanceState having written the WebView state into this
            // same Bundle.
            if (savedInstanceState != null) 
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Custompage150111_webview_content)); 
        }
        findViewById(R.id.contentLayout);
        // The helper calls run last, after the action bar and WebView are set up.
        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        // Dialog id 0 is built by DialogFactory; any other id goes to the platform default, so a
        // new dialog id needs its own case here.
        switch(id) {
            case 0:
                dlg = DialogFactory.createDialog(this);
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
    	// Both menus go into the same Menu, WebView items first; findItem returns null if neither
    	// has R.id.refresh, which leaves showProgress and hideProgress as no-ops.
    	inflater.inflate(R.menu.webview_options_menu, menu);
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
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back steps through the WebView history first, and returning true keeps the key from the
        // default handling, so the screen closes only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = false;
        // Refresh is reported as handled even with no webView; other items go to ActionBarHelper
        // and, if it returns false, to the superclass.
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                val = true;
                break;
            default:
                val = ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
                break;
        }        
        return val;
    }

    @Override
    protected void onPause() {
        // The helper calls run before super.onPause, then the WebView is paused and cookie syncing
        // stopped; onResume does these steps in reverse order.
        ActivityLifecycleHelper.beforePause();
        ActivityLifecycleHelper.onPause();
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
        super.onPrepareDialog(id, dlg);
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
        // Writes the WebView state into the Bundle that onCreate restores from when no Intent page
        // is given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        // Reapplies navigationMode each time the activity becomes visible again.
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);     
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }
}
