/*
 * Lets the user pick a city and saves the choice to preferences. The list starts from two parallel
 * built-in arrays, one of names and one of codes, each wrapped in an Account whose username holds
 * the code and whose password holds the name. The update button can replace that list with one
 * fetched by a CityListLoader task, prefixed with an all-cities entry. A row tap writes the name
 * and code to the "my_location" and "my_location_id" preferences and closes the screen.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.general.CityListLoader;
import com.velrerio.vitae.model.Account;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.ui.adapter.CityAdapter;

import java.util.ArrayList;

public class CitysChoose extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ProgressListener{
	
	private View titleBar;
	private TextView titleText;
	private Button backButton;
	private ImageView reloadButton;	
	private ListView listView;
	private CityAdapter cityAdapter;
	private CityListLoader dataSource;
	private SyncTask task;
	private ProgressBar progressBar;
	
	private ArrayList cityList;
	private final String logTag = "CitysChoose";
	
	/**
	 * Paired by index with cityCodes; both arrays hold 31 entries, and loadCities walks
	 * cityNames.length, so the two must stay the same length.
	 */
	String[] cityNames = new String[]{"全国", "北京", "上海", "天津", "重庆", "哈尔滨", "长春", "沈阳", "大连",
			"呼和浩特", "包头", "石家庄", "太原", "西安", "济南", "青岛", "兰州", "郑州", "南京", "苏州",
			"武汉", "杭州", "宁波", "温州", "合肥", "长沙", "成都", "广州", "深圳", "珠海", "东莞"};
	
	String[] cityCodes = new String[]{"", "0101", "0201", "0301", "0401", "0501", "0601",
			"0701", "0702", "0801", "0802", "0901", "1001", "1101", "1201", "1202", "1601", "1801", "1901", "1904", "2001", "2101", "2104",
			"2107", "2201", "2501", "2701", "2801", "2806", "2807", "2816"};
	
	/**
	 * Keeps a single download task at a time; cleared when one starts, set again on its result or
	 * in onStop.
	 */
	private boolean canReload = true;

	
	private void loadCities() {
		listView = (ListView) findViewById(R.id.citylist);
		listView.setOnItemClickListener(this);
		
		this.cityList = new ArrayList();
		
		for (int i = 0; i < cityNames.length; i++) {
			Account city = new Account();
			// The code goes into username and the name into password; onItemClick reads them back
			// the same way.
			city.setUsername(cityCodes[i]);
			city.setPassword(cityNames[i]);
			cityList.add(city);
		}
		
		cityAdapter = new CityAdapter(this, cityList);
		listView.setAdapter(cityAdapter);
	}

	@Override
	public void onProgress(int progress) {
		switch (progress) {
		case 1:
			canReload = true;
			KeyValue result = dataSource.getResult();
			String key_result = result.getKey();
			String value_result = result.getValue();
			// A result key of "00" takes the success branch; any other key shows the result's
			// value text as a toast.
			if (key_result.equals("00")) {
				// The list is rebuilt rather than appended to, with the all-cities entry first and
				// an empty code.
				cityList = new ArrayList();
				Account allCity = new Account();
				allCity.setUsername("");
				allCity.setPassword(getString(R.string.citychoose_all));
				cityList.add(allCity);
				cityList.addAll(dataSource.getCities());
				
				cityAdapter = new CityAdapter(this, cityList);
				listView.setAdapter(cityAdapter);
			} else {
				Toast.makeText(this, value_result, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			canReload = true;
			Toast.makeText(this, R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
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
			// Taps while a download is running are ignored.
			if (canReload) {
				canReload = false;
				dataSource = new CityListLoader();
				task = new SyncTask(dataSource);
				task.setListener(this);
				task.execute();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		
		titleBar = findViewById(R.id.citylist_vinclude_titlebar);
		titleText = (TextView) titleBar.findViewById(R.id.titlebar_vtext_title);	
		String city = Logger.getPreference("my_location", getString(R.string.citychoose_all), this);
		// The title shows the saved city, falling back to the all-cities text.
		titleText.setText(getString(R.string.citychoose_location)+"-"+city);
		
		backButton = (Button) findViewById(R.id.titlebar_vbutton_first);
		backButton.setBackgroundResource(R.drawable.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		reloadButton = (ImageView) titleBar.findViewById(R.id.titlebar_vbutton_update);
		reloadButton.setBackgroundResource(R.drawable.title_reload);
		reloadButton.setOnClickListener(this);
		// Hidden from the start, so the built-in list is what normally shows.
		reloadButton.setVisibility(View.GONE);
		
		progressBar = (ProgressBar) titleBar.findViewById(R.id.title_vprogress_load);
		
		loadCities();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes cityList, the same list the current adapter was built from, so the
		// stored name and code belong to the tapped row.
		Logger.putPreference("my_location", ((Account)cityList.get(position)).getPassword(), this);
		Logger.putPreference("my_location_id", ((Account)cityList.get(position)).getUsername(), this);
		
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Re-enables reloading since the task is cancelled below and may never report.
		canReload = true;
		
		if (task != null) {
			task.cancel(true);
		}
		
		Logger.log(logTag, "onStop");
	}
	
}
