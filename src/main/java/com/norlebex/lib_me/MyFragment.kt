/*
 * Builds a profile-style page that shows how many days have passed since first launch, opens web
 * pages for feedback, privacy and terms, and runs a coin reward flow around ads. Each time the
 * page becomes visible it shows the hongBao dialog, or an interstitial once that dialog's
 * countdown has ticked. Taps in the dialogs go through handleReward, which points the rewarded
 * ad's listener at the right follow-up: a server claim, a click report, a RewardEvent post or
 * navigation to TiXianActivity. Server replies feed showLingJiangDialog. The network calls need
 * disposables from initData and a logged-in user for buildParams.
 */
package com.norlebex.lib_me

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.BaseApplication
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.AppConfig
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RewardEvent
import com.norlebex.base.net.Api
import com.norlebex.base.net.ApiClient
import com.norlebex.base.net.ApiUrls
import com.norlebex.base.ui.BaseFragment
import com.norlebex.base.utils.AppUtils
import com.norlebex.base.utils.DeviceUtils
import com.norlebex.base.utils.Md5Utils
import com.norlebex.base.utils.RxSchedulers
import com.norlebex.base.widget.CenterDialog
import com.norlebex.lib_ad.ad.AdCallback
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.AdManager
import com.norlebex.lib_ad.ad.InterstitialAdHolder
import com.norlebex.lib_ad.ad.RewardedAdHolder
import com.norlebex.lib_ad.ad.banner.BannerAd
import com.norlebex.lib_comm.dialog.LingJinBiActivity
import com.norlebex.lib_util.SpanUtils

import io.reactivex.disposables.CompositeDisposable

import org.apache.commons.lang3.RandomUtils

class MyFragment : BaseFragment() {
    // Set once the red packet countdown has ticked; afterwards an interstitial is shown instead
    var tickStarted = false
    /**
     * Each of the three dialog fields holds the last dialog built for it; onDestroyView and
     * handleReward dismiss them by checking isShowing.
     */
    var hongBaoDialog: CenterDialog? = null
    var lingJiangDialog: CenterDialog? = null
    /**
     * Stays null until initData runs, so reportClick and claimNewHongBao must not run before
     * initData.
     */
    var disposables: CompositeDisposable? = null
    var taskDialog: CenterDialog? = null
    /**
     * Despite the name this is the rewarded ad used by handleReward. Only showHongBaoDialog
     * assigns it, and only when ads are open and the picked entry has status 1 and type 2. The
     * local vals named bannerAd in other methods are separate BannerAd objects that shadow this
     * field.
     */
    private var bannerAd: RewardedAdHolder? = null
    var interstitialAd: InterstitialAdHolder? = null


    /**
     * The pager calls this whenever the page gains or loses visibility, so the check runs on every
     * return to this page. Until the hongBao countdown ticks once, the dialog is rebuilt on each
     * visit; after that, a fresh interstitial is loaded instead.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)

        if (visible) {
            if (!tickStarted) {
                showHongBaoDialog()
            } else {
                loadInterstitialAd()
            }
        }
    }

    /**
     * Each call builds a new holder and replaces the previous one. The listener set after loadAd
     * shows the ad as soon as it reports loaded.
     */
    fun loadInterstitialAd() {
        interstitialAd = InterstitialAdHolder(
            AppConfig.getAdConfig().interstitial.adId, requireActivity()
        )
        interstitialAd?.loadAd()
        interstitialAd?.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                interstitialAd?.showAd(requireActivity())
            }

            override fun onAdClick() {
            }

