/*
 * Maps progress signals from the favourites load onto a FavouritesActivity. Signal 3 shows
 * loading. Signal 1 hides it and appends the loaded results. Signal 2 hides it and toasts a
 * connection error. Any other signal is ignored.
 */
package com.velrerio.vitae.ui;

import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;

/**
 * Listener for reading response from the network. When favourites loaded,
 * update the screen.
 * 
 */
final class FavouritesResultListener implements ProgressListener {

	final FavouritesActivity activity;
	
	FavouritesResultListener(FavouritesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgress(int signal) {
		switch (signal) {
			case 1: {
				activity.hideLoading();
				// appendResults is static, so the activity is passed in explicitly.
				FavouritesActivity.appendResults(activity);
				break;
			}
			case 2: {
				activity.hideLoading();
				Toast.makeText(activity,R.string.login_catenation_error,Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {
				activity.showLoading();
				break;
			}
			default :
				break;
		}
	}
	
}
