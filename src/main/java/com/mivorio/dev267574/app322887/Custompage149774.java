/*
 * Shows one page of the app in a WebView, with an action bar and an options menu. onCreate sets up
 * the WebView: JavaScript, storage, plugins, zoom, downloads, and the chrome and view clients. It
 * then decides what to show: an asset page named in the intent when it resolves inside this page's
 * asset folder, else the saved WebView state, else a URL from string resources. The lifecycle
 * callbacks notify ActivityLifecycleHelper and pause or resume the WebView and cookie syncing. The
 * back key goes back through WebView history before leaving, and the refresh item reloads the page
 * and can show a spinner in its place.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage149774 extends SherlockActivity {

    /**
     * -1 means unset; onCreate then gets the mode from ActionBarHelper, and onStart reapplies the
     * value kept here.
     */
    int actionBarMode = -1;
    private int lastActionBarMode = -1;
    boolean defaultEnabled = true;
    boolean showRefreshProgress = false;
    /**
     * Controls all four zoom and viewport settings in onCreate at once: built-in controls, zoom
     * support, overview mode and wide viewport.
     */
    private boolean zoomEnabled = true;
    /**
     * Used once in onCreate: passed to PageChromeClient and, when true, also enables geolocation
     * in the WebView settings.
     */
    boolean geolocationEnabled = false;
    /**
     * Null until onCreateOptionsMenu assigns it, so showProgress and hideProgress check for null
     * first.
     */
    private MenuItem refreshMenuItem;
    WebView webView;

    /**
     * Finds a public no-argument WebView method by name through reflection and calls it, so this
     * works on devices whose WebView lacks the method. There, or while webView is null, nothing
     * happens.
     */
    private void invokeWebViewMethod(String method) {
        if(webView != null) { 
            try {
                Class<WebView> cls = WebView.class;
                Method m = cls.getMethod(method);
                m.invoke(webView);
            } catch(NoSuchMethodException ex) {
                // ignore as exception is only thrown if device does not have the event
            } catch(IllegalAccessException ex) {
                // should not occur - ignore
            } catch(InvocationTargetException ex) {
                // should not occur - ignore
            }
        }
    }

    /**
     * Accepts filePath only if, after URL-decoding, replacing backslashes with slashes and
     * resolving "." and ".." via getCanonicalPath, it remains under /android_asset/<folder>. With
     * folder "Custompage149774", "/pages/a.html" resolves to
     * /android_asset/Custompage149774/pages/a.html and passes. "/%2E%2E/x.html" decodes to
     * "/../x.html", resolves to /android_asset/x.html and fails. The path is appended with no
     * separator, so it should start with "/". An IOException means outside.
     */
    private static boolean isAssetPathInFolder(String folder, String filePath) {
        String base = "/android_asset/" + folder;
        String path = Uri.decode(filePath).replace('\\', '/');
        try {
            String resolved = new File(base + path).getCanonicalPath();
            return resolved.startsWith(base);
        } catch(IOException ex) {
            return false;
        }
    }

    /**
     * Sets the indeterminate progress layout as the refresh item's view; hideProgress sets null to
     * show the plain item again.
     */
    protected final void showProgress() {
        if(refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if(refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper is notified before the default handling finishes the activity.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before findViewById can find webView1 below.
        setContentView(R.layout.custompage149774);

        if(actionBarMode == -1) {
            actionBarMode = ActionBarHelper.getNavigationMode(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, actionBarMode);
        }

        // setup a webview and load the url
        CookieSyncManager.createInstance(this);
        // The CookieSyncManager created above is the one onPause and onResume later fetch with
        // getInstance.
        webView = (WebView) findViewById(R.id.webView1);
        
        // The chrome client and the WebView settings both take the geolocationEnabled flag.
        WebChromeClient client = new PageChromeClient(geolocationEnabled);
        webView.setWebChromeClient(client);
        if(geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        WebViewClient webclient = new PageViewClient(this);
        webView.setWebViewClient(webclient);

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        // Enable database storage
        webView.getSettings().setDatabaseEnabled(true);
        // Databases are stored under the app's own data directory, built from the package name,
        // giving /data/data/com.mivorio.dev267574.app322887/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        // Enable DOM storage
        webView.getSettings().setDomStorageEnabled(true);

        // setPluginState is applied only above API level 7 (ECLAIR_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Enable Zooms
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Handle downloads
        webView.setDownloadListener(new PageDownloadListener(this));

        // Check if a navigation page was passed in from an intent
        String filePath = "";
        // A valid navigation page from the intent takes priority over saved state. Restore runs
        // only when no usable page was passed, and the resource URL loads only on a fresh start. A
        // missing extra gives null, and a null, empty or out-of-folder path falls back the same
        // way.
        Intent it = getIntent();
        if (it != null) {
            filePath = it.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }

        if (filePath != null && !filePath.equals("") && isAssetPathInFolder("Custompage149774", filePath)) {
            String fileUrl = "file:///android_asset/" + "Custompage149774" + filePath;
            webView.loadUrl(fileUrl);

        } else {

            if (savedInstanceState != null) {
                // Always restore the webview
                webView.restoreState(savedInstanceState);

            } else {
                String webViewUrl = getString(R.string.Custompage149774_webview_content);
                webView.loadUrl(webViewUrl);
            }
        }

        findViewById(R.id.contentLayout);
        ActivityLifecycleHelper.onCreate();

        // Startup work runs last, after the WebView is configured and has begun loading.
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        
        Dialog dialog;
        
        // Dialog id 0 is made by DialogFactory; other ids fall to the platform default.
        switch(id) {
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;
            default:
            {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Page-specific items are added to the menu ahead of the default ones.
        MenuInflater inflater = getSupportMenuInflater();
                    
        // Add Page Specific Menu Items
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // Add Default Menu Items
        inflater.inflate(R.menu.default_options_menu, menu);
        
        // Stored for later progress calls. If showRefreshProgress was already true before the menu
        // existed, the spinner is applied here.
        refreshMenuItem = menu.findItem(R.id.refresh);
        
        if(showRefreshProgress)
            showProgress();
                
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first; only once there is no history does the key
        // reach the default handling and onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for refresh; any other item is handled if ActionBarHelper or the superclass handles
        // it, and false only when neither does.
        boolean handled = true;
        
        switch(item.getItemId()) {
            
            case R.id.refresh:
                if(webView != null)
                    webView.reload();
                break;
                
            default:
            {
                if(!ActionBarHelper.handleMenuItem(this, item)) {
                    if(!super.onOptionsItemSelected(item))
                        handled = false;
                }
                
                break;
            }
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // The helper calls run before super.onPause; pausing the WebView and stopping cookie sync
        // happen after it.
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
        // Opposite order to onPause: super first, then WebView resume and cookie sync, then the
        // helper.
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
    }

    /**
     * The bundle also holds the WebView's state, which onCreate restores when no navigation page
     * is passed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always save the webview's state
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        // The navigation mode from onCreate is applied again each time the activity starts.
        ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }

}
