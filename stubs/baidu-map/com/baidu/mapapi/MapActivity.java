/*
 * Stand-in for the map SDK's MapActivity (the SDK is served by no registry here). It draws no map:
 * it is a plain Activity that takes the map manager.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
	private a manager;

	/** Hands the screen its map manager. */
	protected boolean a(a manager) {
		this.manager = manager;
		return manager != null;
	}
}
