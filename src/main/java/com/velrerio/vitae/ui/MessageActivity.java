/*
 * Message-center screen: it puts the title text and a visible reload image into the included title
 * bar, registers the image with this activity's onClick, and keeps a reference to the title bar's
 * progress bar.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrerio.vitae.R;

public class MessageActivity extends Activity implements OnClickListener {
	
	private View titleBar;
	private TextView titleText;
	private ImageView updateButton;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		titleBar = findViewById(R.id.message_vincludev_titlebar);
		// The title, reload and progress ids are looked up inside the included titlebar view, not
		// the whole layout.
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.content_message_center_info);
		updateButton = (ImageView) titleBar.findViewById(R.id.titlebar_vbutton_update);
		updateButton.setBackgroundResource(R.drawable.title_reload);
		updateButton.setVisibility(ImageView.VISIBLE);
		updateButton.setOnClickListener(this);
		progressBar = (ProgressBar) titleBar.findViewById(R.id.title_vprogress_load);
	}

	@Override
	public void onClick(View v) {
		// Only the reload image is given this listener, so its id is the one case matched here.
		switch(v.getId()){
		case R.id.titlebar_vbutton_update:
			break;
		}
	}
}
