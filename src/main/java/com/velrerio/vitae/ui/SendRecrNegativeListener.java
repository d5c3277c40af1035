/*
 * A dialog button listener for SendRecrActivity whose onClick is empty, so the button runs no code
 * of its own.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;

final class SendRecrNegativeListener implements DialogInterface.OnClickListener {
    final SendRecrActivity activity;

	//构造方法，传递所在Activity
    SendRecrNegativeListener(SendRecrActivity activity) {
        this.activity = activity;
    }

	//按钮点击后不做处理
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
