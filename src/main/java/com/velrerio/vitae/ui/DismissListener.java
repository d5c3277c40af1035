/*
 * Dialog button listener holding a ContentActivity; its click handler returns at once, so the
 * dialog's own dismissal is the only effect.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Dismisses a dialog.
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {

	final ContentActivity activity;
	
	DismissListener(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
	
}
