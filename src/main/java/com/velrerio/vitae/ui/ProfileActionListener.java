package com.velrerio.vitae.ui;

import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.ProgressListener;

//加载状态监听
final class ProfileActionListener implements ProgressListener {

	//所在Acitvity
    final ProfileActivity activity;

	ProfileActionListener(ProfileActivity activity) {
        this.activity = activity;
    }

	//完成后响应
    @Override
    public final void onProgress(int progress) {
        // Code 3 starts the loading state; 1 ends it and shows the favourites; 2, a network error,
        // ends it and shows a short toast; other codes are ignored.
        switch (progress) {
        case 1:
            activity.stopLoading();
            activity.showFavourites();
            break;

        //Internet连接错误
        case 2:
            activity.stopLoading();
            Toast.makeText(activity, R.string.login_catenation_error, Toast.LENGTH_SHORT).show();
            break;

        case 3:
            activity.startLoading();
            break;
        }
    }
}
