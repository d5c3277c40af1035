/*
 * An Activity subclass that adds nothing to the platform Activity.
 */
package com.velrerio.utils;

import android.app.Activity;

public class BaseActivity extends Activity {

}
