/*
 * A Runnable that calls uploadPortrait with the activity's portrait field, reading that field when
 * the task runs.
 */
package com.velrerio.vitae.ui;

//整理图片的任务
final class ProfileEditRefreshTask implements Runnable {

	//所在Activity
    final ProfileEditActivity activity;

    ProfileEditRefreshTask(ProfileEditActivity activity) {
        this.activity = activity;
    }

	//处理任务
    @Override
    public final void run() {
        activity.uploadPortrait(activity.portrait);
    }
}
