/*
 * Callback object that keeps a reference to the TMapActivity creating it and adds no methods.
 */
package com.velrerio.vitae.ui.maps;

import com.baidu.mapapi.f;

final class TMapActivityCallback implements f{
	
	final TMapActivity activity;

	TMapActivityCallback(TMapActivity activity) {
		this.activity = activity;
	}
	
	
}
