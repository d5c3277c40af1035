/*
 * Dialog confirm listener that enables the latest-version toast on its ContentActivity, then
 * starts a new UploadTask to run the transfer in the background.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Confirms upload and starts Upload async task.
 * 
 */
final class UploadConfirmListener implements DialogInterface.OnClickListener {

	final ContentActivity activity;
	
	UploadConfirmListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		activity.enableLatestToast();
		new UploadTask(activity).execute();
	}
	
}
