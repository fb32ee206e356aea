package com.norlebex.lib_news

import com.norlebex.lib_ad.HongBaoScenarios
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Video tab's red packet and coin dialog (CpuVideoFragment). */
@RunWith(RobolectricTestRunner::class)
class VideoHongBaoTest : HongBaoScenarios(2, "短视频", "popupAd", "fullScreenAd")
