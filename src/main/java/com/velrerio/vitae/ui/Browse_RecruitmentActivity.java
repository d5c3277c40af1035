/*
 * Shows a paged list of recruitment posts for the city stored in preferences. loadFirstPage
 * fetches page one with a SyncTask that reports to this activity, and the footer row fetches later
 * pages with a second task that reports through moreListener. Both kinds of result reach
 * onProgress, which passes each one to both handlers; each handler keeps only its own by checking
 * its in-flight flag and moreReporting. isLoading and isMoreLoading are true while idle, go false
 * when a request starts and are set back by the matching handler, so taps during a request are
 * ignored.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.recruitment.RecruitmentListFetcher;
import com.velrerio.vitae.ui.adapter.DefaultListView;
import com.velrerio.vitae.ui.adapter.JobAdapter;
import com.velrerio.vitae.ui.adapter.RefreshListener;

import java.util.ArrayList;

public class Browse_RecruitmentActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ProgressListener,
		RefreshListener {

	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private ImageView reloadButton;
	private ProgressBar progressBar;

	private DefaultListView listView;
	private JobAdapter adapter;

	private View moreView;
	private ProgressBar moreProgress;
	private RelativeLayout moreLayout;

	private SyncTask task;
	private SyncTask moreTask;

	private RecruitmentListFetcher dataSource;
	private RecruitmentListFetcher moreDataSource;

	/**
	 * Last page whose rows are in the list. It is raised before a footer request and lowered again
	 * when that request adds nothing.
	 */
	private int currentPage;

	private RelativeLayout cityLayout;
	private TextView cityText;

	private final String logTag = "Browse_RecruitmentActivity";
	/**
	 * True while no first-page request is pending; loadFirstPage clears it and onFirstPageResult
	 * sets it back.
	 */
	protected Boolean isLoading = true;
	/**
	 * True while no footer request is pending; the footer click clears it and onMorePageResult, or
	 * a replaced first page, sets it back.
	 */
	protected Boolean isMoreLoading = true;

	/**
	 * Request code for the city dialog; onActivityResult compares against it before reloading.
	 */
	private int cityRequestCode = 11;

	/** The footer's task reports here, so its result reaches only the footer handler. */
	private final ProgressListener moreListener = new ProgressListener() {
		@Override
		public void onProgress(int progress) {
			moreReporting = true;
			Browse_RecruitmentActivity.this.onProgress(progress);
			moreReporting = false;
		}
	};
	/**
	 * Set only for the span of a call from moreListener, which is how the handlers tell the footer
	 * task's result from the first-page task's.
	 */
	private boolean moreReporting;

	private void loadFirstPage() {

		// A call while a first-page request is pending does nothing, so reload, pull-to-refresh
		// and a city change can't start overlapping first-page tasks.
		if (isLoading) {
			isLoading = false;
			reloadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			listView.setSelection(0);
			listView.startRefreshing();

			// Read on every load, so a city chosen since the last load is used.
			String currentCityId = Logger.getPreference("my_location_id", "", this);

			// Page one is always asked for here, which matches currentPage being reset to 1 when
			// the result is shown.
			dataSource = new RecruitmentListFetcher("21000000003",
					currentCityId, "0", "0", "1", this);
			task = new SyncTask(dataSource);
			task.setListener(this);
			task.execute();
		}
	}

	/**
	 * onProgress calls both handlers for every task. This one acts only on the first-page task's
	 * result, while that request is in flight.
	 */
	private void onFirstPageResult(int taskProgress) {
		if (!isLoading && !moreReporting) {
			if (taskProgress == 1) {
				listView.completeRefresh();

				if (dataSource != null) {
					ArrayList items = dataSource.getItems();

					if (items != null && items.size() > 0) {
						adapter = new JobAdapter(this, items);

						// Ten or more rows show the footer; with 7 rows it is removed, so no later
						// page can be asked for. Removing before adding keeps a reload from
						// attaching the footer twice.
						if (adapter.getCount() >= 10) {
							listView.removeFooterView(moreView);
							listView.addFooterView(moreView);
						} else {
							listView.removeFooterView(moreView);
						}

						listView.loadAdapter(adapter);
						// Any footer request still running was for the old list; what follows
						// cancels it and re-enables the footer so the next tap asks for page 2 of
						// the new list.
						currentPage = 1;
						// A footer request still running was for the list just replaced.
						if (!isMoreLoading) {
							moreTask.cancel(true);
							isMoreLoading = true;
							moreProgress.setVisibility(View.GONE);
						}

					} else {
						Toast.makeText(this, R.string.recruitment_no,
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			// Runs for success and failure alike, restoring the title bar and releasing the
			// isLoading guard so another reload can start.
			reloadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			listView.cancelRefresh();
			cityText.setText(Logger.getPreference("my_location",
					getString(R.string.citychoose_all), this));
			isLoading = true;
		}
	}

	/**
	 * Adds a later page to the list. It acts only on the footer task's result, while that request is
	 * in flight.
	 */
	private void onMorePageResult(int taskProgress) {
		if (!isMoreLoading && moreReporting) {
			if (taskProgress == 1) {
				if (RecruitmentListFetcher.online) {
					if (moreDataSource != null) {
						ArrayList items = moreDataSource.getItems();

						if (items != null && items.size() > 0) {
							adapter.addItems(items);
							adapter.notifyDataSetChanged();
						} else {
							// Undoes the footer click's increment: after page 3 comes back empty,
							// currentPage returns to 2 and the next tap asks for 3 again.
							currentPage--;
							Toast.makeText(this, R.string.recruitment_nomore,
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
			if (taskProgress != 1 || !RecruitmentListFetcher.online) {
				// A failed or offline request steps back too, so that page is asked for again.
				currentPage--;
			}
			reloadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			moreProgress.setVisibility(View.GONE);
			cityText.setText(Logger.getPreference("my_location",
					getString(R.string.citychoose_all), this));
			// Releases the footer guard whatever the outcome, so the footer can be tapped again.
			isMoreLoading = true;
		}
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();

	}
	
	/**
	 * Progress 1 carries fetched data and 2 a failure. Each handler filters by its own flag and task. The
	 * connection toast shows on every failure, and on a result only when the static online flag is
	 * off.
	 */
	@Override
	public final void onProgress(int taskProgress) {
		
		switch (taskProgress) {
		case 1:
			// 处理获取到的网络数据
			onFirstPageResult(taskProgress);
			onMorePageResult(taskProgress);
			if (!RecruitmentListFetcher.online) {
				Toast.makeText(this, R.string.login_catenation_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			onFirstPageResult(taskProgress);
			onMorePageResult(taskProgress);
			Toast.makeText(this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a changed-city result reloads; any other result from the dialog leaves the list as
		// it is.
		if (requestCode == cityRequestCode
				&& resultCode == Dialog_CitysChoose.resultChanged) {
			loadFirstPage();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.titlebar_vbutton_first:
			finish();
			break;
		case R.id.titlebar_vbutton_update:
			loadFirstPage();
			break;
		case R.id.more_lrelative_whole:
			// Ignored while a footer request is pending.
			if (isMoreLoading) {
				isMoreLoading = false;
				reloadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				moreProgress.setVisibility(View.VISIBLE);

				String currentCityId = Logger.getPreference("my_location_id", "",
						this);

				// Pre-increment: from page 1 this sends "2" and leaves currentPage at 2 until the
				// handler keeps or undoes it.
				String iCurrentPage = String.valueOf(++currentPage);

				Logger.log(logTag, "iCurrentPage" + currentPage);
				moreDataSource = new RecruitmentListFetcher("21000000003",
						currentCityId, "0", "2", iCurrentPage, this);
				moreTask = new SyncTask(moreDataSource);
				// Registered through moreListener rather than this, so moreReporting is set while
				// its result is handled.
				moreTask.setListener(moreListener);
				moreTask.execute();
			}
			break;
		case R.id.titlebar_layout_city:
			Intent cityI = new Intent(this, Dialog_CitysChoose.class);
			startActivityForResult(cityI, cityRequestCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultlist);

		titleBar = findViewById(R.id.defaultlist_vincludev_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.content_recruitment_info);

		backButton = (Button) titleBar.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		reloadButton = (ImageView) titleBar
				.findViewById(R.id.titlebar_vbutton_update);
		reloadButton.setBackgroundResource(R.drawable.title_reload);
		reloadButton.setOnClickListener(this);
		reloadButton.setVisibility(View.VISIBLE);

		progressBar = (ProgressBar) titleBar
				.findViewById(R.id.title_vprogress_load);
		
		cityLayout = (RelativeLayout) titleBar
				.findViewById(R.id.titlebar_layout_city);
		cityLayout.setOnClickListener(this);
		cityLayout.setVisibility(View.VISIBLE);
		cityText = (TextView) titleBar
				.findViewById(R.id.titlebar_vtext_city);
		cityText.setText(Logger.getPreference("my_location",
				getString(R.string.citychoose_all), this));

		// 设置listview
		listView = (DefaultListView) findViewById(R.id.delaultlist_msglist);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The list starts with no adapter; the first successful page installs one.
		listView.loadAdapter((BaseAdapter) null);
		listView.setBackgroundResource(R.drawable.bg);

		currentPage = 1;

		// more
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and attached or detached each time a first page arrives.
		moreView = inflater.inflate(R.layout.more, null, false);

		moreLayout = (RelativeLayout) moreView
				.findViewById(R.id.more_lrelative_whole);
		moreLayout.setOnClickListener(this);
		moreProgress = (ProgressBar) moreView
				.findViewById(R.id.more_vprogress_more);

		// The first page is requested as soon as the views exist.
		loadFirstPage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each task stays null until its first request is made, hence the checks.
		if (task != null) {
			task.cancel(true);
		}

		if (moreTask != null) {
			moreTask.cancel(true);
		}

		Logger.log(logTag, "onDestory");
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Any row tap only shows a toast asking the user to log in first.
		Toast.makeText(this, "登陆后才可以发布信息，请您先登陆!", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		// Re-read on every return to the screen, so a city saved while another screen was in front
		// is shown.
		super.onResume();
		cityText.setText(Logger.getPreference("my_location",
				getString(R.string.citychoose_all), this));
	}
}
