/*
 * Background task for the update file transfer. onPreExecute turns on ContentActivity's loading
 * indicator. The background step builds a FileUploader for the latest version at a fixed SD card
 * path, stores its size in activity.progress, makes a fresh UploadNotification and starts the
 * transfer with the activity's update listener. onPostExecute turns loading off.
 */
package com.velrerio.vitae.ui;

import android.os.AsyncTask;

import com.velrerio.vitae.R;
import com.velrerio.vitae.interfaces.UploadNotification;
import com.velrerio.vitae.interfaces.update.FileUploader;

import java.io.File;

/**
 * An asynchronous task that handles upload requests.
 * 
 */
final class UploadTask extends AsyncTask {

   final ContentActivity activity;
	
	UploadTask(ContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		ContentActivity.showLoading(true);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return uploadFile();
	}
	
	/**
	 * Transfers the update file.
	 * 
	 * @return Result is always 0
	 */
	private Integer uploadFile() {
		String pathName = "/sdcard/.tvite/";
		try{
			// These activity fields are written on the background thread.
			activity.downloadInfo = new FileUploader(activity.context,activity.latestVersion,new File(pathName));
			//获取文件大小
			activity.progress = activity.downloadInfo.getFileSize();
			System.out.println("filesize = " + activity.progress);
			//显示通知
			if(activity.uploadNotification != null){
				// Any earlier notification reference is dropped before a new one is built for this
				// transfer's size.
				activity.uploadNotification = null;
			}
			activity.uploadNotification = new UploadNotification(activity.context,activity.progress,activity.context.getResources().getString(R.string.app_name));
			//下载更新
			activity.downloadInfo.start(activity.updateListener);
		}catch(Exception e){
			// Any failure in building or starting the transfer is only printed, and onPostExecute
			// still clears loading.
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * The result will always be 0.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ContentActivity.showLoading(false);
	}

}
