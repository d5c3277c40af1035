/*
 * Loads images from URLs. loadImage answers at once for an empty URL or a live cache entry, and
 * otherwise starts a thread that runs ImageLoadTask. That task downloads through downloadBitmap,
 * fills the soft-reference cache and posts the result to an ImageLoadHandler, which calls the
 * callback. downloadBitmap keeps a disk copy in the app's files directory, named after the text
 * that follows the URL's last slash, and decodes that copy on later calls.
 */
package com.velrerio.vitae.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//图片下载类
public final class ImageLoader {

	//图片下载到本地
	public static synchronized Bitmap downloadBitmap(Context context, String urlPath) {
	    Bitmap bitmap = null;
        File file;
        //如果网络地址存在
        if(urlPath != null) {
		    //文件名
			String fileName = (urlPath != null && urlPath.length() != 0) ? urlPath.substring(urlPath.lastIndexOf("/") + 1) : "";
			//获得文件位置
            file = new File(context.getFilesDir(), fileName);
            //如果文件不存在
			if(!file.exists() && !file.isDirectory()) {
                // Bytes are copied one read at a time from the URL stream into the file. The
                // finished file is then decoded, which gives null if it is not a readable image.
                try {
                    //创建输出流
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    //创建输入流
                    InputStream inputstream = new URL(urlPath).openStream();
                    //读取数据
                    int i = inputstream.read();
                    //如果文件不为空
					while(i != -1) {
					    //写入到文件
                        fileoutputstream.write(i);
						//继续读取
                        i = inputstream.read();
                    }
                    //关闭流
                    fileoutputstream.close();
                    inputstream.close();
                    
                    Bitmap downloaded = BitmapFactory.decodeFile(file.toString());
                    bitmap = downloaded;
                    return bitmap;
                }
                catch(IOException ioexception) {
                    // The partial file is deleted so the next call downloads again instead of
                    // decoding a truncated file. Execution then falls through to return null.
                    ioexception.printStackTrace();
                    //删除未下载完整的文件
                    file.delete();
                }
                //如果文件存在
			} else {
               // An existing file is decoded with no network access, so URLs that share a last
               // path segment, such as .../a/p1.jpg and .../b/p1.jpg, share the same file.
               Bitmap cached = BitmapFactory.decodeFile(file.toString());
                bitmap = cached;
                return bitmap;
            }
            bitmap = null;
            return bitmap;
        }
        // A null urlPath returns null without touching the disk.
        return bitmap;
    }


    //加载图片
    public final void loadImage(String url, ImageLoadCallback callback, ImageView imageView, Context context) {
	    //如果不存在链接
        if(url == null || url.equals("")) {
            //显示默认图片
            callback.onImageLoaded(null, imageView);
        //如果存在链接
		} else  {
            //如果有缓存
			if(cache.containsKey(url)) {
                // An entry can hold a null bitmap, either from a failed download or because it was
                // collected, and in that case the code falls through to a fresh download.
                Bitmap bitmap = (Bitmap)((SoftReference)cache.get(url)).get();
                //如果有缓存图片
				if(bitmap != null) {
                    //显示该图片
                    callback.onImageLoaded(bitmap, imageView);
                    return;
                }
            }
			//如果没有缓存
            ImageLoadHandler handler = new ImageLoadHandler(this, callback, url, imageView);
            // Each cache miss gets a new thread. Because downloadBitmap is static synchronized,
            // downloads from all loaders still run one at a time.
            new Thread(new ImageLoadTask(this, context, url, handler)).start();
        }
    }

    public ImageLoader() {
        // The map is concurrent because worker threads write to it while loadImage reads it.
        handler = new Handler();
        cache = new ConcurrentHashMap();
    }

	//存储缓存
    Map cache;
	//处理程序
    final Handler handler;
}
