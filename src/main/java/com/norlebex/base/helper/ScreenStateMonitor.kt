package com.norlebex.base.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norlebex.base.BaseApplication

/**
 * Tells its listeners when the screen turns on or off. The receiver is registered while there is
 * a listener.
 */
class ScreenStateMonitor private constructor() : BroadcastReceiver() {
    interface ScreenStateListener {
        fun onScreenOn()
        fun onScreenOff()
    }

    private val listeners = ArrayList<ScreenStateListener>()

    fun addListener(listener: ScreenStateListener) {
        if (listeners.contains(listener)) return
        if (listeners.isEmpty()) {
            val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            BaseApplication.getInstance().registerReceiver(this, filter)
        }
        listeners.add(listener)
    }

    fun removeListener(listener: ScreenStateListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BaseApplication.getInstance().unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        for (listener in ArrayList(listeners)) {
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
                Intent.ACTION_SCREEN_OFF -> listener.onScreenOff()
            }
        }
    }

    companion object {
        private val instance = ScreenStateMonitor()

        @JvmStatic
        fun getInstance(): ScreenStateMonitor = instance
    }
}
