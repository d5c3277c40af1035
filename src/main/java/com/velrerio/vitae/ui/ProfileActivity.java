/*
 * Displays the user's profile from locally stored preferences, then refreshes it from the server
 * and lists the user's favourites one page at a time. Every request runs through a SyncTask. The
 * profile request reports to this activity's onProgress, the first favourites page to
 * taskCallback, and each footer page to moreCallback. The canRequest flag is shared by all three
 * request paths: it is cleared when one starts and set again by stopLoading or resetLoading. Each
 * profile value the server returns is written back under the same preference keys that loadProfile
 * and ProfileEditActivity read.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.favourites.FavouritesLoader;
import com.velrerio.vitae.interfaces.profile.ProfileRequest;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.ResumeDetail;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.Resume;
import com.velrerio.vitae.ui.adapter.ImageLoadCallback;
import com.velrerio.vitae.ui.adapter.ImageLoader;
import com.velrerio.vitae.ui.adapter.ResumeAdapter;
import com.velrerio.vitae.util.Logger;

import java.util.ArrayList;

/**
 * Shows the cached profile at once, then refreshes it from the server and loads the favourites
 * list. This class is the listener only for the user info request. The favourites request reports
 * to taskCallback, and each further page to moreCallback.
 */
public class ProfileActivity extends Activity implements View.OnClickListener,
		ProgressListener {
	private View titleBar;
	private TextView titleText;
	ImageView reloadButton;
	ProgressBar titleProgress;
	private Button editButton;
	private ImageView portraitView;
	private TextView nicknameText;
	private TextView realNameText;
	private TextView genderText;
	private TextView phoneText;
	private TextView emailText;
	private TextView cityText;
	private TextView descText;
	LinearLayout tabSwitch;
	FrameLayout tabContent;
	ListView favouriteList;
	View footerView;
	private RelativeLayout footerWhole;
	ProgressBar footerProgress;
	ResumeAdapter favouriteAdapter;
	/**
	 * Checked by requestUserInfo, loadFavourites and the footer click; while it is false, further
	 * taps on reload or "more" start nothing.
	 */
	protected boolean canRequest = true;
	/**
	 * Holds only the most recently started task, whichever of the three paths started it;
	 * onDestroy cancels this one.
	 */
	private SyncTask task;
	/**
	 * Read back in onProgress case 1, so it must be the request whose task is reporting.
	 */
	private ProfileRequest userInfoRequest;
	/**
	 * Replaced on every favourites request; showFavourites and appendFavourites read the page held
	 * by the latest loader.
	 */
	FavouritesLoader favouritesLoader;
	private ImageLoader portraitLoader = new ImageLoader();
	/**
	 * Passed with portraitView to every loadImage call made by loadPortrait.
	 */
	ImageLoadCallback portraitCallback = new PortraitLoadCallback(this);
	/**
	 * Set on every tab button in onCreate and also invoked directly once there to select the first
	 * tab.
	 */
	private View.OnClickListener tabClickListener = new ProfileClickListener(
			this);
	/**
	 * Also receives every progress value other than 1 that moreCallback forwards.
	 */
	ProgressListener taskCallback = new ProfileActionListener(this);
	AdapterView.OnItemClickListener favouriteClickListener = new ProfileItemClickListener(
			this);
	/** 收藏列表最后显示的页码 */
	int pageNumber;
	/** "更多"的下一页: 完成时追加到列表, 其他状态同taskCallback */
	ProgressListener moreCallback = new ProgressListener() {
		// Only progress 1 is handled here: both spinners are cleared and canRequest is reset
		// before the page is appended. Other values go to taskCallback, so they are handled the
		// same way as for the first page.
		public void onProgress(int progress) {
			if (progress == 1) {
				stopLoading();
				appendFavourites();
			} else {
				taskCallback.onProgress(progress);
			}
		}
	};

	/**
	 * Maps a stored gender code to a display label. For example, "2" gives the woman string, and
	 * the no-get default that loadProfile passes when the key is missing gives the no-get string.
	 */
	private String genderLabel(String gender) {
		// gender 1为男，2为女，其他非法
		String genderStr = null;
		if (gender.equals("1")) {
			genderStr = this.getString(R.string.profileedit_man);
		} else if (gender.equals("2")) {
			genderStr = this.getString(R.string.profileedit_woman);
		} else if (gender.equals(this.getString(R.string.profile_noinformation))) {
			genderStr = this.getString(R.string.profile_noinformation);
		} else {
			genderStr = this.getString(R.string.profile_noget);
		}
		return genderStr;
	}

	/**
	 * Fills every field from preferences, using the no-get string when a key is missing. It runs
	 * in onCreate before any server reply arrives, and again on every onRestart.
	 */
	private void loadProfile() {
		String portrait = Logger.getPreference("profile_portrail", "", this);
		// 显示
		if (portrait != null && !portrait.equals("")) {
			this.loadPortrait(portrait);
		}
		nicknameText.setText(Logger.getPreference("profile_nickname",
				this.getString(R.string.profile_noget), this));
		realNameText.setText(Logger.getPreference("profile_realname",
				this.getString(R.string.profile_noget), this));

		// The gender is cached as a code rather than a label, so it goes through genderLabel
		// before display.
		String gender_s = Logger.getPreference("profile_gender",
				this.getString(R.string.profile_noget), this);

		// gender 1为男，2为女，其他非法
		String genderStr = this.genderLabel(gender_s);
		genderText.setText(genderStr);

		phoneText.setText(Logger.getPreference("profile_phone",
				this.getString(R.string.profile_noget), this));
		emailText.setText(Logger.getPreference("profile_email",
				this.getString(R.string.profile_noget), this));
		cityText.setText(Logger.getPreference("profile_city",
				this.getString(R.string.profile_noget), this));
		descText.setText(Logger.getPreference("profile_desc",
				this.getString(R.string.profile_noget), this));
	}

	/** 关闭标题和列表底部的加载进度 */
	void stopLoading() {
		titleProgress.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		reloadButton.setVisibility(View.VISIBLE);
		canRequest = true;
	}

	/** 只显示指定序号的标签内容 */
	void showTabContent(int index) {
		int count = this.tabContent.getChildCount();
		for (int i = 0; i < count; i++) {
			this.tabContent.getChildAt(i).setVisibility(View.GONE);
		}
		this.tabContent.getChildAt(index).setVisibility(View.VISIBLE);
	}

	/** 选中的标签按钮不可点击并显示白色文字 */
	void selectTabButton(View view) {
		int count = this.tabSwitch.getChildCount();
		for (int i = 0; i < count; i++) {
			this.tabSwitch.getChildAt(i).setEnabled(true);
			((Button) this.tabSwitch.getChildAt(i)).setTextColor(Color.BLACK);
		}
		view.setEnabled(false);
		((Button) view).setTextColor(Color.WHITE);
	}

	/**
	 * Copies the seek-side fields of the item under the same extra keys that openFavouriteDetail
	 * fills from the recruit-side fields. Request code 144 makes onActivityResult reload the list
	 * when the detail screen returns 11.
	 */
	void openOtherFavouriteDetail(ResumeDetail item) {
		Intent intent = new Intent();
		intent.setClass(this, DetailsFavouriteActivity.class);
		intent.putExtra("detail_userid", item.getSeekUserId());
		intent.putExtra("detail_favourite_no", item.getFavouriteNo());
		intent.putExtra("detail_recron", item.getSeekRecron());
		intent.putExtra("detail_nickname", item.getSeekNickname());
		intent.putExtra("detail_position", item.getSeekPosition());
		intent.putExtra("detail_position_desc", item.getSeekPositionDesc());
		intent.putExtra("detail_publishymd", item.getSeekPublishYmd());
		intent.putExtra("detail_apply_num", item.getSeekApplyNum());
		intent.putExtra("detail_picture", item.getSeekPicture());
		intent.putExtra("detail_infotype", item.getInfoType());
		this.startActivityForResult(intent, 144);
	}

	/**
	 * Unlike stopLoading, it leaves the footer spinner untouched; the profile request only shows
	 * the title spinner.
	 */
	private void resetLoading() {
		titleProgress.setVisibility(View.GONE);
		reloadButton.setVisibility(View.VISIBLE);
		canRequest = true;
	}

	/** 显示收藏列表，满10条时显示"更多" */
	void showFavourites() {
		// The adapter is rebuilt from scratch and pageNumber is reset to 1, so the next footer
		// click asks for page 2.
		ArrayList list = this.favouritesLoader.getFavourites();
		if (list != null && list.size() > 0) {
			this.favouriteAdapter = new ResumeAdapter(this, list);
			if (this.favouriteAdapter.getCount() >= 10) {
				// The footer is removed before it is added, so it never appears twice. For
				// example, 12 items show the "more" row, while 7 items show none.
				this.favouriteList.removeFooterView(this.footerView);
				this.favouriteList.addFooterView(this.footerView);
			} else {
				this.favouriteList.removeFooterView(this.footerView);
			}
			this.favouriteList.setAdapter(this.favouriteAdapter);
			this.pageNumber = 1;
		} else {
			// An empty or null page clears the list rather than keeping old rows.
			this.favouriteList.setAdapter(null);
			Toast.makeText(this, R.string.search_no, Toast.LENGTH_SHORT)
					.show();
		}
		// The total is saved even when the page is empty, as long as the loader has page info.
		PageInfo favouriteCount = this.favouritesLoader
				.getPageInfo();
		if (favouriteCount != null) {
			Logger.putPreference("favourite_number", favouriteCount.getTotalRecord(), this);
		}
	}

	/** 追加下一页收藏; 没有更多时页码退回, 下次再请求这一页 */
	void appendFavourites() {
		ArrayList list = this.favouritesLoader.getFavourites();
		if (list != null && list.size() > 0) {
			// Relies on showFavourites having built favouriteAdapter first; appended rows are
			// added to that same adapter.
			this.favouriteAdapter.addItems(list);
			this.favouriteAdapter.notifyDataSetChanged();
		} else {
			this.pageNumber--;
			Toast.makeText(this, R.string.recruitment_nomore, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Same extras as openOtherFavouriteDetail, but filled from the item's recruit-side getters.
	 */
	void openFavouriteDetail(ResumeDetail item) {
		Intent intent = new Intent();
		intent.setClass(this, DetailsFavouriteActivity.class);
		intent.putExtra("detail_userid", item.getRecruitUserId());
		intent.putExtra("detail_favourite_no", item.getFavouriteNo());
		intent.putExtra("detail_recron", item.getRecruitRecron());
		intent.putExtra("detail_nickname", item.getRecruitNickname());
		intent.putExtra("detail_position", item.getRecruitPosition());
		intent.putExtra("detail_position_desc", item.getRecruitPositionDesc());
		intent.putExtra("detail_publishymd", item.getRecruitPublishYmd());
		intent.putExtra("detail_apply_num", item.getRecruitApplyNum());
		intent.putExtra("detail_picture", item.getRecruitPicture());
		intent.putExtra("detail_infotype", item.getInfoType());
		this.startActivityForResult(intent, 144);
	}

	private void loadPortrait(String resourceAddress) {
		this.portraitLoader.loadImage(resourceAddress, this.portraitCallback,
				this.portraitView, this);
	}

	/**
	 * Uses the stored UserId, which is an empty string if none is saved. Nothing happens while
	 * another request holds canRequest.
	 */
	private void requestUserInfo() {
		if (canRequest) {
			canRequest = false;
			// 请求数据
			String userId = Logger.getPreference("UserId", "", this);
			userInfoRequest = new ProfileRequest(userId);
			// Overwrites task, so onDestroy will cancel this request rather than any earlier one.
			task = new SyncTask(userInfoRequest);
			// 设置监听器
			task.setListener(ProfileActivity.this);
			// 开始调用
			task.execute();
		}
	}

	/** 显示标题和列表底部的加载进度 */
	void startLoading() {
		titleProgress.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		reloadButton.setVisibility(View.GONE);
	}

	/**
	 * Always asks for the first page, passing "0" and "1" where the footer path passes "2" and the
	 * page number.
	 */
	private void loadFavourites() {
		if (canRequest) {
			canRequest = false;
			// 请求数据
			String userId = Logger.getPreference("UserId", "", this);
			favouritesLoader = new FavouritesLoader(userId, "0", "1");
			task = new SyncTask(favouritesLoader);
			// 设置监听器
			task.setListener(ProfileActivity.this.taskCallback);
			// 开始调用
			task.execute();
		}
	}

	@Override
	public final void onProgress(int progress) {
		switch (progress) {
		case 3: {
			// title的progress可见,title的刷新按钮不可见
			titleProgress.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.GONE);
			break;
		}
		case 2: {
			resetLoading();
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 1: {

			// Requests are re-enabled before the result is read, so they are re-enabled whichever
			// code the server returns.
			resetLoading();
			// 返回码为"00"时处理数据, 否则提示返回的信息
			KeyValue error = userInfoRequest.getResult();
			String code = error.getKey();
			String msg = error.getValue();
			if (code.equals("00")) {
				Resume resume = userInfoRequest.getResume();
				// A "00" code with a null resume leaves the screen and the cache unchanged.
				if (resume != null) {
					String portrait = resume.getPicture();
					String nickname = resume.getNickname();
					String realName = resume.getRealName();
					String gender = resume.getGender();
					String phone = resume.getPhone();
					String email = resume.getEmail();
					String city = resume.getCity();
					String desc = resume.getDescription();

					// 头像
					if (portrait != null && !portrait.equals("")) {
						this.loadPortrait(portrait);

						Logger.putPreference("profile_portrail", portrait, this);
					}
					// 昵称
					if (nickname != null && !nickname.equals("")) {
						nicknameText.setText(nickname);

						Logger.putPreference("profile_nickname", nickname, this);
					} else {
						nicknameText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_nickname",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 真实姓名
					if (realName != null && !realName.equals("")) {
						realNameText.setText(realName);

						Logger.putPreference("profile_realname", realName,
								this);
					} else {
						realNameText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_realname",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 性别
					if (gender != null && !gender.equals("")) {
						// gender 1为男，2为女，其他非法
						String genderStr = this
								.genderLabel(gender);

						genderText.setText(genderStr);

						// The raw code is cached, not the label; loadProfile maps it again through
						// genderLabel.
						Logger.putPreference("profile_gender", gender, this);
					} else {
						genderText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_gender",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 电话
					if (phone != null && !phone.equals("")) {
						phoneText.setText(phone);

						Logger.putPreference("profile_phone", phone,
								this);
					} else {
						phoneText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_phone",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 电子邮箱
					if (email != null && !email.equals("")) {
						emailText.setText(email);

						Logger.putPreference("profile_email", email,
								this);
					} else {
						emailText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_email",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 居住地
					if (city != null && !city.equals("")) {
						cityText.setText(city);

						Logger.putPreference("profile_city", city,
								this);
					} else {
						cityText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_city",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
					// 描述
					if (desc != null && !desc.equals("")) {
						descText.setText(desc);

						Logger.putPreference("profile_desc", desc,
								this);
					} else {
						descText
								.setText(R.string.profile_noinformation);

						Logger
								.putPreference(
										"profile_desc",
										this
												.getString(R.string.profile_noinformation),
										this);
					}
				}
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}

			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 16:
			if (resultCode == RESULT_OK) {
				this.requestUserInfo();
			}
			break;
		case 144: {
			if (resultCode == 11) {
				this.favouriteList.setAdapter(null);
				this.loadFavourites();
			}
			break;
		}
		}
	}

	/**
	 * Handles the edit button, the reload button and the list footer; any other view is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_edit:
			// 编辑个人信息,保存后只刷新个人信息
			Intent intentEditProfile = new Intent(this,
					ProfileEditActivity.class);
			startActivityForResult(intentEditProfile, 16);
			break;
		case R.id.titlebar_vbutton_update:
			// 刷新按钮
			this.requestUserInfo();
			break;
		case R.id.more_lrelative_whole:
			// 加载下一页收藏
			if (canRequest) {
				canRequest = false;
				String userId = Logger.getPreference("UserId", "", this);
				// The pre-increment makes pageNumber the requested page; after page 1 it sends
				// "2", and appendFavourites undoes the step if that page is empty.
				favouritesLoader = new FavouritesLoader(userId, "2",
						String.valueOf(++pageNumber));
				task = new SyncTask(favouritesLoader);
				task.setListener(this.moreCallback);
				task.execute();
			}
			break;
		default:
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.profile_ex);
		//-----------------设置各栏目内容-----------
		// 标题
		titleBar = this.findViewById(R.id.profile_vinclude_titlebar);
		// 标题文字设置
		titleText = (TextView) this.titleBar
				.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.content_my_profile_info);
		// 刷新按钮
		reloadButton = (ImageView) this.titleBar
				.findViewById(R.id.titlebar_vbutton_update);
		reloadButton.setBackgroundResource(R.drawable.title_reload);
		reloadButton.setVisibility(View.VISIBLE);
		reloadButton.setOnClickListener(this);
		// 标题加载进度条设置
		titleProgress = (ProgressBar) this.titleBar
				.findViewById(R.id.title_vprogress_load);
		// 编辑个人信息按钮设置
		editButton = (Button) this.findViewById(R.id.profile_edit);
		editButton.setOnClickListener(this);
		// 头像设置
		portraitView = (ImageView) this.findViewById(R.id.profile_vimage_portrait);
		// 获取各信息控件
		nicknameText = (TextView) this.findViewById(R.id.profile_vtext_nickname);
		realNameText = (TextView) this.findViewById(R.id.profile_vtext_realname);
		genderText = (TextView) this.findViewById(R.id.profile_vtext_gender);
		phoneText = (TextView) this.findViewById(R.id.profile_vtext_phone);
		emailText = (TextView) this.findViewById(R.id.profile_vtext_email);
		cityText = (TextView) this.findViewById(R.id.profile_vtext_city);
		descText = (TextView) this.findViewById(R.id.profile_vtext_desc);
		// 设置个人信息
		this.loadProfile();

		// 标签内容
		tabContent = (FrameLayout) this.findViewById(R.id.tab_content_layout);
		// 标签切换按钮
		tabSwitch = (LinearLayout) this.findViewById(R.id.tab_switch_layout);
		// Every tab button gets the same listener, and the first one is clicked in code so a tab
		// is selected before any user input.
		int count = this.tabSwitch.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.tabSwitch.getChildAt(i);
			view.setOnClickListener(this.tabClickListener);
		}
		// 默认选中第一个标签
		this.tabClickListener.onClick(this.tabSwitch.getChildAt(0));
		// 收藏列表
		favouriteList = (ListView) this.findViewById(R.id.prifile_lv_favourite);
		favouriteList.setOnItemClickListener(this.favouriteClickListener);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated but not attached here; showFavourites adds or removes it depending on how many
		// items the first page holds.
		this.footerView = inflater.inflate(R.layout.more, null, false);
		this.footerWhole = (RelativeLayout) footerView
				.findViewById(R.id.more_lrelative_whole);
		// A click on the footer goes to the more_lrelative_whole case of onClick, which loads the
		// next page.
		this.footerWhole.setOnClickListener(this);
		this.footerProgress = (ProgressBar) footerView
				.findViewById(R.id.more_vprogress_more);
		// 加载收藏列表
		this.loadFavourites();
		
		//-----------------设置各栏目内容-----------
	}

	protected void onDestroy() {
		super.onDestroy();
		// Only the latest task is held, so this cancels whichever request was started last.
		if (task != null) {
			task.cancel(true);
		}
	}

	protected void onRestart() {
		super.onRestart();
		// 每次活动重新启动后，从本地重新显示个人信息
		this.loadProfile();
	}
}
