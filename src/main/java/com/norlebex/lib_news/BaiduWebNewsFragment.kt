/*
 * Shows a news feed inside a fragment, either as one web page in an AgentWeb container or as
 * config-driven tabs of NewTabFragment pages, and lays a coin-reward flow of dialogs and ads over
 * it. Each time the fragment becomes the visible page, setMenuVisibility opens the red-packet
 * dialog until its countdown has ticked once, and opens an interstitial after that. Dialog buttons
 * call handleRewardAction, which drives the shared rewarded ad. The ad's callbacks call
 * requestNewHongbao or requestLingJinBi, and when a request succeeds its result opens a coin
 * dialog. Both requests add to the disposable that showHongbaoDialog creates, so that dialog has
 * to have been built before any request runs. onDestroyView releases the web view, the
 * subscriptions and the dialogs.
 */
package com.norlebex.lib_news

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.norlebex.base.BaseApplication
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.AppConfig
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RewardEvent
import com.norlebex.base.net.Api
import com.norlebex.base.net.ApiClient
import com.norlebex.base.ui.BaseFragment
import com.norlebex.base.utils.AppUtils
import com.norlebex.base.utils.Base64Utils
import com.norlebex.base.utils.DeviceUtils
import com.norlebex.base.utils.Md5Utils
import com.norlebex.base.utils.RsaUtils
import com.norlebex.base.utils.RxSchedulers
import com.norlebex.base.widget.CenterDialog
import com.norlebex.lib_ad.ad.AdCallback
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.AdManager
import com.norlebex.lib_ad.ad.InterstitialAdHolder
import com.norlebex.lib_ad.ad.RewardedAdHolder
import com.norlebex.lib_ad.ad.banner.BannerAd
import com.norlebex.lib_comm.dialog.LingJinBiActivity
import com.norlebex.lib_util.NetworkUtils
import com.norlebex.lib_util.SpanUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.apache.commons.lang3.RandomUtils
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher

class BaiduWebNewsFragment : BaseFragment() {
    /**
     * Built by loadWebPage, so it stays null until a web mode runs while the device is online. A
     * second call to loadWebPage builds a new instance in its place.
     */
    var agentWeb: AgentWeb? = null
    /**
     * Set to true only by the red-packet countdown's tick. It moves setMenuVisibility from the
     * red-packet dialog to the interstitial. If the red-packet switch is off, the dialog returns
     * early and this flag never changes.
     */
    var hongbaoFirst =false
    var adLoaded = false//广告已经加载
    /**
     * Replaced only when showHongbaoDialog draws a qualifying entry. Otherwise it keeps whatever
     * an earlier call assigned, or stays null.
     */
    private var rewardAd: RewardedAdHolder? = null
    /**
     * Despite the name, this holds an interstitial. showBannerAd assigns a new one each time it
     * runs.
     */
    var bannerAd: InterstitialAdHolder? = null
    var hongbaoDialog: CenterDialog? = null
    /**
     * A new container is made on every showHongbaoDialog call. The request methods dereference it
     * with !!, so they must not run before that dialog has been built once.
     */
    var disposable: CompositeDisposable? = null
    var lingjiangDialog: CenterDialog? = null
    var lingjiangNewDialog: CenterDialog? = null
    /**
     * Filled in config order by setupTabs, so index i matches tab i and getPageTitle(i).
     */
    private val tabFragments = ArrayList<NewTabFragment>()




