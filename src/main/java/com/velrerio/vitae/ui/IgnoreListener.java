/*
 * Dialog button listener holding a ContentActivity; clicking returns without any action, so
 * nothing beyond the dialog's own dismissal happens.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Ignores the update.
 * 
 */
final class IgnoreListener implements DialogInterface.OnClickListener {

	final ContentActivity activity;
	
	IgnoreListener(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}

	
}
