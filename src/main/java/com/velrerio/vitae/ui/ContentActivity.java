/*
 * Hosts the app's main screen as five tabs, each running its own activity, switched by a row of
 * radio buttons rather than the tab widget's own indicators. On creation it builds the tabs,
 * starts a background version check and prepares a bottom popup menu that the menu key toggles and
 * any touch closes. The version check reports back through onProgress, which reads the result from
 * the same checker the task was started with. Download progress arrives through onStatus and, at
 * 100 percent, opens the downloaded package for installation. The back key is intercepted to ask
 * before leaving.
 */
package com.velrerio.vitae.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.UploadNotification;
import com.velrerio.vitae.interfaces.update.FileUploader;
import com.velrerio.vitae.interfaces.update.UpdateListener;
import com.velrerio.vitae.interfaces.update.VersionChecker;
import com.velrerio.vitae.interfaces.update.VersionInfo;
import com.velrerio.vitae.util.Logger;

import java.io.File;

public class ContentActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener,
		ProgressListener, UpdateListener {

	/**
	 * Each tab's content intent is built once in onCreate and passed to createTabSpec.
	 */
	private Intent recruitmentIntent;

	private Intent seekIntent;

	private Intent searchIntent;

	private Intent profileIntent;

	private Intent moreIntent;

	private TabHost tabHost;

	/**
	 * The bottom menu is built once in onCreate, with the menu_layout items wired to
	 * menuClickListener. dispatchKeyEvent shows and hides it, and dispatchTouchEvent closes it.
	 */
	PopupWindow popupWindow;

	int popupWidth, popupHeight;

	Context context;

	private SyncTask updateTask;

	VersionInfo versionInfo;

	/**
	 * Kept so onProgress can read the result of the check that updateTask is running;
	 * startUpdateCheck replaces both together.
	 */
	VersionChecker updateApi;

	String latestVersion;

	/**
	 * Set by enableLatestToast and cleared after one use, so the check started from onCreate stays
	 * silent when no update exists.
	 */
	boolean showLatestToast;

	UpdateListener updateListener;

	/**
	 * Every tab gets the same icon drawable; only the label resource and the content intent
	 * differ, and the tag is what onCheckedChanged switches by.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int indicator, Intent intent) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(getString(indicator), getResources().getDrawable(R.drawable.icon));
		tabSpec.setContent(intent);
		return tabSpec;
	}

	private final int menuIndexLogout = 0,menuIndexCheckVersion = 1 ,menuIndexAbout = 2,menuIndexExtra = 3;

	/** Clears the stored account and profile data and returns to the login screen. */
	void logout() {
		Logger.putPreference("UserName", null, this);
		Logger.putPreference("PassWord", null, this);
		Logger.putPreference("profile_portrail", null, this);
		Logger.putPreference("profile_nickname", null, this);
		Logger.putPreference("profile_realname", null, this);
		Logger.putPreference("profile_gender", null, this);
		Logger.putPreference("profile_phone", null, this);
		Logger.putPreference("profile_email", null, this);
		Logger.putPreference("profile_city", null, this);
		Logger.putPreference("profile_desc", null, this);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		// finish() takes this tab host off the back stack, so back from the login screen does not
		// return to the cleared session.
		finish();
	}

	/**
	 * Only writes a marker line to standard output; no view changes.
	 */
	static void showLoading(boolean loading) {
		if (loading) {
			System.out.println("loading^");
		} else {
			System.out.println("loading^ end");
		}
	}

	/** A manual version check also reports when no newer version exists. */
	void enableLatestToast() {
		showLatestToast = true;
	}

	void showAbout() {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Tolerates a missing popup, which lets dispatchTouchEvent call it on every touch.
	 */
	final void dismissPopup() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	public final void startUpdateCheck() {

		// A fresh checker and task are created on every call, and the old ones are dropped.
		updateApi = new VersionChecker("TVitae", "TVitae_Package",
				"1.7", String.valueOf(Build.VERSION.RELEASE),
				String.valueOf(999999));
		updateTask = new SyncTask(updateApi);

		((SyncTask) updateTask).setListener(this);
		updateTask.execute();

	}

	@Override
	public final void onProgress(int status) {
		// Only status 1 is acted on; every other value is ignored.
		switch (status) {

		case 1:

			versionInfo = updateApi.getResult();
			// A result code of "00" stores the latest version and shows the update dialog; its OK
			// and cancel buttons are handled by UploadConfirmListener and IgnoreListener, each
			// given this activity.
			if (versionInfo.getCode().equals("00")) {
				latestVersion = versionInfo.getLatestVersion();
					
				new AlertDialog.Builder(context)
				.setIcon(R.drawable.icon)
				.setTitle("")
				.setMessage(R.string.newapk)
				.setPositiveButton(android.R.string.ok, new UploadConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new IgnoreListener(this))
				.show();
				
			}

			else if (showLatestToast) {
				// Shown only for a check requested after enableLatestToast; the flag is then
				// cleared so later checks are quiet again.
				Toast.makeText(this, "当前已是最新版本。", Toast.LENGTH_SHORT).show();
				showLatestToast = false;
			}
		default:
			break;
		}

	}

	UploadNotification uploadNotification;

	int progress;

	FileUploader downloadInfo;

	@Override
	public final void onStatus(int count) {
		// Float division keeps the fraction before scaling: a count of 512 against a maximum of
		// 1024 gives 0.5 × 100 = 50, where integer division would give 0 until the end. The cast
		// truncates, so 100 is reached only once count reaches the maximum.
		int percent = (int) ((((float) count) / uploadNotification.getMax()) * 100f);
		System.out.println(String.valueOf(percent) + '%');
		uploadNotification.updateProgress(count, String.valueOf(percent) + '%');
		// uploadNotification and downloadInfo must be set before progress arrives, because both
		// are read here without null checks.
		if (percent == 100) {
			uploadNotification.complete();
			uploadNotification.cancel();

			File fileLocation = downloadInfo.file;
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(fileLocation), "application/vnd.android.package-archive");
			startActivity(intent);

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// result stays true for the back and menu branches, so those key events are consumed; only
		// other keys reach super.
		boolean result = true;
		// Reacting only to the first ACTION_DOWN with no repeats keeps a held back key from
		// stacking several exit dialogs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.help)
					.setTitle(getResources().getString(R.string.content_exit) + getResources().getString(R.string.app_name))
					.setPositiveButton(android.R.string.ok,
							new LogoutConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissListener(this)).create().show();

			// These two preferences are reset as soon as the dialog appears, whatever the user
			// then chooses.
			Logger.putPreference("location_success_recr", "location_success_no", context);
			Logger.putPreference("location_success_seek", "location_success_no", context);

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// popupWindow is non-null here because onCreate always creates it. The repeat count is
			// not checked, so each key-down toggles the menu again.
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
			{
				popupWindow.showAtLocation(getTabHost().getRootView(), Gravity.BOTTOM|Gravity.LEFT, 0, -popupWindow.getHeight());
				
				
			}
		}

		else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch in the activity closes the menu first and is then dispatched normally, so the
		// touch still reaches its view.
		dismissPopup();

		return super.dispatchTouchEvent(ev);
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A button being cleared also fires this callback; acting only on the checked one means
		// each selection switches tabs once.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.content_radio_button0:
				tabHost.setCurrentTabByTag("tab1");
				break;
			case R.id.content_radio_button1:
				tabHost.setCurrentTabByTag("tab2");
				break;
			case R.id.content_radio_button2:
				tabHost.setCurrentTabByTag("tab3");
				break;
			case R.id.content_radio_button3:
				tabHost.setCurrentTabByTag("tab4");
				break;
			case R.id.content_radio_button4:
				tabHost.setCurrentTabByTag("tab5");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is this activity; onProgress uses it to build the update dialog.
		context = this;
		updateListener = this;
		setContentView(R.layout.content);
		recruitmentIntent = new Intent(this, RecruitmentActivity.class);
		seekIntent = new Intent(this, SeekActivity.class);
		searchIntent = new Intent(this, SearchActivity.class);
		profileIntent = new Intent(this, ProfileActivity.class);
		moreIntent = new Intent(this, TabMore.class);

		((RadioButton) findViewById(R.id.content_radio_button0))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.content_radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.content_radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.content_radio_button3))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.content_radio_button4))
				.setOnCheckedChangeListener(this);

		tabHost = getTabHost();

		// Tabs are added in order tab1 to tab5, matching the tags onCheckedChanged selects.
		tabHost.addTab(createTabSpec("tab1", R.string.content_recruitment,
				recruitmentIntent));
		tabHost.addTab(createTabSpec("tab2", R.string.content_seek, seekIntent));
		tabHost.addTab(createTabSpec("tab3", R.string.content_search,
				searchIntent));
		tabHost.addTab(createTabSpec("tab4", R.string.content_message_center,
				profileIntent));
		tabHost.addTab(createTabSpec("tab5", R.string.content_about, moreIntent));
		startUpdateCheck();
		if (popupWindow == null) {
			popupWidth = getWindowManager().getDefaultDisplay().getWidth();
			// Height scales at 86 px per 800 px of screen height, multiplied before the integer
			// division: a 1280 px screen gives 86 × 1280 / 800 = 137.6, truncated to 137.
			popupHeight = 86 * getWindowManager().getDefaultDisplay().getHeight()/800;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.menu_layout, null);
			layout.findViewById(R.id.menu_logout).setOnClickListener(
					menuClickListener);

			layout.findViewById(R.id.menu_checkversion).setOnClickListener(
					menuClickListener);
			layout.findViewById(R.id.menu_about).setOnClickListener(menuClickListener);
			popupWindow = new PopupWindow(layout, popupWidth, popupHeight);
		}
		popupWindow.setOutsideTouchable(true);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still running when the tabs close must not show its dialog afterwards.
		if (updateTask != null) {
			updateTask.cancel(true);
		}
	}

	/**
	 * This field initialiser runs before onCreate, so the listener already exists when onCreate
	 * attaches it to the menu items.
	 */
	View.OnClickListener menuClickListener = new MenuClickListener(this);

}
