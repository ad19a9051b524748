/*
 * Displays a single web page screen in a WebView inside an ActionBarSherlock activity. onCreate
 * sets up the WebView first: scripting, database and DOM storage, plugins, zoom, and the chrome,
 * view and download callbacks. It then loads an asset page named by an intent extra, the saved
 * history, or a default address from string resources. Pause and resume keep the WebView, cookie
 * syncing and the lifecycle helper in step. Back presses consume the WebView history before the
 * screen is left.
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

public class Custompage148997 extends SherlockActivity
{
	WebView webView;

	// -1 until the stored navigation mode has been loaded
	int navigationMode = -1;
	private int defaultNavigationMode = -1;

	boolean backEnabled = true;
	boolean refreshInProgress = false;
	boolean geolocationEnabled = false;
	/**
	 * Feeds four zoom-related settings in onCreate: built-in controls, zoom support, overview mode
	 * and wide viewport.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Assigned when the options menu is created; until then it is null, so both progress methods
	 * guard against that.
	 */
	private MenuItem refreshItem;

	/**
	 * Looks up a public no-argument WebView method by name and invokes it reflectively, so the
	 * call works even where the platform's WebView lacks it. Lookup failures, access failures and
	 * exceptions thrown by the method are all swallowed, letting the caller continue. Nothing
	 * happens while webView is null.
	 */
	private void callWebViewMethod(final String methodName)
	{
		if (webView != null)
		{
			try
			{
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (final NoSuchMethodException ignored)
			{
			}
			catch (final IllegalAccessException ignored)
			{
			}
			catch (final InvocationTargetException ignored)
			{
			}
		}
	}

	/** Update the refresh item to use a progress spinner. */
	protected final void showProgress()
	{
		if (this.refreshItem != null)
		{
			this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	/** Restore the refresh item. */
	protected final void hideProgress()
	{
		if (this.refreshItem != null)
		{
			this.refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed()
	{
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage148997);

		// Load the stored navigation mode only once
		if (this.navigationMode == -1)
		{
			this.navigationMode = ActionBarHelper.getNavigationMode(this);
		}

 		// Set up the ActionBar
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);

			ActionBarHelper.setNavigationMode(actionBar, navigationMode);
		}

		// Has to precede the CookieSyncManager.getInstance() calls in onPause and onResume, which
		// need this instance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));

		// Initialize geolocation
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

		// Initialize Webview
		webView.setWebViewClient(new PageViewClient(Custompage148997.this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Derived from the package name; for example, package "x.y" yields
		// "/data/data/x.y/databases/".
		final String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		webView.getSettings().setDomStorageEnabled(true);

		// Enable plugins
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

 		// Enable support for zooming
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);

		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Initialize downloads
		webView.setDownloadListener(new PageDownloadListener(Custompage148997.this));

		// Load the content
		final Intent intent = getIntent();
		String page = "";
		if (intent != null)
		{
			// When the extra is missing, getStringExtra returns null, so the test below guards
			// against null and the empty string.
			page = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		// Order: a page extra inside the page's folder, then saved state, then the default content. The extra
		// wins even when saved state exists.
		if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage148997", page))
		{
			String url = "file:///android_asset/Custompage148997" + page;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
			// Restores the back/forward list written by onSaveInstanceState rather than loading a
			// new page.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Custompage148997_webview_content));
		}

		findViewById(R.id.contentLayout);


		ActivityLifecycleHelper.onCreate();

		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		switch (id)
		{
			case 0 :
				return DialogFactory.createDialog(Custompage148997.this);
		}

		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		final MenuInflater inflater = getSupportMenuInflater();
 		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);

		// A refresh already flagged before the menu existed had no item to change, so the spinner
		// is shown now that refreshItem is set.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.refreshInProgress)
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
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Check if the key event was the Back button and if there's history
		boolean used;
		// With history, Back moves the WebView one page back and the key is consumed. Without
		// history, or for any other key, the default activity handling runs, which leads on to
		// onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			used = true;
		}
		else
		{
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Handle item selection
		boolean handled = true;
		switch (item.getItemId())
		{
 			case R.id.refresh :
				if (webView != null)
				{
					webView.reload();
				}
				break;

			default :

 				// Non-refresh items are offered to ActionBarHelper first; the superclass decides
 				// the result only when the helper declines.
 				if (!ActionBarHelper.handleMenuItem(this, item))
				{
					handled = super.onOptionsItemSelected(item);
				}
		}
		return handled;
	}

	@Override
	protected void onPause()
	{
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();
		// Pauses the WebView once the helpers and super are done, then halts the cookie sync that
		// onResume started.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs in the reverse order of onPause: the WebView resumes and cookie sync restarts
		// before the helper is told.
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the WebView history into the bundle that onCreate restores from when no page extra
		// is present.
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		ActivityLifecycleHelper.onStart();

		// The mode kept in the field is reapplied on each start, so it comes back after a stop
		// without another storage read.
		final ActionBar actionBar = getSupportActionBar();
		// Restore the navigation mode
		ActionBarHelper.setNavigationMode(actionBar, navigationMode);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
