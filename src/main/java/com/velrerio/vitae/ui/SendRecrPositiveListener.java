package com.velrerio.vitae.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class SendRecrPositiveListener implements DialogInterface.OnClickListener {
    final SendRecrActivity activity;

	//构造方法，传递所在Activity
    SendRecrPositiveListener(SendRecrActivity activity) {
        this.activity = activity;
    }

	//按钮点击后
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hides the activity's progress display and opens the profile editor.
        activity.dismissProgress();
        activity.startActivity(new Intent(activity, ProfileEditActivity.class));
    }
}
