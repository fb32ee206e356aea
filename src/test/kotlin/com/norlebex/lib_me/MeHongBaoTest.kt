package com.norlebex.lib_me

import com.norlebex.lib_ad.HongBaoScenarios
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Me tab's red packet and coin dialog (MyFragment). */
@RunWith(RobolectricTestRunner::class)
class MeHongBaoTest : HongBaoScenarios(3, "我的", "bannerAd", "interstitialAd")
