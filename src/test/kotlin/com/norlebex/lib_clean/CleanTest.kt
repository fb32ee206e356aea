/*
 * Robolectric tests of CleanActivity. One test follows the countdown from the given size down to
 * 0.00 and then the end page. One opens a clean from Home, checks that Home then shows it as
 * cleaned, and that reopening the same intent goes straight to an end page with no amount. The
 * last sets fun_interval to 0 and checks that a clean time saved just before does not skip the
 * countdown. Each test calls AppStart.ready() first. Pages are read as the single fragment the
 * activity holds.
 */
package com.norlebex.lib_clean

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.norlebex.base.data.AppConfig
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.net.model.ConfigData
import com.norlebex.lib_clean.fragment.CleaningFragmentNewly
import com.norlebex.lib_end.EndFragment
import com.norlebex.lib_home.AppStart
import com.norlebex.lib_home.ui.MainFragment
import com.norlebex.lib_main.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Every callback but onActivityCreated has an empty body, so a subclass only has to write that
 * one.
 */
abstract class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

@RunWith(RobolectricTestRunner::class)
class CleanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val endTitle = com.norlebex.lib_end.R.id.end_title
    private val endText = com.norlebex.lib_end.R.id.end_text

    /**
     * Advances the main looper clock by ms and runs each task that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    private fun open(intent: Intent) = Robolectric.buildActivity(CleanActivity::class.java, intent).setup().get()
    private fun open(size: String) = open(Intent(app, CleanActivity::class.java).putExtra("size", size).putExtra("open_in_screen", 0))
    /**
     * Null when the activity has no view with that id.
     */
    private fun CleanActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * single() throws unless the activity holds exactly one fragment.
     */
    private fun CleanActivity.page() = supportFragmentManager.fragments.single()

    @Test
    fun countdownRunsFromTheSizeToTheEndPage() {
        AppStart.ready()
        // The countdown runs on frames that move the clock on; each figure it shows is noted with its time.
        val shown = ArrayList<Pair<Long, String>>()
        // Registered before the activity is built, so it sees the creation; fragment callbacks
        // added there then see the cleaning page's view too.
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                (activity as CleanActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object :
                    FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                        // Clears the colour when the cleaning page's view appears, so the later
                        // check of #45E59C passes only if the colour was set after this point.
                        if (f is CleaningFragmentNewly) activity.window.statusBarColor = 0
                        // Not every fragment has a progress view, hence the safe call; each text
                        // change is recorded with the uptime clock.
                        v.findViewById<TextView>(R.id.progress)?.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(t: CharSequence?, a: Int, b: Int, c: Int) {}
                            override fun onTextChanged(t: CharSequence?, a: Int, b: Int, c: Int) {
                                shown.add(SystemClock.uptimeMillis() to t.toString())
                            }
                            override fun afterTextChanged(e: Editable?) {}
                        })
                    }
                }, false)
            }
        })
        val act = open("2.5")
        idle(5000)
        assertEquals("2.5", shown.first().second)
        assertEquals("0.00", shown.last().second)
        // Equal to its descending sort, so the figures never rise, though a figure may repeat.
        assertEquals(shown.map { it.second.toFloat() }.sortedDescending(), shown.map { it.second.toFloat() })
        // From the first figure to 0.00 takes between 3.8 and 4.5 seconds of looper time.
        assertTrue(shown.last().first - shown.first().first in 3800..4500)
        assertTrue(act.page() is EndFragment)
        assertEquals("清理完成", act.text(endTitle))
        // The size "2.5" is shown with two decimals as 2.50GB.
        assertEquals("已清理2.50GB垃圾", act.text(endText))
        // the callback CleanActivity passes has run: the countdown's colour was taken away above
        assertEquals(Color.parseColor("#45E59C"), act.window.statusBarColor)
    }

    @Test
    fun cleanFromHomeIsRememberedAndHomeShowsCleaned() {
        AppStart.ready()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hv = home.supportFragmentManager.fragments.first { it is MainFragment }.requireView()
        idle(5000)
        hv.findViewById<View>(com.norlebex.lib_home.R.id.clean).performClick()
        // Takes the next started intent that has a component set, which is the clean page started
        // by Home.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component != null }
        val act = open(intent)
        idle(5000)
        assertEquals(EndFragment::class.java, act.page().javaClass)
        assertEquals("已清理", hv.findViewById<TextView>(com.norlebex.lib_home.R.id.rubbishTv).text)
        assertEquals(app.getString(com.norlebex.lib_home.R.string.home_clean_yes),
            hv.findViewById<TextView>(com.norlebex.lib_home.R.id.clean).text)
        // The same intent opened again goes straight to the end page, with the home_clean title
        // and no amount.
        val again = open(intent)
        assertEquals(EndFragment::class.java, again.page().javaClass)
        assertEquals(app.getString(R.string.home_clean), again.text(endTitle))
        assertEquals("已清理", again.text(endText))
    }

    @Test
    fun recentWindowIsTheConfiguredInterval() {
        AppStart.ready()
        val config = JsonParser.parseString(ConfigData.appConfigJson).asJsonObject
        // With the interval at 0, the clean time saved next does not make this clean count as
        // recent, so the full amount is shown.
        config.addProperty("fun_interval", 0)
        AppConfig.update(config, null, null)
        CleanTimeStore.saveCleanTime()
        val act = open("1.5")
        idle(5000)
        assertEquals("已清理1.50GB垃圾", act.text(endText))
    }
}
