/*
 * Builds the loading dialog that a page shows as dialog 0: an indeterminate ProgressDialog with
 * the loading string, returned unshown for the caller.
 */
package com.mivorio.dev267574.app322887;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * Builds the pages' dialog 0, the loading dialog.
 */
final class DialogFactory {
	private DialogFactory() {
	}

	/** An indeterminate progress dialog showing the loading text. */
	static Dialog createDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage(activity.getString(R.string.loading));
		return dialog;
	}
}
