package com.norlebex.base.helper

import android.content.Intent

/**
 * Tells its listeners when the user unlocks the phone, and when they leave for the home screen.
 */
class ScreenUnlockHelper private constructor() :
    BroadcastListeners<ScreenUnlockHelper.UnlockListener>(Intent.ACTION_USER_PRESENT, Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
    interface UnlockListener {
        fun onUserPresent()
        fun onUserLeave()
    }

    override fun dispatch(listener: UnlockListener, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_USER_PRESENT -> listener.onUserPresent()
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> listener.onUserLeave()
        }
    }

    companion object {
        private val instance = ScreenUnlockHelper()

        @JvmStatic
        fun getInstance(): ScreenUnlockHelper = instance
    }
}
