/*
 * Shows a paged list of job seekers. load() asks for the first page, and the footer asks for each
 * later page, each through its own SyncTask. Their status codes go to PersonLoadCallback and
 * PersonMoreCallback, which read and write listData, moreData, adapter, page, loading and moreIdle
 * directly on this object. A refresh that returns rows replaces the adapter and sets page to 1.
 * The footer adds rows to that adapter and raises page. The footer is only attached after a
 * refresh returns at least ten rows.
 */
package com.velrerio.vitae.ui.friends;

import android.app.Activity;
import android.content.Context;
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

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.seek.PersonListRequest;
import com.velrerio.vitae.ui.adapter.DefaultListView;
import com.velrerio.vitae.ui.adapter.RefreshListener;
import com.velrerio.vitae.ui.adapter.PersonAdapter;

/**
 * 朋友界面
 * @模块 朋友相关
 */
public class PersonActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListener 
{
	// 标题布局
	private View titleBar;
	private TextView titleText;

	private Button backButton;
	ImageView reloadButton;

	// 标题进度加载条
	ProgressBar titleProgress;
	DefaultListView listView;// 定制的ListView

	View moreView; // 加载更多的布局
	private RelativeLayout moreLayout;
	ProgressBar moreProgress;
	
	// 请求标志
	protected Boolean loading = true;
	/**
	 * Holds the most recent refresh request, which PersonLoadCallback reads.
	 */
	PersonListRequest listData;
	/**
	 * The footer's request, kept apart so that a refresh never replaces what PersonMoreCallback
	 * reads.
	 */
	PersonListRequest moreData;
	private SyncTask loadTask; // 异步请求
	SyncTask moreTask;
	/**
	 * False while a footer request runs; PersonMoreCallback sets it back, so taps meanwhile are
	 * ignored.
	 */
	boolean moreIdle = true;
	/**
	 * Each listener is created once with this activity and reused for every request, so it sees
	 * field values as they are when the status arrives.
	 */
	ProgressListener loadCallback = new PersonLoadCallback(this);
	ProgressListener moreCallback = new PersonMoreCallback(this);
	PersonAdapter adapter; // 适配器
	/**
	 * Set to 1 in onCreate and again after each non-empty refresh, so the first footer tap
	 * requests page 2.
	 */
	int page; // 加载更多的页码

	/**
	 * 刷新操作
	 */
	private void load() 
	{
		// loading is true only while no refresh runs. It is cleared here and restored only by
		// PersonLoadCallback, so repeated pulls or reload taps are ignored until status 1 or 2
		// arrives.
		if (loading) 
		{
			// 当前活动改为刷新操作
			loading = false;

			// 按钮和进度
			reloadButton.setVisibility(View.GONE);
			titleProgress.setVisibility(View.VISIBLE);
			listView.setSelection(0);
			// 启动刷新动画
			listView.startRefreshing();

			try
			{
				// 请求数据，执行异步
				listData = new PersonListRequest(Logger.getPreference("UserId", "", this), "0", "1");
				
				// listData was replaced just above, so PersonLoadCallback reads the result of this
				// newest request.
				loadTask = new SyncTask(listData);
				loadTask.setListener(loadCallback);
				loadTask.execute();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/** 拉动刷新事件响应 */
	@Override
	public final void onRefresh() 
	{
		load();
	}

	// 按钮事件响应
	@Override
	public void onClick(View v) 
	{
		// Pull-to-refresh and the reload button both end in load(), so its loading guard covers
		// either.
		switch (v.getId()) 
		{
		case R.id.titlebar_vbutton_first:	// 返回按钮
			finish();
			break;
		
		case R.id.more_lrelative_whole:	// 加载更多，与请求数据不同的是，动画和进度加载条处理
			// Ignoring taps while a footer request runs keeps page from being raised twice and
			// stops two requests from running together.
			if (!moreIdle)
				break;
			moreIdle = false;
			reloadButton.setVisibility(View.GONE);
			titleProgress.setVisibility(View.VISIBLE);
			moreProgress.setVisibility(View.VISIBLE);
			try
			{
				// page goes up before the request is built. After a refresh page is 1, this tap
				// sends "2", and PersonMoreCallback brings page back to 1 if that page is empty or
				// fails.
				page++;
				String pageIndex = String.valueOf(page);
				Logger.log("PersonActivity", "iCurrentPage"+page);
				moreData = new PersonListRequest(Logger.getPreference("UserId", "", this), "2", pageIndex);
				
				moreTask = new SyncTask(moreData);
				moreTask.setListener(moreCallback);
				moreTask.execute();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		case R.id.titlebar_vbutton_update: // 刷新按钮
			load();
			break;
		}
	}
	
	/** 生命周期：onCreate **/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置标题，布局，按钮事件，请求数据
		setContentView(R.layout.friendlist);
		
		// 标题处理
		titleBar = findViewById(R.id.defaultlist_vincludev_titlebar);
		titleText = (TextView) this.titleBar.findViewById(R.id.titlebar_vtext_title); // 获取标题控件
		titleText.setText(R.string.seekers);
		// 第一按钮
		backButton = (Button) this.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// 第二按钮
		reloadButton = (ImageView) this.titleBar
				.findViewById(R.id.titlebar_vbutton_update);// 设置图标
		reloadButton.setBackgroundResource(R.drawable.title_reload);
		reloadButton.setVisibility(View.VISIBLE);
		reloadButton.setOnClickListener(this);
		// 标题进度
		titleProgress = (ProgressBar) titleBar.findViewById(R.id.title_vprogress_load);
		titleProgress.setVisibility(View.GONE);

		// 列表处理，监听器：拉动刷新、条目选中
		listView = (DefaultListView) this.findViewById(R.id.defaultlist_friendlist);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// No adapter at first; the first refresh that returns rows provides one.
		listView.loadAdapter((BaseAdapter) null);
		page = 1;
		LayoutInflater m_inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and left detached; PersonLoadCallback attaches or removes it by
		// row count.
		moreView = m_inflater.inflate(R.layout.more, null, false);
		moreLayout = (RelativeLayout) moreView.findViewById(R.id.more_lrelative_whole);
		moreLayout.setOnClickListener(this);
		moreProgress = (ProgressBar) moreView.findViewById(R.id.more_vprogress_more);// 加载更多的进度圈
		
		// 加载数据
		load();
	}
	
	/**
	 * @模块 生命周期函数：onDestory()
	 * @用途 在onDestory方法中停止掉正在后台执行的线程
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 停止掉请求
		if (loadTask != null)
		{
			// Only the last started refresh can be cancelled, since every refresh overwrites
			// loadTask.
			loadTask.cancel(true);
		}
		// moreIdle permits just one footer request at a time, so this is the only one that might
		// still be running.
		if (moreTask != null)
			moreTask.cancel(true);
		Logger.log("PersonActivity", "onDestory");
	}

	/**
	 * Row taps are registered but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
	}
}
