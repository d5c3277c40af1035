/*
 * Screen for composing and posting a seek message, with back and send buttons in the title bar and
 * title, content, city and phone fields. City and phone are prefilled from stored profile
 * preferences. Sending needs a stored nickname, otherwise an ok/cancel alert is shown; then all
 * four fields must be non-empty. A PostSeekRequest with publish and end dates runs through a
 * SyncTask, whose signals come back to onProgress. readyToSend blocks a second send until
 * hideProgress resets it, and onStop cancels any running task.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.seek.PostSeekRequest;
import com.velrerio.vitae.model.KeyValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SendSeekActivity extends Activity implements ProgressListener,
		View.OnClickListener {

	/**
	 * Log tag used by onStop.
	 */
	private final String tag = "SendActivity";
	private View titleBar;
	private TextView titleText;
	private Button backButton, sendButton;
	private EditText titleEdit, contentEdit, cityEdit, phoneEdit;
	private ProgressDialog progressDialog;
	private SyncTask sendTask;
	private PostSeekRequest message;
	/**
	 * Formats timestamps as 14 digits: four for the year, then two each for month, day, hour,
	 * minute and second, in the default time zone.
	 */
	private SimpleDateFormat formator = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	/**
	 * True when no send is in flight; cleared when a request starts and set again in hideProgress.
	 */
	private boolean readyToSend = true;



	/**
	 * 判断本地资料中相关项是否为无资料提示，是则返回空
	 * 
	 * @param value
	 *            原值
	 * @return 处理后的值
	 */
	private String emptyToBlank(String value) {
		// Stored profile values may hold the no-information placeholder text, and that text
		// becomes an empty field instead. value must be non-null; callers pass an empty default.
		if (value.equals(getString(R.string.profile_noinformation))) {
			return "";
		} else {
			return value;
		}
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Resetting here reopens sending after success, failure or onStop.
		readyToSend = true;
	}

	/**
	 * 打开资料编辑页面
	 */
	static void openProfileEdit(SendSeekActivity activity) {
		// Static helper that launches the profile editor from the given activity.
		activity.startActivity(new Intent(activity, ProfileEditActivity.class));
	}

	/**
	 * Progress 接口的回调
	 */
	@Override
	public final void onProgress(int status) {
		switch (status) {
		case 1:
			hideProgress();
			// message is the request built in onClick, so this branch relies on a send having
			// started.
			KeyValue keyValue = message.getResult();
			String key = keyValue.getKey();
			String value = keyValue.getValue();

			// 根据返回结果显示发布结果
			if (key.equals("00")) {
				// Key "00" means the post succeeded; any other key shows the server's value text
				// instead.
				Toast.makeText(SendSeekActivity.this, R.string.send_ok,
						Toast.LENGTH_SHORT).show();

				// 清空当前页面值
				titleEdit.setText("");
				// Only title and content are cleared; city and phone keep their values for the
				// next post.
				contentEdit.setText("");
				
			} else {
				Toast.makeText(SendSeekActivity.this, value,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			hideProgress();
			Toast.makeText(SendSeekActivity.this,
					R.string.login_catenation_error, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			// progressDialog is created in onCreate, so it exists before any task can signal.
			progressDialog.setMessage(getString(R.string.send_loading));
			progressDialog.show();
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_vbutton_first: {
			
			finish();
			break;
		}
		case R.id.titlebar_vbutton_second:

			// A null nickname, the default when none is stored, stops the send here.
			String nickName = Logger.getPreference("profile_nickname", null,
					SendSeekActivity.this);
			if (nickName == null) {
				new AlertDialog.Builder(SendSeekActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.send_alert_title)
						.setMessage(R.string.send_alert)
						.setPositiveButton(android.R.string.ok,
												new SendSeekPositiveListener(this))
						.setNegativeButton(android.R.string.cancel,
												new SendSeekNegativeListener(this))
						.create().show();
			} else {
				String title = titleEdit.getText().toString();
				String content = contentEdit.getText().toString();
				String city = cityEdit.getText().toString();
				String phone = phoneEdit.getText().toString();
				// Checks raw text only, so whitespace-only input counts as filled.
				if (title.equals("") || content.equals("") || city.equals("")
						|| phone.equals("")) {
					Toast.makeText(SendSeekActivity.this, R.string.send_null,
							Toast.LENGTH_SHORT).show();
					// Leaves the switch, so nothing is sent and readyToSend stays unchanged.
					break;
				}
				// Taps while a send is running are ignored until hideProgress sets the flag again.
				if (readyToSend) {
					readyToSend = false;
					String userId = Logger.getPreference("UserId", "",
							SendSeekActivity.this);
					// Publish date is the current time in the 14-digit format.
					String pubDate = formator.format(new Date(System
							.currentTimeMillis()));
					Calendar c = Calendar.getInstance();
					// End date is 30 days after now, so a post made at any moment expires 30
					// calendar days later at the same time of day.
					c.add(Calendar.DATE, 30);
					Date d2 = new Date(c.getTimeInMillis());
					String endDate = formator.format(d2);
					// The phone number is appended to the content after the send_phones string
					// rather than sent in its own argument; the unused arguments are empty
					// strings.
					message = new PostSeekRequest(userId, "", "", "", "", title, city, "",
							content + getString(R.string.send_phones) + phone, pubDate,
							endDate, "", "", "", "", "", "", "");
					// A new SyncTask is made for each send, with this activity receiving its
					// progress signals.
					sendTask = new SyncTask(message);
					sendTask.setListener(this);
					sendTask.execute();
				}
			}
			break;
		}
	}

	/**
	 * 页面调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);

		titleBar = findViewById(R.id.send_vinclude_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.send_sendmessage);
		backButton = (Button) titleBar
				.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		sendButton = (Button) titleBar
				.findViewById(R.id.titlebar_vbutton_second);
		sendButton.setBackgroundResource(R.drawable.button_title);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send_sent);
		sendButton.setOnClickListener(this);
		// get input box
		titleEdit = (EditText) findViewById(R.id.send_vedit_title);
		contentEdit = (EditText) findViewById(R.id.send_vedit_content);

		// Built once and reused for every send; onProgress case 3 depends on it being non-null.
		progressDialog = new ProgressDialog(this);

		// load local information as default city and phone number
		cityEdit = (EditText) findViewById(R.id.send_vedit_city);
		phoneEdit = (EditText) findViewById(R.id.send_vedit_phone);
		// An empty default is used when nothing is stored, and placeholder text is also mapped to
		// empty.
		cityEdit.setText(emptyToBlank(Logger.getPreference("profile_city", "",
				SendSeekActivity.this)));
		phoneEdit.setText(emptyToBlank(Logger.getPreference("profile_phone", "",
				SendSeekActivity.this)));

	}

	/**
	 * 页面停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the dialog and re-enables sending before any in-flight task is cancelled.
		hideProgress();
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		Logger.log(tag, "onStop");
	}
	

}
