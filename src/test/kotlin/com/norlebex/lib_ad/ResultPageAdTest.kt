/*
 * Tests BaseResultActivity's ad handling through CleanActivity. Ads config is parsed once per test
 * instance. configure() closes all seven shipin lists, opens one as asked and applies the whole
 * object. reload() empties the page's two ad holder fields by reflection, calls loadAd and reports
 * which field it filled. This shows which list and type a page type uses and when it loads
 * nothing. The other tests count how often the end fragment hears that the ad is done, and check
 * that an intercepted back press waits on the native ad.
 */
package com.norlebex.lib_ad

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.net.model.ConfigData
import com.norlebex.base.ui.EndBaseFragment
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.lib_ad.ad.AdEventListener
import com.norlebex.lib_ad.ad.AdHolder
import com.norlebex.lib_ad.ad.BaseResultActivity
import com.norlebex.lib_ad.ad.RewardedAdHolder
import com.norlebex.lib_clean.CleanActivity
import com.norlebex.lib_main.R
import d.b.ads.InterstitialAd
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The result page's ads (BaseResultActivity), on the clean result page with the extras Home opens it with. */
@RunWith(RobolectricTestRunner::class)
class ResultPageAdTest {
    private val ads: JsonObject = JsonParser.parseString(ConfigData.adPositionConfigJson).asJsonObject
    /**
     * "shipin001" to "shipin007"; page type n uses lists[n - 1].
     */
    private val lists = (1..7).map { "shipin00$it" }

    /** An end fragment that counts how often the page tells it its ad is done. */
    class CountingEnd : EndBaseFragment<BasePresenter<*>>() {
        /**
         * Counts how many times the page has told this fragment that its ad is done.
         */
        var told = 0
        override fun onAdComplete() { told++ }
        override fun getLayoutId() = R.layout.fragment_end
        override fun initViews(view: View) {}
        override fun createPresenter(): BasePresenter<*>? = null
        override fun refreshData() {}
        override fun initListeners() {}
        override fun initData() {}
    }

    /**
     * A one-element list holding a single ad position with the given isopen and type.
     */
    private fun entry(status: Int, type: Int) = JsonArray().apply {
        add(JsonObject().apply { addProperty("isopen", status); addProperty("type", type); addProperty("platform_position", "p") })
    }

    private fun configure(list: String, status: Int, type: Int, open: Int = 1) {
        // Every list is closed first, so an entry from an earlier configure call cannot stay open.
        lists.forEach { ads.add(it, entry(0, 2)) }
        ads.add(list, entry(status, type))
        ads.addProperty("allopen", open)
        AppConfig.update(null, ads, null)
    }

    private fun openClean(): CleanActivity {
        TestServer.settle()
        val intent = Intent(RuntimeEnvironment.getApplication(), CleanActivity::class.java).putExtra("size", "1.5").putExtra("open_in_screen", 0)
        return Robolectric.buildActivity(CleanActivity::class.java, intent).setup().get()
    }

    /**
     * Looks the field up on BaseResultActivity itself, so only fields declared there are found;
     * the caller then reads or writes it on the page.
     */
    private fun field(page: Any, name: String) = BaseResultActivity::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** Loads the page's ad afresh and names what it holds. */
    private fun reload(page: CleanActivity): String {
        // Cleared first, so a holder left from an earlier load is not taken for this one.
        listOf("rewardAd", "interstitialAd").forEach { field(page, it).set(page, null) }
        page.loadAd()
        return when {
            // The reward field is checked first, so a page holding both reports "reward".
            field(page, "rewardAd").get(page) != null -> "reward"
            field(page, "interstitialAd").get(page) != null -> "interstitial"
            else -> "none"
        }
    }

    /** How often the page's rewarded ad was shown. */
    private fun shows(page: CleanActivity) = (AdHolder::class.java.getDeclaredField("ad").apply { isAccessible = true }
        .get(field(page, "rewardAd").get(page)) as InterstitialAd).showCount

    @Test
    fun cleanResultShowsItsAdThenTheEndBanner() {
        val page = openClean()
        // Five seconds of clock are enough for the page to show its rewarded ad once and fill the
        // end banner.
        ShadowLooper.idleMainLooper(5, SECONDS)
        assertEquals(1, shows(page))
        assertEquals("AD", (page.findViewById<ViewGroup>(R.id.end_ad).getChildAt(0) as TextView).text)

        // With the first list closed, a new page still fills the end banner.
        configure(lists[0], 0, 2)
        val bare = openClean()
        ShadowLooper.idleMainLooper(5, SECONDS)
        assertEquals("AD", (bare.findViewById<ViewGroup>(R.id.end_ad).getChildAt(0) as TextView).text)
    }

    @Test
    fun loadAdTakesThePageTypesListAndItsKind() {
        val page = openClean()
        // For each page type 1 to 7, opening its own list with type 2 gives a rewarded holder.
        assertEquals(List(7) { "reward" }, (1..7).map { configure(lists[it - 1], 1, 2); page.adType = it; reload(page) })
        page.adType = 1
        // Type 5 gives an interstitial. A closed entry, allopen at 0, or an empty list all give
        // none.
        assertEquals("interstitial", configure(lists[0], 1, 5).let { reload(page) })
        assertEquals("none", configure(lists[0], 0, 2).let { reload(page) })
        assertEquals("none", configure(lists[0], 1, 2, open = 0).let { reload(page) })
        assertEquals("none", configure(lists[0], 1, 2).let { ads.add(lists[0], JsonArray()); AppConfig.update(null, ads, null); reload(page) })
    }

    @Test
    fun showAdThenFinishTellsTheEndFragment() {
        val page = openClean()
        val end = CountingEnd()
        page.supportFragmentManager.beginTransaction().add(R.id.mContainer, end).commitNow()
        // The fragment has been told twice by the time commitNow returns, and a rewarded ad error
        // tells it once more.
        assertEquals(2, end.told)
        val reward = field(page, "rewardAd").get(page) as RewardedAdHolder
        (AdHolder::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(reward) as AdEventListener).onAdError()
        assertEquals(3, end.told)

        configure(lists[0], 1, 5)
        reload(page)
        // With an interstitial loaded, showAdThenFinish returns true and tells the fragment twice;
        // with nothing loaded it returns false and tells it once.
        assertTrue(page.showAdThenFinish())
        assertEquals(5, end.told)
        configure(lists[0], 0, 2)
        reload(page)
        assertFalse(page.showAdThenFinish())
        assertEquals(6, end.told)
    }

    @Test
    fun interceptedBackShowsTheNativeAdWhenReady() {
        val bare = openClean()
        // No native ad was shown, so an intercepted back press still finishes the page.
        bare.setAdContainer(ConstraintLayout(bare))
        bare.setInterceptBack(true)
        bare.onBackPressed()
        assertTrue(bare.isFinishing)

        val page = openClean()
        val box = ConstraintLayout(page)
        page.setAdContainer(box)
        page.setInterceptBack(true)
        page.showNativeAd()
        // Once the native ad is shown, back is held and the page stays. The ad view in the box
        // holds "AD" and "X", and clicking the "X" finishes the page.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        val ad = box.getChildAt(0) as ViewGroup
        assertEquals(listOf("AD", "X"), (0 until ad.childCount).map { (ad.getChildAt(it) as TextView).text.toString() })
        ad.getChildAt(1).performClick()
        assertTrue(page.isFinishing)
    }
}
