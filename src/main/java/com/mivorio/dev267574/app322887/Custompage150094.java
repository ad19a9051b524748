/*
 * Shows one web page in a WebView under an ActionBarSherlock action bar. onCreate applies the
 * navigation mode and configures the WebView, then loads one of three things in order: an asset
 * page named by the intent's NAVIGATION_PAGE extra if it stays under the asset folder, the WebView
 * state saved in the bundle, or a URL from a string resource. Lifecycle callbacks forward to
 * ActivityLifecycleHelper and pause or resume the WebView and cookie syncing. Back steps through
 * WebView history first, and the refresh item reloads the page.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import java.net.URI;
import java.net.URISyntaxException;

public class Custompage150094 extends SherlockActivity {
    /**
     * -1 means no mode has been chosen; onCreate fills it from ActionBarHelper and onStart applies
     * it again.
     */
    int navigationMode = -1;
    private int savedIndex = -1;
    boolean pageEnabled = true;
    /**
     * When true, the refresh item shows the spinner as soon as the menu is built.
     */
    boolean showProgress = false;
    boolean geolocationEnabled = false;
    /**
     * Drives four settings together in onCreate: zoom controls, zoom support, overview mode and
     * wide viewport.
     */
    private boolean zoomEnabled = true;
    WebView webView;
    /**
     * Null until the menu is built, so showProgress and hideProgress do nothing before then.
     */
    private MenuItem refreshItem;

    // Invokes a no-argument WebView method by name, if it exists
    private void callWebViewMethod(String strMethod) {
        if (webView != null) {
            try {
                // getMethod finds public methods only, inherited ones included; lookup, access and
                // invocation failures are all caught, so the lifecycle callers carry on.
                Method m = WebView.class.getMethod(strMethod);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                //Throw or Log the exception if needed
            } catch (IllegalAccessException e) {
                //Throw or Log the exception if needed
            } catch (InvocationTargetException e) {
                //Throw or Log the exception if needed
            }
        }
    }

    // Returns true if the url's path resolves to a location under the asset folder
    private static boolean isAssetPath(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        try {
            // Backslashes become slashes so ".." collapses with either separator:
            // "/android_asset/Custompage150094/../../data/x" normalizes to "/data/x" and fails,
            // while "/android_asset/Custompage150094/../other.html" becomes
            // "/android_asset/other.html" and passes, since only that prefix is tested.
            String normalized = new URI(null, null, path.replace('\\', '/'), null).normalize().getPath();
            return normalized != null && normalized.startsWith("/android_asset/");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    protected final void showProgress() {
        if (refreshItem != null) {
            // The indeterminate progress layout replaces the refresh icon until hideProgress
            // clears it.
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
        // The helper is told before super, which may finish the activity.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage150094);
        if (navigationMode == -1) {
            // -1 means no mode has been chosen yet, so the helper is asked only then.
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Skipped when the theme gives no action bar; up navigation from the home icon is
            // turned off.
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }
        //init webview
        CookieSyncManager.createInstance(this);
        // CookieSyncManager.createInstance above must run before onPause and onResume call
        // getInstance, which fails without it.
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
        //get url from intent
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
        if (url != null && !url.equals("") && isAssetPath("file:///android_asset/Custompage150094" + url)) {
            url = "file:///android_asset/Custompage150094" + url;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage150094_webview_content));
        }
        findViewById(R.id.contentLayout);
        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                //build dialog
                dialog = DialogFactory.createDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        //build this menu
        inflater.inflate(R.menu.webview_options_menu, menu);
        //build default menu
        inflater.inflate(R.menu.default_options_menu, menu);
        // Looked up after both menus are inflated, so the refresh entry may come from either one.
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgress) {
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
        boolean result;
        //Override the back button to allow webView to go back
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Reported as handled even when webView is null, so refresh never reaches the helper
            // or super.
            case R.id.refresh:
                //refresh current page
                if (webView != null) {
                    webView.reload();
                }
                result = true;
                break;
            default:
                // Super is asked only when ActionBarHelper does not handle the item.
                result = ActionBarHelper.handleMenuItem(this, item);
                if (!result)
                    result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        // The helper is notified before the framework pause, and then the WebView and cookie
        // syncing are paused; onResume mirrors this order.
        ActivityLifecycleHelper.beforePause();
        ActivityLifecycleHelper.onPause();
        super.onPause();
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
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
        // The back/forward history goes into the bundle that onCreate later passes to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        // Applied again on every start so the action bar keeps the stored mode after the screen
        // returns.
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }
}
