package com.velrerio.vitae.ui;

import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;

//加载状态监听
final class ProfileActionListener implements ProgressListener {

	//所在Acitvity
    final ProfileActivity activity;

	ProfileActionListener(ProfileActivity profile) {
        activity = profile;
    }

	//完成后响应
    @Override
    public final void onProgress(int progress) {
        // Code 1 loads profile and favourites; 2, a network error, loads only the profile and
        // shows a short toast; 3 resets loading; other codes are ignored.
        switch (progress) {
        case 1:
            activity.loadProfile();
            activity.loadFavourites();
            break;

        //Internet连接错误
        case 2:
            activity.loadProfile();
            Toast.makeText(activity, R.string.login_catenation_error, 0).show();
            break;

        case 3:
            activity.resetLoading();
            break;
        }
    }
}
