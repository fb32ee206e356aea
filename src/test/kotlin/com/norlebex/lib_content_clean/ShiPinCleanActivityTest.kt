/*
 * Drives the short-video cleaning screen from its route to the end page. Each test installs
 * packages on the shadow package manager, writes zero-filled files of set sizes into per-package
 * folders under a temp root, and opens the screen through ARouter. openScreen rewrites the
 * screen's String path fields before setup, so scanning and deleting only touch the temp root.
 * waitFor pumps the main looper while the background scans run, until the totals appear on the
 * button and row labels. Tests then toggle check boxes and click clean, and check the sizes, the
 * fragments shown and which folders still exist.
 */
package com.norlebex.lib_content_clean

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.event.EventBus
import com.norlebex.base.storage.MmkvStore
import com.norlebex.base.weight.LineProgress
import com.norlebex.lib_content_clean.cleaning.CleaningFragmentNew
import com.norlebex.lib_content_clean.shipin.ShiPinCleanActivity
import com.norlebex.lib_end.EndFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShiPinCleanActivityTest {
    /**
     * A fresh root for each test, so folders and files from one test never reach the next.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Opens the screen by its route, as the home tab does. The screen reads its five folders from
     * its path fields (/storage/emulated/0/Android/data/<package>/, which a test cannot write);
     * before it resumes, each of them is pointed at <tmp>/<package>/. ARouter keeps the Application
     * of its first init for the whole test JVM, so the current one is handed to navigation.
     */
    private fun openScreen(): ShiPinCleanActivity {
        // Navigation here only records the start on the shadow application. The activity is then
        // built from that recorded intent, so the test drives its lifecycle.
        ARouter.getInstance().build("/lib_content_clean/ShiPinCleanActivity").withInt("open_in_screen", 0)
            .navigation(RuntimeEnvironment.getApplication())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // nextStartedActivity removes intents one at a time, so unrelated starts are skipped until
        // the route's intent comes up, within waitFor's ten-second limit.
        waitFor("the route to start the screen") {
            started = app.nextStartedActivity
            started?.component?.className == ShiPinCleanActivity::class.java.name
        }
        // buildActivity creates the instance without running onCreate, which is why its fields can
        // still be rewritten here.
        val controller = Robolectric.buildActivity(ShiPinCleanActivity::class.java, started)
        // Every declared String field is checked, but only values that begin with DATA change. For
        // example, DATA + AWEME + "/" becomes <tmp>/com.ss.android.ugc.aweme/. The slash is added
        // again because File.path drops it.
        for (field in ShiPinCleanActivity::class.java.declaredFields) {
            if (field.type != String::class.java) continue
            field.isAccessible = true
            val path = field.get(controller.get()) as String
            if (path.startsWith(DATA)) field.set(controller.get(), File(tmp.root, path.removePrefix(DATA)).path + "/")
        }
        // setup runs create, start and resume, so the scans start only after every path points
        // into the temp root.
        return controller.setup().get()
    }

    @Test
    fun scansInstalledAppsAndCleansThemToTheEndPage() {
        // Only three of the five packages are installed. The rows for LITE and NEBULA must stay
        // hidden.
        installApps(AWEME, LIVE, GIFMAKER)
        fileOf(tmp.root, "$AWEME/cache/a", 2048)
        fileOf(tmp.root, "$AWEME/b", 1024)
        fileOf(tmp.root, "$LIVE/c", 1024)
        fileOf(tmp.root, "$GIFMAKER/files/d", 2048)
        val probe = RefreshProbe().also { EventBus.register(it) }
        val a = openScreen()
        val button = a.findViewById<Button>(R.id.mBtnClean)
        // Waiting on the button label means all three scans are done. AWEME is 2048 + 1024 = 3 KB,
        // LIVE is 1 KB and GIFMAKER is 2 KB, so the total is 6144 bytes, shown as 6.00KB.
        waitFor("the three scans") { button.text.toString() == "一键清理(6.00KB)" }
        for (row in listOf(R.id.mDouYin, R.id.mDouYinHuoShanBan, R.id.mKuaiShou)) {
            assertEquals(View.VISIBLE, a.findViewById<View>(row).visibility)
        }
        assertEquals(View.GONE, a.findViewById<View>(R.id.mDouYinJiSuBan).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.mKuaiShouJiSuBan).visibility)
        assertEquals("3.00KB", a.findViewById<TextView>(R.id.douyin_cache_size).text.toString())
        assertEquals("1.00KB", a.findViewById<TextView>(R.id.huoshanban_cache_size).text.toString())
        assertEquals("2.00KB", a.findViewById<TextView>(R.id.kuaishou_cache_size).text.toString())
        assertEquals("6.00", a.findViewById<TextView>(R.id.tv_all_cacha_size).text.toString())
        assertEquals("KB", a.findViewById<TextView>(R.id.tv_cache_unit).text.toString())
        // One second of looper time is expected to bring the progress bar to full.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(100f, a.findViewById<LineProgress>(R.id.mLineProgress).progress, 0f)

        button.performClick()
        // The click only schedules the fragment change, so it is run at once before the container
        // is checked.
        a.supportFragmentManager.executePendingTransactions()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.container) is CleaningFragmentNew)
        // Cleaning removes each package's whole folder, not just the files in it.
        waitFor("the folders to be deleted") { listOf(AWEME, LIVE, GIFMAKER).none { File(tmp.root, it).exists() } }
        // The end fragment replaces the cleaning fragment only after the countdown. It shows the
        // cleaned total, a clean time is stored, and exactly one refresh event reaches the probe.
        passCountdown()
        val end = a.supportFragmentManager.findFragmentById(R.id.container) as EndFragment
        assertEquals("短视频专清", end.requireView().findViewById<TextView>(R.id.end_title).text.toString())
        assertEquals("已清理6.00KB", end.requireView().findViewById<TextView>(R.id.end_text).text.toString())
        assertTrue(MmkvStore.getLong("clean_time", 0L)!! > 0)
        assertEquals(listOf(4121), probe.codes)
        EventBus.unregister(probe)
    }

    @Test
    fun eachRowCountsAndCleansItsOwnFolder() {
        // The sizes are powers of two KB, so each subset of rows has its own sum. The full total
        // is 1+2+4+8+16 = 31 KB.
        val kb = linkedMapOf(AWEME to 1, LIVE to 2, LITE to 4, GIFMAKER to 8, NEBULA to 16)
        installApps(*kb.keys.toTypedArray())
        kb.forEach { (pkg, n) -> fileOf(tmp.root, "$pkg/f", n * 1024) }
        val a = openScreen()
        val button = a.findViewById<Button>(R.id.mBtnClean)
        waitFor("the five scans") { button.text.toString() == "一键清理(31.00KB)" }
        val boxes = mapOf(
            AWEME to R.id.selectdouyin, LIVE to R.id.selectdouyinhuoshanban, LITE to R.id.selectdouyinjisuban,
            GIFMAKER to R.id.selectkuaishou, NEBULA to R.id.selectkuaishoujisuban
        )
        // Each box is unchecked and then checked again. Unchecking must remove only that row's
        // size; for example, LITE takes 31 down to 27.
        for ((pkg, id) in boxes) {
            a.findViewById<CheckBox>(id).performClick()
            assertEquals(pkg, "一键清理(${31 - kb[pkg]!!}.00KB)", button.text.toString())
            a.findViewById<CheckBox>(id).performClick()
            assertEquals(pkg, "一键清理(31.00KB)", button.text.toString())
        }
        // LIVE and NEBULA stay unchecked: 31 - 2 - 16 = 13 KB.
        a.findViewById<CheckBox>(R.id.selectdouyinhuoshanban).performClick()
        a.findViewById<CheckBox>(R.id.selectkuaishoujisuban).performClick()
        assertEquals("一键清理(13.00KB)", button.text.toString())
        // coming back rescans (each folder has doubled meanwhile); the unchecked rows stay out of the total
        kb.forEach { (pkg, n) -> fileOf(tmp.root, "$pkg/g", n * 1024) }
        // File g doubles every folder. The rows then read 2, 4, 8, 16 and 32 KB, but the button
        // adds only the checked rows: 2 + 8 + 16 = 26 KB.
        a.refreshAppCaches()
        val rows = listOf(R.id.douyin_cache_size, R.id.huoshanban_cache_size, R.id.douyinjisuban_cache_size, R.id.kuaishou_cache_size, R.id.kuaishoujisuban_cache_size)
        waitFor("the five rescans") { rows.map { a.findViewById<TextView>(it).text.toString() } == kb.values.map { "${2 * it}.00KB" } }
        assertEquals("一键清理(26.00KB)", button.text.toString())

        button.performClick()
        // Only the checked packages' folders go. The unchecked LIVE and NEBULA keep their files.
        waitFor("the checked folders to be deleted") { listOf(AWEME, LITE, GIFMAKER).none { File(tmp.root, it).exists() } }
        assertTrue(File(tmp.root, "$LIVE/f").exists())
        assertTrue(File(tmp.root, "$NEBULA/f").exists())
    }

    @Test
    fun underHundredBytesOnlyToasts() {
        // 99 + 1 bytes gives the "100B" label that the wait below looks for.
        installApps(AWEME, GIFMAKER)
        val douyin = fileOf(tmp.root, "$AWEME/f", 99)
        val kuaishou = fileOf(tmp.root, "$GIFMAKER/f", 1)
        val a = openScreen()
        val button = a.findViewById<Button>(R.id.mBtnClean)
        waitFor("the two scans") { button.text.toString() == "一键清理(100B)" }
        // With GIFMAKER unchecked, 99 bytes remain. The click then only toasts: no fragment is
        // added and both files survive.
        a.findViewById<CheckBox>(R.id.selectkuaishou).performClick()
        assertEquals("一键清理(99B)", button.text.toString())
        button.performClick()
        a.supportFragmentManager.executePendingTransactions()
        assertEquals("很干净不需要清理", ShadowToast.getTextOfLatestToast())
        assertNull(a.supportFragmentManager.findFragmentById(R.id.container))
        assertTrue(douyin.exists() && kuaishou.exists())

        // Checking GIFMAKER again brings the total back to 100 bytes, which is enough to start
        // cleaning. The cut-off lies between 99 and 100 bytes.
        a.findViewById<CheckBox>(R.id.selectkuaishou).performClick()
        button.performClick()
        a.supportFragmentManager.executePendingTransactions()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.container) is CleaningFragmentNew)
    }

    private companion object {
        /**
         * The prefix that openScreen matches path fields against. The package constants below name
         * the folders under it, both there and in the temp root.
         */
        const val DATA = "/storage/emulated/0/Android/data/"
        const val AWEME = "com.ss.android.ugc.aweme"
        const val LIVE = "com.ss.android.ugc.live"
        const val LITE = "com.ss.android.ugc.aweme.lite"
        const val GIFMAKER = "com.smile.gifmaker"
        const val NEBULA = "com.kuaishou.nebula"
    }
}
