package com.velrerio.vitae.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

//图片加载完成的回调
public interface ImageLoadCallback {

    //图片加载完成后调用该函数，加载失败时bitmap为null
    public abstract void onImageLoaded(Bitmap bitmap, ImageView imageview);
}
