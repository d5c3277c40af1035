/*
 * Shows a pull-to-refresh list of TypeTwoRecord entries for the city saved in preferences. A
 * footer appends further pages, and the title bar offers posting, reloading and choosing a city. A
 * first-page load (refresh, reload button or a changed city) and a footer load each run as their
 * own SyncTask with their own request and idle flag. The first-page task reports to this activity
 * directly and the footer task through moreListener; onProgress passes every report to both
 * handlers, and each acts only on its own. A first-page result replaces the adapter and cancels
 * any footer load still running, while a footer result appends to it.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.velrerio.vitae.model.TypeTwoRecord;
import com.velrerio.vitae.ui.adapter.ApplyAdapter;
import com.velrerio.vitae.ui.adapter.DefaultListView;
import com.velrerio.vitae.ui.adapter.RefreshListener;

import java.util.ArrayList;

/**
 * @Explain 应聘信息界面
 */
public class SeekActivity extends Activity implements OnClickListener, 
		OnItemClickListener, ProgressListener, RefreshListener {
	/**
	 * Separate flags let a refresh and a "more" load run together. The "more" task reports through
	 * moreListener, and each handler returns early when the result is not its own or its flag shows
	 * no request in flight.
	 */
	protected Boolean firstIdle = true;
	protected Boolean moreIdle = true;

	/** The footer's task reports here, so its result reaches only the footer handler. */
	private final ProgressListener moreListener = new ProgressListener() {
		@Override
		public void onProgress(int progress) {
			// The flag is true only while this call runs, so the handlers can tell this report
			// from one made to the activity directly.
			moreReporting = true;
			SeekActivity.this.onProgress(progress);
			moreReporting = false;
		}
	};
	private boolean moreReporting;
	private DefaultListView listView;
	private ApplyAdapter seekAdapter;
	private Button vButtonRight;
	private ImageView vButtonUpdate;
	private View vIncludeTitleBar;
	private SeekListRequest firstRequest;
	private SeekListRequest moreRequest;
	private SyncTask firstTask;
	private SyncTask moreTask;
	private View viewMore;
	private RelativeLayout vRelativeMore;
	private ProgressBar vProgressMore;
	private ProgressBar vProgressTitle;
	/**
	 * Last page asked for. It is 1 after a first page, raised before each footer request, and
	 * lowered again when that request brings nothing or fails.
	 */
	private int page;
	private RelativeLayout vRLayoutCity;
	private TextView vTextCity;
	private final String logTag = "SeekActivity";
	/**
	 * Request code for the city chooser, matched in onActivityResult.
	 */
	private int iCityChoose = 41;
	private TextView titleText;

	/**
	 * 显示加载状态并开始刷新列表
	 */
	private void showLoadingState() {
		vButtonUpdate.setVisibility(View.GONE);
		vProgressTitle.setVisibility(View.VISIBLE);
		// Scrolls to the top before the list enters its refresh state.
		listView.setSelection(0);
		listView.startRefreshing();
	}

	/**
	 * 处理首页结果
	 */
	private void handleFirstResult(int i) {
		// Ignores reports while no first-page request is running, and ignores any report made
		// through the footer task.
		if (firstIdle || moreReporting) return;
		
		if (i == 1) {
			listView.completeRefresh();
			if (firstRequest != null) {
				ArrayList<TypeTwoRecord> list = firstRequest.getItems();
				if (list != null && list.size() > 0) {
					seekAdapter = new ApplyAdapter(SeekActivity.this, list);
					// Ten or more records suggest a further page, so the footer is attached, and
					// removing it first keeps a single copy. With fewer records it is taken off.
					if (seekAdapter.getCount() >= 10) {
						listView.removeFooterView(viewMore);
						listView.addFooterView(viewMore);
					} else {
						listView.removeFooterView(viewMore);
					}
					listView.loadAdapter(seekAdapter);
					page = 1;
					// A footer request still running was for the list just replaced.
					if (!moreIdle) {
						moreTask.cancel(true);
						moreIdle = true;
						vProgressMore.setVisibility(View.GONE);
					}
				} else {
					// An empty result keeps the list already shown and only shows a message.
					Toast.makeText(SeekActivity.this, R.string.seek_no, Toast.LENGTH_SHORT).show();
				}

			}
		}
		// Reached after success or failure alike. It restores the title bar, refresh state and
		// city label, and frees a new first-page load to start.
		vButtonUpdate.setVisibility(View.VISIBLE);
		vProgressTitle.setVisibility(View.GONE);
		listView.cancelRefresh();
		vTextCity.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all), this));
		firstIdle = true;
	}
	
	/**
	 * 加载首页信息
	 */
	private void loadFirstPage() {
		if (firstIdle) {
			firstIdle = false;
			// 恢复加载界面
			showLoadingState();
			// With no saved city id the default "" is sent.
			String cityId = Logger.getPreference("my_location_id", "", this);
			// 首页请求
			firstRequest = new SeekListRequest(
					Logger.getPreference("UserId", "", this), cityId, "0", "0", "1", this);
			firstTask = new SyncTask(firstRequest);
			firstTask.setListener(this);
			firstTask.execute();
		}
	}
	
	/**
	 * 处理加载更多结果 
	 */
	private void handleMoreResult(int i) {
		// Acts only while a footer request is running, and only on a report made through
		// moreListener.
		if (moreIdle || !moreReporting) return;
		
		if (i == 1) {
			// connected is a static flag read from the SeekListRequest class, not from
			// moreRequest; when it is false no records are added.
			if (SeekListRequest.connected && moreRequest != null) {
				ArrayList<TypeTwoRecord> list = moreRequest.getItems();
				if (list != null && list.size() > 0) {
					seekAdapter.addItems(list);
					seekAdapter.notifyDataSetChanged();
				} else {
					page--;
					Toast.makeText(SeekActivity.this, R.string.recruitment_nomore, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Page arithmetic for a request of page 3: records added leaves 3; completed but empty
		// gives 2 above; a failure or connected false gives 2 here. The two decrements never both
		// run, since the first needs i == 1 and connected true.
		if (i != 1 || !SeekListRequest.connected) {
			// A failed or offline request steps back too, so that page is asked for again.
			page--;
		}
		vButtonUpdate.setVisibility(View.VISIBLE);
		vProgressTitle.setVisibility(View.GONE);
		vProgressMore.setVisibility(View.GONE);
		vTextCity.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all), this));
		moreIdle = true;
	}
	
	/**
	 * listView刷新
	 */
	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	/**
	 * 任务处理结果监听：1 完成，2 失败
	 */
	@Override
	public final void onProgress(int i) {
		// Both handlers get every report, and their guards pick the one that owns it, so no branch
		// here needs to know which task reported.
		switch (i) {
		case 1:
			handleFirstResult(i);
			handleMoreResult(i);
			// A completed task with connected false still gets the connection-error message.
			if (!(SeekListRequest.connected)) {
				Toast.makeText(SeekActivity.this, R.string.login_catenation_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			handleFirstResult(i);
			handleMoreResult(i);
			Toast.makeText(SeekActivity.this,
					R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the chooser returns its changed code; any other result code leaves the
		// list as it is.
		if (requestCode == iCityChoose) {
			if (resultCode == Dialog_CitysChoose.resultChanged) {
				loadFirstPage();
			}
		}
	}

	/**
	 * 动作处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送应聘信息
		case R.id.titlebar_vbutton_first:
			Intent intent = new Intent(this, SendSeekActivity.class);
			startActivity(intent);
			break;
		case R.id.titlebar_layout_city:
			startActivityForResult(new Intent(this, Dialog_CitysChoose.class),
					iCityChoose);
			break;
		case R.id.titlebar_vbutton_update:
			loadFirstPage();
			break;
		// 加载更多
		case R.id.more_lrelative_whole:
			if (moreIdle) {
				moreIdle = false;
				vButtonUpdate.setVisibility(View.GONE);
				vProgressTitle.setVisibility(View.VISIBLE);
				vProgressMore.setVisibility(View.VISIBLE);
				// Jumps to the last record. seekAdapter is set by now because the footer is
				// attached only in handleFirstResult, after a non-empty first page.
				listView.setSelection(
						seekAdapter.getItems().size() - 1);
				// The page is raised before sending, e.g. 1 to 2, and handleMoreResult lowers it
				// again if nothing is added.
				page = page + 1;
				String pages = String.valueOf(this.page);
				String cityId = Logger.getPreference("my_location_id", "", this);
				Logger.log(logTag, "iCurrentPage:" + page);
				moreRequest = new SeekListRequest(
						Logger.getPreference("UserId", "", this), cityId, "0", "2", pages, this);
				moreTask = new SyncTask(moreRequest);
				// moreListener is used rather than this, so the report reaches handleMoreResult
				// and not handleFirstResult.
				moreTask.setListener(moreListener);
				moreTask.execute();
			}
			break;
		}
	}

	/**
	 * 初始化应聘界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defaultlist);
		// 标题
		vIncludeTitleBar = findViewById(R.id.defaultlist_vincludev_titlebar);
		titleText = (TextView) vIncludeTitleBar.findViewById(R.id.titlebar_vtext_title);
		titleText.setText(R.string.content_seek_info);
		vButtonRight = (Button) vIncludeTitleBar.findViewById(R.id.titlebar_vbutton_first);
		vButtonRight.setBackgroundResource(R.drawable.button_title);
		vButtonRight.setText(R.string.send_sent);
		vButtonRight.setOnClickListener(this);
		// 用户类型不为E时显示发送按钮
		if (Logger.getPreference("UserType", "P", this)
				.equals("E") == false) {
			vButtonRight.setVisibility(View.VISIBLE);
		}
		vButtonUpdate = (ImageView) vIncludeTitleBar.findViewById(R.id.titlebar_vbutton_update);
		vButtonUpdate.setBackgroundResource(R.drawable.title_reload);
		vButtonUpdate.setOnClickListener(this);
		vButtonUpdate.setVisibility(View.VISIBLE);
		vProgressTitle = (ProgressBar) vIncludeTitleBar.findViewById(R.id.title_vprogress_load);
		
		vRLayoutCity = (RelativeLayout) vIncludeTitleBar.findViewById(R.id.titlebar_layout_city);
		vRLayoutCity.setOnClickListener(this);
		vRLayoutCity.setVisibility(View.VISIBLE);
		vTextCity = (TextView) vIncludeTitleBar.findViewById(R.id.titlebar_vtext_city);
		vTextCity.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all), this));
		// 列表相关
		listView = (DefaultListView) findViewById(R.id.delaultlist_msglist);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.loadAdapter((BaseAdapter) null);
		// Starts at 1 to match the first page.
		page = 1;
		// 底部
		viewMore = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more, null, false);
		vRelativeMore = (RelativeLayout) viewMore.findViewById(R.id.more_lrelative_whole);
		vRelativeMore.setOnClickListener(this);
		vProgressMore = (ProgressBar) viewMore.findViewById(R.id.more_vprogress_more);
		// 恢复加载界面
		showLoadingState();
	}

	/**
	 * 销毁应聘界面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks are cancelled, since a refresh and a footer load may be running together.
		if (firstTask != null) {
			firstTask.cancel(true);
		}
		if (moreTask != null) {
			moreTask.cancel(true);
		}
		Logger.log(logTag, "onDestory");
	}

	/**
	 * 列表项点击事件
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 查看头指index为0所以要-1
		TypeTwoRecord sInfo = (TypeTwoRecord) seekAdapter.getItems().get(position - 1);
		Intent intent = new Intent();
		intent.setClass(this, DetailsSeekActivity.class);
		intent.putExtra("DATA_SeekMessageInfo", sInfo);
		// 启动一个新的Activity
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the city name each time the screen returns, so a change saved to the
		// "my_location" preference elsewhere shows here.
		vTextCity.setText(Logger.getPreference("my_location", getString(R.string.citychoose_all), this));
	}
}
