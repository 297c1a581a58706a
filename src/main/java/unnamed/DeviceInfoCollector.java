package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.Logger;

public class DeviceInfoCollector {
    private static final Logger LOG = LogUtils.getLogger(DeviceInfoCollector.class);

    public static ContentEntry collect(Context context) {
        ContentEntry contentEntry = new ContentEntry();
        // Fields of ContentEntry carry device data; callers read them by these
        // names.
        contentEntry.ipAddress = localIpAddress(true); // IP4 or IP6
        contentEntry.screenOrientation = orientationName(context);
        contentEntry.carrierName = networkOperatorName(context);
        contentEntry.screenSize = screenLayout(context);
        contentEntry.sdkVersion = Build.VERSION.SDK_INT;
        contentEntry.apiLevel = Build.VERSION.SDK_INT; // Sdk version
        contentEntry.androidVersion = Build.VERSION.RELEASE; // OS version
        // Local time in "yyyy-MM-dd HH:mm:ss" form, taken when collect runs.
        contentEntry.dateTime = currentTimestamp();

        return contentEntry;
    }

    @SuppressLint("SimpleDateFormat")
    private static String currentTimestamp() {
        // SimpleDateFormat is not thread-safe, so a new one is built per call rather than shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * It gets first active IPv4 or IPv6 address available
     *
     * @param useIPv4 true to return the first non-loopback address found, false returns none
     * @return empty string if no IP could be found
     */
    private static String localIpAddress(boolean useIPv4) {
        // Any failure while enumerating interfaces is logged at trace level and yields the empty
        // string.
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        final String sAddr = addr.getHostAddress();
                        // Any address containing ':' is treated as IPv6.
                        final boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4) {
                            if (useIPv4)
                                return sAddr;
                        } else if (useIPv4) {
                            // Strips the zone suffix and upper-cases, e.g. "fe80::1%wlan0" becomes
                            // "FE80::1".
                            final int delimeter = sAddr.indexOf('%'); // drop ip6 zone suffix
                            if (delimeter < 0)
                                return sAddr.toUpperCase();
                            else
                                return sAddr.substring(0, delimeter).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.trace("Exception in Obtaining device IP Adress", e);
        }

        return "";
    }

    /**
     * Configuration.SCREENLAYOUT_SIZE_SMALL = 1,
     * Configuration.SCREENLAYOUT_SIZE_NORMAL = 2,
     * Configuration.SCREENLAYOUT_SIZE_LARGE = 3,
     * Configuration.SCREENLAYOUT_SIZE_XLARGE = 4
     *
     * @return int Screem Layout Size
     */
    private static int screenLayout(Context context) {
        // Keeps only the size bits of screenLayout; 0 means the size is undefined.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    /**
     * Get Carrier
     *
     * @return NetworkOperator (or Carrier) Name.
     */
    @SuppressLint("MissingPermission")
    private static String networkOperatorName(Context context) {
        //noinspection ConstantConditions
        return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * orientation_undefined = 0,
     * orientation_portrait = 1,
     * orientation_landscape = 2
     * @param context Context
     * @return String As Orientation name
     */
    private static String orientationName(Context context) {
        String orientation;
        // Any orientation value other than the three known constants maps to "UNKNOWN".
        switch (context.getResources().getConfiguration().orientation)
        {
          case Configuration.ORIENTATION_LANDSCAPE:
            orientation = "LANDSCAPE";
            break;
          case Configuration.ORIENTATION_PORTRAIT:
            orientation = "PORTRAIT";
            break;
          case Configuration.ORIENTATION_UNDEFINED:
            orientation = "UNDEFINED";
            break;
          default:
            orientation = "UNKNOWN";
            break;
        }

        return orientation;
    }

}
