/*
 * Tests MainService as KeepAlive starts it: the notification under
 * NotificationPresenter.NOTIFY_ID, the FloatBall overlay and the restart alarm, and their removal
 * on destroy or stopAllWork. The float-ball checks poll in real time while running the main
 * looper, since its refreshes are timed in real seconds. The load shown falls in 73..87 on the red
 * background before CleanTimeStore.saveCleanTime, and in 24..38 on the plain one after. Both
 * overlay permission and xuanfuqiu_open gate the ball.
 */
package com.norlebex.base.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.notification.NotificationPresenter
import com.norlebex.base_shandian.R
import com.norlebex.base_shandian.floatball.FloatBall
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun applicationStartsServiceWithNotificationAndFloatBall() {
        val service = KeepAlive.start()
        assertNotNull(notifications.getNotification(NotificationPresenter.NOTIFY_ID))
        assertTrue(KeepAlive.overlays().single() is FloatBall)
        Thread.sleep(1500) // the ball's first refresh is queued when the service ends
        KeepAlive.stop(service)
        assertNull(notifications.getNotification(NotificationPresenter.NOTIFY_ID))
        assertTrue(KeepAlive.overlays().isEmpty())
    }

    @Test
    fun stopAllWorkStopsServiceAndItsRestarts() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The alarm is already set before this test starts the service: one alarm, repeating every
        // 5 × 60 × 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000L, alarms.scheduledAlarms.single().interval)
        val work = Disposables.empty()
        // An empty Disposable in the static slot shows that stopAllWork disposes whatever is
        // stored there; the slot is cleared afterwards so later tests start without it.
        MainService.disposable = work
        MainService.stopAllWork()
        MainService.disposable = null
        assertTrue(MainService.isServiceStopped && work.isDisposed && alarms.scheduledAlarms.isEmpty())
        val service = KeepAlive.start()
        // Once stopped, a fresh start makes the service stop itself and post no notification.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertNull(notifications.getNotification(NotificationPresenter.NOTIFY_ID))
        KeepAlive.stop(service)
    }

    @Test
    fun floatBallShowsLoadByDeviceStateAndOpensMemory() {
        val service = KeepAlive.start()
        val ball = KeepAlive.overlays().single() as FloatBall
        val text = ball.findViewById<TextView>(R.id.mTvNAME)
        for ((optimized, range) in listOf(false to 73..87, true to 24..38)) {
            if (optimized) CleanTimeStore.saveCleanTime()
            // the first refresh comes after 1 s, the next 7 s later
            val end = System.currentTimeMillis() + 9000
            // Polls up to 9 s, past 1 + 7 = 8 s where the second refresh lands. A text of "80%"
            // reads as 80, and non-numbers read as null, which is never in range.
            while (text.text.removeSuffix("%").toString().toIntOrNull() !in range && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                KeepAlive.idle()
            }
            assertTrue("${text.text}", text.text.removeSuffix("%").toString().toInt() in range)
            val bg = shadowOf(ball.findViewById<View>(R.id.floatball_layout).background)
            assertEquals(if (optimized) R.mipmap.xuanfuqiu_bg else R.mipmap.xuanfuqiu_bg_red, bg.createdFromResId)
        }
        ball.performClick()
        // The click routes to the memory screen with open_in_screen 5.
        assertEquals(listOf("/lib_speed/MemoryActivity" to 5), KeepAlive.lost)
        KeepAlive.stop(service)
    }

    @Test
    fun floatBallNeedsOverlayPermission() {
        val service = KeepAlive.start(overlay = false)
        assertTrue(KeepAlive.overlays().isEmpty())
        KeepAlive.stop(service)
    }

    @Test
    fun floatBallNeedsItsSwitch() {
        KeepAlive.config("xuanfuqiu_open" to 0)
        val service = KeepAlive.start()
        assertTrue(KeepAlive.overlays().isEmpty())
        KeepAlive.stop(service)
    }
}
