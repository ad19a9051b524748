/*
 * Displays a single WebView page in an action-bar activity; inner classes decide how links load,
 * report load errors, open downloads in other apps and answer geolocation prompts. onCreate sets
 * up the view and picks the first content. It uses the asset page named by an intent extra if that
 * passes the ".." check, then saved WebView state, then the string-resource URL. Pause, resume,
 * start, stop and destroy are forwarded to ActivityLifecycleHelper, and onPause/onResume also
 * toggle the WebView and cookie sync.
 */
package com.mivorio.dev267574.app322887;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions.Callback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Custompage148986 extends SherlockActivity {
	WebView webView;
	private MenuItem refreshMenuItem;
	/**
	 * Starts as the -1 sentinel. onCreate swaps in ActionBarHelper's navigation mode only while
	 * the value is still -1, and onStart applies the stored value again on every start.
	 */
	int actionBarMode = -1;
	private int unusedMode = -1;
	boolean enabled = true;
	boolean showRefreshProgress = false;
	/**
	 * Read both by onCreate, to turn on WebView geolocation, and by WebChromeClientB, to answer
	 * prompts. With the default false, nothing enables geolocation or answers prompts.
	 */
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private static boolean isAssetPath(String url) {
		for (String segment : Uri.parse(url.replace('\\', '/')).getPathSegments()) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Finds a public no-argument WebView method by its name and invokes it. Failures to find,
	 * access or run it are caught and dropped, and the call is skipped while webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		if(webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
		}
	}

	@SuppressLint("NewApi")
	private class WebViewClientB extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The check below unboxes this, so a null result would throw. On false, this WebView
			// loads the URL; on true, the helper has opened it elsewhere. Either way true is
			// returned, so the WebView doesn't load it again.
			Boolean shouldHandle = ActivityLifecycleHelper.shouldOverrideUrlLoading(Custompage148986.this, url);

			if (!shouldHandle) {
				view.loadUrl(url);
			}

			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The helper receives the error only on versions before M; on M and later just super
			// runs.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
				ActivityLifecycleHelper.onReceivedError(Custompage148986.this, failingUrl, description);
			}



			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private class WebChromeClientB extends WebChromeClient{
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				Callback callback) {
			// Passing true then false allows this origin without retaining the grant. With
			// geolocation off the prompt callback is left uncalled.
			if(Custompage148986.this.geolocationEnabled) {
				callback.invoke(origin, true, false);
			}
		}
	}

	/**
	 * Turns every download into an ACTION_VIEW intent on its URL and ignores the user agent,
	 * disposition, MIME type and length.
	 */
	class DownloadListenerB implements DownloadListener {

		Context context;

		public DownloadListenerB(Context context) {
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimeType, long contentLength) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			try {
				this.context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				// No installed app views this URL; the page stays as it is.
			}
		}
	}

	/**
	 * Guarded by refreshMenuItem, which is null until onCreateOptionsMenu runs. hideProgress
	 * removes the spinner under the same guard.
	 */
	protected final void showProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onLeave(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before webView1 and contentLayout can be found below.
		setContentView(R.layout.custompage148986);

		if (actionBarMode == -1) {
			actionBarMode = ActionBarHelper.getNavigationMode(this);
		}

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, actionBarMode);
		}

		// The instance made here is the one onPause and onResume retrieve with getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new WebChromeClientB());

		if(geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebViewClientB());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListenerB(this));

		String navigationPage = "";
		Intent callingIntent = getIntent();

		if (callingIntent != null) {
			navigationPage = callingIntent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")
				&& isAssetPath("file:///android_asset/Custompage148986" + navigationPage)) {
			String newUrl = "file:///android_asset/Custompage148986" + navigationPage;
			webView.loadUrl(newUrl);
		}
		else {
			if (savedInstanceState != null)
			{
				// restore WebView state
				webView.restoreState(savedInstanceState);
			}
			else
			{
				// load inital URL because this activity is being created for the first time
				String url = getString(R.string.Custompage148986_webview_content);
				webView.loadUrl(url);
			}
		}

		findViewById(R.id.contentLayout);

		ActivityLifecycleHelper.onCreate();

		StartupHelper.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case (0):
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
		MenuInflater menuInflater = getSupportMenuInflater();
		// The two menu resources share one menu, and refresh is found after both are inflated. If
		// neither defines it, refreshMenuItem is null and showProgress/hideProgress become no-ops.
		menuInflater.inflate(R.menu.webview_options_menu, menu);
		menuInflater.inflate(R.menu.default_options_menu, menu);
		refreshMenuItem = menu.findItem(R.id.refresh);

		if (showRefreshProgress) {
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
		boolean result = false;

		// The key is consumed and the page goes back while WebView history exists; otherwise super
		// handles it. This assumes onCreate already set webView, since there is no null check.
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
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					webView.reload();
				}

				break;
			default:
				// ActionBarHelper gets the first chance at non-refresh items, and super is
				// consulted only on a false result.
				result = ActionBarHelper.handleMenuItem(this, item);

				if (!result) {
					result = super.onOptionsItemSelected(item);
				}

				break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		// The helper is notified before super.onPause, and the WebView and cookie sync stop
		// afterward. onResume reverses this sequence.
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
		// Stores WebView history in the bundle that onCreate hands to restoreState when no extra
		// page takes priority.
		super.onSaveInstanceState(outState);
		// save WebView state
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
}
