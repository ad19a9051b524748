/*
 * Displays web content in a WebView within an action-bar activity, sending each link either into
 * the view or out to another app through a VIEW intent. onCreate connects three inner helpers: a
 * view client that classifies links and runs the spinner, a chrome client that answers quota,
 * progress and geolocation callbacks, and a download listener that forwards downloads. The spinner
 * is shown on the refresh menu item, which only exists after onCreateOptionsMenu, so earlier
 * progress calls are ignored. Lifecycle callbacks notify ActivityLifecycleHelper, and pausing and
 * resuming switch the WebView and cookie syncing off and on as a pair.
 */
package com.mivorio.dev267574.app322887;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage150102 extends SherlockActivity {
    /**
     * -1 marks the mode as unset; onCreate replaces it with ActionBarHelper's value, and onStart
     * applies it again on every start.
     */
    int actionBarMode = -1;
    private int defaultActionBarMode = -1;
    boolean pageEnabled = true;
    boolean showProgressOnCreate = false;
    /**
     * Checked when the view is set up and again on every location prompt, so it both enables the
     * feature and grants the request.
     */
    boolean geolocationEnabled = false;
    /**
     * Feeds all four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    WebView webView;
    /**
     * Remains null until the menu is inflated, so both progress methods test it first.
     */
    private MenuItem refreshItem;

    // Calls a no-argument WebView method by name, ignoring it if unavailable
    private void invokeWebViewMethod(String methodName) {
        // Errors thrown by the invoked method are swallowed too, leaving callers unaware of
        // whether it ran.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        }
    }

	private class Custompage150102ViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link passes through two rounds: the first always hands off phone, mail, geo, map
			// and video links; the second runs only when the link does not share the page's domain
			// ending.
			Intent intent = null;
			String uriStr = url.toLowerCase();
			// Tests use the lowercase copy, but intents are built from url unchanged, so its case
			// is kept.
			if(uriStr.startsWith("tel:") || uriStr.startsWith("mailto:") || uriStr.startsWith("geo:")) {
				intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			} else if(uriStr.contains("maps.google.com/maps?")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
		            intent =new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:///?" + url.substring(url.indexOf("?") + 1)));
		            intent.putExtra("com_google_android_gm_extra_navigation_mode","qwerty");
				} else {
		            // On releases before FROYO the maps link goes out unchanged.
		            intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
				}
        	} else if(uriStr.contains("youtube.com/watch") || uriStr.contains("h.264") || uriStr.contains("h263")) {
				intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			}
			if(intent != null) {
				// Precedes the launch so the helper learns the activity is being left.
				ActivityLifecycleHelper.onLeave(Custompage150102.this);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app views this link; the page stays as it is.
				}
				// Returns true even when no app accepts the intent, so the WebView never loads a
				// link it tried to hand off.
				return true;
			}
			String baseUri = view.getOriginalUrl();
			if(baseUri != null) {
				baseUri = baseUri.toLowerCase();
			} else {
				baseUri = uriStr;
			}
			//Open external links in a browser or the maps application
			if((uriStr.indexOf("youtube.com") > -1 && baseUri.indexOf("youtube.com") > -1) 
						|| (uriStr.indexOf(".com") > -1 && baseUri.indexOf(".com") > -1)
						|| (uriStr.indexOf(".org") > -1 && baseUri.indexOf(".org") > -1)
						|| (uriStr.indexOf(".net") > -1 && baseUri.indexOf(".net") > -1)
						)
				return false;
			// Any scheme other than http, https or file leaves the app; https also begins with
			// "http".
			if(!uriStr.startsWith("http") && !uriStr.startsWith("file:")) {
				intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
			}  else if(uriStr.contains("maps.google.")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
		            // Trims to the query as in the first round, here for maps.google. links
		            // without the /maps? path.
		            intent =new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:///?" + url.substring(url.indexOf("?") + 1)));
		            intent.putExtra("com_google_android_gm_extra_navigation_mode","qwerty");
				} else {
		            intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
				}
        	}  else if(uriStr.contains("youtube.com/watch")) {
				intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			}
			if(intent != null) {
				ActivityLifecycleHelper.onLeave(Custompage150102.this);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app views this link; the page stays as it is.
				}
				return true;
			}
		  // Web and file links whose domain ending differs from the page's still load in the view.
		  return false;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Works with onPageFinished; onProgressChanged also switches the item, so the last
			// callback wins.
			showProgress();
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgress();
		}
	}
		    
	private class Custompage150102ChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			// Any value under 100 shows the spinner, which stays until a callback reports exactly
			// 100.
			if(progress == 100)
				hideProgress();
			else 
				showProgress();
		}
		
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
                  // Asks for twice the estimate: 5,000,000 estimated bytes leads to a 10,000,000
                  // quota.
                  quotaUpdater.updateQuota(estimatedSize * 2);
        }
		
		public void onGeolocationPermissionsShowPrompt(String origin,
									android.webkit.GeolocationPermissions.Callback callback) {
			// No prompt is shown: access is granted only if geolocationEnabled is true, and the
			// false last argument keeps the answer from being remembered, so each request returns
			// here.
			callback.invoke(origin, geolocationEnabled, false);
		}
	}
    
	private class Custompage150102DownloadListener implements DownloadListener {
	    @Override
	    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	        // The app fetches nothing itself; the URL goes to whatever handles VIEW, and mimetype,
	        // length and user agent are not used.
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        ActivityLifecycleHelper.onLeave(Custompage150102.this);
	        try {
	            startActivity(i);
	        } catch (ActivityNotFoundException e) {
	            // No installed app views this download; the page stays as it is.
	        }
	    }

	}
	
    protected final void showProgress() {
    	if(refreshItem != null) {
    		// Puts an indeterminate spinner in place of the refresh icon until hideProgress clears
    		// it.
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }

    protected final void hideProgress() {
    	if(refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    }

    @Override
    public void onBackPressed() {
    	// Only runs once the back key finds no WebView history, because onKeyDown takes it while
    	// history remains.
    	ActivityLifecycleHelper.onLeave(this);
        super.onBackPressed();
    }
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage150102);
		// The lookup happens only for the -1 default, so a mode given before onCreate stays.
		if(actionBarMode == -1) {
			actionBarMode = ActionBarHelper.getNavigationMode(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if( actionBar != null) {
			ActionBarHelper.setHomeAsUpEnabled(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, actionBarMode);
		}
        
		// Must precede the getInstance calls in onPause and onResume, which throw if no instance
		// exists.
		CookieSyncManager.createInstance(this);
		// webView1 must be in the layout; later steps use it without checking for null.
		webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new Custompage150102ChromeClient());
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
    	webView.setWebViewClient(new Custompage150102ViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true); 
        webView.getSettings().setDatabaseEnabled(true); 
        // Databases live in the app's private data directory, derived from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Plugin state is set only on releases newer than ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new Custompage150102DownloadListener());
        
        // Picks the content: an intent-named asset page first, then saved history, then the
        // default URL resource.
        String page = "";
        Intent intent = getIntent();
        if(intent != null) {
        	page = intent.getStringExtra("com.mivorio.dev267574.app322887.NAVIGATION_PAGE");
        } 
    	if (page != null && !page.equals("") && AssetPaths.isInFolder("Custompage150102", page)) {
	    	String url = "file:///android_asset/Custompage150102" + page;
	        webView.loadUrl(url);
        } else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(getString(R.string.Custompage150102_webview_content));
        }
        
        View dataLayout = findViewById(R.id.contentLayout);
        
		ActivityLifecycleHelper.onCreate();
        
  
		// Called last, after loading has started.
		StartupHelper.init(this);
		
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
	    case 0:
			// DialogFactory supplies dialog 0; all other ids use the default handling.
			dialog = DialogFactory.createDialog(this);
	    	break;
	    default:
			dialog = super.onCreateDialog(id);
        }
 
        return dialog;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		// Found after both menus are inflated, so either menu may supply the refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		// When the flag is set, the spinner shows as soon as the item exists.
		if(showProgressOnCreate) {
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
        switch (keyCode) { 
            case KeyEvent.KEYCODE_BACK:
                // Back moves through page history first; only with none left does the key go to
                // the default handling and then onBackPressed.
                if (webView.canGoBack()) { 
                    webView.goBack();
                    return true;
                } 
                break; 
        }
        return super.onKeyDown(keyCode, event); 
    }  
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // True for refresh and items ActionBarHelper handles; false only if neither the helper nor
        // the superclass handles the item.
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.refresh:
        	if(webView != null) {
        		webView.reload();
        	}
        	break;

        default:
            // Intentionally not calling super when we handle it ourselves
        	if(ActionBarHelper.handleMenuItem(this, item)) {
        		break;
        	}
			if(!super.onOptionsItemSelected(item)) {
				result = false;
			}
        }
        return result;
    }
    
	@Override
	protected void onPause() {
		// The helper is told before super.onPause; the WebView and cookie sync stop afterwards.
		ActivityLifecycleHelper.beforePause();
		ActivityLifecycleHelper.onPause();
		super.onPause();

        // pause WebView
		invokeWebViewMethod("onPause");
		// Balanced by startSync in onResume.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        
        // resume WebView
		invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView history for onCreate to restore when no page extra is given.
        webView.saveState(outState);
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart();
		// Reapplied on every start, so the stored mode holds whenever the activity is visible
		// again.
		ActionBarHelper.setNavigationMode(getSupportActionBar(), actionBarMode);
	}
		   
	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop();
	}
		   
}
