/*
 * Shows a loaded portrait on its ImageView after passing it through Logger.processBitmap, or the
 * default portrait drawable when loading gave no bitmap.
 */
package com.velrerio.vitae.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;

final class ApplyPortraitCallback implements ImageLoadCallback {
	final ApplyAdapter adapter;

	ApplyPortraitCallback(ApplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap imageBitmap, ImageView imageView) {
		if (imageBitmap != null)
			imageView.setImageBitmap(Logger.processBitmap(imageBitmap));
		else
			imageView.setImageResource(R.drawable.portrait);
	}
}
