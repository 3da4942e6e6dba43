/*
 * Classifies the current connection: getNetworkType returns 1 for connected Wi-Fi; for cellular it
 * returns the generation 2, 3 or 4, or -2 if unrecognised; and it returns -1 when nothing is
 * connected or the type is neither. The system managers and the last NetworkInfo are held in
 * public static fields that each call overwrites.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {
    public static TelephonyManager telephonyManager;
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo networkInfo;

    /**
     * 获取手机网络制式
     */
    public static final int getMobileNetworkType(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        return mapNetworkType(networkType);
    }

    /* 2G 返回 2，3G 返回 3，4G 返回 4，其余返回 -2 */
    public static final int mapNetworkType(int networkType) {
        // Any type not listed, including NETWORK_TYPE_UNKNOWN and NR, stays at the initial value;
        // for example HSPAP maps to 3 and LTE to 4.
        int result = -2;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                result = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = 4;
                break;
        }
        return result;
    }

    /* 获取网络类型 */
    public static int getNetworkType(Context context) {

        connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo can be null when offline; both null and not-connected give -1.
        if (networkInfo != null && networkInfo.isConnected()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                return 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                /*根据网络制式判断为2G、3G、4G*/
                return getMobileNetworkType(context);
            }
        } else {
            return -1;
        }

        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, reaches here and
        // is reported as -1, like no connection.
        return -1;
    }
}
