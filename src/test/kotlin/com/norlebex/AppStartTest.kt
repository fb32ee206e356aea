/*
 * Starts MainActivity under Robolectric and checks that the home tab comes first. After confirming
 * the process Application is App, it checks that the shown fragment is a MainFragment whose clean
 * button carries the home_clean_in text.
 */
package com.norlebex

import android.widget.Button
import org.robolectric.RuntimeEnvironment
import com.norlebex.lib_home.ui.MainFragment
import com.norlebex.lib_main.App
import com.norlebex.lib_main.MainActivity
import com.norlebex.lib_main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsOnHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Takes the fragment whose menu is visible as the shown one; first throws if no fragment
        // qualifies.
        val shown = activity.supportFragmentManager.fragments.first { it.isMenuVisible }
        assertTrue(shown is MainFragment)
        assertEquals(activity.getString(R.string.home_clean_in), shown.requireView().findViewById<Button>(R.id.clean).text)
    }
}
