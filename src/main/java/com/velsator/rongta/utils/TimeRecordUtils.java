package com.velsator.rongta.utils;

import android.util.Log;

public class TimeRecordUtils {
    /**
     * Synchronized on the class, so concurrent calls log one at a time.
     */
    public static synchronized void record(String tag, long time) {
        // Logs at error level with the time first, then a tab and the tag.
        Log.e("Fu", time + "\t" + tag);
    }
}
