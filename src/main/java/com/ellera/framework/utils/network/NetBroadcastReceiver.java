/*
 * Turns connectivity broadcasts into one of three integer states for a single listener. onReceive
 * forwards a state only for CONNECTIVITY_ACTION, and only while a listener is set. getNetworkState
 * is static, so other code can read the current state without a registered receiver.
 */
package com.ellera.framework.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION and tells the listener the new network state:
 * -1 no connection, 0 mobile data, 1 wifi (or another non-mobile link).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public NetworkChangeListener listener;

    public void setNetworkListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or arriving while no listener is set, are dropped.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && listener != null) {
            listener.onNetworkChanged(getNetworkState(context));
        }
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not yet connected, such as one still connecting, counts as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_MOBILE maps to NETWORK_MOBILE; any other connected type, for example Ethernet,
        // returns NETWORK_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int state);
    }
}
