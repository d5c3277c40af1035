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
		ProfileActivity.highlightTab(activity,source);
		
		switch( source.getId() ) {
			case R.id.btn_left: {
				// Toggle left tab
				ProfileActivity.switchTab(activity,0);
				break;
			}
			case R.id.btn_right: {
				// Toggle right tab
				ProfileActivity.switchTab(activity,1);
				break;
			}
			default:             break;
		}
	}
	
}
