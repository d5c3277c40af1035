/*
 * Routes popup menu clicks to ContentActivity actions by view id: logout, a version check or the
 * about screen.
 */
package com.velrerio.vitae.ui;

import android.view.View;

import com.velrerio.vitae.R;

/**
 * Listener for menu clicks.
 * 
 */
final class MenuClickListener implements View.OnClickListener {

	final ContentActivity activity;
	
	MenuClickListener(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick( View source ) {
		switch( source.getId() ) {
			case R.id.menu_logout:       activity.logout();         break;
			case R.id.menu_checkversion: {
				// enableLatestToast runs before startUpdateCheck.
				activity.enableLatestToast();
				activity.startUpdateCheck();
			}
			                             break;
			case R.id.menu_about:        activity.showAbout();      break;
			default: break;
		}
		// Runs after the switch for every id, including unknown ones, so the popup always closes.
		activity.dismissPopup();
	}
	
}
