/*
 * Process-wide singleton over the default shared preferences for the last app version, the last ad
 * request time and a stored proverb count. init must run before any other method, since the
 * context and database it saves are static and every read goes through them. All values are stored
 * as strings and parsed to numbers on read, and each write commits synchronously.
 */
package com.tordanor.sanskritsubhasheete.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordanor.sanskritsubhasheete.db.ProverbsDB;

public class PreferencesUtil {

    public static final String PREF_APP_VERSION = "appversion";
    public static final String DEFAULT_APP_VERSION = "0";
    public static final String PREF_PROVERB_COUNT = "proverbcount";
    public static final String PREF_LAST_AD_REQUEST_TIME = "lastadrequesttime";
    public static final String DEFAULT_LAST_AD_REQUEST_TIME = "0";
    private static PreferencesUtil mSingleton = new PreferencesUtil();
    private static Context mContext;
    private static ProverbsDB db;

    private PreferencesUtil() {

    }

    public static PreferencesUtil instance() {
        return mSingleton;
    }

    public static void init(Context context) {
        mContext = context;
        db = ProverbsDB.getInstance(context);
    }

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public int getLastAppVersion() {
        return Integer.parseInt(getPrefs().getString(PREF_APP_VERSION, DEFAULT_APP_VERSION));
    }

    public void saveLastAppVersion(int versionCode) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(PREF_APP_VERSION, String.valueOf(versionCode));
        editor.commit();
    }

    public long getLastAdRequestTime() {
        return Long.parseLong(getPrefs().getString(PREF_LAST_AD_REQUEST_TIME, DEFAULT_LAST_AD_REQUEST_TIME));
    }

    public void saveLastAdRequestTime(long adRequestTime) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(PREF_LAST_AD_REQUEST_TIME, String.valueOf(adRequestTime));
        editor.commit();
    }

    public int getProverbsCount() {
        // The default argument is evaluated before getString runs, so fetchDefaultCount executes
        // on every call, querying the database and rewriting the stored count before it is read
        // back.
        return Integer.parseInt(getPrefs().getString(PREF_PROVERB_COUNT, fetchDefaultCount(PREF_PROVERB_COUNT)));
    }

    public void resetCounts() {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(PREF_PROVERB_COUNT);
        editor.commit();
    }

    /**
     * Only the proverb count key has a source; any other key gets an empty string, which is still
     * saved.
     */
    private String fetchDefaultCount(String countKey) {
        String count = "";
        if (countKey.equals(PREF_PROVERB_COUNT)) {
            count = String.valueOf(db.getProverbsCount());
        }
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(countKey, count);
        editor.commit();

        return count;
    }
}
