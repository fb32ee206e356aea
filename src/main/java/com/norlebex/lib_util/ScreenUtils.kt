/*
 * Gives the display height in pixels from the context's display metrics.
 */
package com.norlebex.lib_util

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
