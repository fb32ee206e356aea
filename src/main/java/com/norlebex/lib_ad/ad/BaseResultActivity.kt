/*
 * Serves as the base activity for result screens. It loads one full-screen ad, rewarded or
 * interstitial, and plays it when an EndBaseFragment's view is created, telling that fragment
 * through onAdComplete. The expected order is to set adType and call loadAd, then let the fragment
 * appear; if no holder exists by then, the fragment is completed at once without an ad. When
 * interceptBack is set, back presses go through finishWithAd, which shows the native ad built by
 * showNativeAd in adContainer or else finishes. The holders, the tracked fragment and the native
 * ad are fields that these paths share.
 */
package com.norlebex.lib_ad.ad

import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.data.AppConfig
import com.norlebex.base.ui.EndBaseFragment
import com.norlebex.base.ui.mvp.BaseLifecycleActivity
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.utils.ResultType
import com.norlebex.lib_ad.ad.banner.BannerAd
import d.b.ads.AdError
import d.b.ads.AdInfo
import d.b.ads.NativeAd
import d.b.ads.NativeAdListener

import org.apache.commons.lang3.RandomUtils

abstract class BaseResultActivity<P : BasePresenter<*>?> : BaseLifecycleActivity<P>() {
    /**
     * Holds the latest EndBaseFragment whose view was created; until then, ad callbacks have no
     * one to notify and are dropped.
     */
    private var fragment: EndBaseFragment<*>? = null
    private var adShown = false
    private var messageEnabled = false
    /**
     * When true, back presses go through finishWithAd instead of the default handling.
     */
    private var interceptBack = false
    /**
     * Set by loadAd; showAdThenFinish checks it before interstitialAd, so it wins when both are
     * set.
     */
    private var rewardAd: RewardedAdHolder? = null
    /**
     * Where finishWithAd places the native ad; null makes finishWithAd finish at once.
     */
    private var adContainer: ConstraintLayout? = null
    private var interstitialAd: InterstitialAdHolder? = null
    /**
     * Chooses which config list loadAd draws from, compared with the ResultType constants; any
     * other value loads nothing.
     */
    @JvmField
    var adType = 0
    private var adPosition = 0
    private var adParent: ViewGroup? = null

