package com.velrerio.vitae.ui;

import android.view.View;

import com.velrerio.vitae.R;

/**
 * Handles clicks on the left and right tabs.
 * 
 */
final class ProfileClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View source) {
		// The highlight runs for every view, even one that is neither tab.
		activity.selectTabButton(source);
		
		switch( source.getId() ) {
			case R.id.btn_left: {
				// Toggle left tab
				activity.showTabContent(0);
				break;
			}
			case R.id.btn_right: {
				// Toggle right tab
				activity.showTabContent(1);
				break;
			}
			default:             break;
		}
	}
	
}
