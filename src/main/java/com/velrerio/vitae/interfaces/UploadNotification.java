/*
 * Builds a progress notification for one named file and keeps it up to date in the status bar. The
 * constructor posts it at once. updateProgress redraws the bar and a status text, complete marks
 * it finished and dismissable, and cancel removes it. Every post uses the same id, so a newer
 * instance replaces an older one's notification. Each method discards any exception it hits,
 * skipping its remaining steps.
 */
package com.velrerio.vitae.interfaces;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velrerio.vitae.R;

/**
 * 上传notification
 *
 */
public class UploadNotification extends Notification {

    private NotificationManager notificationManager;
    private int max = 0;
    private int progress;
    private int notificationId = 1001;
    private String fileName;

    public UploadNotification(Context context, int max, String fileName) {
        progress = 0;
        this.max = max;
        this.fileName = fileName;
        try {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            icon = android.R.drawable.stat_sys_download;
            tickerText = context.getResources().getString(R.string.downloadapk)
                    + fileName;

            // The ongoing flag keeps the user from swiping the notification away until complete
            // clears it.
            flags |= Notification.FLAG_ONGOING_EVENT;

            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.apkdownnotification);

            // The intent targets the class of the given context, so tapping the notification
            // starts that same component as an activity.
            Intent i = new Intent(context, context.getClass());

            contentIntent = PendingIntent.getActivity(context, 0, i,
                    0);

            contentView.setImageViewResource(R.id.uploadImage,
                    android.R.drawable.stat_sys_download);

            contentView.setTextViewText(R.id.uploadText, fileName);
            // A determinate bar that reads progress against max; for example, 25 of a max of 100
            // draws a quarter-filled bar.
            contentView.setProgressBar(R.id.uploadBar, max, progress, false);

            notificationManager.notify(notificationId, this);
        } catch (Exception e) {
        }
    }

    public final int getMax() {
        return max;
    }

    public final void updateProgress(int progress, String state) {
        this.progress = progress;
        try {
            icon = android.R.drawable.stat_sys_download;
            contentView.setTextViewText(R.id.uploadText, fileName);
            contentView.setProgressBar(R.id.uploadBar, max, this.progress,
                    false);
            // String.valueOf turns a null state into the text null rather than throwing.
            contentView.setTextViewText(R.id.resoult,
                    String.valueOf(state));
            notificationManager.notify(notificationId, this);
        } catch (Exception e) {
        }
    }

    public final void complete() {
        try {
            // Swapping ongoing for auto-cancel lets the finished notification be swiped away or
            // dismissed on tap.
            flags &= ~Notification.FLAG_ONGOING_EVENT;
            flags |= Notification.FLAG_AUTO_CANCEL;
            icon = android.R.drawable.stat_sys_upload_done;
            contentView.setImageViewResource(R.id.uploadImage,
                    android.R.drawable.stat_sys_upload_done);
            contentView.setTextViewText(R.id.uploadText, fileName);
            contentView.setProgressBar(R.id.uploadBar, max, max, false);
            notificationManager.notify(notificationId, this);
        } catch (Exception e) {
        }
    }

    public final void cancel() {
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
        }
    }
}
