/*
 * Shows one recruitment record, passed in as a serializable TypeOneRecord extra, and lets the user
 * share it or add it to favourites. Tapping the favourite button runs a FavouriteCreator in a
 * SyncTask with this activity as listener. onProgress then shows a progress dialog, reports a
 * connection error, or shows the server's message text. canLoad allows one request at a time and
 * is reset by hideProgress, which both result cases and onStop call. The record is read in
 * onCreate and used again by the share and favourite buttons.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.favourites.FavouriteCreator;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.util.Logger;

import java.io.File;

public class DetailsRecrActivity extends Activity implements View.OnClickListener,
		ProgressListener {

	/** 标题栏 */
	private View titleBar;
	/** 标题栏标题 */
	private TextView titleText;
	/** 返回 */
	private Button backButton;
	/** 申请 */
	private Button applyButton;
	/** 加载 */
	private ProgressBar progressBar;

	private ImageView portraitView;

	private TextView nicknameView;

	private TextView timeView;

	private TextView titleView;

	private TextView positionDescView;

	private TextView locationView;

	private TextView contactView;

	private Button shareButton;

	/**
	 * Loaded once in onCreate; the extra has to be present, because onCreate and onClick call its
	 * getters without a null check.
	 */
	private TypeOneRecord messageInfo;

	private Button favouriteButton;

	private FavouriteCreator favouriteRequest;

	private SyncTask requestTask;

	/**
	 * Created on the first status 3 and reused for later requests.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Besides closing the dialog, this reopens the gate for the next favourite request.
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		canLoad = true;
	}

	/** 是否可发起联网请求 */
	private boolean canLoad = true;

	@Override
	public final void onProgress(int command) {

		// Status 3 shows the dialog. Status 2 ends the request with the connection error toast and
		// status 1 ends it with favouriteRequest's result text. Other values are ignored. The
		// result key is not checked, so the user sees the outcome only as the toast text.
		switch (command) {

		case 3:
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getString(R.string.defaultdetails_loading));
			progressDialog.show();
			break;
		case 2:
			hideProgress();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			hideProgress();
			// 获取服务器返回内容
			Toast.makeText(this, favouriteRequest.getResult().getValue(),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.defaultdetails_vbutton_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			// The position and description are joined with a colon; a null field appears as
			// "null".
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					messageInfo.getPosition() + ":" + messageInfo.getPositionDesc());
			// A device with no handler for the chooser gets a toast instead of the exception
			// ending the activity.
			try {
				startActivity(Intent.createChooser(shareIntent, "分享淘前程"));// 启动分享发送的属性
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "没有可分享的内容.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.defaultdetails_vbutton_favourite:
			// canLoad is cleared before the task starts, so repeated taps start nothing while it
			// runs; it is set again only in hideProgress.
			if (canLoad) {
				canLoad = false;
				// An unset user id is sent as an empty string; the record's number and owner id
				// come from messageInfo.
				String userId = Logger.getPreference("UserId", "", this);
				favouriteRequest = new FavouriteCreator(userId, "1",
						messageInfo.getRecrNo(), messageInfo.getUserId());
				requestTask = new SyncTask(favouriteRequest);
				requestTask.setListener(this);
				requestTask.execute();
			}
			break;
		case R.id.titlebar_vbutton_first:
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

		backButton = (Button) titleBar
				.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		applyButton = (Button) titleBar
				.findViewById(R.id.titlebar_vbutton_second);
		applyButton.setBackgroundResource(R.drawable.button_title);
		applyButton.setText(R.string.defaultdetails_apply);
		applyButton.setOnClickListener(this);

		progressBar = (ProgressBar) titleBar
				.findViewById(R.id.title_vprogress_load);
		portraitView = (ImageView) findViewById(R.id.defaultdetails_vimage_portrait);
		portraitView.setOnClickListener(this);

		nicknameView = (TextView) findViewById(R.id.defaultdetails_vtext_nickname);

		timeView = (TextView) findViewById(R.id.defaultdetails_vtext_time);

		titleView = (TextView) findViewById(R.id.defaultdetails_vtext_title);

		positionDescView = (TextView) findViewById(R.id.defaultdetails_vtext_position_desc);

		locationView = (TextView) findViewById(R.id.defaultdetails_vtext_location);

		contactView = (TextView) findViewById(R.id.defaultdetails_vtext_contact);

		favouriteButton = (Button) findViewById(R.id.defaultdetails_vbutton_favourite);
		favouriteButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.defaultdetails_vbutton_share);
		shareButton.setOnClickListener(this);

		// The cast requires the extra to be a TypeOneRecord.
		messageInfo = (TypeOneRecord) getIntent().getSerializableExtra("DATA_RecruitmentMessageInfo");
		nicknameView.setText(messageInfo.getNickname());
		timeView.setText(Logger.formatTime(messageInfo.getPublishYmd()));
		titleView.setText(messageInfo.getPosition());
		positionDescView.setText(messageInfo.getPositionDesc());
		locationView.setText(messageInfo.getLocation());
		contactView.setText(messageInfo.getCompanyDesc());

		// The same last-segment lookup as the favourite screen is used: "x/y/p.jpg" loads
		// files/p.jpg. A null URL or a failed decode leaves the default image.
		String portraitUrl = messageInfo.getPictureUrl();
		if (portraitUrl != null) {
			portraitUrl = portraitUrl.substring(portraitUrl.lastIndexOf("/") + 1);
			Bitmap portrait = BitmapFactory.decodeFile(new File(getFilesDir(), portraitUrl).toString());
			if (portrait != null)
				portraitView.setImageBitmap(portrait);

		}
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