            override fun onReward() {
            }
        })

    }

    override fun getLayoutId(): Int = R.layout.fragment_safety

    override fun initData() {
        disposables = CompositeDisposable()
        val firstOpenTime = AppConfig.getKeyFirstOpenTime()
        // An unset first-open time of 0 falls into this branch, so the text reads one day instead
        // of zero.
        if (firstOpenTime.toLong() < 1) {
            val textView: TextView = requireView().findViewById(R.id.mTvCleanNumberDay)
            textView.setText(resources.getString(R.string.app_name) + "已陪伴您1天")
        } else {
            val chaTimeMilis = System.currentTimeMillis() - AppConfig.getKeyFirstOpenTime().toLong()
            // Integer division drops partial days. For example, 36 hours is 129,600,000 ms, and
            // 129,600,000 / 86,400,000 gives 1. Anything under 24 hours gives 0.
            val days = chaTimeMilis / DateUtils.DAY_IN_MILLIS
            val textView: TextView = requireView().findViewById(R.id.mTvCleanNumberDay)
            textView.setText(resources.getString(R.string.app_name) + "已陪伴您" + days + "天")
        }
        with(requireView()) {
            // The three web entries all open KeFuAcitvity with a "url" extra (base URL plus page
            // name) and a "title" extra taken from string resources.
            findViewById<FrameLayout>(R.id.feedback).setOnClickListener {
                val intent = Intent(getActivity(), KeFuAcitvity::class.java)
                intent.putExtra("url", ApiUrls.getBaseUrl() + "contactus.html")
                intent.putExtra("title", this@MyFragment.resources.getString(R.string.safe_feedback))
                startActivity(intent)
            }
            findViewById<FrameLayout>(R.id.privacy).setOnClickListener {
                val intent = Intent(getActivity(), KeFuAcitvity::class.java)
                intent.putExtra("url", ApiUrls.getBaseUrl() + "agreement.html")
                intent.putExtra("title", this@MyFragment.resources.getString(R.string.safe_privacy))
                startActivity(intent)
            }

            findViewById<FrameLayout>(R.id.service).setOnClickListener {
                val intent = Intent(getActivity(), KeFuAcitvity::class.java)
                intent.putExtra("url", ApiUrls.getBaseUrl() + "userAgreement.html")
                intent.putExtra("title", this@MyFragment.resources.getString(R.string.safe_service))
                startActivity(intent)
            }

            findViewById<FrameLayout>(R.id.about_us).setOnClickListener {
                startActivity(Intent(getActivity(), AboutUsActivity::class.java))
            }

        }
    }


    override fun onLazyLoad() {

    }

    @SuppressLint("InflateParams")
    fun showLingJiangDialog(coins: Int, totalCoins: Int, money: Double) {
        if (lingJiangDialog != null) {
            if (lingJiangDialog!!.isShowing) {
                lingJiangDialog!!.dismiss()
            }
        }
        val layoutView: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_lingjiang_new, null)
        val adContainer = layoutView.findViewById<FrameLayout>(R.id.mAdContainer)
        val mTvDaoJIshi = layoutView.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvJinBi = layoutView.findViewById<TextView>(R.id.mTvJinBi)
        val mTvJinBizong = layoutView.findViewById<TextView>(R.id.mTvJinBizong)
        val mTvQuTiXian = layoutView.findViewById<TextView>(R.id.mTvQuTiXian)
        // When withdrawAdSwitch is 1, the withdrawal goes through a rewarded ad. Event -1 reaches
        // the else branch of onReward, which navigates to the same TiXianActivity route as the
        // direct path.
        mTvQuTiXian.setOnClickListener {
            if (AppConfig.getConfig().withdrawAdSwitch == 1) {
                handleReward(-1, coins)
            } else {
                ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
            }
        }
        val mTvFanBei = layoutView.findViewById<TextView>(R.id.mTvFanBei)
        // Event -4 makes onReward call reportClick("1") unless the ad was clicked first. A click
        // calls reportClick("2") instead.
        mTvFanBei.setOnClickListener { handleReward(-4, coins) }
        val mTvDetlis = layoutView.findViewById<TextView>(R.id.mTvDetlis)
        mTvDetlis.text = SpanUtils()
            .append("视频广告播放时点击").setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
            .append("下载并安装").setForegroundColor(ContextCompat.getColor(activity!!, R.color.color_fe0000))
            .append("可额外获得").setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
            .append("2000").setForegroundColor(ContextCompat.getColor(activity!!, R.color.color_fe0000))
            .append("金币哦！").setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
            .create()
        val span2 =
            SpanUtils()
                .append("恭喜获得")
                .append(coins.toString())
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .append("金币")
                .create()
        val span3 =
            SpanUtils()
                .append("我的金币:")
                .appendImage(R.mipmap.fuli_jinbi)
                .append("$totalCoins≈")
                .append("${money}元")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .create()
        mTvJinBizong.text = span3
        mTvJinBi.text = span2
        val bannerAd =
            BannerAd(
                activity, AppConfig.getAdConfig().lingJiangBanner.adId, adContainer, object : AdCallback {
                    override fun onAdShow() {

                    }

                    override fun onAdClose() {
                    }

                    override fun onAdClick() {
                    }

                }
            )
        bannerAd.loadAd()

        // The timer starts only after the dialog is shown, further down. When it finishes, the
        // text becomes "X", which is what enables the close tap below.
        val timer: CountDownTimer = BannerCountdownTimer(mTvDaoJIshi, this, adContainer, bannerAd)
        mTvDaoJIshi.setOnClickListener {
            // Until the countdown ends, the view shows digits, so taps are ignored.
            if (mTvDaoJIshi.text.toString().trim() == "X") {
                handleReward(-5, coins)
            }
        }
        lingJiangDialog =
            CenterDialog(requireActivity(), 0, 2, layoutView, R.style.MyDialogThemea)
        // The dialog cannot be dismissed with back, so closing goes through the "X" path in
        // handleReward or through an ad showing.
        lingJiangDialog!!.setCancelable(false)
        if (lingJiangDialog != null) {
            if (!requireActivity().isFinishing) {
                try {
                    // A failed show is swallowed, but the countdown still starts.
                    lingJiangDialog!!.show()
                } catch (e: Exception) {
                }
                timer.start()
            }
        }
    }

    fun reportClick(type: String) {
        // The first ten digits of the millisecond clock are the Unix seconds while that value has
        // 13 digits.
        val t = System.currentTimeMillis().toString().substring(0, 10)
        // Sign: md5 of "deviceId&timestamp&secret", characters 6 to 11
        val mMd5 =
            Md5Utils.md5(
                DeviceUtils.getDeviceUUID(BaseApplication.getApplication()) + "&" + t + "&YOUR_SIGN_SECRET"
            )
        val mSign = mMd5.substring(6, 12)
        val mParams = buildParams()
        // Type "1" marks a request after a watched ad and sends "do". Any other type sends
        // "click". Only the latter also opens LingJinBiActivity on success.
        if (type == "1") {
            mParams["do"] = "1"
        } else {
            mParams["click"] = "1"
        }

        mParams["timestamp"] = t
        mParams["sign"] = mSign
        // The request runs on an I/O thread and its reply is delivered on the main thread. Replies
        // with code other than 1 and any error are dropped without feedback.
        disposables!!.add(
            ApiClient.instance!!.create(Api::class.java).getlingjinbi(mParams)
                .compose(RxSchedulers.ioToMain()).subscribe(
                    { result ->
                        if (result!!.code == 1) {
                            showLingJiangDialog(
                                result.data.coin,
                                result.data.userCoin.totalCoin,
                                result.data.userCoin.money
                            )
                            if (type != "1") {
                                LingJinBiActivity.start(
                                    activity!!,
                                    result.data.coin,
                                    result.data.userCoin.totalCoin,
                                    result.data.userCoin.money
                                )
                            }
                        }
                    }) { _ ->
                }
        )
    }

    fun claimNewHongBao() {
        // buildParams dereferences the user with !!, so returning here keeps it from throwing when
        // nobody is logged in.
        if (AppConfig.getUser() == null) {
            return
        }
        StatisticsHelper.onEvent("um_hbtc_dian_wan")
        val mParams = buildParams()
        mParams["dp"] = "我的"
        mParams["do"] = "1"
        disposables!!.add(
            ApiClient.instance!!.create(Api::class.java).getNewHongBAO(mParams)
                .compose(RxSchedulers.ioToMain()).subscribe(
                    { result ->
                        if (result!!.code == 1) {
                            // A zero coin field means the reward sits in hongBaoCoin. For example,
                            // coin 0 with hongBaoCoin 50 shows 50, while coin 30 shows 30.
                            if (result.data.coin == 0) {
                                showLingJiangDialog(
                                    result.data.hongBaoCoin,
                                    result.data.userCoin.totalCoin,
                                    result.data.userCoin.money
                                )
                            } else {
                                showLingJiangDialog(
                                    result.data.coin,
                                    result.data.userCoin.totalCoin,
                                    result.data.userCoin.money
                                )
                            }
                        }
                    }) { e -> }
        )
    }

    /**
     * Returns a new mutable map on each call, so callers can add their action keys ("do", "click",
     * "dp", "timestamp", "sign") without affecting other requests. It throws if no user is stored.
     */
    fun buildParams(): MutableMap<String, String> {
        val p = HashMap<String, String>()
        val appVersion = AppUtils.getVersionName()
        p["ver"] = appVersion
        p["token"] = AppConfig.getUser()!!.token
        val channel = BaseApplication.UMENG_CHANNEL_VALUE
        p["channel"] = channel
        val clientId = DeviceUtils.getDeviceUUID(BaseApplication.getApplication())
        p["clientid"] = clientId
        return p
    }


    /**
     * Disposing the composite cancels pending requests, so no reply tries to build a dialog after
     * the fragment is gone. Per RxJava, anything added to a disposed composite is disposed at
     * once.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposables != null) {
            disposables!!.dispose()
        }
    }

    /**
     * Dialogs are dismissed before the view goes away so none stay attached to a window without
     * its fragment view. A field is cleared only when its dialog was showing.
     */
    override fun onDestroyView() {
        if (lingJiangDialog != null) {
            if (lingJiangDialog!!.isShowing) {
                lingJiangDialog!!.dismiss()
                lingJiangDialog = null
            }
        }
        if (hongBaoDialog != null) {
            if (hongBaoDialog!!.isShowing) {
                hongBaoDialog!!.dismiss()
                hongBaoDialog = null
            }
        }
        if (taskDialog != null) {
            if (taskDialog!!.isShowing) {
                taskDialog!!.dismiss()
                taskDialog = null
            }
        }
        super.onDestroyView()
    }

    /**
     * The event codes used here are -1 (withdraw), -2 (open hongBao), -4 (lingJiang double) and -5
     * (close). A close with closeAdSwitch not equal to 1 pays out right away. Otherwise -5 falls
     * through and the reward waits for the ad.
     */
    fun handleReward(event: Int, number: Int) {
        if (event == -5) {
            // Closing without an ad: post the reward event and dismiss all dialogs
            if (AppConfig.getConfig().closeAdSwitch != 1) {
                EventBus.post(RewardEvent(number))
                if (lingJiangDialog != null) {
                    if (lingJiangDialog!!.isShowing) {
                        lingJiangDialog!!.dismiss()
                    }
                }
                if (hongBaoDialog != null) {
                    if (hongBaoDialog!!.isShowing) {
                        hongBaoDialog!!.dismiss()
                    }
                }
                if (taskDialog != null) {
                    if (taskDialog!!.isShowing) {
                        taskDialog!!.dismiss()
                    }
                }
                return
            }
        }
        // Without a rewarded ad (ads off, or the entry is not a rewarded one) there is nothing to play.
        if (bannerAd == null) return
        // Becomes 1 once the ad has shown, so a reloaded ad is not shown automatically
        var currentEvent = event
        // Cleared on the first ad click, so a -4 reward that follows a reported click does not
        // also report "1".
        var flag = true
        // Every call replaces the listener, so callbacks follow the most recent event only. The
        // closures capture this call's event and number.
        bannerAd!!.setAdListener(object : AdEventListener() {
            override fun onReward() {
                if (event == -2) {
                    claimNewHongBao()
                }
                else if (event == -4) {
                    if (flag)
                        reportClick("1")
                }
                else if (event == -5) {
                    EventBus.post(RewardEvent(number))
                }
                else {
                    // Covers -1 and any other code not matched above.
                    ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // Only the hongBao entry auto-shows after a load, and only while no show has
                // happened in this call.
                if (currentEvent == -2) {
                    bannerAd!!.showAd(activity)
                }
            }

            // Showing the ad closes every dialog. A new load is started if the holder reports not
            // ready, so the next tap has an ad available.
            override fun onAdShow() {
                super.onAdShow()
                currentEvent = 1
                if (lingJiangDialog != null) {
                    if (lingJiangDialog!!.isShowing) {
                        lingJiangDialog!!.dismiss()
                    }
                }
                if (taskDialog != null) {
                    if (taskDialog!!.isShowing) {
                        taskDialog!!.dismiss()
                    }
                }
                if (hongBaoDialog != null) {
                    if (hongBaoDialog!!.isShowing) {
                        hongBaoDialog!!.dismiss()
                    }
                }
                val isAdReady = AdManager.getInstance()!!.isAdReady(bannerAd)
                if (!isAdReady) {
                    bannerAd!!.loadAd()
                }
            }

            override fun onAdClick() {
                super.onAdClick()
                if (event == -4) {
                    if (flag) {
                        reportClick("2")
                    }
                }
                flag = false
            }

            // Every error starts another load.
            override fun onAdError() {
                super.onAdError()
                bannerAd!!.loadAd()
            }
        })

        // A ready ad plays right away and the hongBao dialog is dismissed. Otherwise only a load
        // starts, and for events other than -2 the user must tap again once it has loaded.
        val isAdReady = AdManager.getInstance()!!.isAdReady(bannerAd)
        if (isAdReady) {
            bannerAd!!.showAd(activity)
            if (hongBaoDialog != null) {
                hongBaoDialog!!.dismiss()
            }
        } else {
            bannerAd!!.loadAd()
        }
    }

    /**
     * Counts down 4 seconds in 1-second steps, writing the remaining whole seconds into the close
     * view. For example, 2,999 ms left shows "2".
     */
    private class BannerCountdownTimer(
            private val view: TextView,
            private val fragment: MyFragment,
            private val layout: FrameLayout,
            private val bannerAd: BannerAd
    ) : CountDownTimer(4000, 1000) {
        override fun onFinish() {
            view.text = "X"
            // With no activity attached, the banner step is skipped entirely.
            fragment.activity?.runOnUiThread {
                showBannerAfterDelay(layout, bannerAd)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            view.text = (millisUntilFinished / 1000).toString()
        }

        companion object {
            private fun showBannerAfterDelay(layout: FrameLayout, bannerAd: BannerAd) {
                // A positive bannerDelay, in milliseconds, adds a second wait. For example, a
                // bannerDelay of 3000 makes the banner appear about 7 seconds after the dialog
                // opens. In both branches the banner shows only when the lingJiangBanner status is
                // 1.
                if (AppConfig.getConfig().bannerDelay > 0) {
                    val timer = object : CountDownTimer(AppConfig.getConfig().bannerDelay, 1000) {
                        override fun onFinish() {
                            if (AppConfig.getAdConfig().lingJiangBanner.status == 1) {
                                layout.visibility = View.VISIBLE
                                bannerAd.showAd()
                            }
                        }

                        override fun onTick(millisUntilFinished: Long) {

                        }
                    }
                    timer.start()
                } else {
                    if (AppConfig.getAdConfig().lingJiangBanner.status == 1) {
                        layout.visibility = View.VISIBLE
                        bannerAd.showAd()
                    }
                }
            }
        }
    }

    fun showHongBaoDialog() {
        // Nothing is shown when the switch is off or no reward ads are configured. The empty check
        // also keeps the random pick below from using an empty range.
        if (AppConfig.getConfig().hongBaoSwitch != 1) {
            return
        }
        if (AppConfig.getAdConfig().hongBaoRewardAds.isEmpty()) {
            return
        }
        val data = AppConfig.getAdConfig().hongBaoRewardAds


        // Pick one of the configured reward ads at random
        val index = RandomUtils.nextInt(0, data.size)
        // When this check does not pass, the rewarded field keeps its earlier value, which may be
        // null. In that case handleReward returns at its null check.
        if (AppConfig.isAdOpen()) {
            if (data[index].status == 1) {
                if (data[index].type == 2) {
                    bannerAd = RewardedAdHolder(data[index].adId, activity)
                    bannerAd!!.loadAd()
                }
            }
        }
        if (hongBaoDialog != null) {
            if (hongBaoDialog!!.isShowing) {
                hongBaoDialog!!.dismiss()
            }
        }
        val layoutView: View =
                LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_hongbao, null)
        val adContainer = layoutView.findViewById<FrameLayout>(R.id.mAdContainer)
        val packetImage = layoutView.findViewById<ImageView>(R.id.mIvaaa)
        val mTvDaoJIshi = layoutView.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvHongBaoKai = layoutView.findViewById<ImageView>(R.id.mTvHongBaoKai)
        val mIvClose = layoutView.findViewById<ImageView>(R.id.mIvClose)
        // Any value other than 1 hides the close icon.
        if (AppConfig.getConfig().closeButtonSwitch != 1) {
            mIvClose.visibility = View.GONE
        }
        val hyperspaceJumpAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.fragment_enter_anim_suofang)
        hyperspaceJumpAnimation.fillAfter = true
        mTvHongBaoKai.startAnimation(hyperspaceJumpAnimation)
        // Tapping the image starts the -2 flow, whose reward calls claimNewHongBao.
        packetImage.setOnClickListener {
            handleReward(-2, 0)
            StatisticsHelper.onEvent("um_hbtc_dian")
        }
        val timer: CountDownTimer =
                object : CountDownTimer(5000, 1000) {
                    // Setting the flag on the first tick is what switches later visits from this
                    // dialog to an interstitial.
                    override fun onTick(millisUntilFinished: Long) {
                        tickStarted = true
                    }

                    override fun onFinish() {
                        // The close view appears only after 5 seconds. Its tap acts only when the
                        // text trims to "X".
                        mTvDaoJIshi.visibility = View.VISIBLE
                    }
                }


        mTvDaoJIshi.setOnClickListener {
            if (mTvDaoJIshi.text.toString().trim() == "X") {
                handleReward(-5, 0)
            }
        }
        val bannerAd =
                BannerAd(
                        activity, AppConfig.getAdConfig().hongBaoBanner.adId, adContainer, ""
                )
        bannerAd.loadAd()
        // Unlike the lingJiang banner, this one shows immediately, with no countdown or delay,
        // when its status is 1.
        if (AppConfig.getAdConfig().hongBaoBanner.status == 1) {
            bannerAd.showAd()
        }

        hongBaoDialog =
                CenterDialog(requireActivity(), 0, 2, layoutView, R.style.MyDialogTheme)
        hongBaoDialog!!.setCancelable(false)

        // The countdown and the display statistic run only when the activity is not finishing,
        // even if show itself threw.
        if (hongBaoDialog != null) {
            if (!requireActivity().isFinishing) {
                try {
                    hongBaoDialog!!.show()
                } catch (e: Exception) {
                }
                timer.start()
                StatisticsHelper.onEvent("um_hbtc_zhan")
            }
        }
    }
}
