/*
 * One shared instance listens for the battery-changed, power-connected and power-disconnected
 * broadcasts and hands each one to every registered ChargingListener.
 */
package com.norlebex.base.helper

import android.content.Intent
import android.os.BatteryManager

/**
 * Tells its listeners about battery readings and the charger being plugged in or out.
 */
class ChargingStateHelper private constructor() : BroadcastListeners<ChargingStateHelper.ChargingListener>(
    Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED
) {
    interface ChargingListener {
        fun onBatteryChanged(info: BatteryInfo)
        fun onPowerConnected()
        fun onPowerDisconnected()
    }

    override fun dispatch(listener: ChargingListener, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                // Missing extras default to level 0 and scale 100, which gives 0 percent.
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                // A full battery counts as charging as well; any other status, or none, counts as
                // not charging.
                val charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL
                // The level is scaled to percent: level 45 of scale 50 gives 45*100/50 = 90. A
                // scale of 0 or less passes the raw level through.
                listener.onBatteryChanged(BatteryInfo(if (scale > 0) level * 100 / scale else level, charging))
            }
            Intent.ACTION_POWER_CONNECTED -> listener.onPowerConnected()
            Intent.ACTION_POWER_DISCONNECTED -> listener.onPowerDisconnected()
        }
    }

    companion object {
        private val instance = ChargingStateHelper()

        @JvmStatic
        fun getInstance(): ChargingStateHelper = instance
    }
}
