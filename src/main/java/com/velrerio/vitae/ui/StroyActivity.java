/*
 * Lists stories loaded page by page by an RssFeedLoader running in a SyncTask. onCreate calls
 * startLoad for page 0, whose results reach onProgress and replace the adapter. Tapping the list
 * footer requests the next page, up to page 3, with StroyActionListener as listener, and
 * appendStories adds that page to the existing adapter. The idle flag allows one load at a time;
 * resetLoading sets it again, and onStop calls that before cancelling the task. Tapping a story
 * opens its URL in StroyContentActivity.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.job.JobStory;
import com.velrerio.vitae.job.RssFeedLoader;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.ui.adapter.StoryAdapter;

import java.util.ArrayList;

public class StroyActivity extends Activity implements ProgressListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String tag = "StroyActivity";
	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private ImageView updateButton;
	private ProgressBar titleProgress, moreProgress;
	private SyncTask loadTask;
	/**
	 * Index of the last requested page; startLoad resets it to 0 and the footer handler stops
	 * after 3.
	 */
	int page = 0;
	/**
	 * True when no load is running; guards both refresh and next-page requests.
	 */
	private boolean idle = true;
	/**
	 * Items from the last page-0 load, handed to the adapter and indexed by onItemClick.
	 */
	ArrayList stories;
	/**
	 * Loader for the page being fetched; replaced on each load and read back when it completes.
	 */
	RssFeedLoader dataSource;
	private View footerView;
	private RelativeLayout moreLayout;
	private ListView listView;
	StoryAdapter adapter;

	/**
	 * 启动加载
	 */
	private void startLoad() {
		// A refresh while a load runs is ignored.
		if (idle) {
			// Refresh always restarts from the first page.
			page = 0;
			idle = false;
			dataSource = new RssFeedLoader(page);
			loadTask = new SyncTask(dataSource);
			loadTask.setListener(this);
			loadTask.execute();
		}
	}

	final void showContent() {
		updateButton.setVisibility(View.VISIBLE);
		// Unlike resetLoading, this also hides the footer's progress bar.
		titleProgress.setVisibility(View.GONE);
		moreProgress.setVisibility(View.GONE);
	}

	final void showLoading() {
		updateButton.setVisibility(View.GONE);
		titleProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 将新加载的一页数据追加到列表
	 */
	static void appendStories(StroyActivity activity) {
		// Reads the page that dataSource just loaded.
		ArrayList list = activity.dataSource.getItems();
		// New items are appended only when the first page had items; otherwise the loaded page is
		// dropped.
		if (activity.stories.size() > 0) {
			activity.adapter.addItems(list);
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restores the title bar and marks loading finished; the footer progress bar is left as it is.
	 */
	final void resetLoading() {
		updateButton.setVisibility(View.VISIBLE);
		titleProgress.setVisibility(View.GONE);
		idle = true;
	}

	/**
	 * Progress 接口的回调
	 */
	@Override
	public final void onProgress(int status) {
		switch (status) {
		case 1:
			// Runs before the data is read, so the refresh button comes back even when the page is
			// empty.
			resetLoading();

			// 处理获取的数据
			stories = dataSource.getItems();

			// 如果有数据
			if (stories.size() > 0) {
				// Removing before adding keeps exactly one footer after repeated refreshes.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
				// 将获得的item都交给StoryAdapter类
				adapter = new StoryAdapter(this, stories);
				// A fresh adapter replaces any pages appended earlier.
				listView.setAdapter(adapter);
			}

			break;
		case 2:
			resetLoading();
			Toast.makeText(StroyActivity.this, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			showLoading();
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The footer is added only after a first page has items, so adapter is already set when
		// this runs.
		case R.id.more_lrelative_whole:
			updateButton.setVisibility(View.GONE);
			titleProgress.setVisibility(View.VISIBLE);
			moreProgress.setVisibility(View.VISIBLE);
			// 选中最后一个条目
			listView.setSelection(adapter.getItems().size() - 1);
			// Example: after page 3 loads, a tap makes page 4 and shows the no-more toast; later
			// taps keep raising page and hit the same branch until a refresh resets it to 0.
			page++;
			// 最多3页
			if (page > 3) {
				Toast.makeText(StroyActivity.this, "已无更多!", Toast.LENGTH_SHORT)
						.show();
				showContent();
			} else {
				if (idle) {
					idle = false;
					// 读取第几页
					dataSource = new RssFeedLoader(page);

					loadTask = new SyncTask(dataSource);
					// Later pages report to StroyActionListener rather than to onProgress.
					loadTask.setListener(new StroyActionListener(StroyActivity.this));
					loadTask.execute();
				} else {
					// A tap while a page loads is ignored and leaves the page as it was.
					page--;
				}
			}
			break;
		case R.id.titlebar_vbutton_first:
			finish();
			break;
		// The refresh button reloads from page 0 through startLoad.
		case R.id.titlebar_vbutton_update:
			startLoad();
			break;
		}
	}

	/**
	 * 页面调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stroy);

		titleBar = findViewById(R.id.stroy_vinclude_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText("职场故事");
		// Looked up from the whole layout, unlike the other title bar views.
		backButton = (Button) findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		updateButton = (ImageView) titleBar
				.findViewById(R.id.titlebar_vbutton_update);
		updateButton.setBackgroundResource(R.drawable.title_reload);
		updateButton.setVisibility(View.VISIBLE);
		updateButton.setOnClickListener(this);
		// show progress bar
		titleProgress = (ProgressBar) titleBar
				.findViewById(R.id.title_vprogress_load);
		listView = (ListView) findViewById(R.id.stroy_list);
		listView.setOnItemClickListener(this);

		// Get more
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be attached as the list footer.
		footerView = mInflater.inflate(R.layout.more, null, false);
		moreLayout = (RelativeLayout) footerView
				.findViewById(R.id.more_lrelative_whole);
		moreLayout.setOnClickListener(this);
		moreProgress = (ProgressBar) footerView
				.findViewById(R.id.more_vprogress_more);

		// load once when enter
		startLoad();
	}

	/**
	 * 详细页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each item must be a JobStory; a null URL makes the tap do nothing.
		String stroyLink = ((JobStory) stories.get(position)).getUrl();
		if (stroyLink != null) {
			Intent intent = new Intent();
			// 传递url
			intent.putExtra("stroy_link", stroyLink);
			intent.setClass(StroyActivity.this, StroyContentActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 页面停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Sets idle again before the task is cancelled, so a later refresh can start.
		resetLoading();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		Logger.log(tag, "onStop");
	}

}
