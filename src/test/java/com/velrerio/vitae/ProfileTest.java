/*
 * Robolectric tests of the profile screen and its favourites pane, the favourites screen, profile
 * editing with a portrait upload, the first-time profile step, and the company and person lists.
 * Each test seeds accounts and posts through the app's own request classes. It then builds
 * activities, drives them with clicks, touches and results delivered by hand, and polls with
 * waitFor until background loads reach the views. favourites() seeds the data that profile() and
 * openAndDelete() later act on, and shown() reads any TextView. Where two loads overlap, a test
 * takes a list from holdTasks, triggers both loads, and calls runHeld with indexes before
 * asserting the rows.
 */
package com.velrerio.vitae;

import static com.velrerio.vitae.PostsTest.account;
import static com.velrerio.vitae.PostsTest.clickMore;
import static com.velrerio.vitae.PostsTest.postRecruitment;
import static com.velrerio.vitae.PostsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerio.vitae.interfaces.favourites.FavouriteCreator;
import com.velrerio.vitae.interfaces.profile.ImageUpdater;
import com.velrerio.vitae.interfaces.profile.ProfileUpdater;
import com.velrerio.vitae.interfaces.recruitment.CompanyItem;
import com.velrerio.vitae.interfaces.recruitment.RecruitmentListFetcher;
import com.velrerio.vitae.interfaces.seek.PersonListItem;
import com.velrerio.vitae.interfaces.seek.PostSeekRequest;
import com.velrerio.vitae.interfaces.seek.SeekListRequest;
import com.velrerio.vitae.model.BaseRecord;
import com.velrerio.vitae.model.ProfileUpdateData;
import com.velrerio.vitae.ui.ContentActivity;
import com.velrerio.vitae.ui.DetailsFavouriteActivity;
import com.velrerio.vitae.ui.FavouritesActivity;
import com.velrerio.vitae.ui.ProfileActivity;
import com.velrerio.vitae.ui.ProfileEditActivity;
import com.velrerio.vitae.ui.friends.CompanyActivity;
import com.velrerio.vitae.ui.friends.PersonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the profile and waits for its favourites load, which holds off other requests. */
	static ProfileActivity profile() throws InterruptedException {
		// Clears any earlier toast, so the wait below cannot be met by a toast left from a
		// previous step.
		ShadowToast.reset();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// The wait ends once the loading indicator is gone and either a toast was shown or the
		// favourites list has rows. The toast case is the only way out for an account with no
		// favourites, whose list stays empty.
		waitFor(() -> profile.findViewById(R.id.title_vprogress_load).getVisibility() == View.GONE
				&& (ShadowToast.getTextOfLatestToast() != null || rows(favouriteList(profile)) > 0));
		return profile;
	}

	static ListView favouriteList(ProfileActivity profile) {
		return (ListView) profile.findViewById(R.id.prifile_lv_favourite);
	}

	/** A reader with eleven favourites, newest first: job0 to job9, then the seek post "driver". */
	static void favourites() throws Exception {
		String seeker = account("sue", "P");
		// sue's only seek post; its "driver" text is what the detail screen later shows as the
		// title.
		new PostSeekRequest(seeker, "", "", "", "", "driver", "北京", "", "十年驾龄", "", "", "", "", "", "", "", "", "").execute();
		String boss = account("bob", "E");
		// Ten recruitments fill exactly the first page of ten, so the eleventh favourite only
		// arrives with the second page.
		for (int i = 0; i < 10; i++) {
			postRecruitment(boss, "job" + i, "北京");
		}
		String reader = account("ray", "P");
		// The reader lists both kinds of post to learn each record's number and owner, which
		// FavouriteCreator needs.
		SeekListRequest seeks = new SeekListRequest(reader, "", "0", "0", "1", RuntimeEnvironment.getApplication());
		seeks.execute();
		RecruitmentListFetcher jobs = new RecruitmentListFetcher(reader, "", "0", "0", "1", RuntimeEnvironment.getApplication());
		jobs.execute();
		// Seek items are added first, so records.get(0) is the single "driver" post.
		ArrayList<BaseRecord> records = new ArrayList<>(seeks.getItems());
		records.addAll(jobs.getItems());
		for (BaseRecord record : records) {
			// The identity check gives info type "2" only to the seek post and "1" to every
			// recruitment. Favourites are created in list order, driver first, so with the newest
			// first it ends up last.
			new FavouriteCreator(reader, record == records.get(0) ? "2" : "1", record.getRecrNo(), record.getUserId()).execute();
		}
	}

	/** Opens the favourite detail the list asked for, deletes it there and hands its result back. */
	static void openAndDelete(Activity list, String position) throws InterruptedException {
		// The list must have started the detail for the expected row, carrying its title as
		// detail_position.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(position, open.getStringExtra("detail_position"));
		DetailsFavouriteActivity detail = Robolectric.buildActivity(DetailsFavouriteActivity.class, open).setup().get();
		assertEquals(position, shown(detail, R.id.defaultdetails_vtext_title));
		// Tapping favourite on a favourite's detail opens a confirmation dialog, and its positive
		// button sends the delete that the success toast confirms.
		click(detail, R.id.defaultdetails_vbutton_favourite);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", waitForToast());
		assertTrue(detail.isFinishing());
		// Robolectric does not pass results between separately built activities, so the detail's
		// result code is handed to the list here. The callers then wait for the list to reload.
		shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), null);
	}

	static void pull(ListView list) {
		// A drag from the top down by 2000 pixels: a down, two moves and an up, all at event time
		// 0. The tests expect it to reload the list's first page.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
	}

	@Test
	public void profileShowsTheStoredProfileReloadsItAndSwitchesPanes() throws Exception {
		String userId = account("amy", "P");
		save("profile_realname", "王芳");
		save("profile_gender", "2");
		save("profile_city", "北京");
		// At this point the screen shows only the stored preferences; the toast is the
		// empty-favourites message that ended profile()'s wait.
		ProfileActivity profile = profile();
		assertEquals(text(R.string.search_no), ShadowToast.getTextOfLatestToast());
		assertEquals("amy", shown(profile, R.id.profile_vtext_nickname));
		assertEquals("王芳", shown(profile, R.id.profile_vtext_realname));
		assertEquals(text(R.string.profileedit_woman), shown(profile, R.id.profile_vtext_gender));
		// No phone was stored, so the "not got" text is shown in its place.
		assertEquals(text(R.string.profile_noget), shown(profile, R.id.profile_vtext_phone));

		// Changes amy's profile on the backend only; the screen keeps the old values until the
		// update button fetches them.
		new ProfileUpdater(new ProfileUpdateData(userId, "P", "amy", "李雷", "1", "555", "", "上海", "爱好读书")).execute();
		click(profile, R.id.titlebar_vbutton_update);
		waitFor(() -> shown(profile, R.id.profile_vtext_realname).equals("李雷"));
		// Gender "1" shows as man, where the stored "2" showed as woman.
		assertEquals(text(R.string.profileedit_man), shown(profile, R.id.profile_vtext_gender));
		assertEquals("上海", shown(profile, R.id.profile_vtext_city));
		// The new profile has an empty email, which is shown as the no-information text.
		assertEquals(text(R.string.profile_noinformation), shown(profile, R.id.profile_vtext_email));
		// The reload also writes the fetched values back to the preferences.
		assertEquals("1", pref("profile_gender"));
		assertEquals("爱好读书", pref("profile_desc"));

		View panes = profile.findViewById(R.id.tab_content_layout);
		// The right tab shows the second child pane, hides the first and disables itself until the
		// left tab is used.
		click(profile, R.id.btn_right);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) panes).getChildAt(1).getVisibility());
		assertEquals(View.GONE, ((android.view.ViewGroup) panes).getChildAt(0).getVisibility());
		assertFalse(profile.findViewById(R.id.btn_right).isEnabled());
		click(profile, R.id.btn_left);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) panes).getChildAt(0).getVisibility());
	}

	@Test
	public void profileFavouritesPageOpenTheTappedRowAndReloadAfterADelete() throws Exception {
		favourites();
		ProfileActivity profile = profile();
		ListView list = favouriteList(profile);
		// Only the first page of ten is loaded at first.
		assertEquals(10, rows(list));
		clickMore(list);
		waitFor(() -> rows(list) == 11);
		// Cleared so that waitForToast sees the no-more toast from the tap below, not an older
		// one.
		ShadowToast.reset();
		clickMore(list);
		assertEquals(text(R.string.recruitment_nomore), waitForToast());

		list.performItemClick(null, 0, 0);
		// Row 0 is the newest favourite, a recruitment, so its detail is opened with info type
		// "1".
		assertEquals("1", shadowOf(profile).getNextStartedActivity().getStringExtra("detail_infotype"));
		// Row 10 is the driver seek post, the oldest favourite.
		list.performItemClick(null, 10, 0);
		// Cleared so that openAndDelete's waitForToast reads the delete message.
		ShadowToast.reset();
		openAndDelete(profile, "driver");
		// After the delete the list reloads its first page, which now holds all ten remaining
		// favourites.
		waitFor(() -> rows(list) == 10);
		// The stored favourite count follows the reload: eleven minus the one deleted.
		assertEquals("10", pref("favourite_number"));
	}

	@Test
	public void favouritesScreenPagesOpensTheTappedRowAndReloadsAfterADelete() throws Exception {
		favourites();
		FavouritesActivity screen = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.favourites_msglist);
		waitFor(() -> rows(list) == 10);
		clickMore(list);
		waitFor(() -> rows(list) == 11);
		list.performItemClick(null, 10, 0);
		openAndDelete(screen, "driver");
		waitFor(() -> rows(list) == 10);
		list.performItemClick(null, 9, 0);
		// With driver gone, the last row is job9, the oldest of the recruitments.
		assertEquals("job9", shadowOf(screen).getNextStartedActivity().getStringExtra("detail_position"));
	}

	@Test
	public void editingTheProfileSavesItAndUploadsANewPortraitThatTheProfileThenShows() throws Exception {
		String userId = account("bea", "P");
		save("profile_realname", "贝");
		save("profile_phone", "123");
		// The no-information text is stored as the email, and the edit screen is expected to turn
		// it into an empty field.
		save("profile_email", text(R.string.profile_noinformation));
		save("profile_city", "北京");
		save("profile_desc", "d");
		ProfileActivity profile = profile();
		click(profile, R.id.profile_edit);
		Intent open = shadowOf(profile).getNextStartedActivity();
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, open).setup().get();
		assertEquals("贝", shown(edit, R.id.profileedit_vedit_realname));
		assertEquals("", shown(edit, R.id.profileedit_vedit_email));

		// An empty description must block saving: the empty-field toast appears and the screen
		// stays open.
		type(edit, R.id.profileedit_vedit_desc, "");
		click(edit, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_null), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.profileedit_vedit_desc, "喜欢旅行");
		click(edit, R.id.profileedit_vradio_woman);

		click(edit, R.id.profileedit_lrelative_editportrait);
		// Item 0 of the portrait dialog starts a pick from the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's uri must be passed on unchanged to the crop request that follows.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("content://media/external/images/media/7", crop.getDataString());
		// The crop result carries the cropped 60 by 60 bitmap in its "data" extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));

		ShadowToast.reset();
		click(edit, R.id.titlebar_vbutton_second);
		// Saving uploads the edits, shows the success toast, finishes the screen and stores gender
		// "2" locally.
		assertEquals(text(R.string.profileedit_save_ok), waitForToast());
		assertTrue(edit.isFinishing());
		assertEquals("2", pref("profile_gender"));
		// Handing the edit's result to the profile is what makes it reload the profile and the
		// portrait.
		shadowOf(profile).receiveResult(open, shadowOf(edit).getResultCode(), null);
		waitFor(() -> pref("profile_portrail") != null);
		String portrait = pref("profile_portrail");
		// The stored portrait address must end in the user id followed by "_0.png", the same name
		// the file is saved under below.
		assertTrue(portrait, portrait.endsWith("/" + userId + "_0.png"));
		waitFor(() -> new File(profile.getFilesDir(), userId + "_0.png").exists());
		assertEquals("喜欢旅行", shown(profile, R.id.profile_vtext_desc));
		assertEquals(text(R.string.profileedit_woman), shown(profile, R.id.profile_vtext_gender));
	}

	@Test
	public void theFirstTimeProfileStepChecksTheFormAndSkipsToTheTabs() throws Exception {
		account("cy", "E");
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class).putExtra("myview", 2)).setup().get();
		assertEquals(text(R.string.profileedit_jump), shown(edit, R.id.titlebar_vbutton_first));
		click(edit, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.send_null), ShadowToast.getTextOfLatestToast());
		// Skipping needs no valid form: it starts ContentActivity and finishes the step.
		click(edit, R.id.titlebar_vbutton_first);
		assertStarts(ContentActivity.class, shadowOf(edit).getNextStartedActivity());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void companyListShowsRecruitersPagesAndLoadsAgain() throws Exception {
		// Eleven companies: the first page holds ten, and firm10 arrives only with the second
		// page.
		for (int i = 0; i < 10; i++) {
			account("firm" + i, "E");
		}
		String last = account("firm10", "E");
		// Only the last company gets a portrait, so row 11 is the one row with an image to fetch.
		new ImageUpdater(last, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)).execute();
		account("pat", "P");
		CompanyActivity screen = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.defaultlist_friendlist);
		waitFor(() -> rows(list) == 10);
		// Item position 1, not 0, holds the first company, so items sit one position after their
		// index.
		assertEquals("firm0", ((CompanyItem) list.getItemAtPosition(1)).getNickname());
		List<Runnable> held = holdTasks();
		// Two taps on more are queued while the tasks are held. Running only the first adds firm10
		// as the eleventh row and leaves the other task held.
		clickMore(list);
		clickMore(list);
		runHeld(held, 0);
		assertEquals(1, held.size());
		assertEquals(11, rows(list));
		// Building the view for position 11, firm10's row, is expected to fetch its portrait into
		// the files directory.
		list.getAdapter().getView(11, null, list);
		waitFor(() -> new File(screen.getFilesDir(), last + "_0.png").exists());

		account("firm11", "E");
		// firm11 was added after the list loaded; a pull reloads the first page of ten, and the
		// next page then holds both firm10 and firm11.
		pull(list);
		waitFor(() -> rows(list) == 10);
		clickMore(list);
		waitFor(() -> rows(list) == 12);
		// The title bar's update button is expected to reset the list to the first page of ten, as
		// the pull did.
		click(screen, R.id.titlebar_vbutton_update);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void personListShowsSeekersPagesAndRefreshesOnAPull() throws Exception {
		for (int i = 0; i < 11; i++) {
			account("pers" + i, "P");
		}
		PersonActivity screen = Robolectric.buildActivity(PersonActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.defaultlist_friendlist);
		waitFor(() -> rows(list) == 10);
		clickMore(list);
		waitFor(() -> rows(list) == 11);
		// pers10 is the eleventh person and arrives with the second page, at item position 11.
		assertEquals("pers10", ((PersonListItem) list.getItemAtPosition(11)).getNickname());

		account("pers11", "P");
		List<Runnable> held = holdTasks();
		// A more tap and then a pull are queued while held. The held tasks are run in the reverse
		// order, so the refresh finishes first. The later more result must not be appended, and
		// the list stays at the ten rows of the fresh first page.
		clickMore(list);
		pull(list);
		runHeld(held, 1, 0);
		assertEquals(10, rows(list));
		// pers11 now lies on the second page with pers10, so a single more tap brings the list to
		// twelve rows.
		clickMore(list);
		waitFor(() -> rows(list) == 12);
	}
}
