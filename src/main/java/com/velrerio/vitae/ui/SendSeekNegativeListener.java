/*
 * A dialog button listener for SendSeekActivity whose onClick is empty, so pressing it triggers no
 * action here.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

//对话框按钮监听器
final class SendSeekNegativeListener implements DialogInterface.OnClickListener {

	//所在Activity
    final SendSeekActivity activity;

    SendSeekNegativeListener(SendSeekActivity activity) {
        this.activity = activity;
    }

	//按钮点击后不做处理
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
