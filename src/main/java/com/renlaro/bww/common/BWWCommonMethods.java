/*
 * Static helpers that build MD5-based request signatures, request location updates and check
 * whether another app's task is in front. All three signature methods hash the customer id,
 * wrapped in the same fixed prefix and suffix, through generateMD5.
 */
package com.renlaro.bww.common;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class BWWCommonMethods {
    /**
     * Returns 32 upper-case hex digits for the 16-byte digest of the text's bytes in the platform
     * default charset. If MD5 is unavailable, it returns an empty string.
     */
    public static final String generateMD5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking with 255 turns a signed byte such as -1 into 255, so its hex form is ff
                // rather than ffffffff.
                String hexString = Integer.toHexString(digest[i] & 255);
                // Pads single-digit values so every byte is two characters wide; for example, 10
                // becomes a and then 0a.
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
                i++;
            }
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String generateSignaturenAuthorization(String customerId) {
        String signature = generateMD5("BWW" + customerId + "YOUR_SALT");
        if (signature == null || signature.length() == 0) {
            return null;
        }
        // The x value is a second digest over the first signature, wrapped in the same prefix and
        // suffix, so both s and x follow from the customer id alone.
        return "http://www.sportsapp.example/Account/StartWebViewSession?id=" + customerId + "&s=" + signature + "&x=" + generateMD5("BWW" + signature + "YOUR_SALT");
    }

    public static String generateSignaturenAuthorizationActiveProducts(String customerId) {
        String signature = generateMD5("BWW" + customerId + "YOUR_SALT");
        if (signature == null || signature.length() == 0) {
            return null;
        }
        return signature;
    }

    public static String generateSignaturen(String customerId) {
        String signature = generateMD5("BWW" + customerId + "YOUR_SALT");
        if (signature == null || signature.length() == 0) {
            return null;
        }
        return signature;
    }

    public static void getUsersLocationForLiveGame(Context context, LocationListener locationListener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // An empty Criteria accepts any provider, and passing false allows the choice to fall on a
        // provider that is switched off.
        String bestProvider = locationManager.getBestProvider(criteria, false);
        // Updates reach the caller's listener at most once every 1000 ms, and only after the
        // device moves at least 1 metre.
        locationManager.requestLocationUpdates(bestProvider, 1000L, 1.0f, locationListener);
        if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) == null) {
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public static boolean isApplicationSentToBackground(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Returns true only when a top task exists and its front activity belongs to another
        // package. An empty list gives false.
        if (!runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
