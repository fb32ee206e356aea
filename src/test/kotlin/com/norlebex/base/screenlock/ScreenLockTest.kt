/*
 * Tests the screen-lock side of MainService by sending broadcasts through the app and running the
 * main looper. Screen on takes a wake lock and posts the lockId notification, whose full-screen
 * intent opens LockScreenActivity. User present starts that activity unless ScreenLockProvider is
 * switched off, and suoping set to open 0 stops both. A battery broadcast is stored under
 * BatteryTimeStore's keys.
 */
package com.norlebex.base.screenlock

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.R
import com.norlebex.base.data.BatteryTimeStore
import com.norlebex.base.provider.ScreenLockProvider
import com.norlebex.base.service.KeepAlive
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_screen.LockScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class ScreenLockTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val manager = shadowOf(notifications)
    private val lockId = 1000011

    /**
     * Receivers run on the main looper, so idling it lets them handle the broadcast before the
     * caller asserts.
     */
    private fun send(action: String, intent: Intent = Intent(action)) {
        app.sendBroadcast(intent)
        KeepAlive.idle()
    }

    /**
     * Expects the content root to be a ViewGroup whose direct children are all TextViews; any
     * other child throws ClassCastException.
     */
    private fun texts(activity: LockScreenActivity): List<String> {
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        return (0 until root.childCount).map { (root.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun screenOnOpensLockScreenThroughFullScreenNotification() {
        val service = KeepAlive.start()
        send(Intent.ACTION_SCREEN_ON)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        val notification = manager.getNotification(lockId)
        assertEquals(app.getString(R.string.lock_title), shadowOf(notification).contentTitle)
        // savedIntent is the Intent inside the PendingIntent, so the activity is built as a
        // full-screen launch would start it.
        val intent = shadowOf(notification.fullScreenIntent).savedIntent
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, intent).setup()
        assertEquals(listOf(app.getString(R.string.lock_title), app.getString(R.string.lock_desc)), texts(lock.get()))
        notifications.cancel(lockId)
        // With the notification cancelled and the activity still alive, another screen on posts
        // none.
        send(Intent.ACTION_SCREEN_ON)
        assertNull(manager.getNotification(lockId))
        lock.destroy()
        KeepAlive.stop(service)
    }

    @Test
    fun screenLockSwitchedOffLeavesScreenAlone() {
        // Stored before start, so the service already sees the switched-off value.
        KeepAlive.config("suoping" to """{"open":0}""")
        val service = KeepAlive.start()
        send(Intent.ACTION_SCREEN_ON)
        // A null latest wake lock means none was created, not merely that one was released.
        assertNull(ShadowPowerManager.getLatestWakeLock())
        assertNull(manager.getNotification(lockId))
        KeepAlive.stop(service)
    }

    @Test
    fun userPresentShowsLockViewOnlyWhenProviderAllows() {
        val service = KeepAlive.start()
        send(Intent.ACTION_SCREEN_ON)
        send(Intent.ACTION_USER_PRESENT)
        assertEquals(LockScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A second pop returning null shows that exactly one activity was started.
        assertNull(shadowOf(app).nextStartedActivity)
        ARouter.getInstance().navigation(ScreenLockProvider::class.java).setScreenLockEnabled(false)
        send(Intent.ACTION_USER_PRESENT)
        assertNull(shadowOf(app).nextStartedActivity)
        KeepAlive.stop(service)
    }

    @Test
    fun batteryEventsAreRecorded() {
        val service = KeepAlive.start()
        send(Intent.ACTION_BATTERY_CHANGED, Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        // Level 40 of scale 100 is stored as 40, with charging true.
        assertEquals(40, MmkvStore.getInt(BatteryTimeStore.KEY_LEVEL, 0))
        assertTrue(MmkvStore.getBoolean(BatteryTimeStore.KEY_CHARGING, false)!!)
        KeepAlive.stop(service)
    }
}
