/*
 * Shows a loaded portrait in the ImageView passed in. A non-null bitmap is first passed through
 * Logger.processBitmap and then displayed. A null bitmap, which is what a failed or skipped load
 * delivers, shows the default portrait drawable instead.
 */
package com.velrerio.vitae.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.ui.adapter.ImageLoadCallback;

//加载头像完成后的响应
final class ProfileEditImageCallback implements ImageLoadCallback {

	//所在Activity
    final ProfileEditActivity activity;

    //构造方法，传递所在Activity
    ProfileEditImageCallback(ProfileEditActivity activity) {
        this.activity = activity;
    }

	//头像显示是否正常
    @Override
    public final void onImageLoaded(Bitmap bitmap, ImageView imageView) {
		//头像下载正常
        if(bitmap != null) {
            //显示头像
            imageView.setImageBitmap(Logger.processBitmap(bitmap));
        } else { //头像下载错误
            //显示默认头像
            imageView.setImageResource(R.drawable.portrait);
        }
    }
}
