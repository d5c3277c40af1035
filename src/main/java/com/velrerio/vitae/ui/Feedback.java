/*
 * Sends the text typed in the feedback box to the server along with the stored user id, and closes
 * the screen when the server accepts it. The send button runs a FeedbackSender through a SyncTask
 * with this activity as listener. onProgress shows a ProgressDialog when the request starts and
 * dismisses it when the request finishes or fails on the network. ready blocks a second send while
 * one is in flight; hideLoading resets it, and onStop calls hideLoading before cancelling the
 * task.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.general.FeedbackSender;
import com.velrerio.vitae.model.KeyValue;

public class Feedback extends Activity implements View.OnClickListener,ProgressListener{//用户反馈

	private View titleBar;
	private TextView titleText; 
	private Button backButton;
	private Button sendButton;
	private EditText feedbackEdit;
	
	private SyncTask feedbackTask;
	private FeedbackSender feedbackRequest;
	private ProgressDialog progressDialog;
	
	private final String logTag="Feedback";
	private boolean ready=true;

	private void hideLoading() {
		if (progressDialog != null)
			progressDialog.dismiss();  
		ready=true;
	} 

	// 1: request finished, 2: network error, 3: request started
	@Override
	public final void onProgress(int status) {
		switch(status){
		case 1:
			hideLoading();
			KeyValue result=feedbackRequest.getResult();
			String k=result.getKey();
			String v=result.getValue();
			// Key "00" closes the screen; the server's message in the value is toasted after every
			// finished request, whether or not it succeeded.
			if(k.equals("00")){
				finish();
			}
			Toast.makeText(this, v, Toast.LENGTH_SHORT).show(); 
			break;
		case 2:
			hideLoading();
			Toast.makeText(this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show(); 
			break;
		case 3:
			// The dialog is created on the first send and reused afterwards.
			if(progressDialog==null){
				progressDialog=new ProgressDialog(this);
			}
			progressDialog.setMessage(getString(R.string.register_loading));
			progressDialog.show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_vbutton_second: 
			String feedback=feedbackEdit.getText().toString();
			// Only an exactly empty string is rejected, so text of spaces alone is still sent.
			if(!feedback.equals("")){
				// A click while a send is in flight is ignored without any message.
				if(ready){
					ready=false;
					String userId=Logger.getPreference("UserId","",this);
					// The user id comes from the "UserId" preference and is an empty string when
					// none is saved.
					feedbackRequest=new FeedbackSender(userId, feedback); 
					
					feedbackTask=new SyncTask(feedbackRequest);
					feedbackTask.setListener(this);
					feedbackTask.execute();	
				}		
			}else{
				Toast.makeText(this, R.string.feedback_null, Toast.LENGTH_SHORT).show(); 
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
		setContentView(R.layout.feedback);
		titleBar = findViewById(R.id.feedback_vinclude_titlebar);
		titleText=(TextView)titleBar.findViewById(R.id.titlebar_vtext_title);    
		titleText.setText(R.string.feedback_title);   
		backButton=(Button)findViewById(R.id.titlebar_vbutton_first); 
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		sendButton=(Button)titleBar.findViewById(R.id.titlebar_vbutton_second); 
		sendButton.setBackgroundResource(R.drawable.button_title);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.feedback_send);   
		sendButton.setOnClickListener(this);
		feedbackEdit=(EditText)findViewById(R.id.feedback_vedit);
	}

	@Override 
	protected void onStop() { 
		super.onStop(); 
		hideLoading(); 
		if (feedbackTask != null) 
			feedbackTask.cancel(true); 
		Logger.log(logTag,"onStop");
	}
}
