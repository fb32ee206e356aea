package com.norlebex.lib_home

import com.norlebex.lib_ad.HongBaoScenarios
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home tab's red packet and coin dialog (MainFragment), once the first-use guide is done. */
@RunWith(RobolectricTestRunner::class)
class HomeHongBaoTest : HongBaoScenarios(0, "首页", "splashAd", "interstitialAd")
