/*
 * Stand-in for the Baidu map SDK v1 interface MKGeneralListener: the listener given to
 * BMapManager.init for network and key-check errors. This stand-in has no network or key check,
 * so it never reports an error.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
