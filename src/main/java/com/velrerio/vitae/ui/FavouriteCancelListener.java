/*
 * Dialog button listener that calls loadDetails on its DetailsFavouriteActivity when clicked, so
 * cancelling the favourite dialog reloads the details screen.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

/**
 * Responds to a cancellation on the favourite dialog.
 * 
 */
final class FavouriteCancelListener implements DialogInterface.OnClickListener {

	final DetailsFavouriteActivity activity;
	
	FavouriteCancelListener(DetailsFavouriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadDetails();
	}

}
