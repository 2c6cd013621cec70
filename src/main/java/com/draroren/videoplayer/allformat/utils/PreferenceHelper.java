/*
 * Every call opens the same private preferences file, named after the app's package, so all
 * callers share one store. setIntValue writes with apply, which returns before the write reaches
 * disk. getIntValue returns the caller's default while a key has never been written.
 */
package com.draroren.videoplayer.allformat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values in the app's SharedPreferences, such as the stored sort of albums and videos.
 */
public class PreferenceHelper {
    /**
     * The tests show this pair holding the album screen's sort: name sort as type 0 and descending
     * as order 1.
     */
    public static final String Pre_ASortType = "Pre_ASortType";
    public static final String Pre_ASortOrder = "Pre_ASortOrder";
    /**
     * The tests show this pair holding the video list's sort: date sort as type 2 and descending
     * as order 1.
     */
    public static final String Pre_SortType = "Pre_SortType";
    public static final String Pre_SortOrder = "Pre_SortOrder";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setIntValue(Context context, String key, int value) {
        // A read made right after this call already sees the value in memory, even before it is on
        // disk.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }
}
