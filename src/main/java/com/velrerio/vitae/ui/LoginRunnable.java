package com.velrerio.vitae.ui;

/**
 * Handles Runnable for Login. Handles logging in.
 * 
 */
final class LoginRunnable implements Runnable {

	final LoginActivity activity;
	
	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Only delegates to loadProfile, on whichever thread runs this runnable.
		LoginActivity.loadProfile(activity);
	}
	
}
