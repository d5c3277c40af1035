/*
 * Robolectric tests of the post lists, the detail screens, the city filter and the posting forms.
 * Each test first creates its data on the BackendStub through the app's own request classes.
 * account also stores the new user in preferences, so the last account created acts as the
 * logged-in user. The test then builds the screen, waits for the list to fill and acts on it.
 * Paging is driven by clicking the list footer. The order in which overlapping requests answer is
 * forced with holdTasks and runHeld.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerio.vitae.interfaces.favourites.FavouritesLoader;
import com.velrerio.vitae.interfaces.profile.ProfileUpdater;
import com.velrerio.vitae.interfaces.recruitment.RecruitmentPoster;
import com.velrerio.vitae.model.ProfileUpdateData;
import com.velrerio.vitae.interfaces.seek.PostSeekRequest;
import com.velrerio.vitae.model.BaseRecord;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.model.TypeTwoRecord;
import com.velrerio.vitae.ui.Browse_RecruitmentActivity;
import com.velrerio.vitae.ui.Browse_SeekActivity;
import com.velrerio.vitae.ui.CitysChoose;
import com.velrerio.vitae.ui.DetailsRecrActivity;
import com.velrerio.vitae.ui.DetailsSeekActivity;
import com.velrerio.vitae.ui.Dialog_CitysChoose;
import com.velrerio.vitae.ui.LoginActivity;
import com.velrerio.vitae.ui.ProfileEditActivity;
import com.velrerio.vitae.ui.RecruitmentActivity;
import com.velrerio.vitae.ui.SeekActivity;
import com.velrerio.vitae.ui.SendRecrActivity;
import com.velrerio.vitae.ui.SendSeekActivity;
import com.velrerio.vitae.ui.TabMore;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PostsTest extends AppTest {

	/** Logs a new account in as the app stores it. */
	static String account(String name, String type) throws Exception {
		// The id, type and nickname go under the preference keys the screens read for the current
		// user. A later call overwrites them, so the last account created is the current one,
		// which the detail tests rely on.
		String userId = register(name, "pw", type);
		save("UserId", userId);
		save("UserType", type);
		save("profile_nickname", name);
		// Sends the name as the profile nickname, with the other fields empty or "1". The detail
		// test later expects this nickname on the post.
		new ProfileUpdater(new ProfileUpdateData(userId, type, name, "", "1", "", "", "", "")).execute();
		return userId;
	}

	static void postRecruitment(String userId, String title, String city) throws Exception {
		// The title fills one field and, with 描述 appended, the description. The city has its own
		// field, and every other field is empty.
		new RecruitmentPoster(userId, "", "", "", "", title, "", city, "", "", title + "描述", "", "", "", "", "", "", "", "").execute();
	}

	static int rows(ListView list) {
		// Counts only records. For example, an adapter count of 12 with one header and one footer
		// gives 10. A list that has no adapter yet counts 0, and waitFor keeps polling past that.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.delaultlist_msglist);
	}

	static void clickMore(ListView list) {
		// The last adapter position is the footer, whose presence the recruitment test asserts.
		// Building that view and clicking it asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/**
	 * From page 1 of a list with more to come: a further page that fails is asked for again, and
	 * one that a refresh overtakes is dropped, so the next tap shows page 2 once.
	 */
	void pagesAfterAFailureAndARefresh(Activity activity, ListView list) throws InterruptedException {
		// While offline, the next-page request must fail with the connection error toast and leave
		// page 1 in place.
		online(false);
		ShadowToast.reset();
		clickMore(list);
		assertEquals(text(R.string.login_catenation_error), waitForToast());
		online(true);
		// Task 0 is the new next-page request and task 1 the refresh. Running 1 and then 0 makes
		// the refresh answer first, so the late page-2 answer must be dropped and the list stays
		// at 10 rows.
		List<Runnable> held = holdTasks();
		clickMore(list);
		click(activity, R.id.titlebar_vbutton_update);
		runHeld(held, 1, 0);
		assertEquals(10, rows(list));
		ShadowToast.reset();
		// The next tap loads page 2 exactly once. With 11 posts that adds one row, and no error
		// toast appears.
		clickMore(list);
		waitFor(() -> rows(list) == 11);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	static String firstTitle(ListView list) {
		// The first record follows the headers, and getPosition returns the title the post was
		// made with.
		return ((BaseRecord) list.getItemAtPosition(list.getHeaderViewsCount())).getPosition();
	}

	@Test
	public void recruitmentListPagesReloadsAndFallsBackToItsCacheOffline() throws Exception {
		String boss = account("boss", "E");
		// Eleven posts make a full page of ten plus a second page of one. The newest post, job10,
		// comes first.
		for (int i = 0; i < 11; i++) {
			postRecruitment(boss, "job" + i, "北京");
		}
		RecruitmentActivity activity = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		ListView list = list(activity);
		waitFor(() -> rows(list) == 10);
		assertEquals("job10", firstTitle(list));
		// A single footer means the list offers a further page.
		assertEquals(1, list.getFooterViewsCount());
		pagesAfterAFailureAndARefresh(activity, list);
		// After the second page is added, position 11 holds the oldest post, job0.
		assertEquals("job0", ((TypeOneRecord) list.getItemAtPosition(11)).getPosition());
		ShadowToast.reset();
		// No third page exists, so the footer now answers with recruitment_nomore.
		clickMore(list);
		assertEquals(text(R.string.recruitment_nomore), waitForToast());

		// A refresh must bring the new post to the top.
		postRecruitment(boss, "job11", "北京");
		click(activity, R.id.titlebar_vbutton_update);
		waitFor(() -> "job11".equals(firstTitle(list)));

		// With the stub stopped, the refresh fails with the connection error and the list keeps
		// the rows it had.
		backend.stop();
		ShadowToast.reset();
		click(activity, R.id.titlebar_vbutton_update);
		assertEquals(text(R.string.login_catenation_error), waitForToast());
		assertEquals("job11", firstTitle(list));
	}

	@Test
	public void seekListPagesAndShowsItsCachedPageOffline() throws Exception {
		String seeker = account("sam", "P");
		for (int i = 0; i < 11; i++) {
			new PostSeekRequest(seeker, "", "", "", "", "seek" + i, "上海", "", "自我评价" + i, "", "", "", "", "", "", "", "", "")
					.execute();
		}
		SeekActivity activity = Robolectric.buildActivity(SeekActivity.class).setup().get();
		ListView list = list(activity);
		waitFor(() -> rows(list) == 10);
		assertEquals("seek10", firstTitle(list));
		pagesAfterAFailureAndARefresh(activity, list);

		// After paging, an offline refresh falls back to the cached page, which is the last one
		// fetched. That is page 2 holding only seek0, hence one row.
		backend.stop();
		online(false);
		ShadowToast.reset();
		click(activity, R.id.titlebar_vbutton_update);
		assertEquals(text(R.string.login_catenation_error), waitForToast());
		assertEquals(1, rows(list));
		assertEquals("seek0", firstTitle(list));
	}

	@Test
	public void guestsBrowseBothListsAndAreAskedToLogInOnATap() throws Exception {
		String boss = account("gina", "E");
		postRecruitment(boss, "guestjob", "北京");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The two guest buttons on the login screen open the browse screens without logging in.
		click(login, R.id.login_vbutton_recr);
		assertStarts(Browse_RecruitmentActivity.class, shadowOf(login).getNextStartedActivity());
		click(login, R.id.login_vbutton_seek);
		assertStarts(Browse_SeekActivity.class, shadowOf(login).getNextStartedActivity());

		Browse_RecruitmentActivity browse = Robolectric.buildActivity(Browse_RecruitmentActivity.class).setup().get();
		ListView list = list(browse);
		waitFor(() -> rows(list) == 1);
		assertEquals("guestjob", firstTitle(list));
		// Tapping position 1 as a guest must show a toast instead of starting a detail screen.
		list.performItemClick(null, 1, 0);
		assertEquals("登陆后才可以发布信息，请您先登陆!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());
		// The seek browse screen must at least set up without failing.
		Robolectric.buildActivity(Browse_SeekActivity.class).setup();
	}

	@Test
	public void guestListsPageAfterAFailureAndARefresh() throws Exception {
		String boss = account("hal", "E");
		for (int i = 0; i < 11; i++) {
			postRecruitment(boss, "job" + i, "北京");
			// The employer account also posts the seek entries, so both browse lists get 11 items
			// and a second page.
			new PostSeekRequest(boss, "", "", "", "", "seek" + i, "北京", "", "", "", "", "", "", "", "", "", "", "").execute();
		}
		Browse_RecruitmentActivity jobs = Robolectric.buildActivity(Browse_RecruitmentActivity.class).setup().get();
		waitFor(() -> rows(list(jobs)) == 10);
		pagesAfterAFailureAndARefresh(jobs, list(jobs));
		Browse_SeekActivity seeks = Robolectric.buildActivity(Browse_SeekActivity.class).setup().get();
		waitFor(() -> rows(list(seeks)) == 10);
		// Both browse lists go through the same failure, refresh and paging sequence as the
		// logged-in lists.
		pagesAfterAFailureAndARefresh(seeks, list(seeks));
	}

	@Test
	public void choosingACityFiltersTheListAndTheSettingsShowIt() throws Exception {
		String boss = account("hal", "E");
		postRecruitment(boss, "inBeijing", "北京");
		postRecruitment(boss, "inShanghai", "上海");
		RecruitmentActivity activity = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		ListView list = list(activity);
		// No city is stored yet, so both posts show.
		waitFor(() -> rows(list) == 2);
		// The city label is tapped through the window, so it must be the view on top at that
		// point, and the tap must start Dialog_CitysChoose.
		tap(activity, R.id.titlebar_vtext_city);
		Intent choose = shadowOf(activity).getNextStartedActivity();
		assertStarts(Dialog_CitysChoose.class, choose);

		Dialog_CitysChoose dialog = Robolectric.buildActivity(Dialog_CitysChoose.class).setup().get();
		// A touch at (0, 0) must close the chooser without storing any city.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(dialog.isFinishing());
		assertNull(pref("my_location"));

		dialog = Robolectric.buildActivity(Dialog_CitysChoose.class).setup().get();
		ListView cities = (ListView) dialog.findViewById(R.id.dialog_citylist);
		// Row 2 stores 上海 as my_location and finishes the chooser with a result code. The code is
		// passed back to the list screen by hand because the two activities are built separately.
		cities.performItemClick(null, 2, 0);
		assertEquals("上海", pref("my_location"));
		assertTrue(dialog.isFinishing());
		shadowOf(activity).receiveResult(choose, shadowOf(dialog).getResultCode(), null);
		// The list reloads filtered to the chosen city, and the title bar shows that city.
		waitFor(() -> rows(list) == 1);
		assertEquals("inShanghai", firstTitle(list));
		assertEquals("上海", ((TextView) activity.findViewById(R.id.titlebar_vtext_city)).getText().toString());

		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		// The settings page opens its own chooser, CitysChoose. Row 1 there stores 北京, and a newly
		// built settings page shows the stored city.
		click(more, R.id.setting_layout_online_city);
		assertStarts(CitysChoose.class, shadowOf(more).getNextStartedActivity());
		CitysChoose choice = Robolectric.buildActivity(CitysChoose.class).setup().get();
		((ListView) choice.findViewById(R.id.citylist)).performItemClick(null, 1, 0);
		assertEquals("北京", pref("my_location"));
		more = Robolectric.buildActivity(TabMore.class).setup().get();
		assertEquals("北京", ((TextView) more.findViewById(R.id.setting_tv_city_status)).getText().toString());
	}

	@Test
	public void recruitmentDetailShowsThePostFavouritesAndSharesIt() throws Exception {
		String boss = account("ian", "E");
		postRecruitment(boss, "welder", "北京");
		String reader = account("jo", "P");
		RecruitmentActivity list = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		waitFor(() -> rows(list(list)) == 1);
		// The only post sits at position 1. The intent it starts is used to build the detail
		// screen, which must show the poster's nickname, title, description and city.
		list(list).performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		DetailsRecrActivity detail = Robolectric.buildActivity(DetailsRecrActivity.class, open).setup().get();
		assertEquals("ian", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_nickname)).getText().toString());
		assertEquals("welder", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_title)).getText().toString());
		assertEquals("welder描述", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_position_desc)).getText().toString());
		assertEquals("北京", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_location)).getText().toString());

		// The favourite is stored for the current user, jo. Loading jo's favourites therefore
		// returns the welder post with the employer's id.
		click(detail, R.id.defaultdetails_vbutton_favourite);
		assertEquals("收藏成功", waitForToast());
		FavouritesLoader favourites = new FavouritesLoader(reader, "0", "1");
		favourites.execute();
		assertEquals("welder", favourites.getFavourites().get(0).getRecruitPosition());
		assertEquals(boss, favourites.getFavourites().get(0).getRecruitUserId());

		// Sharing wraps a send intent in a chooser, and its text joins the title and description
		// with a colon.
		click(detail, R.id.defaultdetails_vbutton_share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("welder:welder描述", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void seekDetailShowsThePostAndFavouritesIt() throws Exception {
		String seeker = account("kim", "P");
		new PostSeekRequest(seeker, "", "", "", "", "driver", "北京", "", "十年驾龄", "", "", "", "", "", "", "", "", "").execute();
		// lee is created last and is therefore the user who favourites kim's post.
		String reader = account("lee", "E");
		SeekActivity list = Robolectric.buildActivity(SeekActivity.class).setup().get();
		waitFor(() -> rows(list(list)) == 1);
		list(list).performItemClick(null, 1, 0);
		DetailsSeekActivity detail = Robolectric.buildActivity(DetailsSeekActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("driver", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_title)).getText().toString());
		assertEquals("十年驾龄", ((TextView) detail.findViewById(R.id.defaultdetails_vtext_position_desc)).getText().toString());
		click(detail, R.id.defaultdetails_vbutton_favourite);
		assertEquals("收藏成功", waitForToast());
		FavouritesLoader favourites = new FavouritesLoader(reader, "0", "1");
		favourites.execute();
		assertEquals("driver", favourites.getFavourites().get(0).getSeekPosition());
	}

	@Test
	public void postingARecruitmentChecksTheFormAndTheListShowsIt() throws Exception {
		String boss = account("max", "E");
		// With the stored nickname set to null, sending shows the send_alert dialog before any
		// check of the form.
		save("profile_nickname", null);
		SendRecrActivity send = Robolectric.buildActivity(SendRecrActivity.class).setup().get();
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_alert),
				latestAlertMessage());
		editProfileFromTheAlert(send);

		// With the nickname back, an empty form gives the send_null toast and sends nothing.
		save("profile_nickname", "max");
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_null), ShadowToast.getTextOfLatestToast());
		type(send, R.id.send_vedit_title, "cook");
		type(send, R.id.send_vedit_content, "做川菜");
		type(send, R.id.send_vedit_city, "北京");
		type(send, R.id.send_vedit_phone, "12345");
		// Resetting makes waitForToast see the answer to this send rather than the earlier toast.
		ShadowToast.reset();
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_ok), waitForToast());
		// A successful send empties the title field.
		assertEquals("", ((TextView) send.findViewById(R.id.send_vedit_title)).getText().toString());

		RecruitmentActivity list = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		waitFor(() -> rows(list(list)) == 1);
		assertEquals("cook", firstTitle(list(list)));
		// The employer's list must show the first title bar button, and clicking it opens
		// SendRecrActivity.
		View sendButton = list.findViewById(R.id.titlebar_vbutton_first);
		assertEquals(View.VISIBLE, sendButton.getVisibility());
		sendButton.performClick();
		assertStarts(SendRecrActivity.class, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void postingASeekAppearsInTheSeekList() throws Exception {
		// The same form checks as for recruitment, this time for a P account and the seek list.
		account("ned", "P");
		save("profile_nickname", null);
		SendSeekActivity send = Robolectric.buildActivity(SendSeekActivity.class).setup().get();
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_alert), latestAlertMessage());
		editProfileFromTheAlert(send);
		save("profile_nickname", "ned");
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_null), ShadowToast.getTextOfLatestToast());
		type(send, R.id.send_vedit_title, "nurse");
		type(send, R.id.send_vedit_content, "细心");
		type(send, R.id.send_vedit_city, "上海");
		type(send, R.id.send_vedit_phone, "555");
		ShadowToast.reset();
		click(send, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_ok), waitForToast());

		SeekActivity list = Robolectric.buildActivity(SeekActivity.class).setup().get();
		waitFor(() -> rows(list(list)) == 1);
		assertEquals("nurse", firstTitle(list(list)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.titlebar_vbutton_first).getVisibility());
	}

	/** The alert's OK opens the profile editor, where the missing nickname is filled in. */
	static void editProfileFromTheAlert(Activity send) {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertStarts(ProfileEditActivity.class, shadowOf(send).getNextStartedActivity());
	}

	static String latestAlertMessage() {
		// Reads the latest dialog of any kind and casts it to AlertDialog to get its message.
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}
