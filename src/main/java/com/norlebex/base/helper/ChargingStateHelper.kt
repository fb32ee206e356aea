package com.norlebex.base.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.norlebex.base.BaseApplication

/**
 * Tells its listeners about battery readings and the charger being plugged in or out.
 */
class ChargingStateHelper private constructor() : BroadcastReceiver() {
    interface ChargingListener {
        fun onBatteryChanged(info: BatteryInfo)
        fun onPowerConnected()
        fun onPowerDisconnected()
    }

    private val listeners = ArrayList<ChargingListener>()

    fun addListener(listener: ChargingListener) {
        if (listeners.contains(listener)) return
        if (listeners.isEmpty()) {
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            BaseApplication.getInstance().registerReceiver(this, filter)
        }
        listeners.add(listener)
    }

    fun removeListener(listener: ChargingListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BaseApplication.getInstance().unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        for (listener in ArrayList(listeners)) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                    val charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL
                    listener.onBatteryChanged(BatteryInfo(if (scale > 0) level * 100 / scale else level, charging))
                }
                Intent.ACTION_POWER_CONNECTED -> listener.onPowerConnected()
                Intent.ACTION_POWER_DISCONNECTED -> listener.onPowerDisconnected()
            }
        }
    }

    companion object {
        private val instance = ChargingStateHelper()

        @JvmStatic
        fun getInstance(): ChargingStateHelper = instance
    }
}
