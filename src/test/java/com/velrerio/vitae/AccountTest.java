/*
 * Robolectric tests of the account flow: help pages, launch routing, registration, login, logout
 * and first-login profile entry. They drive the real screens through inherited helpers (save,
 * pref, register, click, type, waitFor, waitForStart, waitForToast) and check both the activity
 * started and the values left in preferences. Several tests call LoginRequest or ProfileRequest
 * directly to confirm what the server holds, so those tests need its endpoints reachable.
 */
package com.velrerio.vitae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velrerio.vitae.interfaces.profile.ProfileRequest;
import com.velrerio.vitae.interfaces.request.LoginRequest;
import com.velrerio.vitae.ui.ContentActivity;
import com.velrerio.vitae.ui.FirstLoginActivity;
import com.velrerio.vitae.ui.LoginActivity;
import com.velrerio.vitae.ui.ProfileEditActivity;
import com.velrerio.vitae.ui.RegisterActivity;
import com.velrerio.vitae.ui.TabMore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Builds the launch screen, advances the main looper by three seconds so that work posted
	 * within that time runs, and returns the next activity it started, or null if it started none.
	 */
	private static Intent splash() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void helpPagesLeadToLoginAfterTheFourth() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Four leftward swipes, each going down at x 300 and up at x 100 with an x velocity of
		// -500; after the fourth the help screen must have started the login screen.
		for (int page = 0; page < 4; page++) {
			help.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -500, 0);
		}
		assertStarts(LoginActivity.class, shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void laterLaunchGoesToLoginWithoutAccountAndLogsInAgainWithOne() throws Exception {
		// With apk_first stored and no account saved, launching must open the login screen.
		save("apk_first", "apk_first");
		assertStarts(LoginActivity.class, splash());

		// Registers a personal account on the server, then stores its name and password as a
		// previous login would.
		register("anna", "pw1", "P");
		save("UserName", "anna");
		save("PassWord", "pw1");
		// With stored credentials, the launch goes straight to the tab screen.
		assertStarts(ContentActivity.class, splash());
		// each login of ours counts one; the background login of the start counts one more
		int[] ours = {0};
		waitFor(() -> {
			try {
				LoginRequest again = new LoginRequest("anna", "pw1", "", "");
				again.execute();
				return Integer.parseInt(again.getUserInfo().getLoginNum()) == ++ours[0] + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void registerStoresTheAccountAndOpensTheFirstProfileStep() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_vbutton_register);
		assertStarts(RegisterActivity.class, shadowOf(login).getNextStartedActivity());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_vedit_username, "boss");
		type(register, R.id.register_vedit_password, "pw");
		type(register, R.id.register_vedit_password_confirm, "pw");
		// Choosing recruitment must lead to the stored user type "E" checked below.
		click(register, R.id.register_vradio_recruitment);
		click(register, R.id.titlebar_vbutton_second);
		Intent next = waitForStart(register);
		assertStarts(ProfileEditActivity.class, next);
		// After a recruitment registration the profile step must open with the myview extra set to
		// 2.
		assertEquals(2, next.getIntExtra("myview", 0));
		assertEquals("boss", pref("UserName"));
		assertEquals("E", pref("UserType"));
		// Logging in with the new credentials proves the server holds the account, and its id must
		// match the one saved locally.
		LoginRequest check = new LoginRequest("boss", "pw", "", "");
		check.execute();
		assertEquals(check.getUserInfo().getUserId(), pref("UserId"));
	}

	@Test
	public void registerRefusesEmptyMismatchedAndUsedNames() throws Exception {
		// Registers the name first, so the third attempt below hits a name already in use.
		register("taken", "pw", "P");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Submitting with every field empty is refused with the register_null message.
		click(register, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.register_null), ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_vedit_username, "taken");
		type(register, R.id.register_vedit_password, "pw");
		// A confirmation that differs from the password is refused with register_pwderror before
		// any server call.
		type(register, R.id.register_vedit_password_confirm, "other");
		click(register, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.register_pwderror), ShadowToast.getTextOfLatestToast());

		// Resetting clears the earlier toasts, so the next wait can only see the reply to this
		// attempt.
		ShadowToast.reset();
		type(register, R.id.register_vedit_password_confirm, "pw");
		click(register, R.id.titlebar_vbutton_second);
		assertEquals("用户名已被使用", waitForToast());
		// A refused registration starts no further screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void loginStoresAccountAndProfileAndOpensTheTabs() throws Exception {
		// The register helper returns the server's id for the new account, compared below with the
		// saved one.
		String userId = register("carl", "secret", "P");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_vedit_username, "carl");
		type(login, R.id.login_vedit_pwd, "secret");
		click(login, R.id.login_vbutton_login);
		assertStarts(ContentActivity.class, waitForStart(login));
		assertEquals(userId, pref("UserId"));
		assertEquals("secret", pref("PassWord"));
		// A fresh account has no real name, so the stored profile real name is the
		// profile_noinformation text.
		assertEquals(text(R.string.profile_noinformation), pref("profile_realname"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		register("dora", "right", "P");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_vbutton_login);
		assertEquals(text(R.string.login_null), ShadowToast.getTextOfLatestToast());

		// Clears the empty-field toast so the wrong-password message is the one awaited.
		ShadowToast.reset();
		type(login, R.id.login_vedit_username, "dora");
		type(login, R.id.login_vedit_pwd, "wrong");
		click(login, R.id.login_vbutton_login);
		assertEquals("用户名或密码错误", waitForToast());
		// A failed login must leave no user name stored.
		assertNull(pref("UserName"));
	}

	@Test
	public void logoutFromTheMenuAndFromSettingsClearsTheAccount() throws Exception {
		// apk_first is set once so that the final launch check depends only on whether the account
		// was cleared.
		save("apk_first", "apk_first");
		// Pass 0 logs out through the menu-key popup of the tab screen and pass 1 through the
		// settings entry of TabMore; both passes store the same account first.
		for (int way = 0; way < 2; way++) {
			save("UserName", "eve");
			save("PassWord", "pw");
			save("profile_nickname", "Eve");
			if (way == 0) {
				ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
				content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
				// The latest popup window of the application is the menu opened by the key event
				// just dispatched.
				android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				popup.getContentView().findViewById(R.id.menu_logout).performClick();
				assertStarts(LoginActivity.class, shadowOf(content).getNextStartedActivity());
			} else {
				TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
				click(more, R.id.setting_layout_logout);
				assertStarts(LoginActivity.class, shadowOf(more).getNextStartedActivity());
			}
			assertNull(pref("UserName"));
			assertNull(pref("PassWord"));
			assertNull(pref("profile_nickname"));
			// Once logged out, a new launch must go to the login screen again.
			assertStarts(LoginActivity.class, splash());
		}
	}

	@Test
	public void firstLoginInfoIsSentAndEmptyFieldsAreRefused() throws Exception {
		String userId = register("fay", "pw", "P");
		// The stored values match what a login leaves, using the id returned by registration.
		save("UserId", userId);
		save("UserType", "P");
		save("UserName", "fay");
		save("PassWord", "pw");
		FirstLoginActivity first = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
		// Submitting before any field is filled is refused with the register_null message.
		click(first, R.id.titlebar_vbutton_second);
		assertEquals(text(R.string.register_null), ShadowToast.getTextOfLatestToast());

		type(first, R.id.firstlogin_vedit_nickname, "Fay");
		type(first, R.id.firstlogin_vedit_position, "会计");
		type(first, R.id.firstlogin_vedit_position_desc, "五年经验");
		click(first, R.id.titlebar_vbutton_second);
		assertStarts(ContentActivity.class, waitForStart(first));
		// Fetching the profile from the server confirms that the nickname entered on the form was
		// actually sent and saved.
		ProfileRequest profile = new ProfileRequest(userId);
		profile.execute();
		assertEquals("Fay", profile.getResume().getNickname());
	}
}
