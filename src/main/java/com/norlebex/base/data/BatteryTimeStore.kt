/*
 * One shared instance writes into MmkvStore; saveBatteryInfo compares each reading with the stored
 * charging flag to spot when charging begins.
 */
package com.norlebex.base.data

import com.norlebex.base.helper.BatteryInfo
import com.norlebex.base.storage.MmkvStore

/**
 * Keeps the last battery reading and when charging started.
 */
class BatteryTimeStore private constructor() {

    fun saveBatteryInfo(info: BatteryInfo) {
        MmkvStore.putValue(KEY_LEVEL, info.level)
        // The old flag is read before it is overwritten below, so a run of charging readings keeps
        // the first start time rather than moving it forward.
        val wasCharging = MmkvStore.getBoolean(KEY_CHARGING, false) == true
        if (info.charging && !wasCharging) {
            MmkvStore.putValue(KEY_CHARGE_START, System.currentTimeMillis())
        }
        MmkvStore.putValue(KEY_CHARGING, info.charging)
    }

    companion object {
        const val KEY_LEVEL = "battery_level"
        const val KEY_CHARGING = "battery_charging"
        const val KEY_CHARGE_START = "battery_charge_start"
        private val instance = BatteryTimeStore()

        @JvmStatic
        fun getInstance(): BatteryTimeStore? = instance
    }
}
