/*
 * Checks what CommApplication sets up at start: a stored user and config, TimeWork queued under
 * "tag1" with delays taken from config, and the GT push SDK with ProxyActivity. queuedMinutes
 * reads the queued work's specs from the WorkManager database on a worker thread. It returns their
 * initial delays in whole minutes and asserts that every queued item is a TimeWork.
 */
package com.norlebex.lib_comm

import android.content.ComponentName
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import com.igexin.sdk.GTServiceManager
import com.igexin.sdk.PushManager
import com.norlebex.base.ProxyActivity
import com.norlebex.base.data.AppConfig
import com.norlebex.base.service.KeepAlive
import com.norlebex.base.storage.MmkvStore
import com.norlebex.base_shandian.service.GTPushService
import com.norlebex.lib_comm.work.TimeWork
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CommApplicationTest {
    /**
     * The Robolectric application, cast to CommApplication; the cast fails if the manifest names
     * another class.
     */
    private val app = RuntimeEnvironment.getApplication() as CommApplication

    /** The delays in minutes of the TimeWork now queued. */
    private fun queuedMinutes(): List<Long> {
        val work = WorkManagerImpl.getInstance(app)
        // Only work that is still ENQUEUED counts; work that is running or done is left out.
        val ids = work.getWorkInfosByTag("tag1").get().filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id.toString() }
        // the work database may not be read on the main thread
        val specs = Executors.newSingleThreadExecutor().submit<List<WorkSpec>> {
            ids.map { work.workDatabase.workSpecDao().getWorkSpec(it) }
        }.get()
        assertTrue(specs.all { it.workerClassName == TimeWork::class.java.name })
        // toMinutes truncates, so a delay of 90 seconds reads as 1.
        return specs.map { TimeUnit.MILLISECONDS.toMinutes(it.initialDelay) }
    }

    @Test
    fun startLoadsInitDataAndQueuesTimeWork() {
        KeepAlive.settle()
        assertTrue(AppConfig.getUser() != null && !MmkvStore.getString("config_json").isNullOrEmpty())
        // After start, a TimeWork with a one-minute delay is among the queued work.
        assertTrue(1L in queuedMinutes())
    }

    @Test
    fun scheduleWorkWaitsTheConfiguredMinutes() {
        // With fen values 0 and 7: index 0 queues 1 minute, index 1 queues 7, and index 2, past
        // the end, queues 15.
        KeepAlive.config("tan" to """[{"fen":0},{"fen":7}]""")
        for ((i, minutes) in listOf(0 to 1L, 1 to 7L, 2 to 15L)) {
            // Waits on the cancel result, so work from the previous round is not counted.
            WorkManagerImpl.getInstance(app).cancelAllWorkByTag("tag1").result.get()
            app.scheduleWork(i)
            assertEquals(listOf(minutes), queuedMinutes())
        }
    }

    @Test
    fun pushStartsWithItsLoggerAndProxyActivity() {
        assertTrue(ShadowLog.getLogsForTag("GT").any { it.msg == "个推信息===>initialized" })
        assertSame(ProxyActivity::class.java, PushManager.getInstance().pushActivity)
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java).create().get()
        // Creating ProxyActivity makes it the GT service manager's last activity.
        assertSame(proxy, GTServiceManager.getInstance().lastActivity)
        // getServiceInfo throws NameNotFoundException unless GTPushService is declared in the
        // manifest.
        assertNotNull(app.packageManager.getServiceInfo(ComponentName(app, GTPushService::class.java), 0))
    }
}
