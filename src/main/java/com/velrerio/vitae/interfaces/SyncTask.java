/*
 * Runs a BaseRequest on a background thread through AsyncTask and reports the outcome to an
 * optional ProgressListener as codes. It sends 3 before the work starts, then 1 on success or 2
 * when execute throws. The listener must be set before the task is started, or the 3 is never
 * delivered. Both callbacks run on the main thread.
 */
package com.velrerio.vitae.interfaces;

import android.os.AsyncTask;

import com.velrerio.vitae.util.Logger;

/**
 * 任务
 *
 */
public final class SyncTask extends AsyncTask {
    private final String tag = "SyncServices";
    private BaseRequest task;
    private ProgressListener listener;

    public SyncTask(BaseRequest request) {
        task = request;
    }

    // 1 = success, 2 = failure
    private Integer runSync() {
        // Any exception from the request, checked or not, is printed and turned into 2, so the
        // task itself never ends in an error.
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        Logger.log("SyncServices", "doInBackground ok");
        return 1;

    }

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runSync();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer i = (Integer) obj;
        super.onPostExecute(i);
        switch (i.intValue()) {
            case 1:
                if (listener != null)
                    listener.onProgress(1);
                break;
            case 2:
                if (listener != null)
                    listener.onProgress(2);
                break;
        }
        Logger.log("SyncServices", "onPostExecute:" + i);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onProgress(3);
        Logger.log("SyncServices", "onPreExecute");
    }
}
