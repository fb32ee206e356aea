/*
 * Drives one tab's red packet from a fresh MainActivity and checks dialogs, ad shows and the
 * requests sent. start hooks three recorders before each test and stop removes them: request
 * bodies read from the OkHttp logger go into sent, ARouter warning messages into routes, and coins
 * from RewardEvents into rewards. Dialogs come from ShadowDialog's latest dialog. The ad holders
 * are read by reflection from the fragment whose menu is visible, under the field names the
 * subclass gives. Work done off the main thread is awaited with waitFor, which polls on the real
 * clock.
 */
package com.norlebex.lib_ad

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.event.RewardEvent
import com.norlebex.base.net.model.ConfigData
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.InterstitialAdHolder
import com.norlebex.lib_ad.ad.RewardedAdHolder
import com.norlebex.lib_comm.dialog.LingJinBiActivity
import com.norlebex.lib_main.MainActivity
import com.norlebex.lib_main.R
import d.b.ads.RewardVideoAd
import java.net.URLDecoder
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The red-packet jobs of one tab, from the app's start against the stand-in server. Each tab's
 * test names its tab, its dp and the fields that hold its reward and interstitial ads.
 */
abstract class HongBaoScenarios(
    private val tab: Int, private val dp: String, private val rewardField: String, private val interstitialField: String
) {
    /**
     * One entry per captured request body, decoded into key and value pairs; tests read the last
     * entry. publish adds to it under a lock on the list itself.
     */
    private val sent = ArrayList<Map<String, String>>()
    /**
     * Holds every ARouter warning message; the withdraw test counts the ones that name the
     * withdraw route.
     */
    private val routes = ArrayList<String>()
    private val rewards = ArrayList<Int>()
    private val okhttp = Logger.getLogger("okhttp3.OkHttpClient")
    /**
     * Parsed afresh for each test instance; set() changes it in place and sends the whole object
     * back to AppConfig, so changes build up within one test only.
     */
    private val config: JsonObject = JsonParser.parseString(ConfigData.appConfigJson).asJsonObject
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private val recorder = object : Handler() {
        override fun publish(r: LogRecord) {
            val m = r.message ?: return
            // A body counts only if it has "token=" and is not JSON. For "dp=a%20b&do=1" the entry
            // is {dp="a b", do="1"}. Text after the first "=" is kept whole, so values may contain
            // "="; for a pair with no "=" both key and value are the whole pair; a repeated key
            // keeps its last value.
            if (m.contains("token=") && !m.startsWith("{")) synchronized(sent) {
                sent += m.split("&").associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            }
        }
        override fun flush() {}
        override fun close() {}
    }

    /**
     * Called by EventBus once start has registered this instance.
     */
    @Subscribe
    fun onReward(e: RewardEvent) {
        rewards += e.coins
    }

    @Before
    fun start() {
        TestServer.settle()
        okhttp.addHandler(recorder)
        EventBus.getDefault().register(this)
        // Only warning is overridden, so only warnings are recorded; stop puts back a plain
        // DefaultLogger.
        ARouter.setLogger(object : DefaultLogger("ARouter::") {
            override fun warning(tag: String?, message: String?) { routes += message.orEmpty() }
        })
    }

    @After
    fun stop() {
        okhttp.removeHandler(recorder)
        EventBus.getDefault().unregister(this)
        ARouter.setLogger(DefaultLogger("ARouter::"))
    }

    /**
     * Applies the whole changed config at once, passing null for AppConfig.update's other two
     * arguments.
     */
    private fun set(key: String, value: Int) {
        config.addProperty(key, value)
        AppConfig.update(config, null, null)
    }

    /**
     * Advances the looper clock by ms and runs what falls due; with 0 it runs only the tasks
     * already due.
     */
    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)

    /**
     * Drains the looper, tests cond, then sleeps 20 ms of real time, so work on other threads can
     * finish. It fails with the message once 30 seconds have passed.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun showTab(i: Int) {
        activity.findViewById<LinearLayout>(R.id.main_tabs).getChildAt(i).performClick()
        idle()
    }

    private fun launch() {
        // Must come before the activity is built, because setup() runs its creation straight away.
        if (tab == 0) AppConfig.setGuideShown(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        showTab(tab)
    }

    /**
     * Walks from the object's class up through its superclasses and reads the first declared field
     * with that name. firstNotNullOf throws if no class in the chain declares it.
     */
    private fun field(o: Any, name: String): Any? = generateSequence<Class<*>>(o.javaClass) { it.superclass }
        .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }.apply { isAccessible = true }.get(o)
    /**
     * The shown tab's fragment is taken to be the first one whose menu is visible.
     */
    private val fragment get() = activity.supportFragmentManager.fragments.first { it.isMenuVisible }
    private val reward get() = field(fragment, rewardField) as RewardedAdHolder
    /**
     * The show count of the RewardVideoAd held in the reward holder's "ad" field.
     */
    private val adShows get() = (field(reward, "ad") as RewardVideoAd).showCount
    private val latest: Dialog get() = ShadowDialog.getLatestDialog()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /** What the coin dialog shows: the coins granted, the total and its money. */
    private fun Dialog.coins(): Triple<Int, Int, Double> {
        // For "我的金币:12345≈1.2345元" this gives 12345 and 1.2345. The lazy ".*?" skips any text
        // between the colon and the digits.
        val total = Regex("我的金币:.*?(\\d+)≈(.+)元").find(text(R.id.mTvJinBizong))!!.groupValues
        // For "恭喜获得230金币" the first value is 230.
        return Triple(Regex("恭喜获得(\\d+)金币").find(text(R.id.mTvJinBi))!!.groupValues[1].toInt(), total[1].toInt(), total[2].toDouble())
    }

    /** Runs the coin dialog's countdown until its text is the close mark. */
    private fun Dialog.awaitClose() {
        // Moves the clock one second at a time, at most six times, and stops early once the text
        // reads "X".
        repeat(6) { if (text(R.id.mTvDaoJIshi) != "X") idle(1000) }
        assertEquals("X", text(R.id.mTvDaoJIshi))
    }

    private fun awaitCoinDialog(after: Dialog): Dialog {
        // The new dialog must differ from the one passed in, be showing and contain mTvJinBi,
        // which tells it apart from the packet dialog.
        waitFor("the coin dialog") { latest !== after && latest.isShowing && latest.findViewById<View>(R.id.mTvJinBi) != null }
        return latest
    }

    /** Opens the tab's red packet and returns the coin dialog that the server's answer opens. */
    private fun openPacket(): Dialog {
        launch()
        val packet = latest
        // The dialog on show after launch is the packet, and clicking mIvaaa opens it.
        packet.click(R.id.mIvaaa)
        return awaitCoinDialog(packet)
    }

    @Test
    fun redPacketOpensOnFirstShowingThenInterstitial() {
        launch()
        val packet = latest
        assertTrue(packet.isShowing)
        assertEquals("AD", (packet.findViewById<ViewGroup>(R.id.mAdContainer).getChildAt(0) as TextView).text)
        assertEquals(View.VISIBLE, packet.findViewById<View>(R.id.mIvClose).visibility)
        val close = packet.findViewById<View>(R.id.mTvDaoJIshi)
        // Together with the next check, the close countdown appears between 3.8 and 5 seconds
        // after launch.
        idle(3800)
        assertEquals(View.GONE, close.visibility)
        idle(1200)
        assertEquals(View.VISIBLE, close.visibility)
        // Moves to the next tab and wraps round after four: for tab 3 it goes to tab 0.
        showTab((tab + 1) % 4)
        val other = latest
        showTab(tab)
        // Coming back opens no new packet, since the latest dialog is still the one seen on the
        // other tab.
        assertSame(other, latest)
        assertTrue((field(fragment, interstitialField) as InterstitialAdHolder).isAdReady())
    }

    @Test
    fun openedPacketGrantsCoinsThenDoublingAndClickPay() {
        val first = openPacket()
        val (got, total, money) = first.coins()
        assertEquals(listOf(dp, "1"), listOf(sent.last()["dp"], sent.last()["do"]))
        assertTrue(got in 100..500)
        // Money is exactly total / 10000, and the delta is 0.0: 12345 coins must read 1.2345.
        assertEquals(total / 10000.0, money, 0.0)

        first.click(R.id.mTvFanBei)
        val doubled = awaitCoinDialog(first)
        assertEquals("1", sent.last()["do"])
        // Doubling grants the same coins again, so the total grows by got and the money follows
        // it.
        assertEquals(Triple(got, total + got, (total + got) / 10000.0), doubled.coins())

        (field(reward, "listener") as AdEventListener).onAdClick()
        awaitCoinDialog(doubled)
        assertEquals("1", sent.last()["click"])
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains started intents until one targets LingJinBiActivity; first throws if none does.
        val started = generateSequence { app.nextStartedActivity }.first { it.component?.className == LingJinBiActivity::class.java.name }
        val screen = Robolectric.buildActivity(LingJinBiActivity::class.java, started).setup().get()
        val texts = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .let { root -> (0 until root.childCount).map { (root.getChildAt(it) as TextView).text.toString() } }
        // The total after doubling plus the 2000 coins from the click: with total 10000 and got
        // 200, sum is 12200 and the last text reads "约1.22元".
        val sum = total + got + 2000
        assertEquals(listOf("恭喜获得2000金币", "我的金币:$sum", "约${sum / 10000.0}元"), texts)
    }

    @Test
    fun coinDialogCountdownDelayedBannerAndWithdraw() {
        set("jbtcgbyanchi", 3000)
        val dialog = openPacket()
        val banner = dialog.findViewById<ViewGroup>(R.id.mAdContainer)
        assertTrue(dialog.text(R.id.mTvDaoJIshi) != "X")
        dialog.awaitClose()
        idle(2900)
        assertEquals(View.GONE, banner.visibility)
        idle(100)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("AD", (banner.getChildAt(0) as TextView).text)

        val shows = adShows
        set("isqutixianguangao", 0)
        dialog.click(R.id.mTvQuTiXian)
        assertEquals(shows, adShows)
        set("isqutixianguangao", 1)
        dialog.click(R.id.mTvQuTiXian)
        assertEquals(shows + 1, adShows)
        assertEquals(2, routes.count { it.contains("/lib_fuli/TiXianActivity") })
    }

    @Test
    fun closeButtonAndCloseAdSwitchedOff() {
        set("isjbtcgb", 0)
        set("ispindaoyedahongbaoguanbi", 0)
        launch()
        assertEquals(View.GONE, latest.findViewById<View>(R.id.mIvClose).visibility)
        val packet = latest
        packet.click(R.id.mIvaaa)
        val dialog = awaitCoinDialog(packet)
        val shows = adShows
        dialog.awaitClose()
        dialog.click(R.id.mTvDaoJIshi)
        assertEquals(listOf(dialog.coins().first), rewards)
        assertEquals(shows, adShows)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun leavingDuringTheCoinCountdown() {
        openPacket()
        // Destroys the activity while the coin countdown runs; running 10 s of clock afterwards
        // must not throw.
        controller.pause().stop().destroy()
        idle(10_000)
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun packetWithAdsOffPlaysNothing() {
        // With allopen at 0 in the ad positions, a click keeps the same packet on screen and sends
        // no request.
        AppConfig.update(null, JsonParser.parseString(ConfigData.adPositionConfigJson).asJsonObject.apply { addProperty("allopen", 0) }, null)
        launch()
        val packet = latest
        packet.click(R.id.mIvaaa)
        idle(1000)
        assertSame(packet, latest)
        assertTrue(packet.isShowing && sent.isEmpty())
    }

    @Test
    fun noUserMakesNoRequest() {
        // With no stored user the ad still plays once, but no request is sent.
        MmkvStore.removeValue("user_json")
        launch()
        val packet = latest
        packet.click(R.id.mIvaaa)
        // Real time for any request on another thread to reach the logger before sent is checked.
        Thread.sleep(500)
        idle()
        assertEquals(1, adShows)
        assertSame(packet, latest)
        assertTrue(sent.isEmpty())
    }
}
