package com.norlebex.base.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norlebex.base.BaseApplication

/**
 * Tells its listeners when the user unlocks the phone, and when they leave for the home screen.
 */
class ScreenUnlockHelper private constructor() : BroadcastReceiver() {
    interface UnlockListener {
        fun onUserPresent()
        fun onUserLeave()
    }

    private val listeners = ArrayList<UnlockListener>()

    fun addListener(listener: UnlockListener) {
        if (listeners.contains(listener)) return
        if (listeners.isEmpty()) {
            val filter = IntentFilter(Intent.ACTION_USER_PRESENT)
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            BaseApplication.getInstance().registerReceiver(this, filter)
        }
        listeners.add(listener)
    }

    fun removeListener(listener: UnlockListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BaseApplication.getInstance().unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        for (listener in ArrayList(listeners)) {
            when (intent.action) {
                Intent.ACTION_USER_PRESENT -> listener.onUserPresent()
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> listener.onUserLeave()
            }
        }
    }

    companion object {
        private val instance = ScreenUnlockHelper()

        @JvmStatic
        fun getInstance(): ScreenUnlockHelper = instance
    }
}
