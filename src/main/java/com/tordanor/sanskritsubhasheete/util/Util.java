/*
 * Shared constants for drawer positions, a request code, argument keys and time thresholds, plus
 * helpers for the installed version code, interstitial ad throttling and number formatting. The ad
 * helpers go through PreferencesUtil, so its init must have run first.
 */
package com.tordanor.sanskritsubhasheete.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;

public class Util {
    public static final int REQUEST_CODE_PROVERB_DETAIL = 100;
    public static final int DRAWER_ALL_PROVERBS = 0;
    public static final int DRAWER_FAVORITES = 1;
    public static final int DRAWER_ABOUT_US = 2;
    public static final String ARG_CALLER = "caller";
    public static final String ARG_KEY = "key";
    public static final long BACK_PRESSED_THRESHOLD = 4000; // 4 seconds
    public static final long LAST_AD_REQUEST_THRESHOLD = 2 * 60 * 1000; // 2 minutes
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_SECOND = 1000;

    public static int getAppVersionCode(Context context) {
        // Stays 0 if the package manager cannot find this app's own package.
        int versionCode = 0;
        try {
            final PackageManager manager = context.getPackageManager();
            final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean showInterstitialAd() {
        long lastAdRequestTime = PreferencesUtil.instance().getLastAdRequestTime();
        // A stored time of 0 means no request was recorded. With the last request at T, a call at
        // T+90 seconds gives false and one at T+120 seconds gives true.
        return ((lastAdRequestTime == 0) || (((new Date().getTime()) - lastAdRequestTime) >= LAST_AD_REQUEST_THRESHOLD));
    }

    public static void updateLastAdRequestTime() {
        PreferencesUtil.instance().saveLastAdRequestTime((new Date().getTime()));
    }

    public static String getFormattedNumber(int number) {
        String formatted = number + "";
        String[] numbers = new String[]{"०", "१", "२", "३", "४", "५", "६", "७", "८", "९"};
        for (int counter = 0; counter < numbers.length; counter++) {
            // Replaces each ASCII digit d with numbers[d], so 25 becomes numbers[2] then
            // numbers[5]; a minus sign is kept.
            formatted = formatted.replaceAll(counter + "", numbers[counter]);
        }
        return formatted;
    }

}
