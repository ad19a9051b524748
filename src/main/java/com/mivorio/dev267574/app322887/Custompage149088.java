/*
 * Shows one page in a WebView inside a Sherlock action-bar activity. At creation it loads one of
 * three things: an asset file named by the intent, the saved WebView state, or a URL from a string
 * resource. onCreate sets up the action bar, cookie syncing, the WebView clients and the settings
 * before loading anything. The lifecycle callbacks then pass each stage to ActivityLifecycleHelper
 * and pause or resume the WebView and cookie sync. The back key steps through the WebView's
 * history and leaves the activity only when no earlier page remains.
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

public class Custompage149088 extends SherlockActivity {

    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, so showProgressIndicator and
     * hideProgressIndicator do nothing before the menu exists.
     */
    private MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate replaces it with the mode from ActionBarHelper.
     */
    int navigationMode = -1;
    private int actionBarColor = -1;
    boolean backEnabled = true;
    /**
     * Read only when the menu is built; if it is true then, onCreateOptionsMenu puts the spinner
     * on the refresh item straight away.
     */
    boolean showProgress = false;
    boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    // Calls a public no-argument WebView method by name; missing or failing methods are ignored.
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    protected final void showProgressIndicator() {
        if (refreshItem != null) {
            // Swaps the refresh icon for the indeterminate progress layout; hideProgressIndicator
            // clears the action view so the icon returns.
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgressIndicator() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper is told before super.onBackPressed, which by default finishes the activity.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage149088);
        // Only the -1 sentinel triggers the lookup, so any other value already in the field is
        // kept.
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }

        // Must come before the CookieSyncManager.getInstance calls in onPause and onResume, which
        // throw IllegalStateException if no instance has been created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        // The chrome client receives the geolocation flag; the WebView setting itself is switched
        // on only when the flag is true.
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name: a package "a.b" gives
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Plugin state is set only above ECLAIR_MR1, that is from API level 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives all four zoom and viewport settings, so setting zoomEnabled to false
        // also turns off overview mode and the wide viewport.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new PageDownloadListener(this));

        // A missing intent or extra leaves link null or empty, and loading falls through to the
        // saved state or the default URL.
        String link = "";
        Intent intent = getIntent();
        if (intent != null) {
            link = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }
        // An intent link takes priority over saved state, so recreating the activity with the same
        // intent reloads the linked asset instead of restoring the WebView history.
        if (link != null && !link.equals("") && AssetPaths.isInFolder("Custompage149088", link)) {
            String url = "file:///android_asset/Custompage149088" + link;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage149088_webview_content));
        }

        findViewById(R.id.contentLayout);

        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(final int dialogId) {

        Dialog dialog;

        // Only dialog id 0 is built here, through DialogFactory; every other id goes to the
        // framework default.
        switch (dialogId) {
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        inflater.inflate(R.menu.default_options_menu, menu);
        // Captured again each time the menu is built, so the progress methods act on the current
        // menu's item.
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgress) {
            showProgressIndicator();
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
        boolean result = true;
        // Consumes the back key while the WebView has history, so onBackPressed and its onLeave
        // call run only when no earlier page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Reloads the current page and reports the item as handled.
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                // Other items go to ActionBarHelper first; the framework handler is used only when
                // the helper returns false.
                if (!ActionBarHelper.handleMenuItem(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        ActivityLifecycleHelper.beforePause();
        ActivityLifecycleHelper.onPause();
        super.onPause();
        // The WebView is paused and cookie sync stopped after super.onPause, the reverse of the
        // order used in onResume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, then the WebView and cookie sync restart, and the helper is
        // told last.
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the same bundle that onCreate restores when no intent
        // link is given.
        webView.saveState(outState);
    }

    /**
     * The mode is reapplied on every start, not only in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }

}
