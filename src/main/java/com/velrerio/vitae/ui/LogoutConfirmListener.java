/*
 * Dialog button listener that finishes its ContentActivity when clicked, closing that screen as
 * the confirmed logout step.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Finishes the activity.
 * 
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final ContentActivity activity;
	
	LogoutConfirmListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
