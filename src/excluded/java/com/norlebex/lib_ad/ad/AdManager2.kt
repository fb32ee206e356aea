/*
 * Keeps seven native ad slots in one process-wide instance from getInstance. loadAds must run
 * first: it reads each slot's ad id from AppConfig, builds every holder at the same width and
 * starts each one loading through its show method. The show and clear methods touch only slots
 * that are set, so they do nothing before loadAds or after releaseAds. releaseAds empties the
 * slots, so a later loadAds builds fresh holders.
 */
package com.norlebex.lib_ad.ad

import android.content.Context

import com.norlebex.base.data.AppConfig

open class AdManager2 private constructor() {
    open var topAd: NativeAdHolder? = null
    open var bottomAd: NativeAdHolder? = null
    open var centerAd: NativeAdHolder? = null
    open var sideAd: NativeAdHolder? = null
    open var pageAd: NativeAdHolder? = null
    open var floatAd: NativeAdHolder? = null
    open var endAd: NativeAdHolder? = null
    /**
     * Detaches the listener but keeps the holder and its loaded ad.
     */
    fun clearTopAdListener() {
        if (topAd != null) {
            topAd!!.setAdListener(null)
        }
    }

    fun clearBottomAdListener() {
        if (bottomAd != null) {
            bottomAd!!.setAdListener(null)
        }
    }

    /**
     * False for null; otherwise the holder's own isLoaded result.
     */
    fun isAdReady(n: NativeAdHolder?): Boolean {
        return n != null && n.isLoaded()
    }




    fun loadAds(context: Context) {
        val screenWidth: Int = context.getResources().getDisplayMetrics().widthPixels
        // toInt truncates: a 1080-pixel-wide screen gives 1080 × 0.9444 = 1019.95, so 1019.
        val width = (screenWidth * 0.9444).toInt()
        // Each assignment replaces the slot's holder; only releaseAds calls destroyAd on holders.
        topAd = NativeAdHolder(context,  AppConfig.getData().getTopNativeAd().getAdId(), width)
        bottomAd = NativeAdHolder(context,  AppConfig.getData().getBottomNativeAd().getAdId(), width)
        centerAd = NativeAdHolder(context,  AppConfig.getData().getCenterNativeAd().getAdId(), width)
        sideAd = NativeAdHolder(context,  AppConfig.getData().getSideNativeAd().getAdId(), width)
        pageAd = NativeAdHolder(context, AppConfig.getData().getPageNativeAd().getAdId(), width)
        floatAd = NativeAdHolder(context,  AppConfig.getData().getFloatNativeAd().getAdId(), width)
        endAd = NativeAdHolder(context, AppConfig.getData().getEndNativeAd().getAdId(), width)
        showTopAd()
        showBottomAd()
        showSideAd()
        showCenterAd()
        showEndAd()
        showPageAd()
        showFloatAd()
    }

    /**
     * Like every show method here, this only calls retryLoad on its slot; nothing attaches the ad
     * to a view.
     */
    fun showSideAd() {
        if (sideAd != null) {
            sideAd!!.retryLoad()
        }
    }

    fun showPageAd() {
        if (pageAd != null) {
            pageAd!!.retryLoad()
        }
    }

    fun showEndAd() {
        if (endAd != null) {
            endAd!!.retryLoad()
        }
    }

    fun showTopAd() {
        if (topAd != null) {
            topAd!!.retryLoad()
        }
    }

    fun showCenterAd() {
        if (centerAd != null) {
            centerAd!!.retryLoad()
        }
    }

    fun showBottomAd() {
        if (bottomAd != null) {
            bottomAd!!.retryLoad()
        }
    }

    fun showFloatAd() {
        if (floatAd != null) {
            floatAd!!.retryLoad()
        }
    }

    /**
     * Each set slot has its listener removed, its holder destroyed and the slot nulled, so
     * isAdReady then reports false and the show and clear methods skip it.
     */
    fun releaseAds() {
        if (topAd != null) {
            topAd!!.setAdListener(null)
            topAd!!.destroyAd()
            topAd = null
        }
        if (bottomAd != null) {
            bottomAd!!.setAdListener(null)
            bottomAd!!.destroyAd()
            bottomAd = null
        }
        if (sideAd != null) {
            sideAd!!.setAdListener(null)
            sideAd!!.destroyAd()
            sideAd = null
        }
        if (sideAd != null) {
            sideAd!!.setAdListener(null)
            sideAd!!.destroyAd()
            sideAd = null
        }
        if (centerAd != null) {
            centerAd!!.setAdListener(null)
            centerAd!!.destroyAd()
            centerAd = null
        }
        if (floatAd != null) {
            floatAd!!.setAdListener(null)
            floatAd!!.destroyAd()
            floatAd = null
        }
        if (endAd != null) {
            endAd!!.setAdListener(null)
            endAd!!.destroyAd()
            endAd = null
        }
        if (pageAd != null) {
            pageAd!!.setAdListener(null)
            pageAd!!.destroyAd()
            pageAd = null
        }
    }

    companion object {
        private var instance: AdManager2? = null

        @JvmStatic
        fun getInstance(): AdManager2? {
            // The outer null test skips the lock once an instance exists; the second test inside
            // the class lock stops two first callers from each creating one.
            if (instance == null) {
                synchronized(AdManager2::class.java) {
                    if (instance == null) {
                        instance = AdManager2()
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun warmUp() {
        }
    }
}
