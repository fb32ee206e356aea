/*
 * Checks that MiddleActivity, started with size 5000 and a umname, first shows CleaningFragmentNew
 * in battery_container with mtitle gone, and after passCountdown holds an EndFragment reporting
 * 5000 / 1024 = 4.88KB. It also expects wechat_clean_time to be saved and the registered
 * RefreshProbe to see exactly one EventBus event, code 4121.
 */
package com.norlebex.lib_wx_clean

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.norlebex.base.event.EventBus
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_content_clean.RefreshProbe
import com.norlebex.lib_content_clean.passCountdown
import com.norlebex.lib_end.EndFragment
import com.norlebex.lib_wx_clean.activity.MiddleActivity
import com.norlebex.lib_wx_clean.fragment.CleaningFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MiddleActivityTest {
    @Test
    fun cleaningRunsThenTheEndPageIsAdded() {
        val probe = RefreshProbe().also { EventBus.register(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), MiddleActivity::class.java)
            .putExtra("size", 5000L).putExtra("umname", "um_middle_test")
        // The controller stops after start() so the fragment and hidden title are checked before
        // the activity resumes; postCreate, resume and visible finish the lifecycle afterwards.
        val controller = Robolectric.buildActivity(MiddleActivity::class.java, intent).create().start()
        val a = controller.get()
        val fm = a.supportFragmentManager
        // Runs the commits queued during onCreate so findFragmentById sees the cleaning fragment.
        fm.executePendingTransactions()
        assertTrue(fm.findFragmentById(R.id.battery_container) is CleaningFragmentNew)
        assertEquals(View.GONE, a.findViewById<View>(R.id.mtitle).visibility)

        controller.postCreate(null).resume().visible()
        passCountdown()
        val end = fm.findFragmentById(R.id.battery_container) as EndFragment
        assertEquals("清理完成", end.requireView().findViewById<TextView>(R.id.end_title).text.toString())
        assertEquals("已清理4.88KB垃圾", end.requireView().findViewById<TextView>(R.id.end_text).text.toString())
        assertTrue(MmkvStore.getLong("wechat_clean_time", 0L)!! > 0)
        assertEquals(listOf(4121), probe.codes)
        EventBus.unregister(probe)
    }
}
