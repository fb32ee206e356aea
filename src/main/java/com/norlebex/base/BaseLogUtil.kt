package com.norlebex.base

import android.util.Log

/**
 * The app's debug log.
 */
object BaseLogUtil {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
