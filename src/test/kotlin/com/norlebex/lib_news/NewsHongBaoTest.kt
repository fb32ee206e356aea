package com.norlebex.lib_news

import com.norlebex.lib_ad.HongBaoScenarios
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The News tab's red packet and coin dialog (BaiduWebNewsFragment). */
@RunWith(RobolectricTestRunner::class)
class NewsHongBaoTest : HongBaoScenarios(1, "头条", "rewardAd", "bannerAd")
