/*
 * Base for the app's Robolectric tests. Before each test it starts a BackendStub and routes the
 * JDK's HTTP traffic to it through the http.proxyHost and http.proxyPort system properties, and
 * after the test it stops the stub. Subclasses drive screens through the static helpers. These
 * idle the main looper so that results posted by background work reach the UI, and they poll with
 * waitFor until the expected toast, dialog or started activity appears. holdTasks and runHeld let
 * a test decide which queued request answers first.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velrerio.vitae.interfaces.request.RegisterUserNameTask;
import com.velrerio.vitae.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

/** Runs the app against the backend stand-in, reached through the JDK's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * MoreTest.offer replaces this field, so stopBackend always stops the instance currently in
	 * use.
	 */
	protected BackendStub backend;

	@Before
	public void startBackend() throws Exception {
		// The port is passed as 0, and online reads the port in use back through backend.port().
		// The second argument is the latest version the stub announces, which MoreTest.offer
		// changes.
		backend = BackendStub.start(0, "1.7");
		// Each test sets the port through online; true is called here so every test begins
		// connected.
		System.setProperty("http.proxyHost", "127.0.0.1");
		online(true);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (the app's tasks work on other threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The test fails with "timed out" after 15 seconds. Each round idles the main looper and
		// then sleeps 10 ms so that worker threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// One more idle after the condition holds, so callbacks posted together with the awaited
		// change have run before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	protected static Intent waitForStart(Activity activity) throws InterruptedException {
		// A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
		// it from the queue and a second call would not return it.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String waitForToast() throws InterruptedException {
		// Returns as soon as any toast exists, so callers reset ShadowToast first when an older
		// toast could still be the latest one.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String pref(String key) {
		return Logger.getPreference(key, null, RuntimeEnvironment.getApplication());
	}

	protected static void save(String key, String value) {
		Logger.putPreference(key, value, RuntimeEnvironment.getApplication());
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Points the app at a closed port, as when the device has no network, or back at the stand-in. */
	protected void online(boolean on) {
		// The stub keeps running while offline, so online(true) brings back the same data.
		System.setProperty("http.proxyPort", on ? String.valueOf(backend.port()) : "1");
	}

	/** Holds the app's tasks from here on, so that a test picks the order in which they answer. */
	protected static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work sent to the executor is only appended to the list, in submission order,
		// and runs when runHeld calls it.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Stops holding and runs the held tasks in the given order, each answering before the next runs. */
	protected static void runHeld(List<Runnable> held, int... order) {
		// Restores the normal executor first, so tasks started by the held ones run at once
		// instead of joining the list.
		ShadowPausedAsyncTask.reset();
		for (int i : order) {
			held.get(i).run();
			// Idling after each task delivers its result on the main thread before the next task
			// runs, which fixes the order in which the screen sees the answers.
			ShadowLooper.idleMainLooper();
		}
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** Taps the view's centre through the activity's window, so what lies on top of it gets the tap. */
	protected static void tap(Activity activity, int id) {
		// Idling first lets pending layout finish, so the view has its size and position.
		ShadowLooper.idleMainLooper();
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The point is the centre in window coordinates. For example, a 100x40 view at (10, 200)
		// is tapped at (60, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Registers an account through the app's request and returns its user id. */
	protected static String register(String userName, String password, String type) throws Exception {
		RegisterUserNameTask task = new RegisterUserNameTask(userName, password, type);
		task.execute();
		return task.getUserId();
	}

	protected static void assertStarts(Class<?> expected, Intent intent) {
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
	}
}
