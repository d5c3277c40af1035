/*
 * Background job for a single URL. It downloads through ImageLoader.downloadBitmap, puts a soft
 * reference to the result into the loader's cache even when the result is null, and then sends the
 * bitmap to the per-request handler.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

//图像加载任务
final class ImageLoadTask implements Runnable {

    
    //所在的ImageLoader类
	final ImageLoader imageLoader;

    //网络地址
    private final String url;

    private final Context context;
    
    /**
     * The message is obtained from the loader's handler, but sendMessage on this handler retargets
     * it, so it reaches the request's ImageLoadHandler.
     */
    private final Handler handler;

    ImageLoadTask(ImageLoader loader, Context context, String url, Handler handler) {
        super();
        imageLoader = loader;
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

	//运行
    @Override
    public final void run() {
        //获得图像实体
        Bitmap bitmap = ImageLoader.downloadBitmap(context, url);
        //添加入缓存
        imageLoader.cache.put(url, new SoftReference(bitmap));
		//包含在Messge内部
        Message message = imageLoader.handler.obtainMessage(0, bitmap);
        //发送给主线程
        handler.sendMessage(message);
    }
}
