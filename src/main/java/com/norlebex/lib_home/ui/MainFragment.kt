/*
 * Runs the home screen: a scan animation that ends in a cleanable-size readout, per-category
 * storage sizes, tool shortcuts, banner ads and a coin-reward dialog chain. initViews sets up the
 * icons, starts the scan or shows the cleaned state, binds clicks and builds the ads, and onResume
 * refreshes the permission dot and the sizes. Turning visible calls showHongbaoDialog, whose taps
 * go to showRewardAction. Closing the rewarded ad calls reportHongbaoDone or reportCoinAction,
 * whose replies open showCoinDialog, which can loop back into showRewardAction. cleanState and
 * cleanSize carry the scan result to the clean button, and splashAd and requestDisposable, made by
 * showHongbaoDialog, must exist before the reward steps run.
 */
package com.norlebex.lib_home.ui

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.guideview.Component
import com.guideview.GuideBuilder
import com.guideview.Shape
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.norlebex.base.BaseApplication
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.AppConfig
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RefreshEvent
import com.norlebex.base.event.RewardEvent
import com.norlebex.base.net.Api
import com.norlebex.base.net.ApiClient
import com.norlebex.base.permission.NotificationHelper
import com.norlebex.base.permission.StoragePermission
import com.norlebex.base.ui.mvp.BaseLifecycleFragment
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
import com.norlebex.lib_home.R
import com.norlebex.lib_util.ClickUtils
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_util.NetworkUtils
import com.norlebex.lib_util.SpanUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.apache.commons.lang3.RandomUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * handleMessage near the end receives the delayed message that startCleanAnimation posts on
 * handler, which this class does not declare.
 */