    override fun getLayoutId(): Int = R.layout.baidu_news_web_layout

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        StatisticsHelper.onEvent("um_toutiao")
        // The status bar strip uses statusBarColor when it is set and falls back to the page
        // background colour. Color.parseColor throws on a malformed colour string.
        if (AppConfig.getConfig().getNewsConfig().getStatusBarColor().isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.statusBar).setBackgroundColor(
                Color.parseColor(AppConfig.getConfig().getNewsConfig().getBgColor()))
        } else {
            requireView().findViewById<View>(R.id.statusBar).setBackgroundColor(
                Color.parseColor(AppConfig.getConfig().getNewsConfig().getStatusBarColor()))
        }
        // The strip height comes from getStatusBarHeight. If that lookup fails, -1 is stored here
        // unchanged.
        val statusBarParams = requireView().findViewById<View>(R.id.statusBar).layoutParams
        statusBarParams.height =getStatusBarHeight()
        requireView().findViewById<View>(R.id.statusBar).layoutParams = statusBarParams
        // Modes 1 and 2 both load the web page, and mode 3 shows the native tabs. Any other mode
        // leaves each container as the layout inflates it.
        if (AppConfig.getConfig().getNewsSwitch().getMode() == 1) {
            switchWebView()
        } else if (AppConfig.getConfig().getNewsSwitch().getMode() == 3) {
            requireView().findViewById<LinearLayout>(R.id.webViewa).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.webView).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.mClBaiDu).visibility = View.VISIBLE
            setupTabs()
        } else if (AppConfig.getConfig().getNewsSwitch().getMode() == 2) {
            switchWebView()
        }
        // mBtn runs switchWebView again, so it acts as a retry from the offline view once the
        // network is back.
        requireView().findViewById<Button>(R.id.mBtn).setOnClickListener {
            switchWebView()
        }
    }





    /**
     * Reads the status bar height through reflection on the internal resource class: the field
     * value is a resource id, which is then resolved to pixels. Any exception leaves -1.
     */
    private fun getStatusBarHeight(): Int {
        var result = -1
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val temp = clazz.getField("status_bar_height").get(obj).toString().toInt()
            result = resources.getDimensionPixelSize(temp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result

    }


    fun loadWebPage() {
        var path: String
        // A blank configured URL falls back to the built-in default page.
        if (AppConfig.getConfig().getNewsConfig().getUrl().isBlank()) {
            path = "https://m.51yangsheng.com/gza-dtq/"
        } else {
            path = AppConfig.getConfig().getNewsConfig().getUrl()
        }
        // For URL type 2, an identifier and its hash are appended to the page URL as query
        // parameters.
        if (AppConfig.getConfig().getNewsConfig().getUrlType() == 2) {

            var oaid: String
            val oaidMd5: String
            // Without an OAID, a stored outer id is used. If there is none, the first 16 hex
            // characters of a dash-free random UUID (32 characters long) are kept and saved, so
            // later loads reuse the same id. On this path the hash parameter carries the raw id.
            if (AppConfig.getOaId().isNullOrEmpty()) {
                oaid = AppConfig.getOuterId()
                if (TextUtils.isEmpty(oaid)) {
                    oaid = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                    AppConfig.setOuterId(oaid)
                }
                oaidMd5 = oaid
            } else {
                oaid = AppConfig.getOaId()
                // With an OAID, the second value is the OAID passed through
                // Md5Utils.parseStrToMd5U16.
                oaidMd5 = Md5Utils.parseStrToMd5U16(oaid)

            }
            // 加密失败时使用原始值
            var oaidRsa = oaid
            var oaidMd5Rsa = oaidMd5

            // Both values are encrypted with the public key from the assets file and
            // Base64-encoded. If any step throws, the defaults set above mean the unencrypted
            // values are appended instead.
            try {
                val inPublic = resources.assets.open("mssp_cpu_rsa_public_key.pem")
                val key = RsaUtils.loadPublicKey(inPublic)
                val encryptByte = RsaUtils.encryptData(oaid.toByteArray(), key)
                val encryptBytemd5 = RsaUtils.encryptData(oaidMd5.toByteArray(), key)
                oaidRsa = Base64Utils.encode(encryptByte)
                oaidMd5Rsa = Base64Utils.encode(encryptBytemd5)
                Log.e("aaurl-----", oaidMd5Rsa + "--------" + oaidRsa)
            } catch (e: Exception) {
                Log.e("aaurl",e.message)
            }
            // Picks the separator from the URL that is already there. "…/page?a=1" becomes
            // "…/page?a=1&oaid=…&oaidMd5=…", while "…/page" gets "?oaid=…".
            if (path.indexOf("?") != -1) {
                path = "$path&oaid=$oaidRsa&oaidMd5=$oaidMd5Rsa"
            } else {
                path = "$path?oaid=$oaidRsa&oaidMd5=$oaidMd5Rsa"
            }
        }

        // The AgentWeb view is attached to the webView container. The configured error layout
        // replaces the page when the main frame fails, and the custom client below decides which
        // navigations stay in place. go(path) starts loading the first page.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(requireView().findViewById<LinearLayout>(R.id.webView), -1, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, 3)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)

            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .setWebViewClient(object : WebViewClient() {


                // Clears both flags together. After the first page finishes, every later
                // navigation is diverted by the two overrides below.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    loading = false
                    firstLoad = false
                }

                // On API 21 and above, the WebView calls this overload. Until the first page
                // finishes, it returns false and the WebView follows the link itself. After that,
                // each link opens NewsDetlisAcitvity with the url and title extras, and returning
                // true keeps the feed page where it is.
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?,
                ): Boolean {
                    if (!loading) {
                        val intent = Intent(activity, NewsDetlisAcitvity::class.java)
                        intent.putExtra("url", request!!.url.toString())
                        intent.putExtra("title", "资讯")
                        startActivity(intent)
                        return true

                    }
                    return false
                }

                // This older overload applies the same rule, using firstLoad as the flag.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (!firstLoad) {
                        val intent = Intent(activity, NewsDetlisAcitvity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("title", "资讯")
                        startActivity(intent)
                        return true
                    }
                    return false
                }
            })
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(path)
        AgentWebConfig.debug()
        val mWebView = agentWeb!!.getWebCreator().webView
        mWebView.overScrollMode = WebView.OVER_SCROLL_NEVER
        val mWebSettings = mWebView.settings
        mWebSettings.javaScriptEnabled = true
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they have expired, and goes to
        // the network only on a cache miss.
        mWebSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        mWebSettings.useWideViewPort = true
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebSettings.loadsImagesAutomatically = true
        mWebSettings.setNeedInitialFocus(true)
        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.builtInZoomControls = true
        mWebSettings.setSupportZoom(true)
        mWebSettings.allowFileAccess = true
        // Local file access stays on, but pages loaded from file URLs are kept from reading other
        // files or other origins.
        mWebSettings.allowFileAccessFromFileURLs = false
        mWebSettings.allowUniversalAccessFromFileURLs = false
        //按返回键回退上一级网页
        mWebView.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
            //只处理DOWN事件 不然会执行两次 一次DOWN一次UP 事件
            if (event.action == KeyEvent.ACTION_DOWN) {
                //按后退键
                if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb!!.getWebCreator().webView.canGoBack()) {
                    agentWeb!!.getWebCreator().webView.goBack()
                    return@OnKeyListener true
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //无法回退时让应用返回桌面
                    requireActivity().moveTaskToBack(true)
                }
            }
            false
        })

    }

    /**
     * Both flags start true and are cleared only in onPageFinished, so they cover just the first
     * page load of the fragment.
     */
    var loading = true
    var firstLoad = true
    var url: String = "https://cpu.baidu.com/1022/YOUR_APP_ID/i"

    override fun initData() {
    }


    /**
     * The web view is destroyed first. Disposing the subscriptions then keeps request callbacks
     * from calling requireActivity after the view is gone. Open dialogs are dismissed so none
     * outlives the view.
     */
    override fun onDestroyView() {
        agentWeb?.getWebLifeCycle()?.onDestroy()
        disposable?.dispose()
        lingjiangNewDialog?.apply { if (isShowing) dismiss() }
        hongbaoDialog?.apply { if (isShowing) dismiss() }
        lingjiangDialog?.apply { if (isShowing) dismiss() }
        super.onDestroyView()
    }

    /**
     * When online, this reveals the web container and builds a new AgentWeb on every call. When
     * offline, it shows the fallback container and loads nothing.
     */
    fun switchWebView() {
        val connected = NetworkUtils.isConnected()
        if (connected) {
            requireView().findViewById<LinearLayout>(R.id.webViewa).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.webView).visibility = View.VISIBLE
            loadWebPage()
        } else {
            requireView().findViewById<LinearLayout>(R.id.webView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.webViewa).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Called when the page pager marks this fragment as the visible one. Hiding the fragment does
     * nothing.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            if(!hongbaoFirst){
                showHongbaoDialog()
            }else{
                showBannerAd()

            }


        }
    }

    /**
     * Callers pass -2 to open the red packet, -4 to double coins, -5 to close a dialog and -1 to
     * withdraw. Every path except the early close return below needs the rewardAd that
     * showHongbaoDialog sets; without one (ads off, or the entry is not a rewarded one) it does
     * nothing.
     */
    fun handleRewardAction(type: Int, coins: Int) {
        val showDouble = type == -4
        val openHongbao = type == -2
        val closeDialog = type == -5
        // When the close-ad switch is anything but 1, closing pays out at once. The coins are
        // posted on the event bus and every dialog is dismissed, without playing an ad.
        if (closeDialog && AppConfig.getConfig().getCloseAdSwitch() != 1) {
            EventBus.post(RewardEvent(coins))
            lingjiangNewDialog?.apply { if (isShowing) dismiss() }
            hongbaoDialog?.apply { if (isShowing) dismiss() }
            lingjiangDialog?.apply { if (isShowing) dismiss() }
            return
        }
        // Captured by the listener so that only a red-packet open (-2) shows the ad once loading
        // finishes. For -4, if the ad is not ready, the load at the end completes silently, and a
        // later tap that finds it ready shows it.
        var reward = type
        if (rewardAd == null) return
        rewardAd!!.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (reward == -2) {
                    rewardAd!!.showAd(activity)

                }

            }

            // Any load error triggers another load attempt.
            override fun onAdError() {
                super.onAdError()
                rewardAd!!.loadAd()
            }
            // Once the ad is showing, reward becomes 1 so a reload cannot auto-show it again. All
            // dialogs close, and the next ad is preloaded unless one is already ready.
            override fun onAdShow() {
                super.onAdShow()
                reward = 1
                lingjiangNewDialog?.apply { if (isShowing) dismiss() }
                hongbaoDialog?.apply { if (isShowing) dismiss() }
                lingjiangDialog?.apply { if (isShowing) dismiss() }
                if(AdManager.getInstance()!!.isAdReady(rewardAd)){
                    return
                }
                rewardAd!!.loadAd()
            }

            // Limits a doubling (-4) to one coin request per listener. A click sends type "2" and
            // blocks the later "1" on reward. With no click, the reward sends "1".
            var jiangli = true
            // The branch is chosen from this call's type. -2 claims the red packet, -4 doubles, -5
            // posts the coins (reached only when the close-ad switch is 1), and anything else,
            // such as -1, opens the withdraw screen.
            override fun onReward() {
                if (openHongbao) {
                    requestNewHongbao()
                } else if (showDouble) {
                    if (jiangli) {
                        requestLingJinBi("1")
                    }
                } else if (closeDialog) {
                    EventBus.post(RewardEvent(coins))
                } else {
                    ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
                }

            }

            override fun onAdClick() {
                super.onAdClick()
                if (showDouble) {
                    if (jiangli) {
                        requestLingJinBi("2")
                    }

                }
                jiangli = false
            }
        })
        // A ready ad is shown at once and the red-packet dialog closes. Otherwise a load starts,
        // and only the -2 case shows the ad when that load finishes.
        if(AdManager.getInstance()!!.isAdReady(rewardAd)){
            rewardAd!!.showAd(activity)
            hongbaoDialog?.dismiss()
            return
        }
        rewardAd!!.loadAd()


    }

    fun showBannerAd() {
        // Builds a new interstitial on each call and shows it as soon as onAdLoaded fires.
        bannerAd = InterstitialAdHolder(AppConfig.getAdConfig().getInterstitial().getAdId(), requireActivity())
        bannerAd?.loadAd()
        bannerAd?.setAdListener(object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                bannerAd?.showAd(requireActivity())
            }
            override fun onAdClick() {
            }
            override fun onReward() {

            }


        })
    }

    fun showLingjiangDialog(coins: Int, canQuCoin: Int, quMoeny: Double) {
        // Any earlier instance of this dialog is dismissed before a new view is inflated.
        lingjiangDialog?.apply { if (isShowing) dismiss() }
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_lingjiang, null)
        val mAdContainer = view.findViewById<FrameLayout>(R.id.mAdContainer)
        val mTvDaoJIshi = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvJinBi = view.findViewById<TextView>(R.id.mTvJinBi)
        val mTvJinBizong = view.findViewById<TextView>(R.id.mTvJinBizong)
        val mTvQuTiXian = view.findViewById<TextView>(R.id.mTvQuTiXian)
        val span = SpanUtils().append("恭喜获得").append(coins.toString())
            .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).append("金币").create()
        val spanMyCoin = SpanUtils().append("我的金币:").appendImage(R.mipmap.fuli_jinbi)
            .append("$canQuCoin≈").append("$quMoeny" + "元")
            .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).create()
        mTvJinBizong.setText(spanMyCoin)
        mTvJinBi.text=span
        // When the withdraw-ad switch is 1, the user must watch a rewarded ad (-1) before
        // withdrawing. Otherwise the withdraw screen opens directly.
        mTvQuTiXian.setOnClickListener { v ->
            if (AppConfig.getConfig().getWithdrawAdSwitch() == 1) {
                handleRewardAction(-1, coins)
            } else {
                ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
            }
        }
        //广告加载部分
        var bannerAd: BannerAd? =
            BannerAd(activity, AppConfig.getAdConfig().getLingJiangBanner().getAdId(), mAdContainer,
                object : AdCallback {
                    override fun onAdShow() {}
                    override fun onAdClick() {}
                    override fun onAdClose() {

                    }

                })

        bannerAd!!.loadAd()
        // Holds the banner back for bannerDelay milliseconds once the countdown ends. The banner
        // appears only if its status is 1.
        var bottomCountDownTimer: CountDownTimer =
            object : CountDownTimer(AppConfig.getConfig().getBannerDelay(), 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (AppConfig.getAdConfig().getLingJiangBanner().getStatus() == 1) {
                        mAdContainer.visibility = View.VISIBLE
                        bannerAd!!.showAd()
                    }
                }
            }
        // A 4-second countdown on the close text. A tick with 3999 ms left shows "3" through
        // integer division, and "X" appears when it ends. The banner is then shown, either at once
        // or after the delay.
        val timer: CountDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTvDaoJIshi.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                mTvDaoJIshi.text = "X"
                if (AppConfig.getConfig().getBannerDelay() > 0) {
                    bottomCountDownTimer.start()
                } else {
                    if (AppConfig.getAdConfig().getLingJiangBanner().getStatus() == 1) {
                        mAdContainer.visibility = View.VISIBLE
                        bannerAd!!.showAd()
                    }
                }
            }
        }
        // The close text works from the start, not only after the countdown. It goes through the
        // -5 close path with this dialog's coins.
        mTvDaoJIshi.setOnClickListener(View.OnClickListener {
            handleRewardAction(-5, coins)
        })

        lingjiangDialog = CenterDialog(
            requireActivity(),
            0,
            2,
            view,
            R.style.MyDialogThemea
        )
        // The dialog cannot be cancelled, so only its own controls close it.
        lingjiangDialog!!.setCancelable(false)
        val activity = requireActivity()
        // Shows the dialog only while the activity is alive. A failure in show is swallowed and
        // the countdown starts anyway.
        if (!activity.isFinishing) {
            try {
                lingjiangDialog!!.show()
            } catch (e: Exception) {
            }
            timer.start()
        }

    }

    fun requestLingJinBi(type: String) {
        // Takes the first 10 digits of the millisecond clock, which is the Unix time in seconds.
        // For example, 1700000000123 becomes "1700000000".
        val sb1 = StringBuffer()
        sb1.append("").append(System.currentTimeMillis())
        var ts: String = sb1.substring(0, 10)
        // The sign is characters 6 to 11 (six characters) of the MD5 of "deviceUUID&timestamp&"
        // followed by a fixed string.
        val strmd5 = Md5Utils.md5(
            DeviceUtils.getDeviceUUID(
                BaseApplication.getApplication()
            ) + "&" + ts + "&" + "YOUR_SIGN_SECRET"
        ).substring(
            6,
            12
        )
        val params: MutableMap<String, String> = buildCommonParams()
        // Type "1" sends do=1 for a reward. Any other type sends click=1 for an ad click.
        if (type == "1") {
            params.put("do", type)
        } else {
            params.put("click", "1")
        }
        params.put("timestamp", ts)
        params.put("sign", strmd5)
        // This depends on disposable from showHongbaoDialog and on buildCommonParams, which needs
        // a logged-in user. Failures are ignored.
        disposable!!.add(
            ApiClient.instance!!.create(
                Api::class.java
            ).getlingjinbi(params).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { value ->
                    if (value.getCode() == 1) {
                        val quMoney =
                            value.getData().getUserCoin()
                                .getMoney()
                        showLingjiangNewDialog(
                            value.getData().getCoin(),
                            value.getData().getUserCoin().getTotalCoin(),
                            quMoney
                        )
                        // The click variant also opens LingJinBiActivity as well as the
                        // in-fragment dialog.
                        if(type!="1"){
                            LingJinBiActivity.start(requireActivity(),value.getData().getCoin(),value.getData().getUserCoin().getTotalCoin(),quMoney)
                        }

                    }
                }, Consumer { error -> })
        )

    }

    fun showHongbaoDialog() {
        // Nothing happens unless the red-packet switch is 1 and the config lists at least one
        // rewarded ad.
        if (AppConfig.getConfig().getHongBaoSwitch() != 1) {
            return
        }
        hongbaoDialog?.apply { if (isShowing) dismiss() }

        if (AppConfig.getAdConfig().getHongBaoRewardAds().isEmpty()) {
            return
        }
        val adsBeans = AppConfig.getAdConfig().getHongBaoRewardAds()
        // Picks one entry uniformly. The upper bound is exclusive, so with 3 entries the index is
        // 0, 1 or 2.
        val randomV: Int = RandomUtils.nextInt(0, adsBeans.size)
        // Only an enabled entry of type 2 becomes the rewarded ad, and only while ads are on. The
        // ad starts loading now, so it may be ready by the time the user taps.
        if (AppConfig.isAdOpen() && adsBeans.get(randomV).getStatus() == 1
            && adsBeans.get(randomV).getType() == 2
        ) {
            rewardAd = RewardedAdHolder(
                adsBeans.get(randomV).getAdId(),
                activity
            )
            rewardAd!!.loadAd()
        }
        disposable = CompositeDisposable()
        var view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_hongbao, null)
        val mAdContainer = view.findViewById<FrameLayout>(R.id.mAdContainer)
        val mTvDaoJIshi = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mIvaaa = view.findViewById<ImageView>(R.id.mIvaaa)
        val mTvHongBaoKai = view.findViewById<ImageView>(R.id.mTvHongBaoKai)
        val mIvClose = view.findViewById<ImageView>(R.id.mIvClose)
        // The close icon is hidden unless the close-button switch is 1.
        if (AppConfig.getConfig().getCloseButtonSwitch() != 1) {
            mIvClose.visibility = View.GONE
        }
        val shake: android.view.animation.Animation = AnimationUtils.loadAnimation(
            activity,
            R.anim.fragment_enter_anim_suofang
        )
        shake.fillAfter = true
        mTvHongBaoKai.startAnimation(shake)
        // A tap on the packet image starts the red-packet claim (-2).
        mIvaaa.setOnClickListener { v ->
            handleRewardAction(-2, 0)
            StatisticsHelper.onEvent("um_hbtc_dian")
        }

        // The first tick, right after start, marks the red packet as shown. After 5 seconds the
        // close text becomes visible.
        val timer: CountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                hongbaoFirst = true
            }

            override fun onFinish() {
                mTvDaoJIshi.visibility = View.VISIBLE
            }

        }
        mTvDaoJIshi.setOnClickListener(View.OnClickListener {
            handleRewardAction(-5, 0)
        })
        var bannerAd: BannerAd? =
            BannerAd(activity, AppConfig.getAdConfig().getHongBaoBanner().getAdId(), mAdContainer,"")
        bannerAd!!.loadAd()

        // Unlike the coin dialogs, this banner is shown right after loading if its status is 1,
        // with no countdown.
        if (AppConfig.getAdConfig().getHongBaoBanner().getStatus() == 1)
            bannerAd!!.showAd()
        hongbaoDialog = CenterDialog(
            requireActivity(),
            0,
            2,
            view,
            R.style.MyDialogTheme
        )
        hongbaoDialog!!.setCancelable(false)
        val activity = requireActivity()
        // The dialog is shown, the countdown started and the event logged only if the activity is
        // not finishing.
        if (!activity.isFinishing) {
            try {
                hongbaoDialog!!.show()
            } catch (e: Exception) {
            }
            timer.start()
            StatisticsHelper.onEvent("um_hbtc_zhan")
        }
    }

    fun showLingjiangNewDialog(coins: Int, canQuCoin: Int, quMoeny: Double) {

        lingjiangNewDialog?.apply { if (isShowing) dismiss() }
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_lingjiang_new, null)
        val mAdContainer = view.findViewById<FrameLayout>(R.id.mAdContainer)
        val mTvDaoJIshi = view.findViewById<TextView>(R.id.mTvDaoJIshi)
        val mTvJinBi = view.findViewById<TextView>(R.id.mTvJinBi)
        val mTvJinBizong = view.findViewById<TextView>(R.id.mTvJinBizong)
        val mTvQuTiXian = view.findViewById<TextView>(R.id.mTvQuTiXian)
        val mTvFanBei = view.findViewById<TextView>(R.id.mTvFanBei)
        val mTvDetlis = view.findViewById<TextView>(R.id.mTvDetlis)
        // Builds the tip text from alternating coloured segments. setForegroundColor colours the
        // segment appended just before it.
        val spanDetlis =
            SpanUtils().append("视频广告播放时点击").setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).append("下载并安装")
                .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.color_fe0000)).append("可额外获得")
                .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).append("2000")
                .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.color_fe0000)).append("金币哦！")
                .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).create()
        mTvDetlis.setText(spanDetlis)
        val span = SpanUtils().append("恭喜获得").append(coins.toString())
            .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).append("金币").create()
        val spanMyCoin = SpanUtils().append("我的金币:").appendImage(R.mipmap.fuli_jinbi)
            .append("$canQuCoin≈").append("$quMoeny" + "元")
            .setForegroundColor(ContextCompat.getColor(requireActivity(),R.color.clor_FFB640)).create()
        mTvJinBizong.text = spanMyCoin
        mTvJinBi.text = span

        //广告加载部分
        var bannerAd: BannerAd? =
            BannerAd(activity, AppConfig.getAdConfig().getLingJiangBanner().getAdId(), mAdContainer,
                object : AdCallback {
                    override fun onAdShow() { }
                    override fun onAdClick() {}
                    override fun onAdClose() {

                    }

                })
        bannerAd!!.loadAd()

        // The double button starts the -4 flow with the coins shown in this dialog.
        mTvFanBei.setOnClickListener { v ->
            handleRewardAction(-4, coins)
        }
        //去提现
        mTvQuTiXian.setOnClickListener { v ->
            if (AppConfig.getConfig().getWithdrawAdSwitch() == 1) {
                handleRewardAction(-1, coins)
            } else {
                ARouter.getInstance().build("/lib_fuli/TiXianActivity").navigation()
            }
        }
        // Same 4-second close countdown as showLingjiangDialog. When it ends, the banner timer is
        // created on the UI thread, and the banner appears after bannerDelay milliseconds, or at
        // once if the delay is not positive.
        val timer: CountDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTvDaoJIshi.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                mTvDaoJIshi.text = "X"
                activity?.runOnUiThread {
                    if (AppConfig.getConfig().getBannerDelay() > 0) {
                        object : CountDownTimer(AppConfig.getConfig().getBannerDelay(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {}
                            override fun onFinish() {
                                if (AppConfig.getAdConfig().getLingJiangBanner().getStatus() == 1) {
                                    mAdContainer.visibility = View.VISIBLE
                                    bannerAd!!.showAd()
                                }
                            }
                        }.start()
                    } else {
                        if (AppConfig.getAdConfig().getLingJiangBanner().getStatus() == 1) {
                            mAdContainer.visibility = View.VISIBLE
                            bannerAd!!.showAd()
                        }
                    }
                }


            }
        }
        mTvDaoJIshi.setOnClickListener(View.OnClickListener {
            handleRewardAction(-5, coins)
        })
        lingjiangNewDialog = CenterDialog(
            requireActivity(),
            0,
            2,
            view,
            R.style.MyDialogThemea
        )
        lingjiangNewDialog!!.setCancelable(false)
        val activity = requireActivity()
        if (!activity.isFinishing) {
            try {
                lingjiangNewDialog!!.show()
            } catch (e: Exception) {
            }
            timer.start()
        }

    }

    fun requestNewHongbao(){
        // Returns early with no user, since buildCommonParams dereferences the user.
        if(AppConfig.getUser()==null){
            return
        }
        StatisticsHelper.onEvent("um_hbtc_dian_wan")
        val params: MutableMap<String, String> = buildCommonParams()
        params.put("dp","头条")
        params.put("do","1")
        disposable!!.add(
            ApiClient.instance!!.create(
                Api::class.java
            ).getNewHongBAO(params).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { value ->
                    if (value.getCode() == 1) {
                        // A coin value of 0 means the red-packet amount is shown instead. For
                        // example, coin 0 with hongBaoCoin 300 shows 300.
                        if (value.getData().getCoin() == 0) {
                            showLingjiangNewDialog(
                                value.getData().getHongBaoCoin(),
                                value.getData().getUserCoin().getTotalCoin(), value.getData().getUserCoin().getMoney()
                            )
                        } else {
                            showLingjiangNewDialog(
                                value.getData().getCoin(),
                                value.getData().getUserCoin().getTotalCoin(), value.getData().getUserCoin().getMoney()
                            )
                        }

                    }
                }, Consumer { error -> })
        )

    }

    private fun setupTabs() {
        // The tab background uses the page colour. Selected and unselected labels share the same
        // text colour, so only the indicator marks the selection.
        requireView().findViewById<TabLayout>(R.id.mTb).setBackgroundColor(Color.parseColor(AppConfig.getConfig().getNewsConfig().getBgColor()))
        requireView().findViewById<TabLayout>(R.id.mTb).setTabIndicatorFullWidth(false)
        requireView().findViewById<TabLayout>(R.id.mTb).setSelectedTabIndicatorColor(Color.parseColor(AppConfig.getConfig().getNewsConfig().getTextColor()))
        requireView().findViewById<TabLayout>(R.id.mTb).setTabTextColors(Color.parseColor(AppConfig.getConfig().getNewsConfig().getTextColor()),Color.parseColor(AppConfig.getConfig().getNewsConfig().getTextColor()))
        // Each config tab adds a tab and a page fragment in the same order.
        AppConfig.getConfig().getNewsConfig().getTabs().forEach {
            requireView().findViewById<TabLayout>(R.id.mTb).addTab(requireView().findViewById<TabLayout>(R.id.mTb).newTab().setText(it.getTitle()))
            tabFragments.add(NewTabFragment.newInstance(it.getId()))
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = tabFragments.size
                override fun getItem(position: Int) = tabFragments[position]

                // Reads the titles from the config list again, so it relies on that list matching
                // tabFragments index for index.
                override fun getPageTitle(position: Int): CharSequence {
                    return AppConfig.getConfig().getNewsConfig().getTabs()[position].getTitle()
                }
            }
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter's
        // titles. Passing false means later adapter changes do not rebuild them again.
        requireView().findViewById<TabLayout>(R.id.mTb).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), false)
    }

    /**
     * Every request carries ver, channel, token and clientid. getUser() must be non-null here.
     */
    fun buildCommonParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        val versionName: String = AppUtils.getVersionName()
        params.put("ver", versionName)
        val channel: String = BaseApplication.UMENG_CHANNEL_VALUE
        params.put("channel", channel)
        // The user is dereferenced with !!, so this throws when no user is logged in.
        params.put("token", AppConfig.getUser()!!.getToken())
        params.put("clientid", DeviceUtils.getDeviceUUID(BaseApplication.getApplication()))
        return params
    }

    // 使用内置公钥对字符串做RSA加密并Base64编码，失败时返回空串
    fun encryptByPublicKey(str: String): String? {
        return try {
            val publicKey = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvz5XO+wDhxUaIDOtrp72\nfUeIfTYXUSkZXNbA0REQzFGXPFqeMvKEOacgixdfeb/1jWif6dE2pzX1kwMAaOCe\nnIjP9MSw8ZRgR3bZmRq8IuiBPDLI68tFDE6jpA8WjTlcaSkBy06iPtPckAT3LQiP\nFQroz4Dsoxnrw1QFO82QyWoFfUhGZjj895BQSjfjJjZajOoEY6GBtcRmI30XlVUw\nMJT9JAqf8GjyvoOMDR3Tjp226UepBIF/NhJKMrW3M5a0SHWo6r+KiAuG6pSVCHPX\ndP6MaQ/6W2W62wxRqrf24hi407qyKOu4MiEAPbEP3UjdIV3AW1nADjUzg2nxSjRF\nKQIDAQAB\n-----END PUBLIC KEY-----"
            // Strips the PEM header and footer, and Base64 decodes the DER body that remains.
            val keyBytes = Base64.decode(publicKey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""), Base64.DEFAULT)
            val rsaPublicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
            // With PKCS#1 padding, the input can be at most the key's modulus length in bytes
            // minus 11. Longer input throws and ends in the empty-string return.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
            // Base64.DEFAULT inserts line breaks into the encoded result.
            Base64.encodeToString(
                cipher.doFinal(str.toByteArray(charset("UTF-8"))),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
