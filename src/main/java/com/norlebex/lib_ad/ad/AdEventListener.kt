package com.norlebex.lib_ad.ad

/**
 * What a rewarded or interstitial ad reports; override the events that matter.
 */
abstract class AdEventListener {
    open fun onAdLoaded() {}
    open fun onAdShow() {}
    open fun onAdClick() {}
    open fun onAdClose() {}
    open fun onAdError() {}
    open fun onReward() {}
}
