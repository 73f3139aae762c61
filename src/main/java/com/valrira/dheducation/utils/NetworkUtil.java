/*
 * Returns the active network's type, or -1 when none is usable.
 */
package com.valrira.dheducation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * -1 when there is no connected network, else its ConnectivityManager.TYPE_*.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
