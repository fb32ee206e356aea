package com.norlebex.lib_ad.ad

import java.lang.ref.WeakReference

/**
 * Knows the ad holders that exist: whether one is ready, and loads those that are not.
 */
class AdManager private constructor() {
    private val holders = ArrayList<WeakReference<AdHolder>>()

    internal fun register(holder: AdHolder) {
        holders.add(WeakReference(holder))
    }

    fun isAdReady(holder: AdHolder?): Boolean = holder != null && holder.isAdReady()

    /** Loads every live holder that has no ad ready. */
    fun preloadAds() {
        holders.removeAll { it.get() == null }
        holders.mapNotNull { it.get() }.filter { !it.isAdReady() }.forEach { it.loadAd() }
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager? = instance
    }
}
