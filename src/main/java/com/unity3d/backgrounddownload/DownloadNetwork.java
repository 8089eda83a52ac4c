/*
 * A lazily made singleton keeps the last network status and a receiver for connectivity
 * broadcasts. init must run first, since it stores the context that every status query uses. When
 * a broadcast brings a different status, DownloadManager is told the new value; repeat broadcasts
 * with the same status are dropped.
 */
package com.unity3d.backgrounddownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity for DownloadManager. Network status: 0 none, 1 wifi, 2 mobile, 3 other.
 */
public class DownloadNetwork {
    private static DownloadNetwork instance;

    private Context mContext;
    /**
     * Last reported status; only a change from it reaches DownloadManager.
     */
    private int mNetworkStatus = 0;

    public static DownloadNetwork getInstance() {
        if (instance == null) {
            instance = new DownloadNetwork();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Read before the receiver is registered, so a first broadcast with the same status counts
        // as no change.
        mNetworkStatus = getNetworkStatus();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // On Android 13 and later the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps
        // from reaching the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mNetworkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mNetworkReceiver, intentFilter);
        }
    }

    /**
     * Asks the system each time instead of using mNetworkStatus, so the result reflects the state
     * at the moment of the call.
     */
    public boolean checkNetworkStatus(int status) {
        return getNetworkStatus() == status;
    }

    private int getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network and one not yet connected both count as 0.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Any other connected type, e.g. ethernet, is 3.
        return 3;
    }

    // 网络变化时通知下载管理
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = getNetworkStatus();
            // E.g. wifi to mobile: 2 differs from 1, so it is stored and sent. A second broadcast
            // still on mobile sees 2 equal to 2 and does nothing.
            if (status != mNetworkStatus) {
                mNetworkStatus = status;
                DownloadManager.getInstance().refreshNetworkStatus(status);
            }
        }
    };
}
