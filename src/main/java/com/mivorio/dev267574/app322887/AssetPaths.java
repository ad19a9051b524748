/*
 * Checks that a navigation extra, joined to a page's asset folder, can't climb out of that folder.
 */
package com.mivorio.dev267574.app322887;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a page's navigation extra inside that page's own asset folder.
 */
final class AssetPaths {
	private AssetPaths() {
	}

	/**
	 * Returns true if "/android_asset/" + folder + page, decoded and with its ".." segments
	 * folded, still lies under /android_asset/folder/: "/help.html" passes, "/../x.html" fails.
	 * An IOException counts as outside.
	 */
	static boolean isInFolder(String folder, String page) {
		String base = "/android_asset/" + folder;
		try {
			// The trailing slash in the prefix keeps sibling folders out: folder "X" with page
			// "0/a" gives /android_asset/X0/a, which starts with /android_asset/X but not with
			// /android_asset/X/. The page needs its leading slash, or it joins onto the folder
			// name and fails the same way.
			return new File(base + Uri.decode(page).replace('\\', '/')).getCanonicalPath()
					.startsWith(base + "/");
		} catch (IOException e) {
			return false;
		}
	}
}
