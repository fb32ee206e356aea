package com.norlebex.lib_util

import android.os.SystemClock
import android.view.View

object ClickUtils {
    /** A click listener that ignores clicks coming within interval ms of the last one. */
    @JvmStatic
    fun setSingleClickListener(view: View?, interval: Long, listener: (View) -> Unit) {
        var last = 0L
        view?.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= interval) {
                last = now
                listener(v)
            }
        }
    }
}
