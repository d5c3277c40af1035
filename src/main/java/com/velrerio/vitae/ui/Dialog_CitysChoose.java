/*
 * Lets the user pick a city from a list, stores the choice in preferences, and finishes with
 * result code resultChanged. The list starts from two index-matched arrays, cityNames and
 * cityCodes, wrapped as Account objects whose username holds the code and whose password holds the
 * name. A refresh click runs CityListLoader through a SyncTask. On success, onProgress replaces
 * the list with an "all" entry followed by the downloaded cities. canRequest blocks overlapping
 * refreshes until status 1, status 2 or onStop resets it.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.general.CityListLoader;
import com.velrerio.vitae.model.Account;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.ui.adapter.DialogCityAdapter;

import java.util.ArrayList;

public class Dialog_CitysChoose extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ProgressListener{//城市列表菜单

	/**
	 * Public, static and not final; this value is what setResult reports to the caller.
	 */
	public static int resultChanged = 1;   
	
	private TextView titleText;
	private ListView cityListView;//城市列表
	
	private DialogCityAdapter cityAdapter;
	private CityListLoader cityRequest;
	private SyncTask cityTask;
	private ArrayList cityItems;

	private final String logTag="CitysChoose";
	
	/**
	 * Matched to cityCodes by index, and both arrays hold 31 entries; the first name pairs with
	 * the empty code, and index 1 pairs the second name with "0101".
	 */
	String[] cityNames={"全国","北京","上海","天津","重庆","哈尔滨","长春","沈阳","大连", 
			"呼和浩特","包头","石家庄","太原","西安","济南","青岛", 
			"兰州","郑州","南京","苏州","武汉","杭州","宁波","温州", 
			"合肥","长沙","成都","广州","深圳","珠海","东莞"}; 
   /**
    * The loop in onCreate runs over cityNames.length, so this array must be at least as long as
    * cityNames.
    */
   String[] cityCodes={"","0101","0201","0301","0401","0501","0601","0701","0702","0801", 
			"0802","0901","1001","1101","1201","1202","1601","1801","1901","1904","2001", 
			"2101","2104","2107","2201","2501","2701","2801","2806","2807","2816"};    
   
   private boolean canRequest=true;

	// 1: request finished, 2: network error, 3: request started
	@Override
	public final void onProgress(int status) {
		switch(status){
		case 1:
			canRequest=true; 
			KeyValue result=cityRequest.getResult();
			String k=result.getKey();
			String v=result.getValue();
			// Only key "00" counts as success here; any other key shows the value as the error
			// message and leaves the current list in place.
			if(k.equals("00")){
				cityItems = new ArrayList(); 
				// Prepends an entry with an empty code and the "all" label, matching the first
				// static entry so index 0 keeps the same meaning after a refresh.
				Account city = new Account();
				city.setUsername("");
				city.setPassword(getString(R.string.citychoose_all));
				cityItems.add(city);
				cityItems.addAll(cityRequest.getCities());
				cityAdapter = new DialogCityAdapter(this, cityItems);	
				cityListView.setAdapter(cityAdapter);
			}else
			{ 
				Toast.makeText(this, v, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			canRequest=true;
			Toast.makeText(this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show(); 
			break;
		case 3:
			break;
		}	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_vbutton_first:
			finish();	
			break;
		case R.id.titlebar_vbutton_update: 
			if(canRequest){//不能有并发的刷新请求
				canRequest=false;
				cityRequest=new CityListLoader();
				
				cityTask=new SyncTask(cityRequest);
				cityTask.setListener(this);
				cityTask.execute();  
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dialog_citylist); 			
		// A clickable view consumes its touches, so taps on the title bar do not reach
		// onTouchEvent and do not close the dialog.
		findViewById(R.id.dialog_titlebar).setClickable(true); 
		titleText=(TextView)findViewById(R.id.dialog_titlebar_vtext_title);  
		Logger.getPreference("my_location", getString(R.string.citychoose_all), this);
		titleText.setText("选择城市");     
	
		cityListView = (ListView)findViewById(R.id.dialog_citylist);   			   
		cityListView.setOnItemClickListener(this); 

		cityItems = new ArrayList(); 
		for (int i=0;i<cityNames.length;i++){
			Account city = new Account();
			city.setUsername(cityCodes[i]);
			city.setPassword(cityNames[i]);
			cityItems.add(city);
		}
		cityAdapter = new DialogCityAdapter(this, cityItems);	
		cityListView.setAdapter(cityAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
		// position indexes cityItems directly, which matches the list because the adapter is built
		// from that same list; the name is stored as "my_location" and the code as
		// "my_location_id".
		Logger.putPreference("my_location", ((Account) cityItems.get(position)).getPassword(), this);
		Logger.putPreference("my_location_id", ((Account) cityItems.get(position)).getUsername(), this); 

		setResult(resultChanged);    
		finish();    
	} 

	@Override 
	protected void onStop() {
		super.onStop();
		canRequest=true;
		if (cityTask != null)
			cityTask.cancel(true); 
		Logger.log(logTag,"onStop");
	}    
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
		// Any touch that no view consumes closes the activity; the isFinishing check keeps finish
		// from being called again while it is already closing.
		if (!isFinishing()) 
			finish(); 
		return super.onTouchEvent(event);
	} 
}
