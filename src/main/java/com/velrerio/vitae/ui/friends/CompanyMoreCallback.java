/*
 * Handles the status of a footer request for CompanyActivity. On success it appends the returned
 * companies to the current adapter, and on an empty result or status 2 it moves page back by one.
 * Both handled statuses hide the spinners and set moreIdle so the footer accepts taps again.
 */
package com.velrerio.vitae.ui.friends;

import android.view.View;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;

import java.util.ArrayList;

final class CompanyMoreCallback implements ProgressListener {

	final CompanyActivity activity;
	
	CompanyMoreCallback(CompanyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onProgress(int status) 
	{
		switch (status) 
		{
		// 正常处理
		case 1:
			activity.reloadButton.setVisibility(View.VISIBLE);
			activity.titleProgress.setVisibility(View.GONE);
			activity.moreProgress.setVisibility(View.GONE);
			activity.moreIdle = true;
			// It reads moreData, not listData, so a refresh started meanwhile does not change
			// which result gets appended.
			ArrayList items = activity.moreData.getCompanies();
			
			if (items != null && items.size() > 0) 
			{
				// 更新数据
				activity.adapter.addItems(items);
				activity.adapter.notifyDataSetChanged();
			}
			else
			{
				// Stepping back lets the next tap ask for the same page again: an empty page 3
				// leaves page at 2, and the next tap sends "3".
				activity.page--;
				Toast.makeText(activity, R.string.recruitment_nomore,
						Toast.LENGTH_SHORT).show();
			}

			break;
			
		// 错误处理
		case 2:
			activity.reloadButton.setVisibility(View.VISIBLE);
			activity.titleProgress.setVisibility(View.GONE);
			activity.moreProgress.setVisibility(View.GONE);
			activity.moreIdle = true;
			// 请求失败，页码回退，下次重新请求这一页
			activity.page--;

			Toast.makeText(activity, R.string.login_catenation_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
