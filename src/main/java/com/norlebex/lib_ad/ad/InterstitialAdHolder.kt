package com.norlebex.lib_ad.ad

import android.app.Activity
import d.b.ads.InterstitialAd

/** An interstitial position. */
class InterstitialAdHolder(adId: String, activity: Activity?) : AdHolder(InterstitialAd(activity, adId))
