/*
 * Reacts to ad callbacks for MainFragment according to the action code fixed at construction. The
 * coin flag and the ad state are Ref boxes shared with whoever built the listener, so writes on
 * either side are seen by both. A reward reports to the fragment, posts a RewardEvent or navigates
 * to the /lib_fuli/TiXianActivity route. Closing an ad resets the coin flag. Dismissal sets the
 * state to 1, closes any of the fragment's three dialogs that are showing, and reloads the splash
 * ad when none is ready.
 */
package com.norlebex.lib_home.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RewardEvent
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.AdManager
import kotlin.jvm.internal.Ref

class RewardAdListener(
    private val action: Int,
    private val fragment: MainFragment,
    private val coinGiven: Ref.BooleanRef,
    private val rewardValue: Int,
    private val adState: Ref.IntRef
) : AdEventListener() {
    override fun onAdClosed() {
        super.onAdClosed()
        if (action == -4) {
            if (coinGiven.element) {
                fragment.reportCoinAction("2")
            }
        }
        // The flag is cleared after the check, so for action -4 the "2" report fires at most once
        // per setting of the flag.
        coinGiven.element = false
    }

    override fun onAdReward() {
        if (action == -2) {
            fragment.reportHongbaoDone()
        } else if (action == -4) {
            if (coinGiven.element) {
                fragment.reportCoinAction("1")
            }
        } else if (action == -5) {
            EventBus.post(RewardEvent(rewardValue))
        } else {
            ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        if (adState.element == -2) {
            val splashAd = fragment.splashAd!!
            splashAd.showAd(fragment.activity)
        }
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        adState.element = 1

        val digPrompt = fragment.promptDialog
        if (digPrompt != null) {
            if (digPrompt.isShowing) {
                digPrompt.dismiss()
            }
        }
        val extraDialog = fragment.extraDialog
        if (extraDialog != null) {
            if (extraDialog.isShowing) {
                extraDialog.dismiss()
            }
        }
        val rewardDialog = fragment.rewardDialog
        if (rewardDialog != null) {
            if (rewardDialog.isShowing) {
                rewardDialog.dismiss()
            }
        }

        // 广告未就绪时重新加载
        if (!AdManager.getInstance()!!.hasAd(fragment.splashAd)) {
            fragment.splashAd!!.retryLoad()
        }
    }

    override fun onAdReload() {
        super.onAdReload()
        fragment.splashAd!!.retryLoad()
    }
}
