/*
 * Runs the app once inside Robolectric, the way a user would start it. It resolves the launch
 * intent, builds the activity it names, taps the first list row, then builds the page from the
 * intent the launcher fired and prints the page's loaded URL. Each screen is drawn into a bitmap
 * and written as a PNG file.
 */
package com.mivorio.dev267574.app322887;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: the manifest's launch intent opens the launcher, the
 * first page in its list is tapped and started, its loaded URL is printed, and both screens are
 * written as PNG screenshots under target/. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ListActivity launcher = (ListActivity) start(launch);
		screenshot(launcher, "target/launcher.png");

		ListView list = launcher.getListView();
		// Passing the row's view, position and id mirrors a real tap. The launcher's click handler
		// then starts the page, which shadowOf picks up as the next started activity.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Activity page = start(shadowOf(launcher).getNextStartedActivity());
		screenshot(page, "target/page.png");

		WebView webView = (WebView) page.findViewById(R.id.webView1);
		System.out.println(page.getClass().getSimpleName() + " loaded "
				+ shadowOf(webView).getLastLoadedUrl());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// asSubclass fails with ClassCastException if the named class isn't an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The decor view already has its laid-out size after setup(), and NATIVE graphics mode
		// makes drawing put real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream doesn't create target/, so the folder must exist; the quality value 100
		// is ignored by PNG, which is lossless.
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
