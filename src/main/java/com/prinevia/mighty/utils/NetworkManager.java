/*
 * Classifies the current connection as none, Wi-Fi or mobile through the static getNetWorkState,
 * which queries ConnectivityManager. The constructors only store a Context or skip it.
 */
package com.prinevia.mighty.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 网络状态管理
 */
public class NetworkManager {

    /*******************
     * 无网络
     *******************/
    public static final int NETWORK_NONE = 0;
    /*******************
     * 无线网络
     *******************/
    public static final int NETWORK_WIFI = 1;
    /*******************
     * 移动网络
     *******************/
    public static final int NETWORK_MOBILE = 2;

    private Context context;

    protected NetworkManager() {
    }

    public NetworkManager(Context context) {
        this.context = context;
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection at all, so the type checks are
        // skipped and NETWORK_NONE is returned.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        //判断是否有网
        if (activeNetInfo != null) {
            //有网 判断WIFI
            //WIFI
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo may return null for a network type the device lacks, hence the guard.
            // Wi-Fi is checked first so it wins when both are up, and a connecting state already
            // counts as connected.
            State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
                return NETWORK_WIFI;
            }

            //手机网络
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            if (mobileState == State.CONNECTED || mobileState == State.CONNECTING) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
