/*
 * Drives the keep-alive service's main notification: each test starts MainService through
 * KeepAlive, inflates the posted RemoteViews, clicks them and runs the main looper. A button asks
 * for attention when its text colour is 0xFFFE0000. A click clears only that button and opens its
 * feature, either as a started activity or, when ARouter has no route, as an entry in
 * KeepAlive.lost.
 */
package com.norlebex.base.notification

import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.norlebex.base.BaseApplication
import com.norlebex.base.R
import com.norlebex.base.service.KeepAlive
import com.norlebex.lib_clean.CleanActivity
import com.norlebex.lib_main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationControlTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val buttons = listOf(R.id.notify_main_boost, R.id.notify_main_cooling, R.id.notify_main_clean,
        R.id.notify_main_battery, R.id.notify_main_wifi, R.id.notify_main_wx)

    /**
     * apply inflates into a fresh FrameLayout parent, so performClick fires what the notification
     * bound to that view.
     */
    private fun view(id: Int) = manager.getNotification(id).contentView.apply(app, FrameLayout(app))

    /** The buttons that ask for attention (red). */
    private fun red() = view(NotificationPresenter.NOTIFY_ID).let { v ->
        buttons.filter { v.findViewById<TextView>(it).currentTextColor == 0xFFFE0000.toInt() }
    }

    /**
     * Drains every started intent; each call returns the most recent one, so reversing restores
     * start order, paired with open_in_screen or -1.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        .map { it.component!!.className to it.getIntExtra("open_in_screen", -1) }

    @Test
    fun buttonOpensItsFeatureAndRebuildsNotification() {
        val service = KeepAlive.start()
        service.startCommand(0, 2) // the restart alarm
        assertEquals(buttons, red())
        view(NotificationPresenter.NOTIFY_ID).findViewById<TextView>(R.id.notify_main_clean).performClick()
        KeepAlive.idle()
        assertEquals(listOf(MainActivity::class.java.name to -1, CleanActivity::class.java.name to 2), started())
        assertEquals(buttons - R.id.notify_main_clean, red())
        KeepAlive.stop(service)
    }

    @Test
    fun eachButtonClearsOnlyItsOwnFeature() {
        val service = KeepAlive.start()
        // After button i is clicked, only the buttons after it stay red; after clean, the third,
        // battery, wifi and wx remain.
        for ((i, id) in buttons.withIndex()) {
            view(NotificationPresenter.NOTIFY_ID).findViewById<TextView>(id).performClick()
            KeepAlive.idle()
            assertEquals(buttons.drop(i + 1), red())
        }
        // The five buttons other than clean, in order, end in lost with open_in_screen 2.
        assertEquals(listOf("/lib_speed/MemoryActivity", "/lib_cpu/CpuActivity", "/lib_battery/BatteryActivity",
            "/lib_wifi/WifiActivity", "/lib_we_clean/WeCleanActivity").map { it to 2 }, KeepAlive.lost)
        KeepAlive.stop(service)
    }

    @Test
    fun tipsCancelThemselvesAndOpenCleanAndMemory() {
        val service = KeepAlive.start()
        started()
        for (type in listOf(2, 3)) {
            BaseApplication.getApplication().sendNotification(type, 0, "")
            BaseApplication.getApplication().sendNotification(type, 0, "")
            view(type).findViewById<TextView>(android.R.id.text1).performClick()
            KeepAlive.idle()
            assertNull(manager.getNotification(type))
        }
        // Between them, the two tips started CleanActivity and sent the memory route to lost, both
        // with open_in_screen 2.
        assertEquals(listOf(CleanActivity::class.java.name to 2), started())
        assertEquals(listOf("/lib_speed/MemoryActivity" to 2), KeepAlive.lost)
        KeepAlive.stop(service)
    }

    @Test
    fun tenMinuteTickRebuildsAndTwoHourTickAsksAgain() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            val service = KeepAlive.start()
            NotificationSettings.setWifiState(false)
            // The ten-minute rebuild picks up wifi off, so only wifi is no longer red.
            time.advanceTimeBy(10, TimeUnit.MINUTES)
            KeepAlive.idle()
            assertEquals(buttons - R.id.notify_main_wifi, red())
            // 10 + 110 = 120 minutes reaches the two-hour tick, which marks every button red
            // again.
            time.advanceTimeBy(110, TimeUnit.MINUTES)
            KeepAlive.idle()
            assertEquals(buttons, red())
            KeepAlive.stop(service)
            // After stop, two more hours repost nothing.
            time.advanceTimeBy(2, TimeUnit.HOURS)
            KeepAlive.idle()
            assertNull(manager.getNotification(NotificationPresenter.NOTIFY_ID))
        } finally {
            // Runs even when an assertion fails, so later tests get the default schedulers back.
            RxJavaPlugins.reset()
        }
    }
}
