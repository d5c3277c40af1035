/*
 * Portrait callback that PersonAdapter passes with every image load; it keeps a reference to the
 * adapter but draws only on the ImageView handed to it with each result.
 */
package com.velrerio.vitae.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrerio.vitae.R;

final class PersonPortraitCallback implements ImageLoadCallback {
	final PersonAdapter adapter;

	PersonPortraitCallback(PersonAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap imageBitmap, ImageView imageView) {
		// A null bitmap shows the default portrait drawable instead.
		if (imageBitmap != null)
			imageView.setImageBitmap(imageBitmap);
		else
			imageView.setImageResource(R.drawable.portrait);
	}
}
