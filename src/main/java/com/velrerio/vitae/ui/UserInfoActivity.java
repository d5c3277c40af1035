/*
 * Activity subclass with no members, so it keeps the framework's default behaviour.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;

public class UserInfoActivity extends Activity {

}
