/*
 * Shows a full-screen content feed (a CpuAdView) inside a fragment and puts a coin-reward flow of
 * dialogs and ads on top of it. initView builds the feed into mVideoContainer, and the lifecycle
 * callbacks pause, resume and destroy it through the shared companion field adView. Each time the
 * fragment becomes the visible menu page, it shows a red-packet dialog, or loads an interstitial
 * once useAltAdFlow has been set. Dialog clicks go through handleRewardAction, which plays the
 * rewarded ad in popupAd; closing that ad calls the server, and a successful reply opens the
 * reward dialog. showHongBaoDialog must run first, because it creates popupAd and the disposables
 * the server calls add to.
 */
package com.norlebex.lib_news

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mobads.CpuAdView
import com.baidu.mobads.nativecpu.CpuLpFontSize
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam
import com.norlebex.base.BaseApplication
import com.norlebex.base.data.AppConfig
import com.norlebex.base.data.ApiResult
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RewardEvent
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.net.ApiClient
import com.norlebex.base.net.Api
import com.norlebex.base.ui.BaseFragment
import com.norlebex.base.utils.DeviceUtils
import com.norlebex.base.utils.Md5Utils
import com.norlebex.base.utils.RxSchedulers
import com.norlebex.base.widget.CenterDialog
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.AdCallback
import com.norlebex.lib_ad.ad.AdManager
import com.norlebex.lib_ad.ad.InterstitialAdHolder
import com.norlebex.lib_ad.ad.RewardedAdHolder
import com.norlebex.lib_ad.ad.banner.BannerAd
import com.norlebex.lib_comm.dialog.LingJinBiActivity
import com.norlebex.lib_util.SpanUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_cpu_video.*
import java.util.HashMap
import org.apache.commons.lang3.RandomUtils
import java.util.UUID

class CpuVideoFragment : BaseFragment() {


    /**
     * Set only in showHongBaoDialog, when the randomly picked red-packet entry is an enabled
     * rewarded entry and ads are on. Otherwise it keeps its previous value, which is null until
     * the first such pick.
     */
    private var popupAd: RewardedAdHolder? = null
    /**
     * Replaced on every loadFullScreenAd call.
     */
    var fullScreenAd: InterstitialAdHolder? = null


    private val fontSize = CpuLpFontSize.REGULAR

    private var darkMode = false

