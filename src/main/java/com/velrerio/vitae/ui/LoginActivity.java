/*
 * Login screen: it checks that username and password are non-empty, runs a LoginRequest through
 * SyncTask, and reacts to its reports in onProgress. When the result's state is "00" it saves the
 * returned user's credentials and details with Logger.putPreference and starts a LoginRunnable
 * thread; any other state shows the returned message. loadProfile fetches the Resume for the
 * stored UserId, copies each field into preferences, and signals handler with successWhat or
 * failureWhat. Other buttons open registration for a result, which closes this screen on
 * RESULT_OK, or one of the two browse screens.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.model.Resume;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.profile.ProfileRequest;
import com.velrerio.vitae.interfaces.request.LoginRequest;

public class LoginActivity extends Activity implements OnClickListener,
		ProgressListener {
	private View titleBar;
	private TextView titleText;
	private Button loginButton;
	private Button registerButton;
	private EditText usernameEdit;
	private EditText passwordEdit;

	/**
	 * Same role as a single-flight guard: cleared before a login task starts and set back only in
	 * dismissProgress.
	 */
	private boolean canLogin = true;

	private LoginRequest loginRequest;
	private SyncTask loginTask;
	private ProgressDialog progressDialog;
	private final String logTag = "LoginActivity";
	/**
	 * Message codes loadProfile sends to handler: 0 after the profile is stored, 1 when the resume
	 * is null or anything throws.
	 */
	private final int successWhat = 0;
	private final int failureWhat =1;
	private Button recruitButton;
	private Button seekButton;
	/**
	 * Package-private so the static helpers can store the request through the activity they are
	 * given.
	 */
	ProfileRequest profileRequest;

	final void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
		canLogin = true;
	}

	/**
	 * Finishes the login screen and opens ContentActivity, so Back from the content screen does
	 * not lead to login again.
	 */
	static void openContent(LoginActivity activity) {
		activity.finish();
		Intent intent = new Intent();
		intent.setClass(activity, ContentActivity.class);
		activity.startActivity(intent);
	}

	// Loads the user's profile and stores each field, falling back to a placeholder text
	static void loadProfile(LoginActivity activity) {
		try {
			activity.profileRequest = new ProfileRequest(Logger.getPreference("UserId", "", activity));
			// execute() runs on whichever thread calls loadProfile, and getResume() is read right
			// after it returns.
			activity.profileRequest.execute();
			Resume user = activity.profileRequest.getResume();
			if (activity.profileRequest.getResume() != null) {
				String portrait = user.getPicture();
				String nickname = user.getNickname();
				String realname = user.getRealName();
				String gender = user.getGender();
				String phone = user.getPhone();
				String email = user.getEmail();
				String city = user.getCity();
				String desc = user.getDescription();
				// Only the portrait skips the placeholder, so when it is null the
				// "profile_portrail" key keeps whatever it held before.
				if (portrait != null) {
					Logger.putPreference("profile_portrail", portrait, activity);
				}
				if (nickname != null) {
					Logger.putPreference("profile_nickname", nickname, activity);
				} else {
					Logger.putPreference("profile_nickname", activity.getString(R.string.profile_noinformation),
							activity);
				}
				if (realname != null) {
					Logger.putPreference("profile_realname", realname, activity);
				} else {
					Logger.putPreference("profile_realname", activity.getString(R.string.profile_noinformation),
							activity);
				}
				if (gender != null) {
					Logger.putPreference("profile_gender", gender, activity);
				} else {
					Logger.putPreference("profile_gender", activity.getString(R.string.profile_noinformation), activity);
				}
				if (phone != null) {
					Logger.putPreference("profile_phone", phone, activity);
				} else {
					Logger.putPreference("profile_phone", activity.getString(R.string.profile_noinformation), activity);
				}
				if (email != null) {
					Logger.putPreference("profile_email", email, activity);
				} else {
					Logger.putPreference("profile_email", activity.getString(R.string.profile_noinformation), activity);
				}
				if (city != null) {
					Logger.putPreference("profile_city", city, activity);
				} else {
					Logger.putPreference("profile_city", activity.getString(R.string.profile_noinformation), activity);
				}
				if (desc != null) {
					Logger.putPreference("profile_desc", desc, activity);
				} else {
					Logger.putPreference("profile_desc", activity.getString(R.string.profile_noinformation), activity);
				}
				// Success is signalled only after all seven fields are written.
				activity.handler.sendEmptyMessage(activity.successWhat);
			} else {
				activity.handler.sendEmptyMessage(activity.failureWhat);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(activity.failureWhat);
			e.printStackTrace();
		}
	}

	@Override
	public final void onProgress(int what) {
		// 3: task started, 1: task finished, 2: connection error
		switch (what) {
		case 3:
			progressDialog.setMessage(getString(R.string.login_loading));
			progressDialog.show();
			break;
		case 1:
			String state;
			String message;
			// The key is a state code tested below, and the value is the server text shown to the
			// user when login is refused.
			KeyValue pair = loginRequest.getResult();
			state = pair.getKey();
			message = pair.getValue();
			// 用户名密码正确，执行登陆成功操作
			if (state.equals("00")) {
				Resume user = loginRequest.getUserInfo();
				System.out.println("..........userid.........."+user.getUserId());				
				// FirstLoginActivity reads these credential keys back to build its registration
				// request, and loadProfile queries "UserId".
				Logger.putPreference("UserId", user.getUserId(),this);
				Logger.putPreference("UserType", user.getUserType(), this);
				Logger.putPreference("UserName", user.getUserName(), this);
				Logger.putPreference("PassWord", user.getPassword(), this);		
				Logger.putPreference("NickName", user.getNickname(), this);
				Logger.putPreference("LoginNum", user.getLoginNum(), this);
				// This path does not call dismissProgress, so the dialog stays shown and canLogin
				// stays false here.
				Thread thread = new Thread(new LoginRunnable(this));
				thread.start();
			} else {
				// 用户名密码错误
				dismissProgress();
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			dismissProgress();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 1 matches the register button's startActivityForResult; a RESULT_OK from
		// registration closes this screen too.
		case (1): {
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_vbutton_login:
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Both fields must be non-empty before a request is built; the exact "" comparison
			// lets whitespace-only input through.
			if (username.equals("") || password.equals("")) {
				Toast.makeText(this, R.string.login_null, Toast.LENGTH_SHORT).show();
			} else {
				if (canLogin) {
					canLogin = false;
					loginRequest = new LoginRequest(username, password,"","");
					loginTask = new SyncTask(loginRequest);
					loginTask.setListener(this);
					loginTask.execute();
				}
				
			}
			break;
		case R.id.login_vbutton_register:
			Intent i = new Intent();
			i.setClass(this, RegisterActivity.class);
			startActivityForResult(i, 1);
			break;
		// 查看招聘信息
		case R.id.login_vbutton_recr:
			Intent i1 = new Intent(LoginActivity.this,Browse_RecruitmentActivity.class);
			startActivity(i1);
			break;
		// 查看求职信息
		case R.id.login_vbutton_seek:
			Intent i2 = new Intent(LoginActivity.this,Browse_SeekActivity.class);
			startActivity(i2);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		titleBar = findViewById(R.id.login_vincludev_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.app_name);
		loginButton = (Button) findViewById(R.id.login_vbutton_login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.login_vbutton_register);
		registerButton.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.login_vedit_username); 
		passwordEdit = (EditText) findViewById(R.id.login_vedit_pwd); 
		// One dialog reused for every attempt; onProgress shows it with the login message and
		// dismissProgress closes it.
		progressDialog = new ProgressDialog(this);
		recruitButton = (Button) findViewById(R.id.login_vbutton_recr);
		recruitButton.setOnClickListener(this);
		seekButton = (Button) findViewById(R.id.login_vbutton_seek);
		seekButton.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving mid-login drops the dialog and re-enables the login button before the task is
		// cancelled.
		dismissProgress();
		if (loginTask != null)
			loginTask.cancel(true);
		Logger.log(logTag, "onStop");
	}
	
	/**
	 * Created with the instance, holding this activity; loadProfile reports to it with successWhat
	 * or failureWhat.
	 */
	Handler handler = new LoginHandler(this);
}
