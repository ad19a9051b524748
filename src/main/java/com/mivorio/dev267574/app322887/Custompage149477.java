/*
 * Shows a WebView page within an ActionBarSherlock activity. onCreate sets up the action bar,
 * cookie sync and WebView settings, then chooses its start: an asset page under this activity's
 * folder named by the intent extra, the WebView's saved history, or a string-resource default.
 * Pausing and resuming drive the WebView and cookie sync together and pass each stage on to
 * ActivityLifecycleHelper. The options menu carries a refresh item whose action view showProgress
 * and hideProgress switch, and the back key goes through WebView history before leaving.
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

public class Custompage149477 extends SherlockActivity {
	WebView webView;

	/**
	 * -1 means "not yet chosen". onCreate sets it, and onStart reapplies it on every start.
	 */
	int navigationMode = -1;
	private int savedStyle = -1;

	// Default values
	boolean progressEnabled = true;
	/**
	 * If true, the refresh item turns into a spinner as soon as the options menu exists.
	 */
	boolean refreshOnCreate = false;
	boolean geolocationEnabled = false;
	/**
	 * One flag for four settings: zoom controls, zoom support, overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Null until onCreateOptionsMenu, so the progress methods do nothing before then.
	 */
	private MenuItem refreshItem;


	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String name) {
        // Calls made before onCreate sets webView are skipped. getMethod finds only public
        // methods, including inherited ones. All lookup and invocation failures are swallowed, so
        // a missing method is simply skipped.
        if (this.webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(this.webView);
            } catch (NoSuchMethodException e) {
                // No such method, do nothing
            } catch (IllegalAccessException e) {
                // Ignored
            } catch (InvocationTargetException e) {
                // Ignored
            }
        }
    }

	/**
	 * Puts the indeterminate progress layout on the refresh item. hideProgress removes it by
	 * clearing the action view.
	 */
	protected final void showProgress() {
		if (refreshItem != null) {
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
		// The helper is informed before super.onBackPressed, which may finish the activity.
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage149477);

		// Only queried while still -1, so a mode set before onCreate is kept.
		if (navigationMode == -1) {
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}

        ActionBar ab = getSupportActionBar();
        // Nothing is configured when the activity lacks an action bar.
        if (ab != null) {
        	ActionBarHelper.setHomeAsUpEnabled(ab, false);
            ActionBarHelper.setNavigationMode(ab, navigationMode);
        }

		// Required before onResume and onPause, because CookieSyncManager.getInstance throws
		// IllegalStateException without a prior createInstance.
		CookieSyncManager.createInstance(this);

		this.webView = (WebView) findViewById(R.id.webView1);
		// The geolocation flag always reaches the chrome client. The WebView setting is only
		// enabled for true and otherwise stays at its default.
		this.webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
		if (geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new PageViewClient(this));

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);

        this.webView.getSettings().setDatabaseEnabled(true);
        // Uses the package name. For package "m.n" the path is "/data/data/m.n/databases/".
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        // HTML5 API flags
        this.webView.getSettings().setDomStorageEnabled(true);

        // ECLAIR_MR1 is API 7, so plugin state is set only on API 8 or later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

		// Zoom and viewport settings
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomEnabled);

		this.webView.setDownloadListener(new PageDownloadListener(this));

		// A missing extra makes getStringExtra return null. That null and this empty value both
		// lead to the fallback branches.
		String startupPage = "";

		Intent startupIntent = this.getIntent();
		if (startupIntent != null) {
			startupPage = startupIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		// if we have a page attached to the intent, not empty and in its folder, load that from the assets
		if (startupPage != null && !startupPage.equals("") && AssetPaths.isInFolder("Custompage149477", startupPage)) {
			String url = "file:///android_asset/Custompage149477" + startupPage;
			webView.loadUrl(url);
		}
		// Otherwise restore the saved state if there is one
		else if (savedInstanceState != null) {
			// Reached only when no usable page extra exists, so an explicit page takes precedence
			// over restored history.
			webView.restoreState(savedInstanceState);
		} 
		// load default web content from strings.xml
		else {
			// Fresh start with no usable page extra.
			webView.loadUrl(getString(R.string.Custompage149477_webview_content));
		}

		findViewById(R.id.contentLayout);
		
		// Runs after the WebView is configured and its first load has been started.
		ActivityLifecycleHelper.onCreate();
		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 0 comes from DialogFactory. All other ids use the superclass default, which
		// returns null.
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
		// The lookup follows both inflations, so either resource may provide the refresh item. If
		// neither does, findItem gives null.
		inflater.inflate(R.menu.webview_options_menu, menu);

		inflater.inflate(R.menu.default_options_menu, menu);

		// Determine the refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		// Turns on the spinner immediately when refreshOnCreate is set.
		if (refreshOnCreate) {
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The helper is called before the superclass teardown.
		ActivityLifecycleHelper.onDestroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken by the WebView only while it has an earlier page. Otherwise default key
		// handling proceeds.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True by default, so refresh is always reported as handled. Other items go to
		// ActionBarHelper, then to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (this.webView != null) {
				this.webView.reload();
			}
			break;
		default:
			if (!ActionBarHelper.handleMenuItem(this, item)) {
				handled = super.onOptionsItemSelected(item);
			}
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// The helper hooks run ahead of super.onPause. The WebView pause and cookie-sync stop run
		// after it.
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();

		super.onPause();

		// Called reflectively, so a WebView lacking a public onPause skips it silently.
		this.invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Only delegates to the superclass.
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counterpart to onPause: the WebView resumes and cookie sync restarts before the helper
		// is notified.
		this.invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView history; onCreate restores it only when no usable page extra is given.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Reapplies the onCreate navigation mode each time the activity starts.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The helper is notified after the superclass stop.
		ActivityLifecycleHelper.onStop();
	}

}
