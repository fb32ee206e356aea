package com.norlebex.lib_ad.ad

import android.app.Activity
import d.b.ads.AdListener
import d.b.ads.RewardVideoAd

/**
 * One rewarded video position: the ad, whether it is ready and who hears of it.
 */
class RewardedAdHolder(adId: String, activity: Activity?) {
    private val ad = RewardVideoAd(activity, adId)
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

/**
 * Hands the network's events on to whichever listener the holder has at that moment.
 */
internal class Relay(private val listener: () -> AdEventListener?) : AdListener {
    override fun onLoaded() { listener()?.onAdLoaded() }
    override fun onShown() { listener()?.onAdShow() }
    override fun onReward() { listener()?.onReward() }
    override fun onClosed() { listener()?.onAdClose() }
    override fun onClicked() { listener()?.onAdClick() }
    override fun onFailed(message: String?) { listener()?.onAdError() }
}
