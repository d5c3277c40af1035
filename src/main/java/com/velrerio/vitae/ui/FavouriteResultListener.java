/*
 * Turns progress signals from the favourite request into UI changes on a DetailsFavouriteActivity.
 * Signal 3 shows progress. Signal 1 reads the request's key-value result, records success in
 * isFavourite, toasts the value and finishes with result code 11. Signal 2 hides progress and
 * toasts a connection error.
 */
package com.velrerio.vitae.ui;

import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.model.KeyValue;

/**
 * Listener for handling adding to favourites result.
 * 
 */
final class FavouriteResultListener implements ProgressListener {

	final DetailsFavouriteActivity activity;
	
	FavouriteResultListener(DetailsFavouriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgress(int signal) {
		switch (signal) {
			case 1: {
				activity.hideProgress();
				// The result is read only on signal 1, after the request has completed.
				KeyValue result = activity.favouriteRequest.getResult();
				String key = result.getKey();
				String value = result.getValue();
				
				// Favouriting was ok
				if(key.equals("00")) {  
					activity.isFavourite = true;
				}
				
				else {
					activity.isFavourite = false;
				}
				
				Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
				
				// Result code 11 is set before finish, so the calling activity receives it whether
				// the favourite succeeded or not.
				activity.setResult(11);
				activity.finish();
				
				break;
			}
			case 2: {
				activity.hideProgress();
				
				Toast.makeText(activity,R.string.login_catenation_error,Toast.LENGTH_SHORT).show();
				
				// Unlike signal 1, a failure leaves the activity open.
				activity.isFavourite = false;
				break;
			}
			case 3:
				// Signal request start
				activity.showProgress();
				break;
		}
	}
	
}
