/*
 * Launches MainActivity under Robolectric and advances the main looper three seconds, so that the
 * splash delay ends. It then checks that the next screen is HelpActivity and that the apk_first
 * preference now holds its own key as its value.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velrerio.vitae.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchEndsSplashInHelpAndRemembersIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("apk_first", Logger.getPreference("apk_first", null, main));
	}
}
