/*
 * Shows a paged list of job-seeker posts for the city stored in preferences, with pull-to-refresh,
 * reload, city choice and a footer that loads more. A first-page SyncTask reports straight to
 * onProgress, and a footer SyncTask reports through moreListener, which sets moreReporting for the
 * duration of the call. onProgress hands every result to both handlers, and each acts only when
 * its own in-flight flag and moreReporting match. onCreate only wires the views and calls
 * showLoading; loadFirstPage runs from refresh, the reload button or a changed city.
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
import com.velrerio.vitae.interfaces.seek.SeekListRequest;
import com.velrerio.vitae.ui.adapter.ApplyAdapter;
import com.velrerio.vitae.ui.adapter.DefaultListView;
import com.velrerio.vitae.ui.adapter.RefreshListener;

import java.util.ArrayList;

public class Browse_SeekActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ProgressListener, RefreshListener {

	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private ImageView reloadButton;
	private ProgressBar progressBar;

	private View moreView;
	private ProgressBar moreProgress;
	private RelativeLayout moreLayout;

	private SyncTask task;
	private SyncTask moreTask;

	private SeekListRequest dataSource;
	private SeekListRequest moreDataSource;

	private DefaultListView listView;
	private ApplyAdapter adapter;

	/**
	 * Last page whose rows are shown; the footer click raises it before asking, and
	 * onMorePageResult lowers it when nothing is added.
	 */
	private int currentPage;

	private RelativeLayout cityLayout;
	private TextView cityText;

	private final String logTag = "Browse_SeekActivity";

	/**
	 * True while idle; loadFirstPage clears it and onFirstPageResult sets it back.
	 */
	protected Boolean isLoading = true;
	/**
	 * True while idle; the footer click clears it and onMorePageResult, or a new first page, sets
	 * it back.
	 */
	protected Boolean isMoreLoading = true;

	/**
	 * Request code for the city dialog, checked in onActivityResult.
	 */
	private int cityRequestCode = 21;

	/** The footer's task reports here, so its result reaches only the footer handler. */
	private final ProgressListener moreListener = new ProgressListener() {
		@Override
		public void onProgress(int progress) {
			moreReporting = true;
			Browse_SeekActivity.this.onProgress(progress);
			moreReporting = false;
		}
	};
	/**
	 * Lets both handlers tell a footer result from a first-page result, since both end up in
	 * onProgress.
	 */
	private boolean moreReporting;
	
	/**
	 * Shows the busy state: reload hidden, spinner shown, list scrolled to the top and its refresh
	 * animation started. It starts no request.
	 */
	private void showLoading() {
		
		reloadButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		listView.setSelection(0);
		listView.startRefreshing();
	}

	/**
	 * onProgress calls both handlers for every task. This one acts only on the first-page task's
	 * result, while that request is in flight.
	 */
	private void onFirstPageResult(int taskProgress) {
		// listview处理
		
		if (!isLoading && !moreReporting) {
			if (taskProgress == 1 ) {
				
				listView.completeRefresh();
				if (dataSource != null) {
					ArrayList items = dataSource.getItems();
					if (items != null && items.size() > 0) {
						adapter = new ApplyAdapter(this, items);

						// A page of ten or more rows gets the footer; fewer, for example 4,
						// detaches it. Detaching first keeps a reload from attaching it twice.
						if (adapter.getCount() >= 10) {
							listView.removeFooterView(moreView);
							listView.addFooterView(moreView);
						} else {
							listView.removeFooterView(moreView);
						}

						listView.loadAdapter(adapter);
						// Setting currentPage back to 1 here keeps the next footer request at page
						// 2 of the new list.
						currentPage = 1;
						// A footer request still running was for the list just replaced.
						if (!isMoreLoading) {
							moreTask.cancel(true);
							isMoreLoading = true;
							moreProgress.setVisibility(View.GONE);
						}

					} else {
						Toast.makeText(this, R.string.seek_no,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Reached on success and on failure, so the title bar is restored and the isLoading
			// guard released in both cases.
			reloadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			listView.cancelRefresh();
			cityText.setText(Logger.getPreference("my_location",
					getString(R.string.citychoose_all), this));
			isLoading = true;

		}
	}

	private void loadFirstPage() {
		// 加载数据
		if (isLoading) {
			isLoading = false;
			showLoading();

			String currentCityId = Logger.getPreference("my_location_id", "",this);

			// Always page "1"; the footer passes currentPage in the same position for later pages.
			dataSource = new SeekListRequest("21000000003", currentCityId, "0", "0",
					"1", this);
			task = new SyncTask(dataSource);
			task.setListener(this);
			task.execute();
		}
	}

	/**
	 * Adds a later page. It acts only on the footer task's result, while that request is in flight,
	 * and adds only when the static connected flag is set.
	 */
	private void onMorePageResult(int taskProgress) {
		// listview处理
		if (!isMoreLoading && moreReporting) {
			if (taskProgress == 1) {
				if (SeekListRequest.connected) {
					if (moreDataSource != null) {
						ArrayList items = moreDataSource.getItems();

						if (items != null && items.size() > 0) {
							adapter.addItems(items);
							adapter.notifyDataSetChanged();
						} else {
							// Undoes the click's increment: asking for page 4 and getting nothing
							// sets currentPage back to 3, so the next tap asks for 4 again.
							currentPage--;
							Toast.makeText(this, R.string.recruitment_nomore,
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
			if (taskProgress != 1 || !SeekListRequest.connected) {
				// A failed or offline request steps back too, so that page is asked for again.
				currentPage--;
			}
			reloadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			moreProgress.setVisibility(View.GONE);
			cityText.setText(Logger.getPreference("my_location",
					getString(R.string.citychoose_all), this));
			// Frees the footer for another tap whatever the outcome.
			isMoreLoading = true;
		}
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	/**
	 * Progress 1 carries fetched data and 2 a failure. Both handlers get both codes and filter by
	 * their own flag and task.
	 */
	@Override
	public final void onProgress(int taskProgress) {
		switch (taskProgress) {
		case 1:
			// 处理获取到的网络数据
			onFirstPageResult(taskProgress);
			onMorePageResult(taskProgress);
			if (!SeekListRequest.connected) {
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

		// Only a changed city triggers a reload; other dialog results are ignored.
		if (requestCode == cityRequestCode && resultCode == Dialog_CitysChoose.resultChanged) {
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
			// A second tap while a footer request runs does nothing.
			if (isMoreLoading) {
				isMoreLoading = false;
				reloadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				moreProgress.setVisibility(View.VISIBLE);

				// Scrolls to the last row, e.g. index 9 for 10 rows. The footer is attached only
				// after a first page installed an adapter, so adapter is set whenever this runs.
				listView.setSelection((adapter.getItems().size() - 1));

				String currentCityId = Logger.getPreference("my_location_id", "",
						this);

				// Pre-increment: from page 1 this asks for "2" and currentPage already reads 2.
				String iCurrentPage = String.valueOf(++currentPage);

				Logger.log(logTag, "iCurrentPage:" + currentPage);
				moreDataSource = new SeekListRequest("21000000003", currentCityId,
						"0", "2", iCurrentPage, this);
				moreTask = new SyncTask(moreDataSource);
				// moreListener rather than this, so moreReporting is set while the result is
				// handled.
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
		titleText.setText(R.string.content_seek_info);

		backButton = (Button) titleBar
				.findViewById(R.id.titlebar_vbutton_first);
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
		// No adapter until the first page arrives.
		listView.loadAdapter((BaseAdapter) null);
		listView.setBackgroundResource(R.drawable.bg);
		currentPage = 1;
		// more
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One footer view, inflated once and attached or detached per first page.
		moreView = inflater.inflate(R.layout.more, null, false);

		moreLayout = (RelativeLayout) moreView
				.findViewById(R.id.more_lrelative_whole);
		moreLayout.setOnClickListener(this);
		moreProgress = (ProgressBar) moreView
				.findViewById(R.id.more_vprogress_more);

		// Only the loading state is shown here; no request is started from onCreate.
		showLoading();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both tasks are null until first used, so each is checked before cancelling.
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
		// Every row tap only shows a toast saying the user must log in first.
		Toast.makeText(this, "您还没有登陆，登陆后可进行此操作！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume so the title bar shows the currently saved city.
		cityText.setText(Logger.getPreference("my_location",getString(R.string.citychoose_all), this));
	}

}
