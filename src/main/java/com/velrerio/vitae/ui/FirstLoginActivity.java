/*
 * Collects a nickname, position and position description, and sends them through a
 * RegisterUserInfoTask, together with the UserId, UserType, UserName and PassWord values
 * LoginActivity saved on login. A SyncTask runs the request, and its reports reach onProgress. On
 * finish the screen opens ContentActivity and returns RESULT_OK; on a connection error it shows a
 * toast. The canSubmit flag allows one submission at a time until dismissProgress clears it, and
 * onStop both closes the dialog and cancels the running task.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.velrerio.vitae.interfaces.request.RegisterUserInfoTask;

public class FirstLoginActivity extends Activity implements OnClickListener,
		ProgressListener {
	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private Button completeButton;
	private EditText nicknameEdit;
	private EditText positionEdit;
	private EditText positionDescEdit;
	private String nickname;
	private String position;
	private String positionDesc;

	/**
	 * True when no request is in flight; onClick clears it before starting a task and only
	 * dismissProgress sets it back, so repeated taps on complete start at most one task.
	 */
	private boolean canSubmit = true;

	private SyncTask task;
	private RegisterUserInfoTask request;
	private ProgressDialog progressDialog;
	private final String logTag = "FirstLoginActivity";

	/**
	 * Closing the dialog and re-enabling submission are paired here, so finish, error and onStop
	 * all restore the same idle state.
	 */
	private void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
		canSubmit = true;
	}

	@Override
	public final void onProgress(int what) {
		// 3: task started, 1: task finished, 2: connection error
		switch (what) {
		case 3:
			progressDialog.setMessage(getString(R.string.register_loading));
			progressDialog.show();
			break;
		// RESULT_OK is set before finish() so a caller that started this screen for a result sees
		// success; ContentActivity is started first, so it is not lost when this activity ends.
		case 1:
			dismissProgress();
			Intent i = new Intent(FirstLoginActivity.this,
					ContentActivity.class);
			startActivity(i);
			setResult(RESULT_OK);
			finish();
			break;
		case 2:
			dismissProgress();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_vbutton_first:
			finish();
			break;
		case R.id.titlebar_vbutton_second:
			nickname = nicknameEdit.getText().toString();
			position = positionEdit.getText().toString();
			positionDesc = positionDescEdit.getText().toString();
			// The check compares with "" exactly, so a field holding only spaces counts as filled
			// and is sent.
			if (nickname.equals("") || position.equals("")
					|| positionDesc.equals("")) {
				Toast.makeText(this, R.string.register_null, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (canSubmit) {
					canSubmit = false;
					// Credentials come from preferences with "" as the fallback, so a missing key
					// is sent as an empty string rather than null.
					request = new RegisterUserInfoTask(Logger.getPreference("UserId", "",
							this), Logger.getPreference("UserType", "", this), Logger.getPreference(
							"UserName", "", this), Logger.getPreference("PassWord", "",
							this), nickname, position, positionDesc);
					// The listener is attached before execute() is called, so the start code 3
					// that opens the dialog can reach onProgress.
					task = new SyncTask(request);
					task.setListener(this);
					task.execute();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstlogin);

		titleBar = findViewById(R.id.firstlogin_vincludev_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.firstlogin_userinfo);
		backButton = (Button) titleBar.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(Button.VISIBLE);
		backButton.setOnClickListener(this);
		completeButton = (Button) titleBar.findViewById(R.id.titlebar_vbutton_second);
		completeButton.setBackgroundResource(R.drawable.button_title);
		completeButton.setText(R.string.firstlogin_complete);
		completeButton.setVisibility(Button.VISIBLE);
		completeButton.setOnClickListener(this);

		nicknameEdit = (EditText) findViewById(R.id.firstlogin_vedit_nickname);
		positionEdit = (EditText) findViewById(R.id.firstlogin_vedit_position);
		positionDescEdit = (EditText) findViewById(R.id.firstlogin_vedit_position_desc);
		// The one dialog is reused for every request: onProgress shows it with the register
		// message, and dismissProgress closes it.
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen mid-request drops the dialog, resets canSubmit so a fresh submit
		// works on return, then cancels the task with interruption allowed.
		dismissProgress();
		if (task != null) {
			task.cancel(true);
		}
		Logger.log(logTag, "onStop");
	}

}
