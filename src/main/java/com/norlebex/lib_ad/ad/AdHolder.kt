package com.norlebex.lib_ad.ad

import android.app.Activity
import d.b.ads.AdListener
import d.b.ads.InterstitialAd

/**
 * One full-screen ad position: the ad, whether it is ready and who hears of it.
 */
abstract class AdHolder internal constructor(private val ad: InterstitialAd) {
    private var listener: AdEventListener? = null

    init {
        ad.setListener(object : AdListener {
            override fun onLoaded() { listener?.onAdLoaded() }
            override fun onShown() { listener?.onAdShow() }
            override fun onReward() { listener?.onReward() }
            override fun onClosed() { listener?.onAdClose() }
            override fun onClicked() { listener?.onAdClick() }
            override fun onFailed(message: String?) { listener?.onAdError() }
        })
        AdManager.getInstance()!!.register(this)
    }

    fun setAdListener(listener: AdEventListener?) {
        this.listener = listener
    }

    fun loadAd() = ad.load()

    fun isAdReady(): Boolean = ad.isReady

    fun showAd(activity: Activity?) = ad.show(activity)
}
