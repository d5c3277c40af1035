/*
 * Reacts to loading signals for StroyActivity. Signal 3 shows the loading view. Signal 1 shows the
 * content, resets loading and appends the stories. Signal 2 shows the content, lowers the page
 * counter by one, resets loading and shows a network-error toast. Other signals do nothing.
 */
package com.velrerio.vitae.ui;

import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;

//列表载入之后的监听器
final class StroyActionListener implements ProgressListener {

	//所在Activity
    final StroyActivity activity;

    //构造方法，传递所在Activity
	StroyActionListener(StroyActivity activity) {
        this.activity = activity;
    }

	//加载状态响应
    @Override
    public final void onProgress(int signal) {
        switch(signal) {
        case 1:
            activity.showContent();
            activity.resetLoading();
            StroyActivity.appendStories(activity);
            return;

        case 2:
            activity.showContent();
			//页面减一
            activity.page--;
            //重置载入
            activity.resetLoading();
		    //显示Internet连接错误信息
            Toast.makeText(activity, R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
            return;

        case 3:
            activity.showLoading();
            return;
        }
    }
}
