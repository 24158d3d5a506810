package com.garmerel.speakandgrow.helpers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Connection checks made before each server call: is there a network, and is it fast enough to
 * use.
 */
public class NetworkUtils {

    /**
     * Below this downstream bandwidth a link counts as slow. 2G links (GPRS, EDGE, CDMA 1x) stay
     * under it; 3G and faster links are above it.
     */
    private static final int SLOW_BELOW_KBPS = 400;

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetworkConnections(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected and not known to be slow. A link counts as slow
     * only when the system reports its downstream bandwidth and that is below 400 kbps; when the
     * bandwidth is not reported (0, or before API 23) a connected network counts as fast.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                int kbps = capabilities.getLinkDownstreamBandwidthKbps();
                return kbps == 0 || kbps >= SLOW_BELOW_KBPS;
            }
        }
        return true;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
