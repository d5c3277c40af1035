/*
 * Delivers the result of one image request. ImageLoadTask sends the downloaded bitmap as
 * message.obj, or null on failure, and this handler passes it, together with the target ImageView,
 * to the request's ImageLoadCallback on the thread that created the handler.
 */
package com.velrerio.vitae.ui.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

//获取一个Bitmap之后的Handler，该Handler会将Bitmap加载到ImageView内部，并可以回调
final class ImageLoadHandler extends Handler {

	//包含所在的ImageLoader类
    final ImageLoader imageLoader;
    
    private final ImageLoadCallback callback;
	//网络地址
    private final String url;
	//图像显示
    private final ImageView imageView;

    ImageLoadHandler(ImageLoader imageLoader, ImageLoadCallback callback, String url, ImageView imageView) {
        // The no-argument Handler uses the looper of the thread calling loadImage, so that thread
        // must have a looper.
        super();
        this.imageLoader = imageLoader;
        this.callback = callback;
        this.url = url;
        this.imageView = imageView;
    }

	//获得消息并响应调用回调响应函数
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
		//调用回调响应函数并传递参数
		callback.onImageLoaded((Bitmap)message.obj, imageView);
    }
}
