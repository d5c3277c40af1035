/*
 * Callback contract through which a single integer status code is delivered.
 */
package com.velrerio.vitae.interfaces.update;

public interface UpdateListener {

    public void onStatus(final int status);

}