    private var nativeAd: NativeAd? = null
    override fun initViews() {
        // Fills the ARouter-injected fields of this activity.
        ARouter.getInstance().inject(this)
        // Keeps the most recently created EndBaseFragment so ad callbacks can notify it, and shows
        // the page's ad as it appears. Passing false means fragments inside nested child managers
        // are not tracked.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                if (f is EndBaseFragment<*>) {
                    fragment = f
                    showAdThenFinish()
                }
            }
        }, false)
    }

    fun getAdPosition(): Int {
        return adPosition
    }

    fun getAdContainer(): ConstraintLayout? {
        return adContainer
    }

    /**
     * Closing the ad finishes the activity. finishWithAd only displays this ad when it is ready;
     * otherwise it finishes directly.
     */
    fun showNativeAd() {

            // Each call builds a new NativeAd with the id from the ad config and replaces the
            // previous reference.
            nativeAd = NativeAd(this, AppConfig.getAdConfig().getNativeAd().getAdId(), object : NativeAdListener {
                override fun onAdClosed(atAdInfo: AdInfo) {
                    finish()
                }

                // The show, click, failure and load callbacks do nothing; only close has an
                // effect.
                override fun onAdShow(atAdInfo: AdInfo) {}

                override fun onAdClicked(atAdInfo: AdInfo) {}
                override fun onAdFailed(adError: AdError) {}

                override fun onAdLoaded() {}

            })
            nativeAd!!.load()


    }


    /**
     * Does nothing while AppConfig reports ads closed. Otherwise it loads at most one holder,
     * picked from the list for adType.
     */
    fun loadAd() {
        if (!AppConfig.isAdOpen()) {
            return
        }

        // The index from RandomUtils.nextInt(0, size) is used directly on the list; an empty list
        // loads nothing.
        if (adType == ResultType.CLEAN) {
            val adBeans = AppConfig.getAdConfig().getCleanAdList()
            if (adBeans.isEmpty()) return
            // The upper bound of nextInt is exclusive: a list of 3 gives 0, 1 or 2.
            val id: Int = RandomUtils.nextInt(0, adBeans.size)
            Log.i("Top .....", "sdas   $id")
            // Status 1 with type 2 loads a rewarded ad, and status 1 with any other type loads an
            // interstitial; for example, status 1 with type 3 gives an interstitial. Any other
            // status leaves both holders as they were, so showAdThenFinish may find nothing.
            if (adBeans[id].getStatus() == 1 && adBeans[id].getType() == 2) {
                Log.i("Top .....", "RewardAd")
                rewardAd = RewardedAdHolder(adBeans[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans[id].getStatus() == 1) {
                Log.i("Top .....", "InterstitialAd")
                interstitialAd = InterstitialAdHolder(adBeans[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.WECHAT) {
            val adBeans2 = AppConfig.getAdConfig().getWechatAdList()
            if (adBeans2.isEmpty()) return

            val id: Int = RandomUtils.nextInt(0, adBeans2.size)
            if (adBeans2[id].getStatus() == 1 && adBeans2[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans2[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans2[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans2[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.COOL) {
            val adBeans3 = AppConfig.getAdConfig().getCoolAdList()
            if (adBeans3.isEmpty()) return
            val id: Int = RandomUtils.nextInt(0, adBeans3.size)
            if (adBeans3[id].getStatus() == 1 && adBeans3[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans3[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans3[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans3[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.VIRUS) {
            val adBeans4 = AppConfig.getAdConfig().getVirusAdList()
            if (adBeans4.isEmpty()) return
            val id: Int = RandomUtils.nextInt(0, adBeans4.size)
            if (adBeans4[id].getStatus() == 1 && adBeans4[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans4[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans4[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans4[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.NOTIFICATION) {
            val adBeans5 = AppConfig.getAdConfig().getNotificationAdList()
            if (adBeans5.isEmpty()) return
            val id: Int = RandomUtils.nextInt(0, adBeans5.size)
            if (adBeans5[id].getStatus() == 1 && adBeans5[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans5[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans5[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans5[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.SPEED) {
            val adBeans6 = AppConfig.getAdConfig().getSpeedAdList()
            if (adBeans6.isEmpty()) return
            val id: Int = RandomUtils.nextInt(0, adBeans6.size)
            if (adBeans6[id].getStatus() == 1 && adBeans6[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans6[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans6[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans6[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        } else if (adType == ResultType.BATTERY) {
            val adBeans7 = AppConfig.getAdConfig().getBatteryAdList()
            if (adBeans7.isEmpty()) return
            val id: Int = RandomUtils.nextInt(0, adBeans7.size)
            if (adBeans7[id].getStatus() == 1 && adBeans7[id].getType() == 2) {
                rewardAd = RewardedAdHolder(adBeans7[id].getAdId(), this)
                rewardAd!!.loadAd()
            } else if (adBeans7[id].getStatus() == 1) {
                interstitialAd = InterstitialAdHolder(adBeans7[id].getAdId(), this)
                interstitialAd!!.loadAd()
            }

        }
    }

    fun isInterceptBack(): Boolean {
        return interceptBack
    }

    fun setInterceptBack(interceptBack: Boolean) {
        this.interceptBack = interceptBack
    }

    fun setAdPosition(adPosition: Int) {
        this.adPosition = adPosition
    }

    fun setAdContainer(adContainer: ConstraintLayout?) {
        this.adContainer = adContainer
    }

    /**
     * 插屏广告
     */
    fun showInterstitialAd(ad: InterstitialAdHolder?, isShow: Boolean) {
        // Does nothing when isShow is false or ad is null. Otherwise it swaps in a listener that
        // ignores load events and shows at once, without the readiness check that showAdThenFinish
        // makes.
        if (!isShow) {
            return
        }
        if (ad == null) {
            return
        }
        ad.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {}
        })
        ad.showAd(this)
    }

    /**
     * Destroys the banner; the caller's reference is left as it is, and null is ignored.
     */
    fun dismissAd(bannerAd: BannerAd?) {

        if (bannerAd != null) {
            bannerAd.destroy()
        }
    }
    /**
     * Plays whichever full-screen holder loadAd created, preferring the rewarded one. With
     * neither, the fragment is completed right away and false is returned; otherwise it returns
     * true even when the ad was not ready and nothing was shown. It never finishes the activity
     * itself.
     */
    fun showAdThenFinish(): Boolean {
        if (rewardAd == null && interstitialAd == null) {
            if (null != fragment) {
                fragment!!.onAdComplete()
            }
            return false
        }
        if (null != rewardAd) {
            rewardAd!!.setAdListener(object : AdEventListener() {


                override fun onAdLoaded() {

                }

                override fun onAdClose() {
                    super.onAdClose()
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                }

                override fun onAdClick() {
                    super.onAdClick()
                }

                // The fragment is completed on show and again on close or error, so it can hear
                // onAdComplete more than once for one ad. After showing, the holder is reloaded
                // when AdManager no longer reports it ready, so a later call can play again.
                override fun onAdShow() {
                    super.onAdShow()
                    adShown = true
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                    val adChecker: AdManager = AdManager.getInstance()!!
                    if (!adChecker.isAdReady(rewardAd)) {
                        rewardAd!!.loadAd()
                    }
                }

                override fun onAdError() {
                    super.onAdError()
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                }
            })
            // Only a ready ad is shown. If it is not ready, nothing is shown here, and the empty
            // onAdLoaded means a later load does not show it either.
            val rewardAdChecker: AdManager = AdManager.getInstance()!!
            if (rewardAdChecker.isAdReady(rewardAd)) {
                rewardAd!!.showAd(this@BaseResultActivity)
            }
        } else {
            interstitialAd!!.setAdListener(object : AdEventListener() {
                override fun onAdLoaded() {

                }

                override fun onAdClose() {
                    super.onAdClose()
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                }

                override fun onAdClick() {
                    super.onAdClick()

                }

                override fun onAdShow() {
                    super.onAdShow()
                    adShown = true
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                    val adChecker = AdManager.getInstance()!!
                    if (!adChecker.isAdReady(interstitialAd)) {
                        interstitialAd!!.loadAd()
                    }
                }

                override fun onAdError() {
                    super.onAdError()
                    if (null != fragment) {
                        fragment!!.onAdComplete()
                    }
                }
            })
            // Uses the same readiness rule as the rewarded ad.
            val adChecker: AdManager = AdManager.getInstance()!!
            if (adChecker.isAdReady(interstitialAd)) {
                interstitialAd!!.showAd(this@BaseResultActivity)
            }
        }
        return true
    }

    open fun onAdDismissed() {}
    /**
     * The native ad goes into the container only when the container, the ad and its readiness are all
     * present and true. Every other case finishes at once.
     */
    fun finishWithAd() {
        if (adContainer != null && nativeAd!=null) {
                if (nativeAd!!.isReady()){
                    // The activity stays open here; it finishes later from the close callback set
                    // in showNativeAd.
                    nativeAd!!.show(this,adContainer)
                }else{
                    finish()
                }

        } else {
            finish()
        }
    }

    /**
     * With interceptBack false, the default back handling runs; with it true, finishWithAd decides
     * between the native ad and finishing.
     */
    override fun onBackPressed() {
        if (!interceptBack) {
            super.onBackPressed()
        } else {
            finishWithAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        // Clears the ad parent's children and drops the reference before the base class tears
        // down.
        if (adParent != null) {
            adParent!!.removeAllViews()
            adParent = null
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Posts message 0 after 2000 ms only while messageEnabled is true.
        if (messageEnabled) {
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {

        }
    }


}
