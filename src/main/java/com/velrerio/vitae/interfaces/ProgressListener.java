/*
 * Callback that receives an integer progress or status code from a task.
 */
package com.velrerio.vitae.interfaces;

public interface ProgressListener {

    void onProgress(int progress);

}
