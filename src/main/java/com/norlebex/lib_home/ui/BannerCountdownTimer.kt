/*
 * Runs a four-second countdown in a TextView, updating once per second, then shows X and reveals
 * the banner ad. When AppConfig's bannerDelay is positive, the reveal waits that many further
 * milliseconds. The banner is shown only to users whose status is 1.
 */
package com.norlebex.lib_home.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.norlebex.base.data.AppConfig
import com.norlebex.lib_ad.ad.banner.BannerAd

class BannerCountdownTimer(
    private val textView: TextView,
    private val fragment: MainFragment,
    private val layout: FrameLayout,
    private val bannerAd: BannerAd
) : CountDownTimer(4000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so with 3,400 ms left the text reads 3.
        textView.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() {
        textView.text = "X"
        // Once the fragment has left its activity there is no banner to show.
        fragment.activity?.runOnUiThread { showBannerAd(layout, bannerAd) }
    }

    companion object {
        private fun showBannerAd(layout: FrameLayout, bannerAd: BannerAd) {
            if (AppConfig.getConfig().bannerDelay > 0) {
                // This inner timer does nothing on each tick; it exists only to delay the reveal.
                object : CountDownTimer(AppConfig.getConfig().bannerDelay, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        try {
                            if (AppConfig.getUser()!!.userInfo.status == 1) {
                                layout.visibility = View.VISIBLE
                                bannerAd.showAd()
                            }
                        } catch (e: Exception) {
                            layout.visibility = View.VISIBLE
                            bannerAd.showAd()
                        }
                    }
                }.start()
            } else {
                if (AppConfig.getUser()!!.userInfo.status == 1) {
                    layout.visibility = View.VISIBLE
                    bannerAd.showAd()
                }
            }
        }
    }
}
