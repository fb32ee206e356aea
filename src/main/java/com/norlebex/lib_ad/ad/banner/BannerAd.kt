package com.norlebex.lib_ad.ad.banner

import android.content.Context
import android.view.ViewGroup
import com.norlebex.lib_ad.ad.AdCallback
import d.b.ads.AdListener

/**
 * A banner position in a container. Once loaded it stands in the container; whether it is seen
 * follows the container's visibility, which the screen controls.
 */
class BannerAd(context: Context?, adId: String, container: ViewGroup?, private val callback: AdCallback?) {
    private val ad = d.b.ads.BannerAd(context, adId, container)
    private var onClose: (() -> Unit)? = null

    /** A banner whose events are not needed; the tag names where it stands. */
    constructor(context: Context?, adId: String, container: ViewGroup?, tag: String) :
            this(context, adId, container, null as AdCallback?)

    /** A banner that runs onClose when it is closed. */
    constructor(context: Context?, adId: String, container: ViewGroup?, onClose: () -> Unit) :
            this(context, adId, container, null as AdCallback?) {
        this.onClose = onClose
    }

    init {
        ad.setListener(object : AdListener {
            override fun onLoaded() { ad.show() }
            override fun onShown() { callback?.onAdShow() }
            override fun onClicked() { callback?.onAdClick() }
            override fun onClosed() {
                callback?.onAdClose()
                onClose?.invoke()
            }
        })
    }

    fun loadAd() = ad.load()

    fun showAd() = ad.show()

    fun destroy() = ad.destroy()
}
