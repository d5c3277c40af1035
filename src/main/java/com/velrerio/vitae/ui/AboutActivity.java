/*
 * Shows the about screen: a title bar with a back button that closes the activity, and a version
 * line made from a string resource followed by the literal "1.7".
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrerio.vitae.R;

/**
 * 关于
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	
	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private TextView versionText;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		// The only click handled is the back button, which ends the screen.
		case R.id.titlebar_vbutton_first:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		titleBar = findViewById(R.id.about_vinclude_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.content_about);
		
		// Looked up from the whole layout rather than from titleBar, so the id must be unique in
		// the about layout.
		backButton = (Button) findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		versionText = (TextView) findViewById(R.id.about_vtext_version);
		versionText.setText(getString(R.string.about_version) + "1.7");
	}

}
