/*
 * Runs a keyword search for either of two record kinds and shows the results in one list, with a
 * footer that fetches further pages. onClick starts each request as a SyncTask with this activity
 * as its listener. onProgress then routes the outcome to onRecrProgress or onSeekProgress, which
 * either replace the list (a new search) or append to it (a footer load). The idle flag allows one
 * request at a time. bIsSearching and bTaskRecruitment are fixed when a request starts, so its
 * answer is handled as started even if the user switches type meanwhile. Tapping a row opens a
 * detail screen chosen by the record's class.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.search.RecruitSearchTask;
import com.velrerio.vitae.interfaces.search.SeekSearchTask;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.model.TypeTwoRecord;
import com.velrerio.vitae.ui.adapter.ApplyAdapter;
import com.velrerio.vitae.ui.adapter.JobAdapter;

import java.util.ArrayList;

/**
 * @Explain 搜索界面
 */
public class SearchResultActivity extends Activity implements
		OnClickListener, OnItemClickListener, ProgressListener {
	/**
	 * True when no request is running. Each start in onClick sets it false and resetLoading sets
	 * it back after completion or failure, so taps made during a request are ignored.
	 */
	protected boolean idle = true;
	private ListView viewList;// 显示的列表
	private JobAdapter adapterRecr;
	private ApplyAdapter adapterSeek;
	private String userId;
	private String contentKey;
	private Button vButtonBack;
	private View vIncludeTitleBar;
	private Button vbuttonSearch;
	/**
	 * Page counters are set to 1 by each successful new search and raised before each footer load.
	 * For example, 1 becomes 2 and the request asks for page "2".
	 */
	private int nCurrentRecrPage;
	private int nCurrentSeekPage;
	private SyncTask task;
	private RecruitSearchTask requestRecr;
	private SeekSearchTask requestSeek;
	private View viewMore;
	private RelativeLayout vRelativeMore;
	private ProgressBar vProgressMore;
	/**
	 * True for a new search, which replaces the list and resets the page counter; false for a
	 * footer load, which appends and keeps the page.
	 */
	private boolean bIsSearching;// 是否搜索状态
	private final String logTag = "SearchActivity";
	private EditText vEditKey;
	private ProgressBar vProgressTitle;
	private boolean bIsRecruitment = true;// 是否是招聘
	/**
	 * Kept apart from bIsRecruitment because the type buttons can be tapped while a request runs;
	 * this one is fixed when the request starts.
	 */
	private boolean bTaskRecruitment = true;// 进行中的请求是否是招聘
	private Button vRadioRecmt;
	private Button vRadioSeek;
	private TextView vTextTitle;
	
	/**
	 * 恢复加载界面
	 */
	private void resetLoading() {
		// Hides both spinners whatever the outcome, since onProgress calls it for success and for
		// failure.
		vProgressMore.setVisibility(View.GONE);
		vProgressTitle.setVisibility(View.GONE);
		idle = true;
	}
	
	//添加底部按钮
	private void addFooterView() {
		// Removing first keeps the footer from being attached twice when a later search also
		// returns a full page.
		viewList.removeFooterView(viewMore);
		viewList.addFooterView(viewMore);
	}
	
	/**
	 * 处理招聘结果
	 */
	private void onRecrProgress() {
		if (bIsSearching) {
			ArrayList<TypeOneRecord> list = requestRecr.getResults();
			if (list != null && list.size() > 0) {
				adapterRecr = new JobAdapter(this, list);
				// A first page of 10 or more records may have a next page, so the footer is shown;
				// with 9 or fewer it is removed. The footer is added before setAdapter so the
				// ListView wraps the adapter in a HeaderViewListAdapter, which the footer branch
				// of onClick casts to.
				if (adapterRecr.getCount() >= 10) {
					addFooterView();
				} else {
					viewList.removeFooterView(viewMore);
				}
				viewList.setAdapter(adapterRecr);
				nCurrentRecrPage = 1;
			} else {
				// An empty or null result clears the list and shows the no-results message, but
				// leaves the adapter field holding the previous adapter.
				viewList.setAdapter(null);
				Toast.makeText(SearchResultActivity.this, R.string.search_no, Toast.LENGTH_SHORT).show();
			}
		} else {
			ArrayList<TypeOneRecord> list = requestRecr.getResults();
			if (list != null && list.size() > 0) {
				// A footer load adds its records to the adapter already on screen instead of
				// building a new one, so earlier pages and the scroll position stay.
				adapterRecr.addItems(list);
				adapterRecr.notifyDataSetChanged();
			} else {
				// This page brought no records, so the counter steps back, e.g. from 3 to 2, and a
				// later tap asks for page 3 again.
				nCurrentRecrPage--;
				Toast.makeText(SearchResultActivity.this, R.string.recruitment_nomore, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 处理应聘结果
	 */
	private void onSeekProgress() {
		// Same flow as onRecrProgress for the other record type, using adapterSeek and
		// nCurrentSeekPage.
		if (bIsSearching) {
			ArrayList<TypeTwoRecord> list = requestSeek.getResults();
			if (list != null && list.size() > 0) {
				adapterSeek = new ApplyAdapter(this, list);
				if (adapterSeek.getCount() >= 10) {
					addFooterView();
				} else {
					viewList.removeFooterView(viewMore);
				}
				viewList.setAdapter(adapterSeek);
				nCurrentSeekPage = 1;
			} else {
				viewList.setAdapter(null);
				Toast.makeText(SearchResultActivity.this, R.string.search_no, Toast.LENGTH_SHORT).show();
			}
		} else {
			ArrayList<TypeTwoRecord> list = requestSeek.getResults();
			if (list != null && list.size() > 0) {
				adapterSeek.addItems(list);
				adapterSeek.notifyDataSetChanged();
			} else {
				nCurrentSeekPage--;
				Toast.makeText(SearchResultActivity.this, R.string.recruitment_nomore, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 同步任务状态：1 完成，2 失败，3 开始加载
	 */
	@Override
	public final void onProgress(int i) {
		switch (i) {
		case 1:
			resetLoading();
			// The handler is chosen by the type of the request that answers, not by the buttons.
			if (bTaskRecruitment) {
				onRecrProgress();
			} else {
				onSeekProgress();
			}
			break;
		case 2:
			resetLoading();
			// A failed "more" steps its page back, so the next tap asks for it again.
			if (!bIsSearching) {
				if (bTaskRecruitment) {
					nCurrentRecrPage--;
				} else {
					nCurrentSeekPage--;
				}
			}
			Toast.makeText(SearchResultActivity.this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
			break;
        case 3:
			// Only the title spinner appears here; the footer spinner is shown directly by the
			// footer tap in onClick.
			vProgressTitle.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 界面跳转
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_vbutton_first:
			this.finish();
			break;
		case R.id.search_vbutton_key:
			contentKey = vEditKey.getText().toString();
			// Only an exactly empty string is rejected; text made of spaces is sent as the
			// keyword.
			if (contentKey.equals("")) {
				Toast.makeText(this, R.string.search_content_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			// The user id is read again for each new search and kept in a field, so footer loads
			// reuse the id and keyword of the search that filled the list.
			userId = Logger.getPreference("UserId", "", this);
			if (bIsRecruitment) {
				if (idle) {
					idle = false;
					bIsSearching = true;
					bTaskRecruitment = true;
					// A new search passes "0" and page "1"; footer loads below pass "2" and the
					// current page number.
					requestRecr = new RecruitSearchTask(userId, contentKey, "0", "1");
					task = new SyncTask(requestRecr);
					task.setListener(this);
					task.execute();
				}
			} else {
				if (idle) {
					idle = false;
					bIsSearching = true;
					bTaskRecruitment = false;
					requestSeek = new SeekSearchTask(userId, contentKey, "0", "1");
					task = new SyncTask(requestSeek);
					task.setListener(this);
					task.execute();
				}
			}
			break;
		case R.id.more_lrelative_whole:
			// The footer spinner shows at once; resetLoading hides it when the running request
			// ends.
			vProgressMore.setVisibility(View.VISIBLE);
			// "More" pages the list shown, whichever type button is chosen now.
			if (((HeaderViewListAdapter) viewList.getAdapter()).getWrappedAdapter() == adapterRecr) {
				if (idle) {
					idle = false;
					bIsSearching = false;
					bTaskRecruitment = true;
					nCurrentRecrPage += 1;// 刷新页码
					String page = String.valueOf(nCurrentRecrPage);
					Logger.log(logTag, "iCurrentRecrPage" + nCurrentRecrPage);
					requestRecr = new RecruitSearchTask(userId, contentKey, "2", page);
					task = new SyncTask(requestRecr);
					task.setListener(this);
					task.execute();
				}
			} else {
				if (idle) {
					idle = false;
					bIsSearching = false;
					bTaskRecruitment = false;
					nCurrentSeekPage += 1;// 刷新页码
					String page = String.valueOf(nCurrentSeekPage);
					Logger.log(logTag, "iCurrentSeekPage" + nCurrentSeekPage);
					requestSeek = new SeekSearchTask(userId, contentKey, "2", page);
					task = new SyncTask(requestSeek);
					task.setListener(this);
					task.execute();
				}
			}
			break;
		case R.id.search_vradio_recruitment:
			bIsRecruitment = true;
			// The chosen button gets the pressed icon and the other the normal one. Only
			// bIsRecruitment changes, so the list on screen and any running request are
			// unaffected.
			vRadioRecmt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_select_pressed, 0, 0, 0);
			vRadioSeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_select_normal, 0, 0, 0);
			break;
		case R.id.search_vradio_seek:
			bIsRecruitment = false;
			vRadioRecmt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_select_normal, 0, 0, 0);
			vRadioSeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_select_pressed, 0, 0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		
		vIncludeTitleBar = findViewById(R.id.search_vinclude_titlebar);//标题
		vTextTitle = (TextView) vIncludeTitleBar.findViewById(R.id.titlebar_vtext_title);
		vTextTitle.setText(R.string.content_search_info);
		vProgressTitle = (ProgressBar) vIncludeTitleBar.findViewById(R.id.title_vprogress_load);
		vButtonBack = (Button) vIncludeTitleBar.findViewById(R.id.titlebar_vbutton_first);//左上角按钮(返回)
		vButtonBack.setBackgroundResource(R.drawable.title_back);
		vButtonBack.setVisibility(View.VISIBLE);
		vButtonBack.setOnClickListener(this);
		
		// The footer is inflated once and reused; it is attached to the list only when a first
		// page is full.
		viewMore = ((LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more, null, false);
		vRelativeMore = (RelativeLayout) viewMore.findViewById(R.id.more_lrelative_whole);
		vRelativeMore.setOnClickListener(this);
		vProgressMore = (ProgressBar) viewMore.findViewById(R.id.more_vprogress_more);
		
		vbuttonSearch = (Button) findViewById(R.id.search_vbutton_key);
		vbuttonSearch.setOnClickListener(this);
		vEditKey = (EditText) findViewById(R.id.search_vedit_key);
		
		viewList = (ListView) findViewById(R.id.search_msglist);
		viewList.setOnItemClickListener(this);
		
		nCurrentRecrPage = 1;
		nCurrentSeekPage = 1;
		
		vRadioRecmt = (Button) findViewById(R.id.search_vradio_recruitment);
		vRadioRecmt.setOnClickListener(this);
		vRadioSeek = (Button) findViewById(R.id.search_vradio_seek);
		vRadioSeek.setOnClickListener(this);

		// The search screen hands on the keyword and the type, and the search runs at once.
		onClick(getIntent().getBooleanExtra("search_type", true) ? vRadioRecmt : vRadioSeek);
		// With no "search_key" extra only the type is selected, and the screen waits for the user
		// to search.
		if (getIntent().getStringExtra("search_key") != null) {
			vEditKey.setText(getIntent().getStringExtra("search_key"));
			onClick(vbuttonSearch);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recently started task is held. Earlier tasks have already reported, since
		// idle blocks a new start until the previous one reports completion or failure.
		if (task != null) {
			task.cancel(true);
		}
	}
	
	/**
	 * 列表点击事件
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// This list has no header views, so the position maps straight to a record. Any item that
		// is not a TypeOneRecord is treated as a TypeTwoRecord.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TypeOneRecord) {
			TypeOneRecord sInfo = (TypeOneRecord) item;
			// Besides the record itself, its fields are sent as separate extras under the same
			// keys in both branches.
			Intent intent = new Intent();
			intent.setClass(this, DetailsRecrActivity.class);
			intent.putExtra("DATA_RecruitmentMessageInfo", sInfo);
			intent.putExtra("detail_userid", sInfo.getUserId());
			intent.putExtra("detail_recron", sInfo.getRecrNo());
			intent.putExtra("detail_nickname", sInfo.getNickname());
			intent.putExtra("detail_position", sInfo.getPosition());
			intent.putExtra("detail_position_desc", sInfo.getPositionDesc());
			intent.putExtra("detail_publishymd", sInfo.getPublishYmd());
			intent.putExtra("detail_apply_num", sInfo.getApplyNum());
			intent.putExtra("detail_picture", sInfo.getPictureUrl());
			// 启动一个新的Activity
			startActivity(intent);
		} else {
			TypeTwoRecord sInfo = (TypeTwoRecord) item;
			Intent intent = new Intent();
			intent.setClass(this, DetailsSeekActivity.class);
			intent.putExtra("DATA_SeekMessageInfo", sInfo);
			intent.putExtra("detail_userid", sInfo.getUserId());
			intent.putExtra("detail_recron", sInfo.getRecrNo());
			intent.putExtra("detail_nickname", sInfo.getNickname());
			intent.putExtra("detail_position", sInfo.getPosition());
			// The self-assessment fills the description key, so both branches send the same set of
			// keys.
			intent.putExtra("detail_position_desc", sInfo.getSelfAssessment());
			intent.putExtra("detail_publishymd", sInfo.getPublishYmd());
			intent.putExtra("detail_apply_num", sInfo.getApplyNum());
			intent.putExtra("detail_picture", sInfo.getPictureUrl());
			// 启动一个新的Activity
			startActivity(intent);
		}
	}
}
