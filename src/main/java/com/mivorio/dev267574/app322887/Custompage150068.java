/*
 * Shows one WebView page in an ActionBarSherlock activity. onCreate sets up the action bar and the
 * WebView, then picks the first content: a navigation-page extra naming a file in the page's
 * bundled asset folder, else the saved WebView state, else the default content string. Each
 * lifecycle stage is forwarded to ActivityLifecycleHelper, and the WebView and cookie syncing are
 * paused and resumed along with the activity. The back key and the refresh item act on the
 * WebView's own history.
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

public class Custompage150068 extends SherlockActivity {
  /**
   * -1 means not yet chosen, so onCreate asks ActionBarHelper for a mode. onStart reapplies the
   * stored value on every start.
   */
  int navigationMode = -1;
  private int spareMode = -1;
  boolean enabled = true;
  boolean showProgressOnMenu = false;
  /**
   * When true, this is passed to PageChromeClient and also turns on the WebView geolocation
   * setting in onCreate. When false, that setting is left untouched.
   */
  boolean geolocationEnabled = false;
  /**
   * One flag drives four WebView settings: built-in zoom controls, zoom support, overview mode and
   * wide viewport.
   */
  private boolean zoomEnabled = true;

  WebView webView;
  /**
   * Set only in onCreateOptionsMenu, so showProgress and hideProgress do nothing until the menu
   * exists.
   */
  private MenuItem refreshItem;

  // Calls a public no-argument WebView method by name, ignoring any failure.
  private void invokeWebViewMethod(final String name) {
    if (webView != null) {
      try {
        // getMethod finds public methods only, so if WebView lacks the named method the call is
        // skipped through the empty catch.
        Method method = WebView.class.getMethod(name);
        method.invoke(webView);
      } catch (final NoSuchMethodException e) {
      } catch (final IllegalAccessException e) {
      } catch (final InvocationTargetException e) {
      }
    }
  }

  /**
   * Replaces the refresh item's icon with an indeterminate progress layout. hideProgress restores
   * the icon by clearing the action view.
   */
  protected final void showProgress() {
    if (refreshItem != null) refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
  }

  protected final void hideProgress() {
    if (refreshItem != null) refreshItem.setActionView(null);
  }

  @Override
  public void onBackPressed() {
    ActivityLifecycleHelper.onLeave(this);
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setContentView(R.layout.custompage150068);

    if (navigationMode == -1) {
      navigationMode = ActionBarHelper.getNavigationMode(this);
    }

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
      ActionBarHelper.setNavigationMode(actionBar, navigationMode);
    }

    // This must run before onResume and onPause, because both call CookieSyncManager.getInstance,
    // which needs an instance to exist.
    CookieSyncManager.createInstance(this);

      this.webView = (WebView)this.findViewById(R.id.webView1);
      this.webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
      if (geolocationEnabled) this.webView.getSettings().setGeolocationEnabled(true);
      this.webView.setWebViewClient(new PageViewClient(this));

      this.webView.getSettings().setJavaScriptEnabled(true);
	  this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }
      this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
      this.webView.getSettings().setSupportZoom(zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(zoomEnabled);


    this.webView.setDownloadListener(new PageDownloadListener(this));

  String url = "";

    Intent intent = this.getIntent();
    if (intent != null) {
      // The extra key is the package name plus ".NAVIGATION_PAGE". If the extra is missing, url
      // stays empty and the fallback branch below runs.
      String localUrl = intent.getStringExtra("com.mivorio.dev267574.app322887" + ".NAVIGATION_PAGE");
      if (localUrl != null) {
        url = localUrl;
      }
    }

    // A requested navigation page in the page's folder is loaded from the bundled assets; otherwise restore or load the default content.
    if (url != null && !url.equals("") && AssetPaths.isInFolder("Custompage150068", url)) {
      String start = "file:///android_asset/Custompage150068" + url;
      this.webView.loadUrl(start);
    } else {
      // A navigation page extra in the page's folder takes priority over saved state. Recreating the activity with that
      // extra reloads the page from the start instead of restoring its history.
      if (savedInstanceState != null) {
        this.webView.restoreState(savedInstanceState);
      } else {
          this.webView.loadUrl(getString(R.string.Custompage150068_webview_content));
      }
    }


    this.findViewById(R.id.contentLayout);

    ActivityLifecycleHelper.onCreate();
    StartupHelper.init(this);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    final Dialog dlg;
    switch (id) {
      case 0:
        // Dialog id 0 is built by DialogFactory, and any other id uses the platform default.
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
    final MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    inflater.inflate(R.menu.default_options_menu, menu);
    // Both menus are inflated before the lookup so that refresh can be found. If
    // showProgressOnMenu is already set, the spinner shows as soon as the item exists.
    refreshItem = menu.findItem(R.id.refresh);
    if (showProgressOnMenu) showProgress();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    ActivityLifecycleHelper.onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    boolean handled = true;
    // Back with WebView history steps back one page and consumes the key. With no history, the key
    // goes to the default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    
    switch (item.getItemId()) {
      case R.id.refresh:
        if (webView != null) webView.reload();
        break;
        
      default:
        // Items other than refresh go to ActionBarHelper first. Only items it declines reach the
        // superclass, whose result is returned.
        if (!ActionBarHelper.handleMenuItem(this, item)) {
          handled = super.onOptionsItemSelected(item);
        }
      }

    return handled;
  }

  @Override
  protected void onPause() {
    // The helper is notified before the superclass pause, and the WebView and cookie sync are
    // paused after it, the reverse of the order in onResume.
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
    super.onResume();
    invokeWebViewMethod("onResume");
	CookieSyncManager.getInstance().startSync();
    ActivityLifecycleHelper.onResume(this);
  }

@Override
  protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Writes the WebView back/forward history into the bundle that onCreate later hands to
	// restoreState when no navigation page is requested.
	this.webView.saveState(outState);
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
