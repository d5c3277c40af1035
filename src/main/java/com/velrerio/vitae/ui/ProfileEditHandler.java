/*
 * Handles save-result messages for ProfileEditActivity. When what is 0, it resets loading and then
 * calls handleSaveResult. When what is 1, it resets loading and shows a network-error toast. Any
 * other code is ignored.
 */
package com.velrerio.vitae.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velrerio.vitae.R;

//异步请求结果的处理程序
final class ProfileEditHandler extends Handler {

	//所在Activity
    final ProfileEditActivity activity;

    ProfileEditHandler(ProfileEditActivity activity) {
        // The no-argument Handler binds to the looper of the thread that constructs it, so
        // handleMessage runs on that thread.
        super();
        this.activity = activity;
    }

	//处理传递过来的消息
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        case 1:
		    //重置载入
            activity.resetLoading();
            //显示Internet连接错误信息
            Toast.makeText(activity, R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
            break;

        case 0:
		    //重置载入
            activity.resetLoading();
            //结束编辑
            activity.handleSaveResult();
            break;
        }
    }
}
