/*
 * Receives status codes from the refresh request and updates PersonActivity. Status 1 ends the
 * refresh display and, if persons came back, installs a new PersonAdapter. Status 2 ends the
 * display and shows a connection error, and other codes change nothing. It writes adapter, page,
 * loading and moreIdle, which PersonActivity and PersonMoreCallback share.
 */
package com.velrerio.vitae.ui.friends;

import android.view.View;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.ui.adapter.PersonAdapter;

import java.util.ArrayList;

final class PersonLoadCallback implements ProgressListener 
{
	final PersonActivity activity;
	
	PersonLoadCallback(PersonActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onProgress(int status)
	{
		switch (status) 
		{
		// 正常加载结果
		case 1:
			activity.listView.completeRefresh();
			activity.reloadButton.setVisibility(View.VISIBLE);
			activity.titleProgress.setVisibility(View.GONE);
			activity.listView .cancelRefresh();
			activity.loading = true;
			// A null or empty result keeps the previous adapter, rows and page and only shows a
			// toast.
			ArrayList items = activity.listData.getPersons();
			
			if (items != null && items.size() > 0)
			{
				// 新建适配器
				activity.adapter = new PersonAdapter(activity, items);
				// The footer depends on the row count: 10 rows attaches it, 6 rows detaches it.
				if (activity.adapter.getCount() >= 10) 
				{
					// 防止出现两个底部更多视图
					activity.listView.removeFooterView(activity.moreView);
					activity.listView.addFooterView(activity.moreView);
				}
				else
				{
					activity.listView.removeFooterView(activity.moreView);
				}
				
				// 更改数据适配器为新建的适配器
				activity.listView.loadAdapter(activity.adapter);
				// Paging restarts with the new list, so the next footer tap asks for page 2.
				activity.page = 1;
				// A footer request still running was for the list just replaced.
				if (!activity.moreIdle)
				{
					activity.moreTask.cancel(true);
					activity.moreIdle = true;
					activity.moreProgress.setVisibility(View.GONE);
				}
			}
			else
			{
				Toast.makeText(activity,
						R.string.recuriters_no, Toast.LENGTH_SHORT).show();
			}
			break;
			
		// 网络错误
		case 2:
			activity.listView.completeRefresh();
			activity.reloadButton.setVisibility(View.VISIBLE);
			activity.titleProgress.setVisibility(View.GONE);
			activity.listView.cancelRefresh();
			// loading is cleared on failure as well, so the user can start another refresh.
			activity.loading = true;
			Toast.makeText(activity,
					R.string.login_catenation_error, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}
