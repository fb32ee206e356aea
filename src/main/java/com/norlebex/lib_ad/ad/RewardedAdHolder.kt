package com.norlebex.lib_ad.ad

import android.app.Activity
import d.b.ads.RewardVideoAd

/** A rewarded video position. */
class RewardedAdHolder(adId: String, activity: Activity?) : AdHolder(RewardVideoAd(activity, adId))
