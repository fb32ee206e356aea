package com.norlebex.base.notification

import com.norlebex.base.storage.MmkvStore

/**
 * Which of the notification's six features still ask for attention. A feature stops asking once
 * it is opened from the notification; refresh makes them all ask again.
 */
object NotificationSettings {
    private const val BATTERY = "notify_battery"
    private const val CLEAN = "notify_clean"
    private const val BOOST = "notify_boost"
    private const val COOLING = "notify_cooling"
    private const val WECHAT = "notify_wechat"
    private const val WIFI = "notify_wifi"

    private fun get(key: String) = MmkvStore.getBoolean(key, true) == true

    private fun set(key: String, state: Boolean) = MmkvStore.putValue(key, state)

    @JvmStatic fun getBatteryState() = get(BATTERY)
    @JvmStatic fun getCleanState() = get(CLEAN)
    @JvmStatic fun getBoostState() = get(BOOST)
    @JvmStatic fun getCoolingState() = get(COOLING)
    @JvmStatic fun getWeChatState() = get(WECHAT)
    @JvmStatic fun getWifiState() = get(WIFI)
    @JvmStatic fun setBatteryState(state: Boolean) = set(BATTERY, state)
    @JvmStatic fun setCleanState(state: Boolean) = set(CLEAN, state)
    @JvmStatic fun setBoostState(state: Boolean) = set(BOOST, state)
    @JvmStatic fun setCoolingState(state: Boolean) = set(COOLING, state)
    @JvmStatic fun setWeChatState(state: Boolean) = set(WECHAT, state)
    @JvmStatic fun setWifiState(state: Boolean) = set(WIFI, state)

    @JvmStatic
    fun refresh() {
        listOf(BATTERY, CLEAN, BOOST, COOLING, WECHAT, WIFI).forEach { set(it, true) }
    }
}
