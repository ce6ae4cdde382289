package com.yandex.metrica;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

/**
 * Small helpers: API level check, radio family of a network type, time zone offset and reading a
 * stream to its end.
 */
final class TimeUtils {
    private TimeUtils() {
    }

    public static final boolean hasApiLevel(int level) {
        // True on the given API level and on every later one.
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * Radio family of a TelephonyManager network type: "GSM", "UMTS", "CDMA", "LTE" or "UNKNOWN".
     */
    public static final String getNetworkTypeName(int type) {
        // Only the listed types are mapped; any other type, including ones newer platforms add,
        // gives UNKNOWN.
        switch (type) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GSM:
            return "GSM";
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return "UMTS";
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return "CDMA";
        case TelephonyManager.NETWORK_TYPE_LTE:
            return "LTE";
        default:
            return "UNKNOWN";
        }
    }

    /**
     * Offset of the default time zone from UTC now, in seconds.
     */
    public static final int getTimezone() {
        // Includes any daylight saving in force now: UTC+3 gives 10800, and UTC-5 gives -18000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * Reads until the end of the stream and does not close it; the caller closes the stream.
     */
    public static final byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at the end, so a read of zero bytes just loops again.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
