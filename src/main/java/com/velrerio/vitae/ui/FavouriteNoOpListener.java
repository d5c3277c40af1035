/*
 * Dialog button listener bound to a DetailsFavouriteActivity whose click handler returns at once,
 * so the button only triggers the dialog's default dismissal.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Does nothing when clicked.
 * 
 */
final class FavouriteNoOpListener implements DialogInterface.OnClickListener {

	final DetailsFavouriteActivity activity;
	
	FavouriteNoOpListener(DetailsFavouriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}

}
