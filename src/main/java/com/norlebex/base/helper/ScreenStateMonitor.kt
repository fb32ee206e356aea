/*
 * One shared instance registers for the screen-on and screen-off broadcasts while a
 * ScreenStateListener is added, and calls every listener for each broadcast.
 */
package com.norlebex.base.helper

import android.content.Intent

/**
 * Tells its listeners when the screen turns on or off.
 */
class ScreenStateMonitor private constructor() :
    BroadcastListeners<ScreenStateMonitor.ScreenStateListener>(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF) {
    interface ScreenStateListener {
        fun onScreenOn()
        fun onScreenOff()
    }

    override fun dispatch(listener: ScreenStateListener, intent: Intent) {
        // Only these two actions are registered, so the when needs no other branch.
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
            Intent.ACTION_SCREEN_OFF -> listener.onScreenOff()
        }
    }

    companion object {
        private val instance = ScreenStateMonitor()

        @JvmStatic
        fun getInstance(): ScreenStateMonitor = instance
    }
}
