/*
 * Lets the user edit the profile cached by ProfileActivity and save it to the server. onCreate
 * fills the form from the cached preference keys, turning the no-information placeholder into
 * empty fields. Save checks the required fields, stores the values in fields, and sends a
 * ProfileUpdater through a SyncTask. When that task reports 1, it starts a ProfileEditRefreshTask
 * thread if a cropped portrait exists, or else sends message 0 to the handler directly. A portrait
 * picked from the gallery (request 2) or photo file (request 11) goes through the crop activity
 * (request 3) before it is kept in portrait.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.profile.ImageUpdater;
import com.velrerio.vitae.interfaces.profile.ProfileUpdater;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.ProfileUpdateData;
import com.velrerio.vitae.ui.adapter.ImageLoadCallback;
import com.velrerio.vitae.ui.adapter.ImageLoader;
import com.velrerio.vitae.util.Logger;

import java.io.File;

public class ProfileEditActivity extends Activity implements View.OnClickListener,
		ProgressListener {
	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private Button jumpButton;
	private Button saveButton;
	private ProgressBar progress;
	private RelativeLayout portraitEdit;
	private ImageView portraitView;
	private EditText nicknameEdit;
	private EditText realNameEdit;
	private RadioGroup genderGroup;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText cityEdit;
	private EditText descEdit;
	/**
	 * Read by handleSaveResult for its result code and message.
	 */
	ProfileUpdater updateRequest;
	/**
	 * These fields are filled when save is clicked; handleSaveResult caches these values, not what
	 * the form holds later.
	 */
	String nickname;
	String realName;
	String gender;
	String phone;
	String email;
	String city;
	String desc;
	private SyncTask task;
	/**
	 * Created and executed by uploadPortrait; its result value is only logged.
	 */
	ImageUpdater uploadRequest;
	private final String logTag = "ProfileEditActivity";
	/** true表示可以进行或继续网络请求,falsse表示不可以进行网络请求 */
	private boolean canSubmit = true;
	private ImageLoader portraitLoader = new ImageLoader();
	ImageLoadCallback portraitCallback = new ProfileEditImageCallback(this);
	/**
	 * Appended to the external storage directory to build the file that request 11 crops.
	 */
	String photoPath = "/temp.jpg";
	/**
	 * Item 0 is gallery and item 1 is camera, matching OPTION_GALLERY and OPTION_CAMERA.
	 */
	private CharSequence[] pickerItems = { "浏览图片", "照相" };
	Intent cropIntent = null;
	/**
	 * Stays null until a crop returns a bitmap; onProgress case 1 checks it to decide whether
	 * ProfileEditRefreshTask runs.
	 */
	Bitmap portrait = null;

	/** 从图库选择照片 */
	private final int OPTION_GALLERY = 0;
	/** 拍照 */
	private final int OPTION_CAMERA = 1;
	/** 接收头像上传结果的Handler */
	Handler handler = new ProfileEditHandler(this);

	/**
	 * Turns the no-information string that ProfileActivity caches for empty server fields back
	 * into "", so the user does not edit placeholder text. Any other value is returned unchanged.
	 */
	private String clearPlaceholder(String content) {

		if (content.equals(this.getString(R.string.profile_noinformation))) {
			return "";
		} else {
			return content;
		}
	}

	final void openContent() {
		Intent intentContent = new Intent(this, ContentActivity.class);
		this.startActivity(intentContent);
	}

	/**
	 * Asks for a 1:1 crop scaled to 60 by 60, returned inline in the result rather than as a file;
	 * onActivityResult reads it from the "data" extra under request code 3.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 60);
		intent.putExtra("outputY", 60);
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, 3);
	}

	/** 上传头像，结果通过handler通知：0成功，1失败 */
	void uploadPortrait(Bitmap bitmap) {
		// Any exception while building, executing or reading the result sends message 1. Message 0
		// is sent once these steps finish without one, and the result code itself is only logged.
		try {
			this.uploadRequest = new ImageUpdater(Logger.getPreference(
					"UserId", "", this), bitmap);
			this.uploadRequest.execute();
			Logger.log(logTag, "info:"
					+ this.uploadRequest.getResult().getValue());
			this.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			this.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}

	final void resetLoading() {
		this.progress.setVisibility(View.GONE);
		this.saveButton.setVisibility(View.VISIBLE);
		this.canSubmit = true;
	}

	/** 保存成功时把资料写入本地并关闭页面，否则提示返回的信息 */
	void handleSaveResult() {
		KeyValue result = this.updateRequest.getResult();
		String code = result.getKey();
		String msg = result.getValue();
		if (code.equals("00")) {
			Toast.makeText(this, R.string.profileedit_save_ok,
					Toast.LENGTH_SHORT).show();
			Logger.putPreference("profile_nickname", this.nickname, this);
			Logger.putPreference("profile_realname", this.realName, this);
			Logger.putPreference("profile_gender", this.gender, this);
			Logger.putPreference("profile_phone", this.phone, this);
			Logger.putPreference("profile_email", this.email, this);
			Logger.putPreference("profile_city", this.city, this);
			Logger.putPreference("profile_desc", this.desc, this);
			// A missing extra defaults to 16, so only an explicit 2 opens ContentActivity.
			if (this.getIntent().getIntExtra("myview", 16) == 2) {
				this.openContent();
			}
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onProgress(int progress) {
		switch (progress) {
		case 3: {
			this.progress.setVisibility(View.VISIBLE);
			this.saveButton.setVisibility(View.GONE);
			break;
		}
		case 2: {
			this.resetLoading();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();

			break;
		}
		case 1: {
			// 上传头像
			if (portrait == null) {
				// With no new portrait there is nothing to upload, so the success message is sent
				// right away and the method returns.
				this.handler.sendEmptyMessage(0);
				Logger.log(logTag, "no create new photo");
				return;
			}
			final Thread updateTask = new Thread(new ProfileEditRefreshTask(
					this));
			updateTask.start();

			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, photo or crop is ignored.
		if (resultCode == RESULT_CANCELED)
			return;
		// Handled before the data check, because the image is read from the file at photoPath
		// rather than from data.
		if (requestCode == 11) {
			cropImage(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + photoPath)));
		}
		// Gallery results give a URI to crop, and crop results carry the bitmap, so both need
		// data.
		if (data != null) {
			if (requestCode == 2) {
				cropImage(data.getData());
			}
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped bitmap is kept for upload after the save succeeds and is shown
					// at once in the form.
					this.portrait = (Bitmap) extras.getParcelable("data");
					this.portraitView.setImageBitmap(this.portrait);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.profileedit_lrelative_editportrait: {
			// 设置头像
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(this.pickerItems, new ProfileEditPhotoPicker(this));
			builder.show();
			break;
		}
		case R.id.titlebar_vbutton_first: {
			// With "myview" 2 this is the skip button: it opens ContentActivity and reports
			// RESULT_OK. Otherwise no result is set, so the caller gets RESULT_CANCELED and
			// ProfileActivity does not refresh.
			if (this.getIntent().getIntExtra("myview", 16) == 2) {
				this.openContent();
				this.setResult(RESULT_OK);
			}
			this.finish();
			break;
		}
		case R.id.titlebar_vbutton_second: {
			// 保存
			this.nickname = this.nicknameEdit.getText().toString();
			this.realName = this.realNameEdit.getText().toString();
			int checkedGender = this.genderGroup.getCheckedRadioButtonId();
			// Any selection other than the man button, including none (-1), gives "2".
			this.gender = (checkedGender == R.id.profileedit_vradio_man) ? "1"
					: "2";
			this.phone = this.phoneEdit.getText().toString();
			this.email = this.emailEdit.getText().toString();
			this.city = this.cityEdit.getText().toString();
			this.desc = this.descEdit.getText().toString();
			// Email is the only text field that may be left empty.
			if (this.nickname.equals("") || this.realName.equals("")
					|| this.phone.equals("") || this.city.equals("")
					|| this.desc.equals("")) {
				// 昵称，真实姓名，电话，居住地，描述不能为空
				Toast.makeText(this, R.string.send_null, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// 默认可以编辑的,避免多次请求
			if (this.canSubmit) {
				this.canSubmit = false;
				// ID类型
				ProfileUpdateData updateData = new ProfileUpdateData(Logger.getPreference(
						"UserId", "", ProfileEditActivity.this), Logger
						.getPreference("UserType", "", ProfileEditActivity.this),
						nickname, realName, gender, phone, email, city, desc);
				// 请求数据
				this.updateRequest = new ProfileUpdater(updateData);
				this.task = new SyncTask(this.updateRequest);
				// 设置监听器
				this.task.setListener(this);
				// 开始调用
				this.task.execute();
			}
			break;
		}
		default:
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.profileedit);
		// 标题
		this.titleBar = this.findViewById(R.id.profileedit_vinclude_titlebar);
		// 标题文字
		this.titleText = (TextView) this.titleBar
				.findViewById(R.id.titlebar_vtext_title);
		this.titleText.setText(R.string.profileedit_title);
		// A missing extra defaults to 16, which shows the back button; only 2 shows skip.
		if (this.getIntent().getIntExtra("myview", 16) == 2) {
			// 跳过按钮
			this.jumpButton = (Button) this.titleBar
					.findViewById(R.id.titlebar_vbutton_first);
			jumpButton.setBackgroundResource(R.drawable.button_title);
			jumpButton.setText(R.string.profileedit_jump);
			jumpButton.setVisibility(View.VISIBLE);
			jumpButton.setOnClickListener(this);
		} else {
			// 返回按钮
			this.backButton = (Button) this.titleBar
					.findViewById(R.id.titlebar_vbutton_first);
			backButton.setBackgroundResource(R.drawable.title_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}
		this.saveButton = (Button) this.titleBar
				.findViewById(R.id.titlebar_vbutton_second);
		saveButton.setBackgroundResource(R.drawable.button_title);
		saveButton.setText(R.string.profileedit_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		// 标题的进度条
		this.progress = (ProgressBar) this.titleBar
				.findViewById(R.id.title_vprogress_load);

		// 获取各信息控件
		this.portraitEdit = (RelativeLayout) this
				.findViewById(R.id.profileedit_lrelative_editportrait);
		this.portraitEdit.setOnClickListener(this);
		portraitView = (ImageView) this
				.findViewById(R.id.profileedit_vimage_portrait);
		nicknameEdit = (EditText) this
				.findViewById(R.id.profileedit_vedit_nickname);
		realNameEdit = (EditText) this
				.findViewById(R.id.profileedit_vedit_realname);
		genderGroup = (RadioGroup) this
				.findViewById(R.id.profileedit_vradiogroup_gender);
		phoneEdit = (EditText) this.findViewById(R.id.profileedit_vedit_phone);
		emailEdit = (EditText) this.findViewById(R.id.profileedit_vedit_email);
		cityEdit = (EditText) this.findViewById(R.id.profileedit_vedit_city);
		descEdit = (EditText) this.findViewById(R.id.profileedit_vedit_desc);

		// The cached address is passed even when it is empty; portraitCallback receives whatever
		// loadImage produces.
		String portrait = Logger
				.getPreference("profile_portrail",
						"",
						ProfileEditActivity.this);
		this.portraitLoader.loadImage(portrait, this.portraitCallback,
				this.portraitView, this);

		String nicknameAdd = Logger.getPreference("profile_nickname",
				"", ProfileEditActivity.this);
		this.nicknameEdit.setText(this.clearPlaceholder(nicknameAdd));
		String realNameAdd = Logger.getPreference("profile_realname",
				"", ProfileEditActivity.this);
		this.realNameEdit.setText(this.clearPlaceholder(realNameAdd));
		String phoneAdd = Logger.getPreference("profile_phone", "",
				ProfileEditActivity.this);
		this.phoneEdit.setText(this.clearPlaceholder(phoneAdd));
		String emailAdd = Logger.getPreference("profile_email", "",
				ProfileEditActivity.this);
		this.emailEdit.setText(this.clearPlaceholder(emailAdd));
		String cityAdd = Logger.getPreference("profile_city", "",
				ProfileEditActivity.this);
		this.cityEdit.setText(this.clearPlaceholder(cityAdd));
		String descAdd = Logger.getPreference("profile_desc", "",
				ProfileEditActivity.this);
		this.descEdit.setText(this.clearPlaceholder(descAdd));

		// A missing key defaults to "1". Any other value, including the no-information string,
		// checks the woman button.
		String gender = Logger.getPreference("profile_gender", "1",
				ProfileEditActivity.this);
		// gender 1为男，2为女
		int genderInt = gender.equals("1") ? 0 : 1;
		if (genderInt != 0) {
			this.genderGroup.check(R.id.profileedit_vradio_woman);
		} else {
			this.genderGroup.check(R.id.profileedit_vradio_man);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// This is the only SyncTask this screen starts; the ProfileEditRefreshTask thread is not
		// held here.
		if (this.task != null) {
			this.task.cancel(true);
		}
	}

}
