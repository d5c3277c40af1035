/*
 * Shows the tmap layout over a map: onCreate builds an a from the application, passes it a string,
 * hands it to the superclass and calls b(). onResume and onPause each pass the callback to
 * a.a().a() and then call b() or c(). onDestroy calls d() and drops the reference.
 */
package com.velrerio.vitae.ui.maps;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.a;
import com.baidu.mapapi.f;
import com.velrerio.vitae.R;

public class TMapActivity extends MapActivity {

	private a mapManager = null;
	
	f mapCallback = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tmap);
		
		mapManager = new a(getApplication());
		mapManager.a("YOUR_BAIDU_MAP_KEY");
		super.a(mapManager);
		mapManager.b();
		mapCallback = new TMapActivityCallback(this);
	}
	
	@Override
	protected void onDestroy()
	{
		if (mapManager != null) {
			
			mapManager.d();
			
			mapManager = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		if (mapManager != null) {
			a.a().a(mapCallback);
			mapManager.c();
		}		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		 super.onResume();
		if (mapManager != null) {
			// mapCallback is assigned in onCreate, which runs before onResume, so it is set by the
			// time it is passed here.
			a.a().a(mapCallback);
			mapManager.b();
		}		 
	}
}
