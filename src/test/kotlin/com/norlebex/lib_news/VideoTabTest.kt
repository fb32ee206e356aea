/*
 * Checks under Robolectric that the Video tab of MainActivity builds a CpuAdView whose text names
 * the app id, channel 1085 and the user's outer id, and whose state follows the hosting
 * CpuVideoFragment. launch clicks a child of the main_tabs bar and advances the main looper one
 * second; content then takes the last child of that fragment's mVideoContainer. Each test calls
 * TestServer.settle() first, and the second changes AppConfig between two launches to see which
 * values carry over.
 */
package com.norlebex.lib_news

import android.os.Looper
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mobads.CpuAdView
import com.google.gson.JsonParser
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.net.model.ConfigData
import com.norlebex.lib_main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoTabTest {
    private fun launch(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<LinearLayout>(com.norlebex.lib_main.R.id.main_tabs).getChildAt(tab).performClick()
        // Advancing the clock a second also runs main-thread posts delayed by up to that long,
        // which idle() alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return activity
    }

    private fun content(activity: MainActivity): CpuAdView {
        val video = activity.supportFragmentManager.fragments.filterIsInstance<CpuVideoFragment>().single()
        val container = video.requireView().findViewById<RelativeLayout>(R.id.mVideoContainer)
        // Relies on the content view being the last child added to mVideoContainer.
        return container.getChildAt(container.childCount - 1) as CpuAdView
    }

    @Test
    fun videoTabShowsContentViewAndFollowsTheFragment() {
        TestServer.settle()
        val activity = launch(2)
        val view = content(activity)
        val user = AppConfig.getOuterId()
        // The outer id sent as the content user id is 16 characters long.
        assertEquals(16, user.length)
        assertEquals("content appId=YOUR_BAIDU_APP_ID channel=1085 user=$user", (view.getChildAt(0) as TextView).text)
        assertEquals("resumed", view.state)
        val video = activity.supportFragmentManager.fragments.filterIsInstance<CpuVideoFragment>().single()
        // commitNow hides and shows the fragment synchronously, so the paused and resumed states
        // can be checked without idling the looper.
        activity.supportFragmentManager.beginTransaction().hide(video).commitNow()
        assertEquals("paused", view.state)
        activity.supportFragmentManager.beginTransaction().show(video).commitNow()
        assertEquals("resumed", view.state)
        // the back key reaches the shown tab's onKeyDown, which leaves it to the activity
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        // Even with the activity finishing, moving to tab 3 pauses the view once the looper runs
        // the switch.
        activity.findViewById<LinearLayout>(com.norlebex.lib_main.R.id.main_tabs).getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("paused", view.state)
        activity.supportFragmentManager.beginTransaction().remove(video).commitNow()
        assertEquals("destroyed", view.state)
    }

    @Test
    fun configuredAppIdAndKeptUserId() {
        TestServer.settle()
        val config = JsonParser.parseString(ConfigData.appConfigJson).asJsonObject
        // Rebuilt from ConfigData.appConfigJson, so only baidusdk_id differs from the defaults.
        config.addProperty("baidusdk_id", "app-42")
        AppConfig.update(config, null, null)
        val first = (content(launch(2)).getChildAt(0) as TextView).text.toString()
        assertTrue(first, first.startsWith("content appId=app-42 channel=1085 user="))
        config.addProperty("baidusdk_id", "")
        AppConfig.update(config, null, null)
        val second = (content(launch(2)).getChildAt(0) as TextView).text.toString()
        // An empty baidusdk_id brings back YOUR_BAIDU_APP_ID, and the rest of the text, user id
        // included, matches the first launch, so the outer id survives a new activity and a config
        // update.
        assertEquals(first.replace("app-42", "YOUR_BAIDU_APP_ID"), second)
    }
}
