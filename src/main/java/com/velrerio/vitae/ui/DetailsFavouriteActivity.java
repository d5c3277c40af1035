/*
 * Shows a saved favourite's details, all read from intent extras, and lets the user share it as
 * plain text or delete it from favourites. Deletion goes through loadDetails, which runs a
 * FavouriteDeleter in a SyncTask and reports progress to a FavouriteResultListener that holds this
 * activity. onProgress then shows a dialog, reports a connection failure, or reads the server
 * result. canLoad allows one request at a time and is reset whenever the progress dialog is
 * hidden. isFavourite records whether the last delete returned "00", and leaving through the back
 * key or the title button then sets result code 11 for the caller.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.favourites.FavouriteCreator;
import com.velrerio.vitae.interfaces.favourites.FavouriteDeleter;
import com.velrerio.vitae.util.Logger;

import java.io.File;

public class DetailsFavouriteActivity extends Activity implements View.OnClickListener,ProgressListener{

	/** 标题栏 */
	private View titleBar;
	/** 标题栏标题 */
	private TextView titleText;
	/** 返回 */
	private Button backButton;

	private ImageView portraitView;

	private TextView nicknameView;

	private TextView timeView;

	private TextView titleView;

	private TextView positionDescView;

	private Button shareButton;

	private Button favouriteButton;

	/**
	 * Starts false and becomes true only after a delete result with key "00"; while it is true,
	 * the favourite button no longer prompts.
	 */
	boolean isFavourite = false;

	private FavouriteCreator favouriteResult;

	FavouriteDeleter favouriteRequest;

	private SyncTask requestTask;

	private ProgressDialog progressDialog;
	
	/**
	 * Built at field initialisation with this activity; loadDetails hands this listener, not the
	 * activity itself, to the task.
	 */
	ProgressListener listener = new FavouriteResultListener(this);

	/**
	 * The dialog is created on first use and reused for later requests.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(R.string.defaultdetails_loading));
		progressDialog.show();
	}

	/**
	 * Also re-enables requests, so every path that ends a request, including onStop, has to pass
	 * through here.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		canLoad = true;
	}

	/** 是否可发起联网请求 */
	private boolean canLoad = true;

	/** 发起删除收藏请求 */
	public final void loadDetails() {
		// canLoad is cleared before the task starts, so taps during a running request are ignored
		// until hideProgress runs.
		if (canLoad) {
			canLoad = false;
			// An unset user id is sent as an empty string.
			String userId = Logger.getPreference("UserId", "", this);
			String messageNo = getIntent().getStringExtra("detail_favourite_no");
			favouriteRequest = new FavouriteDeleter(userId, messageNo);
			requestTask = new SyncTask(favouriteRequest);
			requestTask.setListener(listener);
			requestTask.execute();
		}
	}
	
	@Override
	public final void onProgress(int command) {
		
		// Status 3 shows the dialog. Status 2 ends the request with the connection error toast and
		// status 1 ends it and reads the deleter's result. Any other value is ignored.
		switch (command) {

		case 3:
			showProgress();
			break;
		case 2:
			hideProgress();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			isFavourite = false;
			break;
		case 1:
			// A result key of "00" marks the entry as deleted and any other key leaves isFavourite
			// false; either way the server's text is shown.
			hideProgress();
			// 获取服务器返回内容
			if (favouriteRequest.getResult().getKey().equals("00"))
				isFavourite = true;
			else
				isFavourite = false;
			Toast.makeText(this, favouriteRequest.getResult().getValue(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}


	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.defaultdetails_vbutton_share:
			// The shared text joins two extras with a colon, so "Driver" and "Full time" give
			// "Driver:Full time"; a missing extra appears as "null".
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					getIntent().getStringExtra("detail_position") + ":"
							+ getIntent().getStringExtra("detail_position_desc"));
			// A device with no handler for the chooser gets a toast instead of the exception
			// ending the activity.
			try {
				startActivity(Intent.createChooser(shareIntent, "分享淘前程"));// 启动分享发送的属性
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "没有可分享的内容.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.defaultdetails_vbutton_favourite:
			// The confirmation appears only while the entry has not yet been deleted; its buttons
			// are handled by FavouriteCancelListener and FavouriteNoOpListener.
			if (!isFavourite) {
				new AlertDialog.Builder(this)
						.setIcon(com.velrerio.vitae.R.drawable.help)
						.setTitle("是否删除该收藏信息")
						.setPositiveButton(android.R.string.ok,
								new FavouriteCancelListener(this))
						.setNegativeButton(android.R.string.cancel,
								new FavouriteNoOpListener(this)).create().show();
			} 
			break;
		case R.id.titlebar_vbutton_first:
			// Result 11 is set only after a successful delete, so the caller learns of it;
			// otherwise the default result is returned.
			if (isFavourite)setResult(11);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Called when the activity is first created. {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultdetails);
		titleBar = findViewById(R.id.defaultdetails_vincludev_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.defaultdetails_details);

		backButton = (Button) titleBar.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		portraitView = (ImageView) findViewById(R.id.defaultdetails_vimage_portrait);

		nicknameView = (TextView) findViewById(R.id.defaultdetails_vtext_nickname);

		timeView = (TextView) findViewById(R.id.defaultdetails_vtext_time);

		titleView = (TextView) findViewById(R.id.defaultdetails_vtext_title);

		positionDescView = (TextView) findViewById(R.id.defaultdetails_vtext_position_desc);

		favouriteButton = (Button) findViewById(R.id.defaultdetails_vbutton_favourite);
		favouriteButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.defaultdetails_vbutton_share);
		shareButton.setOnClickListener(this);

		String nickname = getIntent().getStringExtra("detail_nickname");
		String position = getIntent().getStringExtra("detail_position");
		String positionDesc = getIntent().getStringExtra("detail_position_desc");
		String time = getIntent().getStringExtra("detail_publishymd");
		nicknameView.setText(nickname);
		timeView.setText(Logger.formatTime(time));
		titleView.setText(position);
		positionDescView.setText(positionDesc);

		// The picture extra is cut to its last path segment and loaded from the app's files
		// directory: "a/b/c.png" reads files/c.png, and with no slash lastIndexOf gives -1, so the
		// whole string is used. A failed decode leaves the image view unchanged.
		String portraitUrl = getIntent().getStringExtra("detail_picture");
		if (portraitUrl != null) {
			portraitUrl = portraitUrl.substring(portraitUrl.lastIndexOf("/") + 1);
			Bitmap portrait = BitmapFactory.decodeFile(new File(getFilesDir(), portraitUrl).toString());
			if (portrait != null)
				portraitView.setImageBitmap(portrait);

		}
	}

	/** 设置按键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isFavourite)setResult(11);
			finish();
			break;
		}
		// Every key, including the handled back key, is reported as not consumed.
		return false;
	}

	/** 停止联网 */
	@Override
	protected void onStop() {
		super.onStop();
		// hideProgress runs before the cancel so the dialog closes and canLoad is reset even if a
		// request was still running.
		hideProgress();
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		
	}
}
