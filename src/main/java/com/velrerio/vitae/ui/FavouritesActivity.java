/*
 * Lists the user's saved favourites. It loads the first page on create and on reload, and appends
 * later pages when the list footer is clicked. First-page loads report to this activity's
 * onProgress, which rebuilds the ResumeAdapter, adds the "more" footer only when at least 10 items
 * came back, and stores the total count. Next-page loads report to a separate
 * FavouritesResultListener built with this activity; appendResults adds a page's items to the
 * existing adapter, or steps pageNumber back when the page is empty. Both paths share ready,
 * favouritesRequest and favouritesTask. Tapping an item opens DetailsFavouriteActivity with
 * request code 144, and result code 11 clears the list and reloads it.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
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
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.favourites.FavouritesLoader;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.ResumeDetail;
import com.velrerio.vitae.ui.adapter.ResumeAdapter;

import java.util.ArrayList;

public class FavouritesActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ProgressListener{//收藏列表

	private View titleBar;
	private TextView titleText; 
	private ProgressBar loadingBar;
	private Button backButton;
	private ImageView reloadButton;

	ResumeAdapter favouritesAdapter;
	private ListView listView;//列表 
	private View footerView; 
	private ProgressBar footerProgress;
	private RelativeLayout footerLayout;
	/**
	 * Number of the last page loaded: set to 1 after a first page with items, raised before each
	 * next-page request and lowered again when that page comes back empty.
	 */
	int pageNumber;
	
	FavouritesLoader favouritesRequest;
	private SyncTask favouritesTask;
	/**
	 * Next-page requests report here instead of to this activity, so onProgress never rebuilds the
	 * adapter for them.
	 */
	ProgressListener resultListener=new FavouritesResultListener(this);
	
	/**
	 * Shared by first-page and next-page loads, so only one request of either kind runs at a time.
	 */
	private boolean ready=true;
	
	private void loadFavourites(){
		if(ready)
		{
			ready=false;
			String userId=Logger.getPreference("UserId","",this);
			// The third argument is the page number, so this request always asks for page "1".
			favouritesRequest=new FavouritesLoader(userId,"0","1");
			favouritesTask=new SyncTask(favouritesRequest);
			favouritesTask.setListener(this);
			favouritesTask.execute();  
		}
	}

	final void showLoading(){
		loadingBar.setVisibility(View.VISIBLE);

		footerProgress.setVisibility(View.VISIBLE);

		reloadButton.setVisibility(View.GONE); 
	}

	// Appends a further page of results to the list
	static void appendResults(FavouritesActivity activity){
		// Reads the shared favouritesRequest, so it must run after a next-page request finishes
		// and before another request replaces the field; it also needs favouritesAdapter, which
		// exists only after a first page with items.
		ArrayList dataList = activity.favouritesRequest.getFavourites();
		if(dataList!=null && dataList.size()>0){
			activity.favouritesAdapter.addItems(dataList);
			activity.favouritesAdapter.notifyDataSetChanged();
		}else{
			// Lets a retry ask for the same page again: if page 3 comes back empty, pageNumber
			// returns to 2 and the next footer click requests "3" again.
			activity.pageNumber--;
			Toast.makeText(activity, R.string.recruitment_nomore, Toast.LENGTH_SHORT).show();
		}
	}

	final void hideLoading(){
		loadingBar.setVisibility(View.GONE); 

		footerProgress.setVisibility(View.GONE);

		reloadButton.setVisibility(View.VISIBLE); 

		ready=true;
	}

	// 1: request finished, 2: network error, 3: request started
	@Override
	public final void onProgress(int status) {
		switch(status){
		case 1:
			hideLoading();
			ArrayList dataList = favouritesRequest.getFavourites();
			if(dataList!=null && dataList.size()>0){   
				favouritesAdapter = new ResumeAdapter(this, dataList);
				// The footer appears only for a full first page; 10 items show it and 7 do not.
				// Removing it before adding keeps it from being attached twice on repeated
				// reloads.
				if(favouritesAdapter.getCount()>=10){
					listView.removeFooterView(footerView); 
					listView.addFooterView(footerView); 
				}else{
					listView.removeFooterView(footerView);   
				}

				listView.setAdapter(favouritesAdapter); 
				pageNumber=1;
			}else{
				// A null or empty result clears the list and leaves pageNumber unchanged.
				listView.setAdapter(null);
				Toast.makeText(this, R.string.search_no, Toast.LENGTH_SHORT).show(); 
			}
			PageInfo pi = favouritesRequest.getPageInfo();
			if(pi!=null)
				Logger.putPreference("favourite_number",pi.getTotalRecord(),this);
			break;
		case 2:
			hideLoading();
			Toast.makeText(this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show(); 
			break;
		case 3:
			showLoading();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 144 is the request code onItemClick uses; only result code 11 from that detail screen
		// triggers a fresh load.
		if (requestCode == 144 && resultCode == 11){  
			listView.setAdapter(null);
			loadFavourites();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.more_lrelative_whole:
			if(ready)
			{
				ready=false;
				// Pre-increment, so with pageNumber 1 this requests page "2" and pageNumber
				// becomes 2 before the reply arrives.
				String n= String.valueOf(++pageNumber);  
				String userId=Logger.getPreference("UserId","",this);
				favouritesRequest=new FavouritesLoader(userId,"2",n);
				favouritesTask=new SyncTask(favouritesRequest);
				favouritesTask.setListener(resultListener);
				favouritesTask.execute();
			}
			break;
		case R.id.titlebar_vbutton_first:
			finish();	
			break;
		case R.id.titlebar_vbutton_update: 
			loadFavourites();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.favourites);
		titleBar = findViewById(R.id.favourites_vincludev_titlebar);
		titleText=(TextView)titleBar.findViewById(R.id.titlebar_vtext_title);    
		titleText.setText(R.string.favourites_title);   
		backButton=(Button)titleBar.findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this); 
		loadingBar = (ProgressBar) titleBar.findViewById(R.id.title_vprogress_load);  
		reloadButton=(ImageView)titleBar.findViewById(R.id.titlebar_vbutton_update);
		reloadButton.setBackgroundResource(R.drawable.title_reload);
		reloadButton.setOnClickListener(this);
		reloadButton.setVisibility(View.VISIBLE);    
			
		listView = (ListView)findViewById(R.id.favourites_msglist); 
		listView.setOnItemClickListener(this);
		// The footer is inflated once here and reused for every reload.
		footerView=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more,null,false);    

		footerLayout=(RelativeLayout)footerView.findViewById(R.id.more_lrelative_whole);
		footerLayout.setOnClickListener(this);
		footerProgress=(ProgressBar)footerView.findViewById(R.id.more_vprogress_more);
		
		// ready starts true, so this first load always starts.
		loadFavourites();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Info type "1" reads the recruit getters and any other value reads the seek getters; both
		// branches send the same extra keys, so the detail screen reads one set of keys either
		// way.
		if(((ResumeDetail) parent.getItemAtPosition(position)).getInfoType().equals("1")){ //招聘
			ResumeDetail info=(ResumeDetail) parent.getItemAtPosition(position);
			Intent intent = new Intent();  
			intent.setClass(this, DetailsFavouriteActivity.class);
			intent.putExtra("detail_userid", info.getRecruitUserId());     
			intent.putExtra("detail_favourite_no", info.getFavouriteNo());
			intent.putExtra("detail_recron", info.getRecruitRecron());
			intent.putExtra("detail_nickname", info.getRecruitNickname());
			intent.putExtra("detail_position", info.getRecruitPosition());
			intent.putExtra("detail_position_desc", info.getRecruitPositionDesc());
			intent.putExtra("detail_publishymd", info.getRecruitPublishYmd());
			intent.putExtra("detail_apply_num", info.getRecruitApplyNum());
			intent.putExtra("detail_picture", info.getRecruitPicture());
			intent.putExtra("detail_infotype", info.getInfoType());
			startActivityForResult(intent,144);   
		}else{//求职
			ResumeDetail info=(ResumeDetail) parent.getItemAtPosition(position);
			Intent intent = new Intent();   
			intent.setClass(this, DetailsFavouriteActivity.class);
			intent.putExtra("detail_userid", info.getSeekUserId());
			intent.putExtra("detail_favourite_no", info.getFavouriteNo());
			intent.putExtra("detail_recron", info.getSeekRecron());
			intent.putExtra("detail_nickname", info.getSeekNickname());
			intent.putExtra("detail_position", info.getSeekPosition());
			intent.putExtra("detail_position_desc", info.getSeekPositionDesc());
			intent.putExtra("detail_publishymd", info.getSeekPublishYmd());
			intent.putExtra("detail_apply_num", info.getSeekApplyNum());
			intent.putExtra("detail_picture", info.getSeekPicture());
			intent.putExtra("detail_infotype", info.getInfoType());
			startActivityForResult(intent,144);   
		}
	} 
	
	@Override
	protected void onStop() { 
		super.onStop();
		// hideLoading clears the loading indicators and sets ready back to true, so a reload can
		// start after the activity returns even though the task was cancelled.
		hideLoading();
		if (favouritesTask != null)
			favouritesTask.cancel(true); 
	}
}
