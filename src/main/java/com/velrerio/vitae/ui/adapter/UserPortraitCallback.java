/*
 * Fills a user row's portrait. A non-null bitmap is shown as it is, and a null one, which comes
 * from a failed download, shows the default portrait drawable.
 */
package com.velrerio.vitae.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrerio.vitae.R;

//用户头像下载完成回调函数
final class UserPortraitCallback implements ImageLoadCallback {

	//所在adapter
    final UserAdapter adapter;

    UserPortraitCallback(UserAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public final void onImageLoaded(Bitmap bitmap, ImageView imageView) {
	//如果头像不为空
        if(bitmap != null) {
            //显示头像
            imageView.setImageBitmap(bitmap);
        } else {
            //显示默认头像
            imageView.setImageResource(R.drawable.portrait);
        }
    }

}
