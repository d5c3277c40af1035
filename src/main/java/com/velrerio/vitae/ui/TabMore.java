/*
 * Settings screen whose rows all route through onClick. About, feedback, help and city choice open
 * their screens. Logout overwrites stored credentials and profile preferences with null, opens
 * LoginActivity and finishes. Share sends a user-type-dependent text through a chooser. The
 * location row toggles the checkbox and falls through into the checkbox case, so both paths save
 * location_server as opened or closed. The chosen city comes from the my_location preference and
 * is refreshed on each resume.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.HelpActivity;
import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;

public class TabMore extends Activity implements View.OnClickListener {


	private View titleBar;
	private TextView titleText,cityStatus;
	private CheckBox locationCheck;

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each case assigns its own intent; the location cases use none.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_layout_about:
			//about
			intent = new Intent(TabMore.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout_logout:
			//logout
			Logger.putPreference("UserName", null, TabMore.this);
			Logger.putPreference("PassWord", null, TabMore.this);
			Logger.putPreference("profile_portrail", null, TabMore.this);
			Logger.putPreference("profile_nickname", null, TabMore.this);
			Logger.putPreference("profile_realname", null, TabMore.this);
			Logger.putPreference("profile_gender", null, TabMore.this);
			Logger.putPreference("profile_phone", null, TabMore.this);
			Logger.putPreference("profile_email", null, TabMore.this);
			Logger.putPreference("profile_city", null, TabMore.this);
			Logger.putPreference("profile_desc", null, TabMore.this);
			intent = new Intent();
			intent.setClass(TabMore.this, LoginActivity.class);
			startActivity(intent);
			// Finishing removes settings from the back stack, so back from the login screen does
			// not return here.
			finish();
			break;
		case R.id.setting_layout_share:
			// User type defaults to P; only E switches the text to the recruiting wording.
			String value = Logger.getPreference("UserType", "P", TabMore.this);
			String shareText = "我在使用淘前程找工作，快来使用吧!";
			if(value.equals("E")){
				shareText = "我在使用淘前程招聘人才，快来使用吧!";
			}
			// 创建分享意图，并设置分享文本信息
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
			intent.putExtra(Intent.EXTRA_TEXT, shareText);

			// 创建弹窗
			try {
				// If no app can take the share, ActivityNotFoundException is caught and a toast is
				// shown instead of a crash.
				startActivity(Intent.createChooser(intent, "分享淘前程"));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "你的手机没有安装可供分享的软件.", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.setting_layout_feedback:
			//feedback
			intent = new Intent(TabMore.this, Feedback.class);
			startActivity(intent);
			break;
		case R.id.setting_layout_new:
			// help page
			intent = new Intent(TabMore.this, HelpActivity.class);
			// The index extra is the string "true", not a boolean.
			intent.putExtra("index", "true");
			startActivity(intent);
			break;
		case R.id.setting_layout_online_city:
			// choose city
			intent = new Intent(TabMore.this, CitysChoose.class);
			startActivity(intent);
			break;
		case R.id.setting_layout_location_service:
			// No break: falls through so the checkbox case saves the toggled state.
			locationCheck.toggle();
		// A direct checkbox tap has already changed the state, and the row tap toggled it just
		// above, so both paths save the current value.
		case R.id.setting_vcheck_location:
			// descide to open location server or not
			if (locationCheck.isChecked())
				Logger.putPreference("location_server", "opened", TabMore.this);
			else
				Logger.putPreference("location_server", "closed", TabMore.this);
			break;
		}
	}

	/**
	 * 页面调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_more_ex);
		titleBar = this.findViewById(R.id.about_vinclude_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.recruitment_more);

		// set listeners
		findViewById(R.id.setting_layout_about).setOnClickListener(this);
		findViewById(R.id.setting_layout_logout).setOnClickListener(this);
		findViewById(R.id.setting_layout_share).setOnClickListener(this);
		findViewById(R.id.setting_layout_online_city).setOnClickListener(this);
		findViewById(R.id.setting_layout_new).setOnClickListener(this);
		findViewById(R.id.setting_layout_feedback).setOnClickListener(this);
		findViewById(R.id.setting_layout_location_service).setOnClickListener(
				this);
		// show choosen city
		cityStatus = (TextView) findViewById(R.id.setting_tv_city_status);
		// Shows the all-cities label when no city is stored.
		cityStatus.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all),
				TabMore.this));

		// set status
		locationCheck = (CheckBox) findViewById(R.id.setting_vcheck_location);
		// A missing preference counts as opened, so location starts enabled.
		locationCheck.setChecked(Logger
				.getPreference("location_server", "opened", TabMore.this).equals("opened"));
		locationCheck.setOnClickListener(this);
	}
	

	/**
	 * 页面从可见到可点击
	 */
	@Override
	protected void onResume() {
		// Re-reads my_location on every resume, so a city changed while this screen was hidden is
		// shown.
		super.onResume();
		//Refresh row city
		cityStatus.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all),
				TabMore.this));
	}
	

}
