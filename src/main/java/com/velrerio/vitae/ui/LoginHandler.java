/*
 * Handler for login outcome messages to a LoginActivity. What 0 dismisses progress and opens the
 * content screen. What 1 dismisses progress and toasts a connection error. Other codes are
 * ignored.
 */
package com.velrerio.vitae.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velrerio.vitae.R;

/**
 * Handles Login responses.
 * 
 */
final class LoginHandler extends Handler {

	final LoginActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so messages
	 * are handled on that thread.
	 */
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 0:
				activity.dismissProgress();
				LoginActivity.openContent(activity);
				break;
			case 1: 
				activity.dismissProgress();
				Toast.makeText(activity,R.string.login_catenation_error,Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
}