class MainFragment : BaseLifecycleFragment<MainPresenter>(), MainContract.MessageCallback {
    /**
     * Coin dialog built by showCoinDialog; the -5 path of showRewardAction dismisses it, and
     * onDestroyView clears it when it is showing.
     */
    var promptDialog: CenterDialog? = null
    /**
     * Replaced on every showInterstitial call; each new holder shows itself from onAdLoaded.
     */
    var interstitialAd: InterstitialAdHolder? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Scan state read by onCleanClick and the guide tap: 0 while the scan animation runs, 2 after
     * showCleanDone, 1 for the cleaned look (a recent clean or refresh code 4113). Only 1 and 2
     * open the clean page.
     */
    private var cleanState = 0
    /**
     * Set by the red-packet countdown's ticks. Nothing in this class sets it back to false, so
     * once a countdown has ticked, later showHongbaoDialog calls show an interstitial instead.
     */
    var ticking: Boolean = false
    /**
     * Holds only the number part of the formatted video size, e.g. "1.2" without its unit; written
     * by loadCleanSizes.
     */
    var sizeLabel: String? = null
    /**
     * Set true by a home-banner click and false by its close; onResume reloads the banner only
     * while it is false.
     */
    private var adClosed = false
    private var subscription: Disposable? = null
    /**
     * Read by setMenuVisibility; the only assignment there runs when it is already true.
     */
    var menuShown: Boolean = false
    /**
     * Keeps loadCleanSizes from sending the installer-package notification more than once per
     * fragment instance.
     */
    var apkNotified: Boolean = false
    var lottieView: LottieAnimationView? = null
    var adBanner: BannerAd? = null
    /**
     * The trailing callbacks in initAds reload this ad and adFeed; only this one gets an initial
     * load.
     */
    var adContainerAd: BannerAd? = null
    var adFeed: BannerAd? = null
    /**
     * Rewarded ad picked in showHongbaoDialog; showRewardAction returns early while it is null. It
     * keeps the last assigned holder when a later random pick is not a rewarded entry.
     */
    private var splashAd: RewardedAdHolder? = null
    var rewardDialog: CenterDialog? = null
    /**
     * Holds the coin and red-packet request subscriptions. It is created in showHongbaoDialog and
     * disposed in onDestroy; reportCoinAction and reportHongbaoDone dereference it, so they rely
     * on showHongbaoDialog having run first.
     */
    var requestDisposable: CompositeDisposable? = null
    var extraDialog: CenterDialog? = null
    /**
     * The what value of the delayed message posted by startCleanAnimation and matched in
     * handleMessage.
     */
    private val msgRefresh = 5
    /**
     * Text list handed to the rubbishTv SwitchTextView: either the single cleaned label, or the
     * cleanable label plus the size in GB from handleMessage.
     */
    private val rubbishLabels: ArrayList<String> = ArrayList()
    /**
     * Passed as the size extra to the clean page: "0" before a scan result or after cleaning,
     * otherwise a value such as "2.4" from handleMessage.
     */
    var cleanSize: String = "0"

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_layout
    }

    /**
     * Order matters: lottieView must be set before updateRubbishState plays or hides it, and
     * initAds must run before onResume dereferences adBanner.
     */
    override fun initViews(view: View) {
        // Any exception while reading the config or starting the animations hides both the icon
        // and the welfare entry, so a broken config shows neither.
        try {
            // 1 = 开启小动画    0 = 关闭小动画
            if (AppConfig.getConfig().iconConfig.status == 1) {
                requireView().findViewById<ImageView>(R.id.iiiiii).setVisibility(View.VISIBLE)
                // Swings between 8 and 15 degrees around a pivot at half the width and a quarter
                // of the height; CycleInterpolator(2f) gives two back-and-forth swings per 1120 ms
                // run, repeated forever.
                val rotateAnim = RotateAnimation(
                    8f, 15f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.25f
                )
                rotateAnim.setInterpolator(CycleInterpolator(2f))
                rotateAnim.setRepeatCount(Animation.INFINITE)
                rotateAnim.setDuration(1120)
                requireView().findViewById<ImageView>(R.id.iiiiii).setAnimation(rotateAnim)
                rotateAnim.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iiiiii).setVisibility(View.GONE)
            }
            // 福利入口小动画
            if (AppConfig.getConfig().fuliSwitch == 1) {
                requireView().findViewById<ImageView>(R.id.fuli).setVisibility(View.VISIBLE)
                val animation: Animation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_enter_anim_suofang)
                animation.setFillAfter(true)
                requireView().findViewById<ImageView>(R.id.fuli).startAnimation(animation)
            } else {
                requireView().findViewById<ImageView>(R.id.fuli).setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            requireView().findViewById<ImageView>(R.id.iiiiii).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.fuli).setVisibility(View.GONE)
        }
        // Listeners are set even when the views were hidden above; they can only fire while the
        // views are visible.
        requireView().findViewById<ImageView>(R.id.fuli)
            .setOnClickListener(View.OnClickListener { view: View? ->
                this.onWelfareClick(
                    view!!
                )
            })
        requireView().findViewById<ImageView>(R.id.iiiiii)
            .setOnClickListener(View.OnClickListener { view: View? ->
                this.openWelfarePage(
                    view!!
                )
            })
        // The Lottie asset is set here but only played by startCleanAnimation.
        lottieView = view.findViewById<LottieAnimationView?>(R.id.homeRocket)
        lottieView!!.setAnimation("home_clean.json")
        checkPermissionsAndPoint()
        // 垃圾状态
        updateRubbishState()
        // 绑定按钮
        this.bindClickListeners()
        initAds()
    }

    /**
     * type picks the action run once the rewarded ad closes: -2 reports the red packet, -4 reports
     * a doubling, -1 opens the withdraw page, and any other value posts RewardEvent(coins). -5,
     * used by the X buttons, skips the ad entirely unless closeAdSwitch is 1.
     */
    fun showRewardAction(type: Int, coins: Int) {
        // Guards the close action so it runs at most once per listener, even if onAdClose fires
        // again.
        var closePending = true
        // With closeAdSwitch equal to 1, -5 falls through to the ad path and, through the else
        // branch, posts RewardEvent(coins) when the ad closes.
        if (type == -5) {
            if (AppConfig.getConfig().closeAdSwitch != 1) {
                EventBus.post(RewardEvent(coins))
                if (this.promptDialog != null && this.promptDialog!!.isShowing()) {
                    this.promptDialog!!.dismiss()
                }
                if (this.rewardDialog != null && this.rewardDialog!!.isShowing()) {
                    this.rewardDialog!!.dismiss()
                }
                if (this.extraDialog != null && this.extraDialog!!.isShowing()) {
                    this.extraDialog!!.dismiss()
                }
                return
            }
        }
        // Without a rewarded ad (ads off, or the entry is not a rewarded one) there is nothing to play.
        val ad = this.splashAd ?: return
        var clicked = false
        // The listener is replaced on every call, so only the latest type and coins apply to the
        // shared splashAd.
        ad.setAdListener(object : AdEventListener() {
            override fun onAdClose() {
                if (closePending) {
                    closePending = false
                    when (type) {
                        -2 -> reportHongbaoDone()
                        -4 -> reportCoinAction("1")
                        -1 -> ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
                        else -> EventBus.post(RewardEvent(coins))
                    }
                }
            }

            // The first click on the doubling video reports the click; a doubling not yet reported on
            // close is then left out.
            override fun onAdClick() {
                // Example: type -4 with coins 300. A click during the video sends
                // reportCoinAction("2") once and the later close does nothing; with no click, the
                // close sends reportCoinAction("1").
                if (type == -4 && !clicked) { clicked = true; closePending = false; reportCoinAction("2") }
            }

            override fun onAdShow() {
                // Starts loading the next ad while this one is on screen, so a later call can find
                // it ready.
                if (!AdManager.getInstance()!!.isAdReady(splashAd)) splashAd!!.loadAd()
            }
        })

        // When the ad is not ready, this call only starts a load and shows nothing.
        if (AdManager.getInstance()!!.isAdReady(this.splashAd)) {
            ad.showAd(getActivity())
            // The red-packet dialog is closed only when the ad actually plays.
            rewardDialog?.dismiss()
        } else {
            ad.loadAd()
        }
    }

    /**
     * Builds a fresh holder on each call and shows it from onAdLoaded; the close and show hooks do
     * nothing.
     */
    fun showInterstitial() {
        interstitialAd = InterstitialAdHolder(
            AppConfig.getAdConfig().interstitial.adId,
            requireActivity()
        )
        interstitialAd?.loadAd()
        interstitialAd?.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                interstitialAd?.showAd(requireActivity())
            }

            override fun onAdClose() {
            }

            override fun onAdShow() {
            }
        })
    }

    @SuppressLint("InflateParams")
    fun showHongbaoDialog() {
        // Once any red-packet countdown has ticked, this method only shows an interstitial.
        if (ticking) {
            showInterstitial()
            return
        }
        if (AppConfig.getConfig().hongBaoSwitch != 1) return
        if (rewardDialog != null) {
            if (rewardDialog!!.isShowing()) {
                rewardDialog!!.dismiss()
            }
        }
        // An empty list returns after the earlier dialog was dismissed, so no red-packet dialog
        // stays on screen.
        if (AppConfig.getAdConfig().hongBaoRewardAds.isEmpty()) {
            return
        }
        val list = AppConfig.getAdConfig().hongBaoRewardAds
        // nextInt excludes its upper bound, so id is always a valid index; e.g. three entries give
        // 0, 1 or 2.
        val id = RandomUtils.nextInt(0, list.size)
        // Only an entry with status 1 and type 2, with ads on, yields a rewarded ad. It is loaded
        // now, so it may be ready by the time the packet is tapped.
        if (AppConfig.isAdOpen() && list.get(id).status == 1 && list
                .get(id).type == 2
        ) {
            splashAd =
                RewardedAdHolder(list.get(id).adId, getActivity())
            splashAd!!.loadAd()
        }
        // Created before any reward request can run: the packet tap leads to reportHongbaoDone,
        // which adds its subscription to this container.
        requestDisposable = CompositeDisposable()
        val view: View = LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_hongbao, null)
        val bannerContainer: FrameLayout = view.findViewById<FrameLayout>(R.id.mAdContainer)

        val mTvDaoJIshi: TextView = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val packetImage: ImageView = view.findViewById<ImageView>(R.id.mIvaaa)
        val mTvHongBaoKai: ImageView = view.findViewById<ImageView>(R.id.mTvHongBaoKai)

        // 关闭按钮
        val mIvClose: ImageView = view.findViewById<ImageView>(R.id.mIvClose)
        // Unless the switch is 1, the dialog has no close button and can only be left through the
        // packet or the X text.
        if (AppConfig.getConfig().closeButtonSwitch != 1) {
            mIvClose.setVisibility(View.GONE)
        }

        val decelerate = AnimationUtils.loadAnimation(
            getActivity(), R.anim.fragment_enter_anim_suofang
        )
        decelerate.setFillAfter(true)
        mTvHongBaoKai.startAnimation(decelerate)
        // Goes through the rewarded ad; reportHongbaoDone runs only after that ad closes.
        packetImage.setOnClickListener(View.OnClickListener { _: View? ->
            showRewardAction(-2, 0)
            StatisticsHelper.onEvent("um_hbtc_dian")
        })

        // Five-second countdown with one-second ticks. Each tick marks ticking, and the X text
        // appears only when it finishes.
        val countDownTimer: CountDownTimer =
            object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    ticking = true
                }

                override fun onFinish() {
                    mTvDaoJIshi.setVisibility(View.VISIBLE)
                }
            }

        // Acts only when the text reads X. It then takes the -5 path, which, with closeAdSwitch
        // not 1, posts RewardEvent(0) and closes the dialogs.
        mTvDaoJIshi.setOnClickListener(View.OnClickListener { _: View? ->
            if (mTvDaoJIshi.getText().toString().trim() == "X") {
                showRewardAction(-5, 0)
            }
        })

        // 底部广告
        val adBannerBottom = BannerAd(
            getActivity(),
            AppConfig.getAdConfig().hongBaoBanner.adId,
            bannerContainer, ""
        )
        adBannerBottom.loadAd()
        if (AppConfig.getAdConfig().hongBaoBanner.status == 1) {
            adBannerBottom.loadAd()
        }
        rewardDialog = CenterDialog(
            requireActivity(),
            0,
            2,
            view,
            R.style.MyDialogTheme
        )
        // Not cancelable, so back presses and outside taps leave it open.
        rewardDialog!!.setCancelable(false)
        // A finishing activity gets no dialog, countdown or statistics event. A failure inside
        // show is swallowed, and the countdown and event still run.
        if (!requireActivity().isFinishing()) {
            try {
                rewardDialog!!.show()
            } catch (e: Exception) {
            }

            countDownTimer.start()
            StatisticsHelper.onEvent("um_hbtc_zhan")
        }
    }

    /**
     * coins is the amount just granted, cash the total coins and rmb their money value; e.g. 300,
     * 12000 and 1.2 give the lines 恭喜获得300金币 and 我的金币:, the coin icon, then 12000≈1.2元.
     */
    fun showCoinDialog(coins: Int, cash: Int, rmb: Double) {
        // Any earlier coin dialog is closed first, so only one is on screen.
        if (promptDialog != null) {
            if (promptDialog!!.isShowing()) {
                promptDialog!!.dismiss()
            }
        }

        val view: View = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_lingjiang_new, null)
        val mAdContainer: FrameLayout = view.findViewById<FrameLayout>(R.id.mAdContainer)
        val mTvDaoJIshi: TextView = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvJinBi: TextView = view.findViewById<TextView>(R.id.mTvJinBi)
        val mTvJinBizong: TextView = view.findViewById<TextView>(R.id.mTvJinBizong)
        val mTvQuTiXian: TextView = view.findViewById<TextView>(R.id.mTvQuTiXian)
        val mTvFanBei: TextView = view.findViewById<TextView>(R.id.mTvFanBei)
        val mTvDetlis: TextView = view.findViewById<TextView>(R.id.mTvDetlis)

        val spanUtil: SpanUtils = SpanUtils()
            .append("视频广告播放时点击")
            .setForegroundColor(ContextCompat.getColor(getActivity()!!, R.color.clor_FFB640))
            .append("下载并安装")
            .setForegroundColor(ContextCompat.getColor(getActivity()!!, R.color.color_fe0000))
            .append("可额外获得")
            .setForegroundColor(ContextCompat.getColor(getActivity()!!, R.color.clor_FFB640))
            .append("2000")
            .setForegroundColor(ContextCompat.getColor(getActivity()!!, R.color.color_fe0000))
            .append("金币哦！")
            .setForegroundColor(ContextCompat.getColor(getActivity()!!, R.color.clor_FFB640))
        mTvDetlis.setText(spanUtil.create())
        val sb: SpannableStringBuilder? = SpanUtils()
            .append("恭喜获得").append(coins.toString()).setForegroundColor(
                ContextCompat.getColor(getActivity()!!, R.color.clor_FFB640)
            )
            .append("金币").create()

        // 显示我的金币
        val myCoins: SpannableStringBuilder? = SpanUtils()
            .append("我的金币:")
            .appendImage(R.mipmap.fuli_jinbi)
            .append(cash.toString() + "≈")
            .append(rmb.toString() + "元")
            .setForegroundColor(
                ContextCompat.getColor(getActivity()!!, R.color.clor_FFB640)
            )
            .create()
        mTvJinBizong.setText(myCoins)

        mTvJinBi.setText(sb)

        val bannerAd = BannerAd(getActivity(), AppConfig.getAdConfig().lingJiangBanner.adId, mAdContainer,
            object : AdCallback {
                override fun onAdClick() {
                }

                override fun onAdClose() {
                }

                override fun onAdShow() {
                }
            })
        bannerAd.loadAd()

        // Doubling goes through showRewardAction(-4, coins); a successful report opens this dialog
        // again with the server's values.
        mTvFanBei.setOnClickListener(View.OnClickListener { _: View? ->
            showRewardAction(-4, coins)
        })
        // BannerCountdownTimer gets the close text view, this fragment, the ad container and the
        // banner; it is started only when the dialog is shown below.
        val countDownTimer: CountDownTimer = BannerCountdownTimer(mTvDaoJIshi, this, mAdContainer, bannerAd)

        // With withdrawAdSwitch at 1, the withdraw page opens only after the rewarded ad closes;
        // otherwise it opens at once.
        mTvQuTiXian.setOnClickListener(View.OnClickListener { _: View? ->
            if (AppConfig.getConfig().withdrawAdSwitch == 1) {
                showRewardAction(-1, coins)
            } else {
                ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
            }
        })
        // Same X rule as the red-packet dialog, but it carries the granted coins into RewardEvent.
        mTvDaoJIshi.setOnClickListener(View.OnClickListener { _: View? ->
            if (mTvDaoJIshi.getText().toString().trim() == "X") {
                showRewardAction(-5, coins)
            }
        })

        promptDialog = CenterDialog(
            requireActivity(),
            0,
            2,
            view,
            R.style.MyDialogThemea
        )
        promptDialog!!.setCancelable(false)
        if (!requireActivity().isFinishing()) {
            try {
                promptDialog!!.show()
            } catch (e: Exception) {
            }
            countDownTimer.start()
        }
    }

    /**
     * Type "1" is sent from a close without a click and adds do=1; any other value adds click=1.
     * On code 1, the click variant also opens LingJinBiActivity, and both then show the coin
     * dialog with the returned coin, total and money.
     */
    fun reportCoinAction(type: String) {
        // Keeps the first 10 digits of the millisecond clock, which are the whole seconds for any
        // 13-digit value; e.g. 1234567890123 becomes 1234567890.
        val today = System.currentTimeMillis().toString().substring(0, 10)
        // The sign is characters 6 to 11 of the MD5 of the device id, the seconds and a fixed
        // suffix, joined by &.
        val signmd5: String = Md5Utils.md5(
            DeviceUtils.getDeviceUUID(BaseApplication.getApplication()) + "&" + today + "&YOUR_SIGN_SECRET"
        )
        val sign = signmd5.substring(6, 12)
        // buildRequestParams needs a stored user; unlike reportHongbaoDone, this method does not
        // check for one first.
        val map: MutableMap<String, String> = buildRequestParams()
        if (type == "1") {
            map.put("do", "1")
        } else {
            map.put("click", "1")
        }
        map.put("timestamp", today)
        map.put("sign", sign)
        // Errors are ignored, and replies with any code but 1 show nothing.
        requestDisposable!!.add(
            ApiClient.instance!!.create(Api::class.java)
                .getlingjinbi(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ r ->
                    if (r!!.code == 1) {
                        if (type != "1") {
                            LingJinBiActivity.start(
                                getActivity()!!,
                                r.data.coin,
                                r.data.userCoin.totalCoin,
                                r.data.userCoin.money
                            )
                        }
                        showCoinDialog(
                            r.data.coin,
                            r.data.userCoin.totalCoin,
                            r.data.userCoin.money
                        )
                    }
                }, {
                })
        )
    }

    /**
     * Returns without a user, since buildRequestParams needs one.
     */
    fun reportHongbaoDone() {
        if (AppConfig.getUser() == null) return
        StatisticsHelper.onEvent("um_hbtc_dian_wan")
        val map: MutableMap<String, String> = buildRequestParams()
        map.put("dp", "首页")
        map.put("do", "1")
        requestDisposable!!.add(
            ApiClient.instance!!.create(Api::class.java)
                .getNewHongBAO(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ r ->
                    if (r!!.code == 1) {
                        // A zero coin falls back to hongBaoCoin; e.g. coin 0 and hongBaoCoin 500
                        // show 500.
                        if (r.data.coin == 0) {
                            showCoinDialog(
                                r.data.hongBaoCoin,
                                r.data.userCoin.totalCoin,
                                r.data.userCoin.money
                            )
                        } else {
                            showCoinDialog(
                                r.data.coin,
                                r.data.userCoin.totalCoin,
                                r.data.userCoin.money
                            )
                        }
                    }
                }, {
                })
        )
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (lottieView != null) {
            // Lottie reports a cancel as the end, whose listener needs the view that is gone by now
            lottieView!!.removeAllAnimatorListeners()
            lottieView!!.cancelAnimation()
        }
        // Disposing requestDisposable cancels pending reward calls, so their callbacks no longer
        // open dialogs after destruction.
        if (this.subscription != null) {
            this.subscription!!.dispose()
        }
        if (requestDisposable != null) {
            requestDisposable!!.dispose()
        }
    }

    /**
     * Only a showing dialog is dismissed and cleared, before super tears down the view; a dialog
     * that is not showing keeps its reference.
     */
    override fun onDestroyView() {
        if (promptDialog != null) {
            if (promptDialog!!.isShowing()) {
                promptDialog!!.dismiss()
                promptDialog = null
            }
        }
        if (rewardDialog != null) {
            if (rewardDialog!!.isShowing()) {
                rewardDialog!!.dismiss()
                rewardDialog = null
            }
        }
        if (extraDialog != null) {
            if (extraDialog!!.isShowing()) {
                extraDialog!!.dismiss()
                extraDialog = null
            }
        }
        super.onDestroyView()
    }

    /**
     * Refresh code 4113 switches to the cleaned look and cleanState 1, like the recent-clean
     * branch of updateRubbishState. It also makes the rubbish panel visible and leaves lottieView
     * untouched.
     */
    override fun onEvent(o: Any) {
        if (o is RefreshEvent) {
            if (o.code() == 4113) {
                cleanSize = "0"
                rubbishLabels.clear()
                rubbishLabels.add("已清理")
                requireView().findViewById<SwitchTextView>(R.id.rubbishTv).setTextList(rubbishLabels)
                requireView().findViewById<ConstraintLayout>(R.id.rubbish)
                    .setBackgroundResource(R.mipmap.shape_rubbish_lv)
                requireView().findViewById<Button>(R.id.clean)
                    .setTextColor(resources.getColor(R.color.home_45E59C))
                requireView().findViewById<Button>(R.id.clean)
                    .setBackgroundResource(R.mipmap.home_btn_hui)
                requireView().findViewById<ImageView>(R.id.mIvHomeBg)
                    .setImageResource(R.mipmap.home_bg_lv)
                requireView().findViewById<Button>(R.id.clean).setText(getString(R.string.home_clean_yes))
                requireView().findViewById<ConstraintLayout>(R.id.rubbish).setVisibility(View.VISIBLE)
                cleanState = 1
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()
        // Skipped while setMenuVisibility has marked the page as not visible.
        if (!isMenuVisible()) return

        StatisticsHelper.onEvent("um_shouye")
        // hasNewRedDot returning true hides the red dot; false shows it.
        if (CleanTimeStore.hasNewRedDot()) {
            requireView().findViewById<ImageView>(R.id.hhongdian).setVisibility(View.GONE)
        } else {
            requireView().findViewById<ImageView>(R.id.hhongdian).setVisibility(View.VISIBLE)
        }
        val decorView = getActivity()!!.getWindow().getDecorView()
        // Posting to the decor view moves the permission and size refresh to a later pass of the
        // main loop, after the resume work.
        decorView.post(object : Runnable {
            override fun run() {
                refreshPointState()
            }
        })
        // The banner reloads only after a recent clean, with no pending banner click, ads on and
        // the home banner status at 1.
        if (CleanTimeStore.isCleanedRecently() && !this.adClosed) {
            if (AppConfig.isAdOpen()) {
                // 是否显示广告
                if (AppConfig.getAdConfig().homeBanner.status == 1) {
                    adBanner!!.loadAd()
                }
            }
        }
    }

    /**
     * The permission dot hides only when notifications are on, storage is granted and
     * XXPermissions reports NOTIFICATION_SERVICE granted. Sizes load only with storage access, and
     * view?. skips the update when the view is gone.
     */
    private fun refreshPointState() {
        updateSpeedMark()
        // 符合条件后将红点隐藏显示
        val pushEnabled: Boolean = NotificationHelper.getInstance().isEnabled(getActivity())
        if (pushEnabled && StoragePermission.hasPermissions(StoragePermission.getPermissions()) && XXPermissions.isGranted(
                getActivity(),
                "android.permission.NOTIFICATION_SERVICE"
            )
        ) {
            view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.GONE)
        } else {
            view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.VISIBLE)
        }
        if (StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            loadCleanSizes()
        }
    }

    override fun onStop() {
        super.onStop()
        // As noted in onDestroy, a cancel is reported as the end, so cancelling here runs the end
        // listener from startCleanAnimation, which finishes the scan display and may open the
        // guide.
        if (lottieView!!.isAnimating) {
            lottieView!!.cancelAnimation()
        }
    }

    /**
     * With consent given and menuShown false, each turn to visible opens the red-packet flow; the
     * else branch runs only when menuShown is already true, and without consent nothing happens.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            if (!AppConfig.isAgreed()) {
                return
            }
            if (AppConfig.isAgreed() && !menuShown) {
                showHongbaoDialog()
                return
            } else {
                menuShown = true
                return
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSpeedMark() {
        if (!NetworkUtils.isConnected()) {
            view?.findViewById<TextView>(R.id.speedMark)
                ?.setText(RandomUtils.nextInt(70, 86).toString() + "%")
            view?.findViewById<TextView>(R.id.speedMark)?.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<TextView>(R.id.speedMark)?.setVisibility(View.GONE)
        }
    }

    @SuppressLint("CheckResult")
    private fun checkPermissionsAndPoint() {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            XXPermissions.with(this).permission(Permission.Group.STORAGE)
                .request { _, all ->
                    if (all && NotificationHelper.getInstance().isEnabled(getActivity())
                        && StoragePermission.hasPermissions(StoragePermission.getPermissions())
                        && XXPermissions.isGranted(getActivity(), "android.permission.NOTIFICATION_SERVICE")
                    ) {
                        view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.GONE)
                    } else {
                        view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.VISIBLE)
                    }
                }
        }
        val pushEnabled: Boolean = NotificationHelper.getInstance().isEnabled(getActivity())
        if (pushEnabled && XXPermissions.isGranted(
                getActivity(),
                "android.permission.NOTIFICATION_SERVICE"
            )
        ) {
            view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.GONE)
        } else {
            if (AppConfig.getConfig().guideSwitch == 1) {
                // createPresenter builds a new MainPresenter for this call just to show the guide.
                this.createPresenter().showPermissionGuide(requireActivity())
            }
            view?.findViewById<ImageView>(R.id.point)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Picks between the cleaned look with cleanState 1 and a fresh scan; the cleaned branch also
     * hides the Lottie view so no animation plays.
     */
    private fun updateRubbishState() {
        if (CleanTimeStore.isCleanedRecently()) {
            cleanSize = "0"
            rubbishLabels.clear()
            rubbishLabels.add("已清理")
            requireView().findViewById<SwitchTextView>(R.id.rubbishTv).setTextList(rubbishLabels)
            lottieView!!.setVisibility(View.GONE)
            requireView().findViewById<ConstraintLayout>(R.id.rubbish)
                .setBackgroundResource(R.mipmap.shape_rubbish_lv)
            requireView().findViewById<Button>(R.id.clean)
                .setTextColor(resources.getColor(R.color.home_45E59C))
            requireView().findViewById<Button>(R.id.clean)
                .setBackgroundResource(R.mipmap.home_btn_hui)
            requireView().findViewById<ImageView>(R.id.mIvHomeBg)
                .setImageResource(R.mipmap.home_bg_lv)
            requireView().findViewById<Button>(R.id.clean).setText(getString(R.string.home_clean_yes))
            cleanState = 1
        } else {
            startCleanAnimation()
        }
    }

    /**
     * Two paths end the scan: after 5 s the msgRefresh message picks the size and calls
     * showCleanDone, and the animation's end repeats that display and then opens the guide. The
     * clean button stays disabled until showCleanDone enables it.
     */
    private fun startCleanAnimation() {
        cleanSize = "0"
        lottieView!!.setVisibility(View.VISIBLE)
        lottieView!!.playAnimation()
        cleanState = 0
        requireView().findViewById<ConstraintLayout>(R.id.rubbish).setVisibility(View.GONE)
        requireView().findViewById<Button>(R.id.clean).setText(getString(R.string.home_clean_in))
        requireView().findViewById<Button>(R.id.clean)
            .setTextColor(resources.getColor(R.color.home_clean_in))
        requireView().findViewById<Button>(R.id.clean)
            .setBackgroundResource(R.mipmap.home_btn_bg)
        requireView().findViewById<ImageView>(R.id.mIvHomeBg)
            .setImageResource(R.mipmap.home_bg_new)
        requireView().findViewById<Button>(R.id.clean).setEnabled(false)
        // handleMessage fills rubbishLabels and cleanSize before calling showCleanDone.
        handler.sendEmptyMessageDelayed(msgRefresh, 5000L)
        // A new listener is added on each call and only removed in onDestroy.
        lottieView!!.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                lottieView!!.setVisibility(View.GONE)
                showCleanDone()
                showCleanGuide()
            }
        })
    }

    // 扫描完成
    private fun showCleanDone() {
        // Returns while the activity is gone or finishing. Otherwise it sets cleanState 2 and
        // shows whatever rubbishLabels holds at that moment.
        if (getActivity() == null) return
        if (getActivity()!!.isFinishing()) return

        lottieView!!.setVisibility(View.GONE)
        requireView().findViewById<ConstraintLayout>(R.id.rubbish)
            .setBackgroundResource(R.mipmap.shape_rubbish)
        requireView().findViewById<Button>(R.id.clean)
            .setTextColor(resources.getColor(R.color.home_FE6C54))
        requireView().findViewById<Button>(R.id.clean)
            .setBackgroundResource(R.mipmap.home_btn_bg)
        requireView().findViewById<ImageView>(R.id.mIvHomeBg)
            .setImageResource(R.mipmap.home_bg_new)
        requireView().findViewById<Button>(R.id.clean)
            .setText(getString(R.string.home_clean_no))
        requireView().findViewById<Button>(R.id.clean).setEnabled(true)
        requireView().findViewById<SwitchTextView>(R.id.rubbishTv).setTextList(rubbishLabels)
        requireView().findViewById<ConstraintLayout>(R.id.rubbish).setVisibility(View.VISIBLE)
        cleanState = 2
    }

    // 清理按钮引导
    private fun showCleanGuide() {
        // Runs only before consent is given. It highlights the clean button and the rubbish panel
        // in ovals, each with a decor view 5 below, and closes on touch.
        if (AppConfig.isAgreed()) return
        val decorView: View = LayoutInflater.from(requireActivity())
            .inflate(R.layout.layout_decor, requireActivity().window.decorView as ViewGroup, false)
        val emptyDecorView: View = LayoutInflater.from(requireActivity())
            .inflate(R.layout.layout_decor_null, requireActivity().window.decorView as ViewGroup, false)
        val guide = GuideBuilder(requireActivity())
            .addTarget(view?.findViewById<View>(R.id.clean), Component.below(decorView, 5))
            .addTarget(view?.findViewById<View>(R.id.rubbish), Component.below(emptyDecorView, 5))
            .setShape(Shape.Oval)
            .closeOnTouch()
            .create()
        // Its tick and finish do nothing; the tap below cancels it.
        val timer: CountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
            }
        }
        guide.onTap {
            // Same state check as onCleanClick. The speed guide follows either way, and the guide
            // is then marked as shown.
            if (cleanState == 2 || cleanState == 1) {
                ARouter.getInstance().build("/lib_clean/CleanActivity").withString("size", cleanSize)
                    .withInt("open_in_screen", 0).navigation()
            }
            showSpeedGuide()
            AppConfig.setGuideShown(true)
            timer.cancel()
        }
        guide.show()
        timer.start()
    }

    // 加速按钮引导
    private fun showSpeedGuide() {
        // Highlights the speed entry in a rectangle with its decor view 5 above; a tap opens the
        // memory page.
        val decorView: View = LayoutInflater.from(requireActivity())
            .inflate(R.layout.layout_decor_jisu, requireActivity().window.decorView as ViewGroup, false)
        GuideBuilder(requireActivity())
            .addTarget(view?.findViewById<View>(R.id.speed), Component.above(decorView, 5))
            .setShape(Shape.Rectangle)
            .closeOnTouch()
            .create()
            .onTap {
                ARouter.getInstance().build("/lib_speed/MemoryActivity").withInt("open_in_screen", 0).navigation()
            }
            .show()
    }

    private fun playAnimation(view: View?) {
        // The parameter view is the animation target, while this.view is the fragment root, used
        // only for the context and the screen density.
        animatorSet = AnimatorInflater.loadAnimator(this.view!!.context, R.animator.anim_in) as AnimatorSet
        animatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view?.setVisibility(View.VISIBLE)
            }
        })
        // Camera distance scales with density, e.g. 3.0 gives 48000; it matters only if anim_in
        // rotates about the X or Y axis.
        val distance = this.view!!.context.resources.displayMetrics.density * 16000
        view!!.setCameraDistance(distance)
        animatorSet!!.setTarget(view)
        animatorSet!!.start()
    }

    private fun openBatteryExamine(view: View) {
        ARouter.getInstance().build("/lib_battery_examine/BatteryExamineActivity")
            .withInt("open_in_screen", 0)
            .navigation()
    }

    /**
     * Builds three banners; only adContainerAd is loaded here, and only with ads on. adBanner
     * waits for onResume.
     */
    private fun initAds() {
        this.adBanner = BannerAd(
            getActivity(),
            AppConfig.getAdConfig().homeBanner.adId,
            view?.findViewById<FrameLayout>(R.id.ad),
            object : AdCallback {
                // A click reloads the banner and sets adClosed, so onResume stops reloading it.
                override fun onAdClick() {
                    if (adBanner != null) {
                        adBanner!!.loadAd()
                    }
                    adClosed = true
                }

                // Closing hides the whole ad row and lets onResume reload the banner again.
                override fun onAdClose() {
                    requireView()
                        .findViewById<LinearLayout>(R.id.ad_ll)
                        .setVisibility(View.GONE)
                    adClosed = false
                }

                override fun onAdShow() {
                    playAnimation(view?.findViewById<View>(R.id.ad_ll))
                }
            })

        // The trailing callback reloads this ad and adFeed; adFeed's own callback reloads only
        // itself.
        adContainerAd = BannerAd(
            getActivity(),
            AppConfig.getAdConfig().containerAd.adId,
            view?.findViewById<FrameLayout>(R.id.mAdContainer)
        ) {
            adContainerAd?.loadAd()
            adFeed?.loadAd()
        }
        adFeed = BannerAd(
            getActivity(),
            AppConfig.getAdConfig().containerAdA.adId,
            view?.findViewById<FrameLayout>(R.id.mAdContainera)
        ) {
            adFeed?.loadAd()
        }

        if (AppConfig.isAdOpen()) {
            // 是否显示广告
            if (adContainerAd != null) {
                adContainerAd!!.loadAd()
            }
        }
    }

    // 打开内存加速
    private fun openMemoryPage(view: View) {
        ARouter.getInstance().build("/lib_speed/MemoryActivity").withInt("open_in_screen", 0).navigation()
    }

    // wifi加速
    private fun openWifiPage(view: View) {
        ARouter.getInstance().build("/lib_wifi/WifiActivity").withInt("open_in_screen", 0).navigation()
    }

    // 微信清理
    private fun onVirusClick(view: View) {
        // Needs the isWeChatInstalled check to pass and storage access; each failure shows a toast
        // and stays on this page.
        if (!AppUtils.isWeChatInstalled(getContext())) {
            Toast.makeText(
                getContext(),
                resources.getString(R.string.no_weChat_detected),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_we_clean/WeCleanActivity").withInt("open_in_screen", 0).navigation()
    }

    // CPU降温
    private fun openCpuPage(view: View) {
        ARouter.getInstance().build("/lib_cpu/CpuActivity").withInt("open_in_screen", 0).navigation()
    }

    // 无用安装包
    private fun onApkCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        // Reads the size text written by loadCleanSizes; its "0.0kb" placeholder means nothing was
        // found, so the page is not opened.
        val title: String = requireView().findViewById<TextView>(R.id.mTvApk).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到安装包", Toast.LENGTH_SHORT).show()
            return
        }
        // Each file category passes its own open_in_screena value, a key distinct from
        // open_in_screen: pictures 1, videos 2, packages 4, audio 5, documents 6, downloads 7,
        // large files 8.
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 4).navigation()
    }

    // 无用文档
    private fun onDocCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title: String = requireView().findViewById<TextView>(R.id.mTvWenDang).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到文档文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 6).navigation()
    }

    // 音频清理
    private fun onAudioCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title: String = requireView().findViewById<TextView>(R.id.mTvYinPin).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到音频文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 5).navigation()
    }

    // 超大文件
    private fun onLargeFileCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title: String = requireView().findViewById<TextView>(R.id.mTvWenJian).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到超大文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 8).navigation()
    }

    // 文件下载
    private fun onDownloadCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title: String = requireView().findViewById<TextView>(R.id.mTvXiaZai).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到下载文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 7).navigation()
    }

    // 视频清理
    private fun onVideoCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title = requireView().findViewById<TextView>(R.id.mTvShiPin).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到视频文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 2)
            .navigation()
    }

    // 图片清理
    private fun onPictureCleanClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        val title: String = requireView().findViewById<TextView>(R.id.mTvTuPian).getText().toString()
        if (title.trim() == "0.0kb") {
            Toast.makeText(getContext(), "未检测到图片文件", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/FileCleanActivity").withInt("open_in_screena", 1)
            .navigation()
    }

    // 点击短视频
    private fun onShortVideoClick(view: View) {
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            Toast.makeText(getContext(), "没有储存权限", Toast.LENGTH_SHORT).show()
            return
        }
        // Opens only when at least one of the five listed package names is installed.
        if (!AppUtils.isAppInstalled(getContext(), "com.ss.android.ugc.aweme.lite")
            && !AppUtils.isAppInstalled(getContext(), "com.ss.android.ugc.live") && !AppUtils.isAppInstalled(
                getContext(), "com.ss.android.ugc.aweme"
            ) && !AppUtils.isAppInstalled(getContext(), "com.smile.gifmaker") && !AppUtils.isAppInstalled(
                getContext(), "com.kuaishou.nebula"
            )
        ) {
            Toast.makeText(getContext(), "未检测出短视频应用", Toast.LENGTH_SHORT).show()
            return
        }
        ARouter.getInstance().build("/lib_content_clean/ShiPinCleanActivity").withInt("open_in_screen", 0)
            .navigation()
    }

    // 打开电池管理界面
    private fun openBattery(view: View) {
        ARouter.getInstance().build("/lib_battery/BatteryActivity").withInt("open_in_screen", 0).navigation()
    }

    private fun openWelfarePage(view: View) {
        ARouter.getInstance().build("/lib_fuli/ZhongShuActivity").navigation()
    }

    private fun openPermissionPage(view: View) {
        startActivity(Intent(getActivity(), CPermissionActivity::class.java))
    }

    /**
     * Base fields for every reward request. AppConfig.getUser()!! throws when no user is stored,
     * so callers must have one.
     */
    fun buildRequestParams(): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map.put("token", AppConfig.getUser()!!.token)
        map.put("channel", BaseApplication.UMENG_CHANNEL_VALUE)
        map.put("ver", AppUtils.getVersionName())
        map.put(
            "clientid", DeviceUtils.getDeviceUUID(BaseApplication.getApplication())
        )
        return map
    }

    // 无用文件清理
    private fun onCleanClick(view: View) {
        // Clicks during the scan (state 0) do nothing.
        if (cleanState == 2 || cleanState == 1) {
            ARouter.getInstance().build("/lib_clean/CleanActivity").withString("size", cleanSize)
                .withInt("open_in_screen", 0).navigation()
        }
    }

    // 福利界面
    private fun onWelfareClick(view: View) {
        // Posts RewardEvent(0) after the statistics event, the same event type the reward paths
        // post with real amounts.
        StatisticsHelper.onEvent("um_shou_um_fuli_dian")
        EventBus.post(RewardEvent(0))
    }

    /**
     * Ids pair with handlers as listed, not by name: wx opens the Wi-Fi page, wifi the battery
     * page, battery the battery examine page and mTvCleanaa the short-video page. point uses a
     * plain listener, and the rest go through ClickUtils with 1000 ms.
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.point).setOnClickListener { v -> openPermissionPage(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.clean), 1000L) { v -> onCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.speed), 1000L) { v -> openMemoryPage(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.wx), 1000L) { v -> openWifiPage(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.superSpeed), 1000L) { v -> openCpuPage(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.battery), 1000L) { v -> openBatteryExamine(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.virus), 1000L) { v -> onVirusClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClShiPin), 1000L) { v -> onVideoCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClTuPin), 1000L) { v -> onPictureCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClAPK), 1000L) { v -> onApkCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClYinPin), 1000L) { v -> onAudioCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClWord), 1000L) { v -> onDocCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClXiaZai), 1000L) { v -> onDownloadCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mClDaWenJian), 1000L) { v -> onLargeFileCleanClick(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.wifi), 1000L) { v -> openBattery(v) }
        ClickUtils.setSingleClickListener(view?.findViewById<View>(R.id.mTvCleanaa), 1000L) { v -> onShortVideoClick(v) }
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == this.msgRefresh) {
            // nextFloat between 1.5 and 3.3 always has one digit before the point, so substring(0,
            // 3) keeps one decimal; e.g. 2.4718 gives "2.4" and the labels 可清理 and 2.4GB.
            val size: String =
                RandomUtils.nextFloat(1.5f, 3.3f).toString().substring(0, 3)
            this.cleanSize = size
            rubbishLabels.clear()
            rubbishLabels.add("可清理")
            rubbishLabels.add(this.cleanSize + "GB")
            showCleanDone()
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadCleanSizes() {
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getImageSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                view?.findViewById<TextView>(R.id.mTvTuPian)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvTuPian)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getVideoSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                sizeLabel = result.value
                view?.findViewById<TextView>(R.id.mTvShiPin)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvShiPin)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getDownloadSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                view?.findViewById<TextView>(R.id.mTvXiaZai)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvXiaZai)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // count is written inside the IO block and read after await, so it holds the package
            // count when the notification is sent.
            var count = 0
            val size: Long =
                async(Dispatchers.IO) {
                    val apkFiles: List<File> = StorageScanner.getApkFiles(BaseApplication.getApplication())
                    count = apkFiles.size
                    apkFiles.sumOf { it.length() }
                }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)

                // Only the first package scan above 100 bytes sends the notification; later scans
                // update just the label.
                if (!apkNotified) {
                    BaseApplication.getApplication()
                        .sendNotification(4, count, result.value + result.unit)
                    apkNotified = true
                }
                view?.findViewById<TextView>(R.id.mTvApk)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvApk)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getDocumentSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                view?.findViewById<TextView>(R.id.mTvWenDang)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvWenDang)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getAudioSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                view?.findViewById<TextView>(R.id.mTvYinPin)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvYinPin)?.setText("0.0kb")
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            val size: Long =
                async(Dispatchers.IO) { StorageScanner.getLargeFileSize(BaseApplication.getApplication()) }.await()
            if (size > 100L) {
                val result: FileSizeUtils.FileSizeResult = FileSizeUtils.format(size)
                view?.findViewById<TextView>(R.id.mTvWenJian)
                    ?.setText(result.value + result.unit)
            } else {
                view?.findViewById<TextView>(R.id.mTvWenJian)?.setText("0.0kb")
            }
        }
    }
}
