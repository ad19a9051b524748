/*
 * Shows one WebView screen whose first content is, in this order of preference, an asset page
 * named by the launching intent, the state saved by a previous instance, or a start URL from a
 * string resource. onCreate sets up the view's clients, storage, plugins and zoom before it
 * chooses what to load. Later callbacks share the webView and refreshItem fields: the refresh item
 * reloads the page, Back walks the page history before leaving, and onSaveInstanceState fills the
 * bundle that onCreate restores. Pause and resume reach the WebView through reflection and toggle
 * cookie syncing, and ActivityLifecycleHelper is told of each lifecycle step.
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

public class Custompage149811 extends SherlockActivity {

    WebView webView;
    /**
     * A value of -1 means no mode has been chosen yet. onCreate fills it from
     * ActionBarHelper.getNavigationMode only in that case, and onStart applies the stored value
     * again on every start.
     */
    int navigationMode = -1;
    private int savedNavigationMode = -1;
    boolean defaultEnabled = true;
    boolean showProgressOnCreate = false;
    boolean geolocationEnabled = false;
    /**
     * This one flag drives four zoom and viewport settings together in onCreate, so false turns
     * all four off.
     */
    private boolean zoomEnabled = true;

    /**
     * Looks up a public no-argument WebView method by name and calls it on webView, so only the
     * name has to be known when compiling. A missing method, an access failure or an exception
     * thrown inside the call is swallowed, and the caller gets no sign of whether the call ran.
     * Nothing happens while webView is still null, before onCreate assigns it.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                /* Do nothing, the method probably does not exist in this version of the SDK. */
            } catch (IllegalAccessException e) {
                /* Ignored. */
            } catch (InvocationTargetException e) {
                /* Ignored. */
            }
        }
    }

    /**
     * Set in onCreateOptionsMenu and null until the menu is built, so the two progress helpers do
     * nothing before then.
     */
    private MenuItem refreshItem;

    /**
    * Helper methods to show/hide refresh progress indicator.
    */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }
    protected final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
        public void onBackPressed() {
            // The helper is told first because the default back handling finishes the activity.
            ActivityLifecycleHelper.onLeave(this);
            super.onBackPressed();
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage149811);

        if(navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }

            // CookieSyncManager.getInstance in onPause and onResume throws unless createInstance
            // has run, so this call must come before the first pause or resume.
            CookieSyncManager.createInstance(this);
            webView = (WebView)findViewById(R.id.webView1);
            webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
            if(geolocationEnabled) {
                webView.getSettings().setGeolocationEnabled(true);
            }
            webView.setWebViewClient(new PageViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            String databasePath = "/data/data/" + getPackageName() + "/databases/";
            webView.getSettings().setDatabasePath( databasePath );

            webView.getSettings().setDomStorageEnabled(true);

            // ECLAIR_MR1 is API 7, so plugins are switched on from API 8, the first level that has
            // setPluginState.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
              webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }

            webView.getSettings().setBuiltInZoomControls(zoomEnabled);
            webView.getSettings().setSupportZoom(zoomEnabled);
            webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
            webView.getSettings().setUseWideViewPort(zoomEnabled);

            // Enable web file downloads - use a custom DownloadListener
            webView.setDownloadListener(new PageDownloadListener(this));
            // If we were called with a particular page, load it instead of the default content.
            String navigationPage = "";
            Intent intent = getIntent();
            if(intent!=null) {
                navigationPage=intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
            }
            // A missing extra arrives as null, and an empty one counts as missing. A given page in its folder
            // wins over saved state, so recreation reloads that page.
            if( (navigationPage!=null) && (!navigationPage.equals("")) && AssetPaths.isInFolder("Custompage149811", navigationPage) ) {
              String assetPrefix = "file:///android_asset/Custompage149811";
              navigationPage = assetPrefix + navigationPage;
              webView.loadUrl(navigationPage);
            }
            else {
              // No page reference available:
              // restore the webview from the previous view instance state
              // or load the configured initial page.
              if(savedInstanceState != null) {
                  // Brings back the history and current page that onSaveInstanceState wrote into
                  // this bundle.
                  webView.restoreState(savedInstanceState);
              }
              else {
                  String url = getString(R.string.Custompage149811_webview_content);
                  webView.loadUrl(url);
              }
            }

            findViewById(R.id.contentLayout);

        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // DialogFactory builds id 0. Any other id goes to the base Activity, which returns null
        // for ids it does not know.
        Dialog dialog;
        switch(id) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        // Add the webview options menu
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Add the default options menu
        inflater.inflate(R.menu.default_options_menu, menu);

        // The lookup runs after both inflations, so the refresh item is found whichever resource
        // declares it. findItem gives null if neither one does.
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgressOnCreate) {
            showRefreshProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy();

        super.onDestroy();
    }

    /**
     * React to the user pressing "Back" button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Back steps through the page history and consumes the key as long as there is history. Once
     // canGoBack is false, the key goes to the default handling, which ends in onBackPressed.
     if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
       webView.goBack();
       return true;
     }
     return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (webView != null) {
                webView.reload();
            }
            break;
        // The if body is empty on purpose. A true result from either call drops out of the switch
        // to return true, and super is asked only when the helper returns false.
        default:
            // Call the ActionBarHelper to handle the menu item.
            // If that doesn't handle it, call super.
            if(ActionBarHelper.handleMenuItem(this, item) ||
               super.onOptionsItemSelected(item)) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        ActivityLifecycleHelper.onPause();
        ActivityLifecycleHelper.onPause();

        super.onPause();

        // The WebView's own pause runs after super.onPause. Cookie syncing then stops until
        // onResume starts it again.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // We override this to get updates to our dialogs
        super.onPrepareDialog(id, dialog);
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
        // The WebView history goes into the same bundle that onCreate passes to restoreState when
        // the page extra is absent.
        webView.saveState(outState);
    }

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
