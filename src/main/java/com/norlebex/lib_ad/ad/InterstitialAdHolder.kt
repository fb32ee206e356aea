package com.norlebex.lib_ad.ad

import android.app.Activity
import d.b.ads.InterstitialAd

/**
 * One interstitial position: the ad, whether it is ready and who hears of it.
 */
class InterstitialAdHolder(adId: String, activity: Activity?) {
    private val ad = InterstitialAd(activity, adId)
    private var listener: AdEventListener? = null

    init {
        ad.setListener(Relay { listener })
        AdManager.getInstance()!!.register(this)
    }

    fun setAdListener(listener: AdEventListener?) {
        this.listener = listener
    }

    fun loadAd() = ad.load()

    fun isAdReady(): Boolean = ad.isReady

    fun showAd(activity: Activity?) = ad.show(activity)
}
