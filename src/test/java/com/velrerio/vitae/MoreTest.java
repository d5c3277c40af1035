/*
 * Robolectric tests of the main tabbed screen and the smaller screens around it. Each test builds
 * its activity with Robolectric and acts through clicks, key events or direct calls. It then waits
 * on toasts, dialogs and started intents with the helpers inherited from AppTest, using the
 * BackendStub that AppTest starts. The version tests restart that stub through offer so it
 * announces a newer version. The pager test measures and draws a GollView by hand to read which
 * page and dot it shows.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.a;
import com.velrerio.utils.BaseActivity;
import com.velrerio.utils.Midlet;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.model.TypeTwoRecord;
import com.velrerio.vitae.ui.AboutActivity;
import com.velrerio.vitae.ui.ContentActivity;
import com.velrerio.vitae.ui.DetailsFavouriteActivity;
import com.velrerio.vitae.ui.DetailsRecrActivity;
import com.velrerio.vitae.ui.DetailsSeekActivity;
import com.velrerio.vitae.ui.Dialog_CitysChoose;
import com.velrerio.vitae.ui.FavouritesActivity;
import com.velrerio.vitae.ui.Feedback;
import com.velrerio.vitae.ui.MessageActivity;
import com.velrerio.vitae.ui.TabMore;
import com.velrerio.vitae.ui.UserInfoActivity;
import com.velrerio.vitae.ui.maps.TMapActivity;
import com.velrerio.vitae.ui.overrideview.GollView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

public class MoreTest extends AppTest {

	/**
	 * The MENU key toggles the popup, so each call opens it if it is closed and closes it if it is
	 * open. The returned popup is the latest one the application has shown, which may be the one
	 * just dismissed.
	 */
	static PopupWindow menu(ContentActivity content) {
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Waits until any alert dialog has been shown and returns the most recent one.
	 */
	static AlertDialog waitForDialog() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The new stub announces latestVersion on a port of its own, so online(true) must point the
	 * proxy at it again.
	 */
	void offer(String latestVersion) throws Exception {
		backend.stop();
		backend = BackendStub.start(0, latestVersion);
		online(true);
	}

	static void swipeLeft(HelpActivity help) {
		// One swipe is a fling from x=300 to x=100 with horizontal velocity -500.
		help.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -500, 0);
	}

	@Test
	public void theMenuVersionCheckReportsACurrentAppAndOffersANewerOne() throws Exception {
		// The first check runs against a stub that announces 1.7. The app must report that it is
		// current with a toast and show no dialog.
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
		menu(content).getContentView().findViewById(R.id.menu_checkversion).performClick();
		assertEquals("当前已是最新版本。", waitForToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With 1.8 announced, the same menu item must open a dialog carrying the newapk text.
		offer("1.8");
		menu(content).getContentView().findViewById(R.id.menu_checkversion).performClick();
		assertEquals(text(R.string.newapk), shadowOf(waitForDialog()).getMessage().toString());
	}

	@Test
	public void aNewerVersionIsOfferedOnOpeningDownloadedAndHandedToTheInstaller() throws Exception {
		offer("1.8");
		// The first activity's update checks are queued and run only after it is destroyed. The
		// final count of one shown dialog shows that such a late answer adds no dialog.
		List<Runnable> checks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(checks::add);
		Robolectric.buildActivity(ContentActivity.class).setup().pause().stop().destroy();
		// Resetting before the second activity is built lets its own check run normally and show
		// the offer.
		ShadowPausedAsyncTask.reset();
		checks.forEach(Runnable::run);
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
		AlertDialog offer = waitForDialog();
		assertEquals(text(R.string.newapk), shadowOf(offer).getMessage().toString());
		// Accepting the offer downloads the package and must start a view intent of the
		// package-archive type.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForStart(content);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The package must land at this path with exactly these bytes, and the download must leave
		// no notification behind.
		assertEquals(new File("/sdcard/.tvite/vitae.apk"), apk);
		assertArrayEquals("vitae update package".getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
				.getAllNotifications().isEmpty());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void mainTabsSwitchTheMenuTogglesAboutShowsTheVersionAndBackAsksToExit() throws Exception {
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
		TabHost tabs = content.getTabHost();
		int[] buttons = {R.id.content_radio_button1, R.id.content_radio_button2, R.id.content_radio_button3,
				R.id.content_radio_button4, R.id.content_radio_button0};
		// Buttons 1 to 4 and then 0 select tab2 to tab5 and then tab1. For i = 4 the tag is (4 +
		// 1) % 5 + 1 = 1.
		for (int i = 0; i < buttons.length; i++) {
			click(content, buttons[i]);
			assertEquals("tab" + ((i + 1) % 5 + 1), tabs.getCurrentTabTag());
		}
		PopupWindow popup = menu(content);
		assertTrue(popup.isShowing());
		// A second MENU press must dismiss the same popup instance.
		menu(content);
		assertFalse(popup.isShowing());
		// Choosing About closes the menu and starts AboutActivity, which is then built from that
		// very intent.
		menu(content).getContentView().findViewById(R.id.menu_about).performClick();
		assertFalse(popup.isShowing());
		Intent about = shadowOf(content).getNextStartedActivity();
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(text(R.string.about_version) + "1.7",
				((TextView) screen.findViewById(R.id.about_vtext_version)).getText().toString());

		// BACK opens an exit dialog titled with content_exit followed by the app name. Confirming
		// it finishes the main activity once the looper has run.
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.content_exit) + text(R.string.app_name), shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(content.isFinishing());
	}

	@Test
	public void settingsOpenAboutShareByAccountTypeHelpAndStoreTheLocationSwitch() throws Exception {
		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		click(more, R.id.setting_layout_about);
		assertStarts(AboutActivity.class, shadowOf(more).getNextStartedActivity());
		click(more, R.id.setting_layout_feedback);
		assertStarts(Feedback.class, shadowOf(more).getNextStartedActivity());

		// The share text depends on the stored UserType: E and P give different texts. Each text
		// is read from the intent that the chooser wraps under EXTRA_INTENT.
		save("UserType", "E");
		click(more, R.id.setting_layout_share);
		Intent share = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在使用淘前程招聘人才，快来使用吧!", share.getStringExtra(Intent.EXTRA_TEXT));
		save("UserType", "P");
		click(more, R.id.setting_layout_share);
		share = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在使用淘前程找工作，快来使用吧!", share.getStringExtra(Intent.EXTRA_TEXT));

		// The help screen must finish after four swipes without starting any other screen.
		click(more, R.id.setting_layout_new);
		Intent helpIntent = shadowOf(more).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
		for (int page = 0; page < 4; page++) {
			swipeLeft(help);
		}
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());

		// The location switch stores its state in the location_server preference. The first click
		// writes closed and the second writes opened.
		click(more, R.id.setting_vcheck_location);
		assertEquals("closed", pref("location_server"));
		click(more, R.id.setting_vcheck_location);
		assertEquals("opened", pref("location_server"));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		// With empty text the send button only shows feedback_null, synchronously. Index 0 of
		// backend.feedback later holds the typed text, so the empty attempt was not sent.
		click(feedback, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_vedit, "希望增加更多城市");
		// Resetting makes waitForToast wait for the answer to the send rather than return the
		// earlier toast.
		ShadowToast.reset();
		click(feedback, R.id.titlebar_vbutton_second);
		assertEquals("感谢您的反馈", waitForToast());
		assertTrue(feedback.isFinishing());
		assertEquals("希望增加更多城市", backend.feedback.get(0));
	}

	@Test
	public void detailFavouriteCityAndFeedbackScreensAreStoppedNotDestroyedWhenLeft() {
		List<String> events = new ArrayList<>();
		// Only stopped and destroyed events are recorded. A screen destroyed on leaving would add
		// an entry that the expected list lacks.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) { events.add("stopped " + activity.getLocalClassName()); }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) { events.add("destroyed " + activity.getLocalClassName()); }
		});
		List<String> expected = new ArrayList<>();
		for (Class<? extends Activity> screen : Arrays.asList(DetailsRecrActivity.class, DetailsSeekActivity.class,
				DetailsFavouriteActivity.class, FavouritesActivity.class, Dialog_CitysChoose.class, Feedback.class)) {
			// Every screen gets both extras so the detail screens find their record. Each screen
			// is then paused and stopped but never destroyed.
			Robolectric.buildActivity(screen, new Intent().putExtra("DATA_RecruitmentMessageInfo", new TypeOneRecord())
					.putExtra("DATA_SeekMessageInfo", new TypeTwoRecord())).setup().pause().stop();
			// getLocalClassName drops the package prefix, giving names such as ui.Feedback.
			expected.add("stopped ui." + screen.getSimpleName());
		}
		assertEquals(expected, events);
	}

	@Test
	public void theMapScreenRunsItsManagerThroughPauseAndResumeAndReleasesIt() {
		// The test reads a.a() three times: after setup, after a pause and resume, and after
		// destroy. It expects a value, then the same object, then null.
		ActivityController<TMapActivity> map = Robolectric.buildActivity(TMapActivity.class).setup();
		a manager = a.a();
		assertNotNull(manager);
		map.pause().resume();
		assertEquals(manager, a.a());
		map.pause().stop().destroy();
		assertNull(a.a());
	}

	@Test
	public void theScreensNoOtherScreenOpensStillOpen() {
		// The message centre must show its title text and a visible reload button, and clicking
		// that button must not throw.
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(text(R.string.content_message_center_info),
				((TextView) message.findViewById(R.id.titlebar_vtext_title)).getText().toString());
		View reload = message.findViewById(R.id.titlebar_vbutton_update);
		assertEquals(View.VISIBLE, reload.getVisibility());
		reload.performClick();
		// These screens are built directly and must come up without finishing themselves.
		for (Class<? extends Activity> screen : java.util.Arrays.asList(UserInfoActivity.class, TestActivity.class,
				Midlet.class, BaseActivity.class)) {
			assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
		}
	}

	@Test
	public void gollViewLaysPagesSideBySideAndADragMovesToTheNextPageAndItsDot() {
		// Three plain views sit under a 480x800 FrameLayout. After layout each page lies one width
		// to the right of the previous one, at 0, 480 and 960.
		GollView pager = new GollView(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			pager.addView(new View(RuntimeEnvironment.getApplication()));
		}
		FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
		window.addView(pager);
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		assertEquals(480, pager.getChildAt(1).getLeft());
		assertEquals(960, pager.getChildAt(2).getLeft());
		// Before any drag, dot 0 is the black one.
		assertEquals(0, dotDrawn(pager));

		// A 300 px drag to the left followed by a release must settle on the next page.
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
		// Two seconds of looper time let the scroll animation run, and computeScroll then applies
		// the end position. A scrollX of 480 with 480 px pages means page 1.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		pager.computeScroll();
		assertEquals(480, pager.getScrollX());
		assertEquals(1, dotDrawn(pager));
	}

	/** Draws the pager's parent and tells which of the three dots is the black one. */
	static int dotDrawn(GollView pager) {
		// Renders the parent at 480x800 and samples one pixel per dot. Each sample is compared
		// with pixel (2, 2) of page_black.
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		((View) pager.getParent()).draw(new Canvas(screen));
		Bitmap black = android.graphics.BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.page_black);
		int found = -1;
		for (int i = 0; i < 3; i++) {
			// x = (480 - 72) / 2 + 24i + 2 gives 206, 230 and 254. y lies 2 px below a point that
			// is two page_black heights above the bottom edge.
			int pixel = screen.getPixel((480 - 3 * 24) / 2 + i * 24 + 2, 800 - 2 * black.getHeight() + 2);
			if (pixel == black.getPixel(2, 2)) {
				// A second match fails the test, so exactly one dot may look black. The method
				// returns -1 when none does.
				assertEquals(-1, found);
				found = i;
			}
		}
		return found;
	}
}
