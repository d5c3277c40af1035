package com.velrerio.vitae.ui;

import android.content.DialogInterface;

//对话框按钮监听器
final class SendSeekPositiveListener implements DialogInterface.OnClickListener {

	//所在Activity
    final SendSeekActivity activity;

    SendSeekPositiveListener(SendSeekActivity activity) {
        this.activity = activity;
    }

	//按钮点击后响应
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hides the activity's progress display and opens the profile editor.
        activity.hideProgress();
        SendSeekActivity.openProfileEdit(activity);
    }
}
