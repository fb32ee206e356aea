/*
 * Checks the Me tab: MainActivity opens tab 3 and MyFragment shows how many days the app has been
 * with the user, counted from a stored first-open time. Each row opens KeFuAcitvity with its page
 * and title, or the about screen. TestServer.ensure runs before the activity starts, and started
 * intents are read from the shadow application's queue.
 */
package com.norlebex.lib_me

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norlebex.TestServer
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Tab 3 is the fourth child of main_tabs. A second of looper time lets the switch settle
     * before MyFragment is looked up.
     */
    private fun openMe(): MyFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<LinearLayout>(com.norlebex.lib_main.R.id.main_tabs).getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return activity.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
    }

    private fun days(me: MyFragment) = me.requireView().findViewById<TextView>(R.id.mTvCleanNumberDay).text.toString()

    @Test
    fun meTabShowsDaysAndOpensItsPages() {
        TestServer.ensure()
        val me = openMe()
        assertEquals("易清理已陪伴您0天", days(me))
        val pages = listOf(R.id.feedback to ("contactus.html" to "意见反馈"), R.id.privacy to ("agreement.html" to "隐私政策"),
            R.id.service to ("userAgreement.html" to "用户协议"))
        // Drains the intents started during launch, so the next one read belongs to the click.
        while (shadowOf(app).nextStartedActivity != null) Unit
        for ((id, page) in pages) {
            me.requireView().findViewById<View>(id).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(KeFuAcitvity::class.java.name, intent.component!!.className)
            val screen = Robolectric.buildActivity(KeFuAcitvity::class.java, intent).setup().get()
            // Each row loads its own page from the test server and passes its title as an extra.
            assertEquals("http://127.0.0.1:8866/" + page.first, shadowOf(screen.webView).lastLoadedUrl)
            assertEquals(page.second, intent.getStringExtra("title"))
        }
        me.requireView().findViewById<View>(R.id.about_us).performClick()
        val about = shadowOf(app).nextStartedActivity
        assertEquals(AboutUsActivity::class.java.name, about.component!!.className)
        Robolectric.buildActivity(AboutUsActivity::class.java, about).setup()
    }

    @Test
    fun daysCountFromTheStoredFirstOpen() {
        TestServer.ensure()
        // Three days plus one minute ago gives 3. The extra minute keeps the time clear of the day
        // boundary.
        MmkvStore.putValue("first_open_time", System.currentTimeMillis() - 3 * 86_400_000L - 60_000L)
        assertEquals("易清理已陪伴您3天", days(openMe()))
        // before any first open is stored (a host that does not record it)
        MmkvStore.putValue("first_open_time", 0L)
        // With 0 stored and a plain FragmentActivity as host, the count shows 1.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        assertEquals("易清理已陪伴您1天", days(me))
    }
}
