/*
 * Checks that the WifiChangeHelper singleton turns wifi state broadcasts into listener calls. Each
 * test first clears the singleton by reflection, so getInstance builds a new helper for that
 * test's Application. Broadcasts go through wifi(), which also runs the main looper so the
 * receiver has run before any assertion. The first test checks which runs of states produce a
 * disabled or a connected call. The second checks that the helper keeps at most one listener per
 * class, and that removing that listener lets another of the same class in.
 */
package com.norlebex.base_shandian.helper

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Records each callback by name, in order, so a test can compare whole call sequences; it is open
 * so subclasses give distinct classes.
 */
open class Recorder : WifiChangeHelper.WifiStateListener {
    val calls = mutableListOf<String>()
    override fun onDisabled() { calls.add("disabled") }
    override fun onConnected() { calls.add("connected") }
}
/**
 * Two named subclasses, because the helper accepts only one listener per class and each of these
 * must be heard on its own.
 */
class FirstListener : Recorder()
class SecondListener : Recorder()

@RunWith(RobolectricTestRunner::class)
class WifiChangeHelperTest {
    @Before
    fun freshHelper() {
        // the singleton's receiver is registered on the Application that created it; each test has a new one
        WifiChangeHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Without the idle, the queued delivery would not have run yet and every calls list would
     * still be empty at the assertion.
     */
    private fun wifi(state: Int) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listenersHearDisabledThenConnectedOnce() {
        val first = FirstListener()
        val second = SecondListener()
        // Each object expression makes its own anonymous class, so both are registered even though
        // they share Recorder as a base.
        val anonymous = listOf(object : Recorder() {}, object : Recorder() {})
        WifiChangeHelper.getInstance().addListener(first)
        WifiChangeHelper.getInstance().addListener(second)
        anonymous.forEach { WifiChangeHelper.getInstance().addListener(it) }

        wifi(WifiManager.WIFI_STATE_ENABLED)
        // ENABLED as the first state, with no DISABLED before it, produces no call at all.
        assertEquals(listOf<String>(), first.calls)
        wifi(WifiManager.WIFI_STATE_DISABLED)
        wifi(WifiManager.WIFI_STATE_ENABLING)
        wifi(WifiManager.WIFI_STATE_ENABLED)
        // A second ENABLED right after the first adds nothing, so connected is heard only once.
        wifi(WifiManager.WIFI_STATE_ENABLED)
        assertEquals(listOf("disabled", "connected"), first.calls)
        assertEquals(listOf("disabled", "connected"), second.calls)
        anonymous.forEach { assertEquals(listOf("disabled", "connected"), it.calls) }
    }

    @Test
    fun secondListenerOfAClassIsIgnoredAndRemoveFreesTheClass() {
        val helper = WifiChangeHelper.getInstance()
        val first = FirstListener()
        val again = FirstListener()
        helper.addListener(first)
        // Ignored, since a FirstListener is already registered; the assertion below shows it hears
        // nothing.
        helper.addListener(again)
        wifi(WifiManager.WIFI_STATE_DISABLED)
        assertEquals(listOf("disabled"), first.calls)
        assertEquals(listOf<String>(), again.calls)

        // Removal frees the FirstListener slot, so the same add call now succeeds, and first no
        // longer hears the next broadcast.
        helper.removeListener(first)
        helper.addListener(again)
        wifi(WifiManager.WIFI_STATE_DISABLED)
        assertEquals(listOf("disabled"), first.calls)
        assertEquals(listOf("disabled"), again.calls)
    }
}
