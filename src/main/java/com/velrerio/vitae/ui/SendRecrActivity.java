/*
 * Lets the user post a recruitment notice. The form's title, content, location and phone are
 * checked, the phone is appended to the content, and a RecruitmentPoster is sent through a
 * SyncTask that reports back to onProgress. bCanSend blocks a second send until dismissProgress
 * runs, either after the task ends or when the screen stops. Location and phone start from saved
 * profile values. Posting needs a saved profile nickname; without one a dialog is shown instead.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.recruitment.RecruitmentPoster;
import com.velrerio.vitae.model.KeyValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Explain 发送招聘信息界面
 */
public class SendRecrActivity extends Activity implements OnClickListener, ProgressListener {
	private Button vButtonLeft;
	private Button vButtonRight;
	private View vIncludeTitleBar;
	private ProgressDialog progressDialog;
	private EditText vEditTitle;
	private EditText vEditContent;
	private EditText vEditLocation;
	private EditText vEditPhone;
	private RecruitmentPoster sendRequest;
	private SyncTask sendTask;
	private final String logTag = "SendActivity";
	/**
	 * Publish and end dates are formatted as 14 digits, from year down to second, in the device's
	 * default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * False from the moment a send starts until dismissProgress, so repeated taps send only once.
	 */
	private boolean bCanSend = true;
	private TextView titleText;

	/**
	 * 如果还没有设置城市和手机号，则返回空
	 */
	private String defaultNullCheck(String data) {
		String defaultStr = getString(R.string.profile_noinformation);
		// A stored value equal to the no-information text stands for an unset field, so the form
		// starts empty instead of showing that text.
		if (data.equals(defaultStr)) {
			return "";
		}
		return data;
	}
	
	/**
	 * 去掉进度条
	 */
	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Also reopens sending, since this runs on success, on failure and in onStop.
		bCanSend = true;
	}

	/**
	 * 处理同步任务状态：1 完成，2 失败，3 开始发送
	 */
	@Override
	public final void onProgress(int i) {
		switch (i) {
		case 1:
			dismissProgress();
			// 获取发送招聘信息返回结果
			KeyValue result = sendRequest.getResult();
			String key = result.getKey();
			String value = result.getValue();
			// Key "00" counts as success and clears only title and content, so location and phone
			// stay for the next post. Any other key shows the returned value as the message.
			if (key.equals("00")) {
				Toast.makeText(SendRecrActivity.this, R.string.send_ok, Toast.LENGTH_SHORT).show();
				vEditTitle.setText("");
				vEditContent.setText("");
			} else {
				Toast.makeText(SendRecrActivity.this, value, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			dismissProgress();
			Toast.makeText(SendRecrActivity.this,
					R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// The dialog created in onCreate is reused for each send.
			progressDialog.setMessage(getString(R.string.send_loading));
			progressDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 按钮事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_vbutton_first: //返回
			this.finish();
			break;
		case R.id.titlebar_vbutton_second: //确定
			// A null nickname, the default when none is stored, opens the alert instead of
			// sending, and the form is not checked in that case.
			String nickname = Logger.getPreference("profile_nickname", null, this);
			if (nickname == null) {//未完善信息
				new AlertDialog.Builder(SendRecrActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.send_alert_title)
						.setMessage(R.string.send_alert)
						.setPositiveButton(android.R.string.ok,
								new SendRecrPositiveListener(this))
						.setNegativeButton(android.R.string.cancel,
								new SendRecrNegativeListener(this))
						.create().show();
			} else {
				// 验证是否为空
				String title = vEditTitle.getText().toString();
				String content = vEditContent.getText().toString();
				String location = vEditLocation.getText().toString();
				String phone = vEditPhone.getText().toString();
				// All four fields must be non-empty; text of spaces counts as filled.
				if (title.equals("") || content.equals("")
						|| location.equals("") || phone.equals("")) {
					Toast.makeText(SendRecrActivity.this, R.string.send_null, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 发送信息
					if (bCanSend) {
						bCanSend = false;
						String userId = Logger.getPreference("UserId", "", this);
						StringBuffer strContent = new StringBuffer(content);
						// The phone travels inside the content text after the phone label, e.g.
						// content "A" and phone "123" give "A", then the label, then "123".
						strContent.append(getString(R.string.send_phones)).append(phone);
						String publishDate = sdf.format(new Date());
						// The end date is 30 days after now, computed with Calendar so month
						// lengths are handled, and formatted like the publish date.
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DATE, 30);
						long millis = cal.getTimeInMillis();
						Date date = new Date(millis);
						String endDate = sdf.format(date);
						sendRequest = new RecruitmentPoster(userId, "", "", "", "", title, "", 
								location, "", "", strContent.toString(), "", "", "", publishDate, endDate, 
								"", "", "");
						sendTask = new SyncTask(sendRequest);
						sendTask.setListener(this);
						sendTask.execute();
					}
				}
			}
			break;
		}
	}

	/**
	 * 初始化发送招聘信息界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		// 标题
		vIncludeTitleBar = findViewById(R.id.send_vinclude_titlebar);
		titleText = (TextView) vIncludeTitleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.send_sendmessage);
		vButtonLeft = (Button) vIncludeTitleBar.findViewById(R.id.titlebar_vbutton_first);
		vButtonLeft.setBackgroundResource(R.drawable.title_back);
		vButtonLeft.setVisibility(View.VISIBLE);
		vButtonLeft.setOnClickListener(this);
		vButtonRight = (Button) vIncludeTitleBar.findViewById(R.id.titlebar_vbutton_second);
		vButtonRight.setBackgroundResource(R.drawable.button_title);
		vButtonRight.setVisibility(View.VISIBLE);
		vButtonRight.setText(R.string.send_sent);
		vButtonRight.setOnClickListener(this);
		// 编辑框信息
		vEditTitle = (EditText) findViewById(R.id.send_vedit_title);
		vEditContent = (EditText) findViewById(R.id.send_vedit_content);
		progressDialog = new ProgressDialog(this);
		vEditTitle.setHint(R.string.send_recr_position);
		vEditContent.setHint(R.string.send_recr_position_desc);
		vEditLocation = (EditText) findViewById(R.id.send_vedit_city);
		vEditPhone = (EditText) findViewById(R.id.send_vedit_phone);
		// 初始化城市和手机号
		String slocation = Logger.getPreference("profile_city", "", this);
		// Location and phone are prefilled from the profile; title and content start empty,
		// showing their hints.
		vEditLocation.setText(defaultNullCheck(slocation));
		String sphone = Logger.getPreference("profile_phone", "", this);
		vEditPhone.setText(defaultNullCheck(sphone));
	}

	/**
	 * 停止当前界面活动任务并去掉进度条
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen closes the dialog, re-enables sending and cancels a send in flight.
		dismissProgress();
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		Logger.log(logTag, "onStop");
	}

}
