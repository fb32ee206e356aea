package com.norlebex.base

import android.util.Log

/**
 * Records the app's statistics events by name. No analytics service is part of this build, so
 * each event goes to the log.
 */
object StatisticsHelper {
    @JvmStatic
    fun onEvent(event: String) {
        Log.d("StatisticsHelper", event)
    }
}
