/*
 * Activity with no layout or state of its own; onCreate only calls the superclass.
 */
package com.velrerio.vitae;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
