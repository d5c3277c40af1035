/*
 * An Activity whose onCreate does nothing beyond the superclass call.
 */
package com.velrerio.utils;

import android.app.Activity;
import android.os.Bundle;

public class Midlet extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
