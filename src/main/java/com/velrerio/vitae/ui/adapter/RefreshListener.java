/*
 * Callback that DefaultListView calls when a refresh starts, either from a released pull or from
 * startRefreshing.
 */
package com.velrerio.vitae.ui.adapter;

//刷新接口
public interface RefreshListener {

    public abstract void onRefresh();
}
