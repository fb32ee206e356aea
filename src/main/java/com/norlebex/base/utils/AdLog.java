/*
 * Debug logger whose tag is a fixed prefix joined to the caller's tag, switchable at runtime.
 */
package com.norlebex.base.utils;

import android.util.Log;

public class AdLog {

    private static final String TAG = "=======>ads----->";

    /**
     * When false, logDebug drops every message.
     */
    private static boolean enabled = true;

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(TAG + tag, message);
        }
    }

    public static void setEnabled(boolean enabled) {
        AdLog.enabled = enabled;
    }
}
