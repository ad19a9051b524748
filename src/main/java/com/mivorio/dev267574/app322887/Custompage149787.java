/*
 * Shows one web page in a WebView and keeps that view in step with the activity lifecycle.
 * onCreate sets up the action bar and configures the WebView with chrome, page and download
 * clients. It then loads content from one of three sources: an intent extra, saved state, or a
 * string resource. onCreateOptionsMenu stores the refresh item, and the progress methods act on it
 * only once it is set. The other lifecycle callbacks report to ActivityLifecycleHelper, pause or
 * resume the WebView, and stop or start cookie sync, while Back first walks the WebView's own
 * history.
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

public class Custompage149787 extends SherlockActivity {

    /**
     * Action bar navigation mode, holding -1 until onCreate asks ActionBarHelper for it; onStart
     * applies it again on every start.
     */
    int navigationMode = -1;

    /**
     * Assigned in onCreate from the layout; onKeyDown and onSaveInstanceState use it without a
     * null check, so they depend on onCreate having run.
     */
    WebView webView;

    /**
     * Null until onCreateOptionsMenu has run, which is why both progress methods check it first.
     */
    private MenuItem refreshItem;

    private int unusedStyle = -1;

    boolean flagD = true;

    /**
     * When true, the refresh item shows the progress view as soon as the menu is built.
     */
    boolean showProgressOnCreate = false;

    /**
     * Passed to PageChromeClient and, when true, also switches on WebView geolocation in onCreate.
     */
    boolean geolocationEnabled = false;

    /**
     * One switch for four settings: built-in zoom controls, zoom support, overview mode and wide
     * viewport.
     */
    private boolean zoomEnabled = true;

    // Calls a no-argument WebView method by name, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        // The method is found by name at run time, so the call still compiles and runs where
        // WebView lacks it; a missing method, a refused access or an exception thrown inside the
        // method are all swallowed.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // do nothing
            } catch (IllegalAccessException e) {
                // do nothing
            } catch (InvocationTargetException e) {
                // do nothing
            }
        }
    }

    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            // Swaps the item's view for the indeterminate progress layout; hideRefreshProgress
            // clears the action view to bring back the plain item.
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
        // The helper is told before super handles Back, since the base call may finish the
        // activity.
        ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage149787);
        // -1 means no mode has been chosen yet; only then is the helper's mode looked up.
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up navigation is turned off before the chosen navigation mode is applied.
            ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
            ActionBarHelper.setNavigationMode(actionBar, navigationMode);
        }
        // The cookie sync manager must exist here because onPause and onResume call getInstance on
        // it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        // The chrome client receives the same geolocation flag that decides the setting below.
        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so a package "a.b" gives
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API level 7, so plugins are switched on only from level 8 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new PageDownloadListener(this));

        // Stays "" when there is no intent; getStringExtra yields null when the extra is absent,
        // and the check below handles both.
        String page = "";
        Intent intent = getIntent();

        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        }

        // A non-empty page extra in the page's folder wins over saved state. A null or "" extra falls through to the
        // restored history, and then to the default content string.
        if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage149787", page)) {
            String url = "file:///android_asset/Custompage149787" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Brings back the history that onSaveInstanceState stored in the bundle.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage149787_webview_content));
        }
        findViewById(R.id.contentLayout);

        // The lifecycle helper and startup helper are called only after the WebView is fully set
        // up and loading.
        ActivityLifecycleHelper.onCreate();
        StartupHelper.init(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is built by DialogFactory; any other id is left to the base class.
        switch (id) {
            case 0:
                return DialogFactory.createDialog(this);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        // Both menus go into the same menu, the WebView options first; the refresh item is looked
        // up only after both are inflated.
        inflater.inflate(R.menu.webview_options_menu, menu);
        inflater.inflate(R.menu.default_options_menu, menu);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history to go back to; otherwise the key
        // takes its default path.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh always reports handled, even when webView is null; other items go to
        // ActionBarHelper first, and super decides only if the helper declines.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                if (!ActionBarHelper.handleMenuItem(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        // The helper's two pause hooks run before super, and the WebView and cookie sync are
        // paused after it.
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
        // Reverse of onPause: super first, then the WebView and cookie sync, and the helper last
        // with this activity.
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView history goes into the same bundle that onCreate later hands to restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart();
        // Re-applies the stored navigation mode each time the activity becomes visible.
        ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop();
    }

}
