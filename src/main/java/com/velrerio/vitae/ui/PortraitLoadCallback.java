/*
 * Image-load callback for a ProfileActivity portrait. A loaded bitmap is passed through
 * Logger.processBitmap before it is shown. A null bitmap shows the bundled portrait drawable
 * instead.
 */
package com.velrerio.vitae.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.ui.adapter.ImageLoadCallback;

/**
 * Image Load callback. Displays the default image if loading a bitmap fails.
 * 
 */
final class PortraitLoadCallback implements ImageLoadCallback {
	
	final ProfileActivity activity;
	
	PortraitLoadCallback(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onImageLoaded(Bitmap bitmap, ImageView image) {
		if(bitmap != null) {
			bitmap = Logger.processBitmap(bitmap);
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.portrait);
		}
	}
	
}
