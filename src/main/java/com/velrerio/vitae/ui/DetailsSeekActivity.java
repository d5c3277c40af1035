/*
 * Shows one job-seeking record passed in the launching Intent under "DATA_SeekMessageInfo", fills
 * the detail views from it, and loads a portrait from the app's files directory. The favourite
 * button builds a FavouriteCreator request and runs it through a SyncTask with this activity as
 * listener. onProgress then shows or dismisses a ProgressDialog and toasts the server's message.
 * The ready flag stops a second favourite request until hideLoading runs, which happens on status
 * 1 or 2 and in onStop, where the running task is also asked to cancel. The share button sends the
 * position and self-assessment as plain text through a chooser.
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
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.favourites.FavouriteCreator;
import com.velrerio.vitae.model.TypeTwoRecord;

import java.io.File;

public class DetailsSeekActivity extends Activity implements View.OnClickListener,ProgressListener{//求职详细

	private View titleBar;
	private TextView titleText;  
	private ProgressBar loadingBar;

	private Button backButton;//返回键
	private Button applyButton;//申请

	private ImageView portraitView;//用户头像
	private TextView nicknameView;//昵称
	private TextView timeView;
	
	private TextView positionTitleView;
	private TextView positionDescView;
	private TextView locationView;
	private TextView contactView;
	
	private Button favouriteButton;//收藏
	private Button shareButton;//分享

	private TypeTwoRecord seekInfo;
	
	private FavouriteCreator favouriteRequest;
	private SyncTask favouriteTask;
	private ProgressDialog progressDialog;
	
	/**
	 * True while no favourite request is in flight; onClick clears it before starting a request,
	 * and only hideLoading sets it back.
	 */
	private boolean ready=true;
	
	private void hideLoading(){
		if(progressDialog!=null) progressDialog.dismiss();
		ready=true;
	}

	// 1: request finished, 2: network error, 3: request started
	@Override
	public final void onProgress(int status) {
		// Status 1 reads the result from favouriteRequest, so it relies on onClick having assigned
		// that field before the task ran; any status other than 1, 2 or 3 is ignored.
		switch(status){
		case 1:
			hideLoading();
			Toast.makeText(this, favouriteRequest.getResult().getValue(), Toast.LENGTH_SHORT).show(); 
			break;
		case 2:
			hideLoading();
			Toast.makeText(this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show(); 
			break;
		case 3:
			// The dialog is created on the first request and reused for later ones.
			if(progressDialog==null){
				progressDialog=new ProgressDialog(this);
			}
			progressDialog.setMessage(getString(R.string.defaultdetails_loading));
			progressDialog.show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.defaultdetails_vbutton_favourite:
			if(ready)
			{
				ready=false;
				// The request is keyed by the stored "UserId" preference, which is an empty string
				// when none is saved, plus this record's number and contact.
				String userId=Logger.getPreference("UserId","",this);
				favouriteRequest=new FavouriteCreator(userId,"2",seekInfo.getRecrNo(),seekInfo.getContact());
				favouriteTask=new SyncTask(favouriteRequest);
				// The listener is this activity, so progress and results arrive in onProgress.
				favouriteTask.setListener(this);
				favouriteTask.execute(); 			
			}
			break;
		case R.id.defaultdetails_vbutton_share:
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("text/plain");  
			intent.putExtra(Intent.EXTRA_SUBJECT, "subject");  
			// The shared text is the position and self-assessment joined by ":", e.g. "Driver" and
			// "Five years experience" become "Driver:Five years experience".
			intent.putExtra(Intent.EXTRA_TEXT, seekInfo.getPosition()+":"+seekInfo.getSelfAssessment()); 
			// If no activity can be started for the chooser, the ActivityNotFoundException is
			// caught and a toast is shown instead.
			try {
				startActivity(Intent.createChooser(intent, "分享淘前程"));   
			} catch (ActivityNotFoundException e) { 
				Toast.makeText(this, "没有可分享的内容.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.titlebar_vbutton_first:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultdetails);
		
		titleBar = findViewById(R.id.defaultdetails_vincludev_titlebar);
		titleText=(TextView)titleBar.findViewById(R.id.titlebar_vtext_title);    
		titleText.setText(R.string.defaultdetails_details);
		backButton=(Button)titleBar.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		applyButton=(Button)titleBar.findViewById(R.id.titlebar_vbutton_second);
		applyButton.setBackgroundResource(R.drawable.button_title);
		applyButton.setText(R.string.defaultdetails_apply);
		applyButton.setOnClickListener(this);
		loadingBar = (ProgressBar)titleBar.findViewById(R.id.title_vprogress_load);    

		portraitView = (ImageView)findViewById(R.id.defaultdetails_vimage_portrait);
		nicknameView= (TextView)findViewById(R.id.defaultdetails_vtext_nickname);
		timeView= (TextView)findViewById(R.id.defaultdetails_vtext_time);
		
		positionTitleView= (TextView)findViewById(R.id.defaultdetails_vtext_title);
		positionDescView= (TextView)findViewById(R.id.defaultdetails_vtext_position_desc);
		locationView= (TextView)findViewById(R.id.defaultdetails_vtext_location);
		contactView= (TextView)findViewById(R.id.defaultdetails_vtext_contact);
		
		favouriteButton=(Button)findViewById(R.id.defaultdetails_vbutton_favourite);
		favouriteButton.setOnClickListener(this);
		shareButton=(Button)findViewById(R.id.defaultdetails_vbutton_share);
		shareButton.setOnClickListener(this);
		
		// The extra must be present: the lines below call its getters with no null check, so
		// launching without it fails here.
		seekInfo = (TypeTwoRecord)getIntent().getSerializableExtra("DATA_SeekMessageInfo");
	    
		nicknameView.setText(seekInfo.getNickname());
		// The publish date goes through Logger.formatTime before display.
		timeView.setText(Logger.formatTime(seekInfo.getPublishYmd()));
		positionTitleView.setText(seekInfo.getPosition());
		positionDescView.setText(seekInfo.getSelfAssessment());
		locationView.setText(seekInfo.getLocation());
		contactView.setText(seekInfo.getContact());
		
		// Only the part of the record's picture after the last "/" is kept and looked up in the
		// app's files directory, e.g. "img/u/42.jpg" becomes "42.jpg". With no "/" the whole
		// string is used.
		String p=seekInfo.getPictureUrl();
		if(p!=null){
			p=p.substring(p.lastIndexOf("/")+1);
			// decodeFile returns null when the file is missing or cannot be decoded; the portrait
			// view then keeps the image from the layout.
			Bitmap b=BitmapFactory.decodeFile(new File(getFilesDir(),p).toString());
			if(b!=null) portraitView.setImageBitmap(b);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing the dialog and resetting ready here lets the favourite button work again when
		// the activity comes back.
		hideLoading();
		if (favouriteTask != null)
			favouriteTask.cancel(true); 	
	}
}
