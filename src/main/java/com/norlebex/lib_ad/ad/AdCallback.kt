package com.norlebex.lib_ad.ad

/**
 * What a banner reports.
 */
interface AdCallback {
    fun onAdShow()
    fun onAdClose()
    fun onAdClick()
}