    /**
     * The dialog references are kept so that a new dialog can replace one that is showing, and so
     * that onDestroyView, handleRewardAction and the rewarded ad's onAdShow can dismiss whatever
     * is open.
     */
    var hongBaoDialog: CenterDialog? = null
    var extraDialog: CenterDialog? = null
    var rewardDialog: CenterDialog? = null
    /**
     * Set to true by the red-packet countdown's ticks and never set back to false in this class.
     * After a red-packet dialog has counted down, setMenuVisibility loads an interstitial instead
     * of opening another red packet.
     */
    private var useAltAdFlow = false
    /**
     * Created by showHongBaoDialog. requestNewHongBao and reportAction add to it with !!, so they
     * need that dialog to have been set up. onDestroy disposes it and sets it to null.
     */
    var disposables: CompositeDisposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_cpu_video
    }

    override fun initView() {
        mSettingView!!.setVisibility(View.GONE)
        // adView is a companion field that outlives any single fragment, so it is detached from
        // the container before loadCpuAd replaces it.
        mVideoContainer!!.removeView(adView)
        loadCpuAd()
    }

    fun onLazyInit() = Unit

    /**
     * The feed view gets the key first, for example to go back within its own pages. If there is
     * no view, it declines the key, or it throws, BaseFragment handles the key instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        try {
            if (adView == null) {
                return super.onKeyDown(keyCode, event)
            }
            if (!adView!!.onKeyBackDown(keyCode, event)) {
                return super.onKeyDown(keyCode, event)
            }
        } catch (e: Exception) {
            return super.onKeyDown(keyCode, event)
        }
        // The content view went back within itself.
        return true
    }

    private fun loadCpuAd() {

        // An empty configured id falls back to defaultAdKey.
        var adKey: String = AppConfig.getConfig().cpuAppId

        if (TextUtils.isEmpty(adKey)) {
            adKey = defaultAdKey
        }

        // A missing user id is made from a UUID with its dashes removed and cut to 16 characters,
        // then stored so later loads reuse it. For example, 123e4567-e89b-12d3-a456-426614174000
        // becomes 123e4567e89b12d3.
        var customUserId = AppConfig.getOuterId()
        if (TextUtils.isEmpty(customUserId)) {
            customUserId = UUID.randomUUID().toString()
            customUserId = customUserId.replace("-", "")
            customUserId = customUserId.substring(0, 16)
            AppConfig.setOuterId(customUserId)
        }

        val request = CPUWebAdRequestParam.Builder()
                .setLpFontSize(fontSize)
                .setLpDarkMode(darkMode)
                .setCustomUserId(customUserId)
                .build()
        // All status callbacks are empty, so load errors, impressions and clicks from the feed are
        // ignored here.
        adView = CpuAdView(activity, adKey, cpuPlacementId, request, object : CpuAdView.CpuAdViewInternalStatusListener {

            override fun loadDataError(message: String) {

            }

            override fun onAdImpression(impressionAdNums: String) {

            }
            override fun onAdClick() = Unit

            override fun onContentImpression(impressionContentNums: String) {

            }
            override fun onContentClick() = Unit
        })
        //添加adView至视图
        val adsParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adsParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        mVideoContainer!!.addView(adView, adsParam)
    }

    /**
     * setMenuVisibility is used as the "page became visible" signal. Every true call starts a
     * dialog or an interstitial, so switching pages repeats them.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            if (!useAltAdFlow) {
                showHongBaoDialog()
            } else {
                loadFullScreenAd()
            }
        }

    }


    /**
     * Clearing the shared adView lets the next instance start without it. Disposing cancels
     * pending server calls, so their callbacks cannot open dialogs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (adView != null) {
            adView!!.onDestroy()
            adView = null
        }

        disposables?.let {
            it.dispose()
            it.clear()
            disposables = null
        }
    }

    /**
     * Any dialog still showing is dismissed with the view, because each one holds views inflated
     * from this fragment's activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rewardDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        hongBaoDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        extraDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Show and hide transactions do not trigger onPause or onResume, so the feed is paused and
     * resumed here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            adView!!.onPause()
        } else {
            adView!!.onResume()
        }

    }

    override fun onPause() {
        super.onPause()
        if (adView != null) {
            adView!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (adView != null) {
            adView!!.onResume()
        }
    }


    //显示奖励成功的dialog
    fun showLingJiangDialog(jinbi: Int,
                            meritTodaySum: Int,
                            money: Double) {
        // Shows the reward result: jinbi coins gained, with the totals meritTodaySum and money.
        // Any result dialog already showing is dismissed first, so only one exists.
        rewardDialog?.let { if (it.isShowing) it.dismiss() }

        var view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_lingjiang_new, null)

        val bannerContainer = view.findViewById<FrameLayout>(R.id.mAdContainer)

        val mTvDaoJIshi = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvJinBi = view.findViewById<TextView>(R.id.mTvJinBi)
        val mTvJinBizong = view.findViewById<TextView>(R.id.mTvJinBizong)
        val mTvQuTiXian = view.findViewById<TextView>(R.id.mTvQuTiXian)
        val mTvFanBei = view.findViewById<TextView>(R.id.mTvFanBei)
        val mTvDetlis = view.findViewById<TextView>(R.id.mTvDetlis)

        // Each setForegroundColor colours the text appended just before it, so the segments
        // alternate between two colours.
        val badge = SpanUtils()
                .append("视频广告播放时点击")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .append("下载并安装")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.color_fe0000))
                .append("可额外获得")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .append("2000")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.color_fe0000))
                .append("金币哦！")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .create()

        mTvDetlis.text = badge

        // Only the coin count is coloured.
        val builder = SpanUtils()
                .append("恭喜获得")
                .append(jinbi.toString())
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .append("金币")
                .create()

        val jinbiza = SpanUtils()
                .append("我的金币:")
                .appendImage(R.mipmap.fuli_jinbi)
                .append(meritTodaySum.toString() + "≈")
                .append(money.toString() + "元")
                .setForegroundColor(ContextCompat.getColor(activity!!, R.color.clor_FFB640))
                .create()
        mTvJinBizong.text = jinbiza
        mTvJinBi.text = builder

        // The banner is loaded now but shown only after the countdown ends, through
        // showBannerAfterDelay.
        val bannerAd = BannerAd(
                activity, AppConfig.getAdConfig().lingJiangBanner.adId, bannerContainer,
                object : AdCallback {
                    override fun onAdClose() = Unit

                    override fun onAdShow() = Unit

                    override fun onAdClick() = Unit
                })
        bannerAd.loadAd()

        // The double button plays the rewarded ad with action code -4.
        mTvFanBei.setOnClickListener {
            onGetRewardClick(jinbi, it)
        }

        // Counts down 4 s in 1 s ticks and shows the whole seconds left, for example 3 with about
        // 3.9 s remaining. On finish the label becomes X, which onCloseRewardClick checks before
        // it allows closing.
        val downTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val lastTime = "${millisUntilFinished / 1000}"
                mTvDaoJIshi.text = lastTime
            }

            override fun onFinish() {
                mTvDaoJIshi.text = "X"
                activity?.runOnUiThread { showBannerAfterDelay(bannerContainer, bannerAd) }
            }

        }
        mTvQuTiXian.setOnClickListener {
            onWithdrawClick(jinbi, it)
        }

        mTvDaoJIshi.setOnClickListener {
            onCloseRewardClick(mTvDaoJIshi, jinbi, it)
        }
        // The dialog cannot be cancelled, so back or an outside tap do not close it. Any exception
        // from show is swallowed, and the countdown still starts.
        rewardDialog = CenterDialog(requireActivity(), 0, 2, view, R.style.MyDialogThemea)
        rewardDialog!!.setCancelable(false)
        if (!requireActivity().isFinishing) {
            try {
                rewardDialog!!.show()
            } catch (e: Exception) {
            }
            downTimer.start()
        }
    }


    /**
     * Waits bannerDelay milliseconds when that value is positive, otherwise shows at once. For
     * example, with a bannerDelay of 3000 the banner appears 3 s after X appears. The banner
     * status is read when the wait ends, and the banner is shown only if that status is 1.
     */
    private fun showBannerAfterDelay(bannerContainer: FrameLayout, bannerAd: BannerAd) {
        if (AppConfig.getConfig().bannerDelay > 0) {
            object : CountDownTimer(
                    AppConfig.getConfig().bannerDelay, 1000L
                )
                {

                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    val jinbiliushuiBanner = AppConfig.getAdConfig().lingJiangBanner
                    if (jinbiliushuiBanner.status == 1) {
                        bannerContainer.visibility = View.VISIBLE
                        bannerAd.showAd()
                    }
                }

            }.start()
        } else {
            val jinbiliushuiBanner = AppConfig.getAdConfig().lingJiangBanner
            if (jinbiliushuiBanner.status == 1) {
                bannerContainer.visibility = View.VISIBLE
                bannerAd.showAd()
            }
        }
    }


    /**
     * Acts only after the countdown has turned the label into X. -5 is the close code.
     */
    private fun onCloseRewardClick(mTvDaoJIshi: TextView, jinbi: Int, view: View?) {
        if (mTvDaoJIshi.text.toString().trim() == "X") {
            handleRewardAction(-5, jinbi)
        }
    }

    /**
     * With the switch at 1, a rewarded ad plays first with code -1, and closing it falls into
     * onAdClose's else branch, which opens the withdraw screen. Otherwise the withdraw screen
     * opens directly.
     */
    private fun onWithdrawClick(jinbi: Int, view: View?) {
        if (AppConfig.getConfig().withdrawAdSwitch == 1) {
            handleRewardAction(-1, jinbi)
        } else {
            ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
        }
    }

    private fun onGetRewardClick(jinbi: Int, view: View?) {
        handleRewardAction(-4, jinbi)
    }

    /**
     * The action codes used are -1 withdraw, -2 open red packet, -4 double and -5 close. Closing
     * without a close ad (closeAdSwitch not 1) posts the RewardEvent and dismisses every dialog
     * without playing anything.
     */
    fun handleRewardAction(eventType: Int, coinAmount: Int) {

        if (eventType == -5 && AppConfig.getConfig().closeAdSwitch != 1) {
            EventBus.post(RewardEvent(coinAmount))
            //退出其它dialog
            rewardDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            hongBaoDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            extraDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            return
        }
        // rewardAction stays -2 until the ad shows, then becomes 1, so a later reload from
        // onAdShow or onAdError does not auto-show again. needReward is cleared by a click, so a
        // -4 close does not also report 1 after a click.
        var rewardAction = eventType
        var needReward = true
        // Without a rewarded ad (ads off, or the entry is not a rewarded one) there is nothing to play.
        if (popupAd == null) return
        // Replaces the listener on the shared popupAd on every call, so only the latest action's
        // callbacks run.
        popupAd!!.setAdListener(object : AdEventListener() {
            override fun onAdError() {
                super.onAdError()
                // Retries the load. For -2 a successful retry then shows the ad through
                // onAdLoaded.
                popupAd!!.loadAd()
            }

            override fun onAdClick() {
                super.onAdClick()
                // For -4, only the first click reports type 2.
                if (eventType == -4) {
                    if (needReward) {
                        reportAction("2")
                    }

                }
                needReward = false

            }

            override fun onAdClose() {
                // -2 asks the server for red-packet coins, -4 reports completion as type 1 unless
                // a click came first, -5 posts the RewardEvent, and any other code, such as -1,
                // opens the withdraw screen.
                when (eventType) {
                    -2 -> {
                        requestNewHongBao() //金币红包
                    }
                    -4 -> {
                        if (needReward) {
                            reportAction("1")
                        }
                    }
                    -5 -> {
                        EventBus.post(RewardEvent(coinAmount))
                    }
                    else -> ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
                }

            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // Only the open-red-packet action shows the ad automatically after an asynchronous
                // load. Other codes need another tap once the ad has loaded.
                if (rewardAction == -2) {
                    popupAd!!.showAd(activity)
                }
            }

            override fun onAdShow() {
                super.onAdShow()
                rewardAction = 1
                // Once the ad is on screen every dialog is closed, and the next ad is preloaded if
                // none is ready.
                rewardDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                hongBaoDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                extraDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                val adManager = AdManager.getInstance()!!
                if (!adManager.isAdReady(popupAd)) {
                    popupAd!!.loadAd()
                }
            }
        })
        val adManager = AdManager.getInstance()!!
        // A preloaded ad is shown at once and the red-packet dialog closed. Otherwise a load
        // starts, which for -2 ends in onAdLoaded showing it.
        if (adManager.isAdReady(popupAd)) {
            popupAd!!.showAd(activity)
            hongBaoDialog?.dismiss()
        } else {
            popupAd!!.loadAd()
        }
    }


    fun loadFullScreenAd() {
        // A new interstitial is built on each call and shown from onAdLoaded. Its clicks and
        // closes are ignored.
        fullScreenAd = InterstitialAdHolder(AppConfig.getAdConfig().interstitial.adId, requireActivity())
        fullScreenAd?.loadAd()
        fullScreenAd?.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                fullScreenAd?.showAd(requireActivity())
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
            }
        })
    }


    fun showHongBaoDialog() {

        // Nothing happens unless the red-packet switch is 1. An empty ad list stops the method
        // after any old dialog has been dismissed.
        if (AppConfig.getConfig().hongBaoSwitch != 1) {
            return
        }

        hongBaoDialog?.let { if (it.isShowing) it.dismiss() }

        if (AppConfig.getAdConfig().hongBaoRewardAds.isEmpty()) {
            return
        }

        val rewardedAds = AppConfig.getAdConfig().hongBaoRewardAds
        // nextInt excludes its upper bound, so with 3 entries the index is 0, 1 or 2.
        val index = RandomUtils.nextInt(0, rewardedAds.size)
        val adBean = rewardedAds[index]
        if (AppConfig.isAdOpen() &&
                adBean.status == 1 && adBean.type == 2
        ) {
            popupAd = RewardedAdHolder(adBean.adId, activity)
            popupAd!!.loadAd()
        }

        disposables = CompositeDisposable()
        @SuppressLint("InflateParams")
        var view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_hongbao, null)

        view.apply {
            val bannerContainer = findViewById<FrameLayout>(R.id.mAdContainer)
            val mTvDaoJIshi = findViewById<TextView>(R.id.mTvDaoJIshi)

            val mIvaaa = findViewById<ImageView>(R.id.mIvaaa)
            val mTvHongBaoKai = findViewById<ImageView>(R.id.mTvHongBaoKai)
            val mIvClose = findViewById<ImageView>(R.id.mIvClose)
            // The close icon is hidden unless closeButtonSwitch is 1.
            if (AppConfig.getConfig().closeButtonSwitch != 1) {
                mIvClose.visibility = View.GONE
            }
            // The open button plays a scale animation and stays in its final state.
            val scale = AnimationUtils.loadAnimation(activity, R.anim.fragment_enter_anim_suofang)  //加载动画效果
            scale.fillAfter = true //设置动画后的view停留在结束位置
            mTvHongBaoKai.startAnimation(scale)
            mIvaaa.setOnClickListener {
                onOpenHongBaoClick(it)
            }

            // 5 s countdown. Each tick sets useAltAdFlow, and on finish the skip label becomes
            // visible. onSkipClick acts only if that label reads X.
            val downTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    useAltAdFlow = true
                }

                override fun onFinish() {
                    mTvDaoJIshi.visibility = View.VISIBLE
                }

            }
            mTvDaoJIshi.setOnClickListener{
                onSkipClick(mTvDaoJIshi, it)
            }

            val bannerAd = BannerAd(
                    activity, AppConfig.getAdConfig().hongBaoBanner.adId, bannerContainer,
                    ""
            )
            bannerAd.loadAd()

            // Unlike the reward dialog, this banner is shown as soon as it is set up, provided its
            // status is 1.
            if (AppConfig.getAdConfig().hongBaoBanner.status == 1) {
                bannerAd.showAd()
            }
            hongBaoDialog = CenterDialog(requireActivity(), 0, 2, view,R.style.MyDialogTheme)
            hongBaoDialog!!.setCancelable(false)
            if (!requireActivity().isFinishing) {
                try {
                    hongBaoDialog!!.show()
                } catch (e: Exception) {
                }
                downTimer.start()
                // The statistics event is sent only when the dialog was actually shown, that is,
                // when the activity is not finishing.
                StatisticsHelper.onEvent("um_hbtc_zhan")
            }
        }
    }

    /**
     * Needs a logged-in user. Sends token, clientid, channel, dp and do=1. The reply goes to
     * handleNewHongBao, and errors are ignored.
     */
    fun requestNewHongBao() {
        if (AppConfig.getUser() == null) {
            return
        }
        StatisticsHelper.onEvent("um_hbtc_dian_wan")
        if (AppConfig.getUser() == null) {
            return
        }
        val params = buildRequestParams()
        params["channel"] = BaseApplication.UMENG_CHANNEL_VALUE
        params["dp"] = "短视频"
        params["do"] = "1"
        disposables!!.add(
                ApiClient.instance!!.create(Api::class.java).getNewHongBAO(params)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({ apiResult -> this.handleNewHongBao(apiResult) }) { throwable -> this.onNewHongBaoError(throwable) })
    }

    /**
     * Needs AppConfig.getUser() to be non-null, because token is read with !!.
     */
    fun buildRequestParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["token"] = AppConfig.getUser()!!.token
        //参数
        val clientid = DeviceUtils.getDeviceUUID(BaseApplication.getApplication())
        params["clientid"] = clientid
        return params
    }

    private fun onNewHongBaoError(throwable: Throwable) {

    }

    /**
     * Only code 1 shows a result. A coin of 0 means the red-packet amount is shown instead: with
     * coin 0 and hongBaoCoin 300, the dialog shows 300.
     */
    private fun handleNewHongBao(apiResult: ApiResult) {
        if (apiResult.code == 1) {

            if (apiResult.data.coin == 0) {
                showLingJiangDialog(apiResult.data.hongBaoCoin, apiResult.data.userCoin.totalCoin, apiResult.data.userCoin.money)
            } else {
                showLingJiangDialog(apiResult.data.coin, apiResult.data.userCoin.totalCoin, apiResult.data.userCoin.money)
            }
        }
    }

    /**
     * The timestamp is in seconds, taken as the first 10 digits of the millisecond time:
     * 1234567890123 gives 1234567890. The sign is characters 6 to 11 of the MD5 of the device id,
     * the seconds and a fixed suffix, joined with &. Type 1 sends do=1; any other type sends
     * click=1.
     */
    fun reportAction(type: String) {
        val timestamp = System.currentTimeMillis()
        val strtimestamp = "" + timestamp
        val shortTimestamp = strtimestamp.substring(0, 10)
        var deviceIdcode = DeviceUtils.getDeviceUUID(BaseApplication.getApplication())
        deviceIdcode = deviceIdcode + "&" + shortTimestamp + "&" + "YOUR_SIGN_SECRET"
        val md5Str = Md5Utils.md5(deviceIdcode)
        val sign = md5Str.substring(6, 12)
        val params = buildRequestParams()

        if (type == "1") {
            params["do"] = "1"
        } else {
            params["click"] = "1"
        }
        params["timestamp"] = shortTimestamp
        params["sign"] = sign

        disposables!!.add(
                ApiClient.instance!!.create(Api::class.java).getlingjinbi(params)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({ apiResult -> this.handleLingJinBiResult(type, apiResult) }) { throwable -> this.onRequestError(throwable) })
    }

    private fun onRequestError(throwable: Throwable) {

    }

    /**
     * On success the reward dialog is shown. Click reports also start LingJinBiActivity with the
     * same coin values.
     */
    private fun handleLingJinBiResult(type: String, apiResult: ApiResult) {
        if (apiResult.code == 1) {
            showLingJiangDialog(apiResult.data.coin, apiResult.data.userCoin.totalCoin, apiResult.data.userCoin.money)
            if (type != "1") {
                LingJinBiActivity.start(activity!!, apiResult.data.coin, apiResult.data.userCoin.totalCoin, apiResult.data.userCoin.money)
            }
        }
    }


    private fun onOpenHongBaoClick(view: View?) {
        StatisticsHelper.onEvent("um_hbtc_dian")

        // Opening the red packet plays the rewarded ad with code -2 and 0 coins.
        handleRewardAction(-2, 0)
    }

    private fun onSkipClick(mTvDaoJIshi: TextView, view: View?) {
        if (mTvDaoJIshi.text.toString().trim() == "X") {
            // Skipping counts as a close with code -5 and 0 coins.
            handleRewardAction(-5, 0)
        }
    }


    companion object {
        /**
         * Shared by every instance of this fragment and kept until onDestroy clears it.
         * cpuPlacementId is passed as CpuAdView's third argument.
         */
        var adView: CpuAdView? = null
        private const val defaultAdKey = "YOUR_BAIDU_APP_ID"
        private const val cpuPlacementId = 1085
    }
}
