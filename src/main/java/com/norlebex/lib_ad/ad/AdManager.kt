package com.norlebex.lib_ad.ad

import java.lang.ref.WeakReference

/**
 * Knows the ad holders that exist: whether one is ready, and loads those that are not.
 */
class AdManager private constructor() {
    private val rewarded = ArrayList<WeakReference<RewardedAdHolder>>()
    private val interstitials = ArrayList<WeakReference<InterstitialAdHolder>>()

    internal fun register(holder: RewardedAdHolder) {
        rewarded.add(WeakReference(holder))
    }

    internal fun register(holder: InterstitialAdHolder) {
        interstitials.add(WeakReference(holder))
    }

    fun isAdReady(holder: RewardedAdHolder?): Boolean = holder != null && holder.isAdReady()

    fun isAdReady(holder: InterstitialAdHolder?): Boolean = holder != null && holder.isAdReady()

    /** Loads every live holder that has no ad ready. */
    fun preloadAds() {
        rewarded.removeAll { it.get() == null }
        interstitials.removeAll { it.get() == null }
        rewarded.mapNotNull { it.get() }.filter { !it.isAdReady() }.forEach { it.loadAd() }
        interstitials.mapNotNull { it.get() }.filter { !it.isAdReady() }.forEach { it.loadAd() }
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager? = instance
    }
}
