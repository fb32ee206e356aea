/*
 * Exercises MainActivity's home tab: the rocket scan and its five-second result, the storage rows
 * and their sizes, the offline speed mark, the permission red point and guide, and where each
 * row's click leads. launch() settles the test server and puts a degrade service into ARouter's
 * route tables. It then builds MainActivity and keeps MainFragment's view in v, which every lookup
 * helper reads. A route that no module serves lands in LostRoutes.lost, and lostRoute() takes the
 * newest one; screens started directly come from the shadow application's queue through started().
 * Permissions, files and packages are set up before launch so the first scan and row counts see
 * them.
 */
package com.norlebex.lib_home

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.permission.StoragePermission
import com.norlebex.base.service.KeepAlive
import com.norlebex.lib_clean.CleanActivity
import com.norlebex.lib_content_clean.shipin.ShiPinCleanActivity
import com.norlebex.lib_home.ui.CPermissionActivity
import com.norlebex.lib_home.ui.MainFragment
import com.norlebex.lib_main.MainActivity
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a test needs of the app's start, which runs once per test here rather than once per process. */
object AppStart {
    fun ready() {
        TestServer.settle()
        TestServer.routeFromThisApp()
    }
}

/** Takes the routes that no module of this app serves, as ARouter hands them on when lost. */
class LostRoutes : DegradeService {
    override fun init(context: Context?) {}
    /**
     * Every lost postcard is kept, newest last. The list lives in the companion so that it
     * outlasts whichever instance ARouter creates; launch clears it.
     */
    override fun onLost(context: Context?, postcard: Postcard) { lost.add(postcard) }

    companion object {
        val lost = ArrayList<Postcard>()
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var ctl: ActivityController<MainActivity>
    private lateinit var v: View

    /**
     * With the default 0, this runs only tasks already due. A larger value moves the main looper
     * clock on, so delayed posts fire.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    private fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Each click is followed by a second of looper time, so delayed toasts and navigation happen
     * before the assertion.
     */
    private fun click(id: Int) = v.findViewById<View>(id).performClick().also { idle(1000) }
    /**
     * Grants the storage permissions the app asks for, plus any extra ones passed in.
     */
    private fun grant(vararg more: String) = shadowOf(app).grantPermissions(*StoragePermission.getPermissions(), *more)
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(
        android.content.pm.PackageInfo().apply { packageName = pkg })

    private fun launch() {
        AppStart.ready()
        takeLostRoutes()
        ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        // v holds the home fragment's view. It must be fetched again whenever the activity is
        // recreated.
        v = ctl.get().supportFragmentManager.fragments.first { it is MainFragment }.requireView()
    }

    /** Robolectric never shows the app's window, so the animation view is told it shows, as the window would. */
    private fun runScan(): LottieAnimationView {
        val lottie = v.findViewById<LottieAnimationView>(R.id.homeRocket)
        lottie.onVisibilityAggregated(true)
        return lottie
    }

    private fun decor() = ctl.get().window.decorView as ViewGroup

    /** One file of each kind on external storage, 2 to 7 KB, and one of 16 MB. */
    private fun storeFiles() {
        // forEachIndexed gives indexes 0 to 5, so (i + 2) KB makes a.jpg 2 KB up to song.mp3 7 KB.
        // x.apk is index 3, which makes it 5 KB.
        val ext = Environment.getExternalStorageDirectory()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        listOf(File(ext, "DCIM/a.jpg"), File(ext, "Movies/b.mp4"), File(downloads, "c.zip"), File(ext, "x.apk"),
            File(ext, "doc.pdf"), File(ext, "song.mp3")).forEachIndexed { i, f ->
            f.parentFile!!.mkdirs(); f.writeBytes(ByteArray((i + 2) * 1024))
        }
        // 16 shl 20 is 16 MiB, set by length without writing any data. It is expected in the
        // large-file row as 16.00MB.
        RandomAccessFile(File(ext, "big.bin"), "rw").use { it.setLength(16L shl 20) }
    }

    /** The next screen started, past the platform's permission requests. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }

    private fun waitRows() {
        val rows = listOf(R.id.mTvTuPian, R.id.mTvShiPin, R.id.mTvXiaZai, R.id.mTvApk, R.id.mTvWenDang, R.id.mTvYinPin, R.id.mTvWenJian)
        val end = System.currentTimeMillis() + 10_000
        // Polls until no row shows "0.0kb" or ten seconds pass. Unlike waitFor it gives up without
        // failing, and the assertion that follows reports any shortfall.
        while (rows.any { text(it) == "0.0kb" } && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    /**
     * removeLastOrNull takes the newest lost route out of the list, so each click's route is
     * checked once. It returns null when nothing was lost.
     */
    private fun lostRoute(): Postcard? = LostRoutes.lost.removeLastOrNull()

    /** Hands ARouter the degrade service that takes lost routes. */
    private fun takeLostRoutes() {
        // Clearing keeps routes lost in earlier tests from answering this test's checks.
        LostRoutes.lost.clear()
        // Warehouse is read by reflection. Putting the meta under DegradeService's class name in
        // providersIndex, and under its path in routes, makes ARouter find LostRoutes when a route
        // has no target.
        val wh = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun map(name: String) = @Suppress("UNCHECKED_CAST") (wh.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>)
        val meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", null, -1, Int.MIN_VALUE)
        map("providersIndex")[DegradeService::class.java.name] = meta
        map("routes")["/test/lost"] = meta
    }

    @Test
    fun scanShowsSizeAfterFiveSeconds() {
        launch()
        val clean = v.findViewById<Button>(R.id.clean)
        assertTrue(runScan().isAnimating)
        assertFalse(clean.isEnabled)
        // Five seconds of looper time end the scan: the label and button text change, and the
        // button becomes enabled.
        idle(5000)
        assertEquals("可清理", text(R.id.rubbishTv))
        assertEquals(app.getString(R.string.home_clean_no), clean.text)
        assertTrue(clean.isEnabled)
        // After another 2.5 seconds the label shows a size with one digit on each side of the
        // point, such as "3.4GB".
        idle(2500)
        assertTrue(text(R.id.rubbishTv), text(R.id.rubbishTv).matches(Regex("\\d\\.\\dGB")))
    }

    @Test
    fun recreatedDuringOrAfterScanShowsHomeAgain() {
        launch()
        // The activity is recreated once during the scan (1 s) and once after it (8 s). Both times
        // the new fragment's clean button must show home_clean_in.
        for (wait in listOf(1000L, 8000L)) {
            runScan()
            idle(wait)
            ctl.recreate()
            idle()
            v = ctl.get().supportFragmentManager.fragments.first { it is MainFragment }.requireView()
            assertEquals(app.getString(R.string.home_clean_in), text(R.id.clean))
        }
    }

    @Test
    fun recentCleanShowsCleanedAtOnce() {
        // A clean time stored before launch makes the home show the cleaned state at once.
        CleanTimeStore.saveCleanTime()
        launch()
        assertEquals("已清理", text(R.id.rubbishTv))
        assertEquals(app.getString(R.string.home_clean_yes), text(R.id.clean))
    }

    @Test
    fun rowsShowStorageTotals() {
        grant()
        storeFiles()
        launch()
        waitRows()
        // The row order matches storeFiles: images 2 KB, video 3 KB, downloads 4 KB, apk 5 KB,
        // documents 6 KB, audio 7 KB, then the 16 MB file.
        assertEquals(listOf("2.00KB", "3.00KB", "4.00KB", "5.00KB", "6.00KB", "7.00KB", "16.00MB"),
            listOf(R.id.mTvTuPian, R.id.mTvShiPin, R.id.mTvXiaZai, R.id.mTvApk, R.id.mTvWenDang, R.id.mTvYinPin, R.id.mTvWenJian).map { text(it) })
        val nm = app.getSystemService(NotificationManager::class.java)
        // Notification id 4 reports the apk finding: one package of 5 KB, which is x.apk.
        assertEquals("发现1个无用安装包，共5.00KB",
            shadowOf(nm).getNotification(4).extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    @Test
    fun speedMarkOnlyWhileOffline() {
        launch()
        idle()
        assertEquals(View.GONE, v.findViewById<View>(R.id.speedMark).visibility)
        // A null active network means offline. Pausing and resuming makes the fragment check
        // again.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        ctl.pause().resume()
        idle()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.speedMark).visibility)
        // The mark must be a percentage from 70 to 85, as the regex allows.
        assertTrue(text(R.id.speedMark).matches(Regex("(7\\d|8[0-5])%")))
    }

    private fun notifications(on: Boolean) = shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(on)

    @Test
    fun redPointAsksForMissingPermissions() {
        // Notifications being off is enough to show the point, even before storage is granted.
        notifications(false)
        launch()
        idle()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.point).visibility)
        click(R.id.point)
        val asked = started()!!
        assertEquals(CPermissionActivity::class.java.name, asked.component!!.className)
        val screen = Robolectric.buildActivity(CPermissionActivity::class.java, asked).setup().get()
        // The permission screen's first child view is checked for the storage-off text. Clicking
        // its second child must request the first storage permission.
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("存储权限未开启", (root.getChildAt(0) as TextView).text)
        root.getChildAt(1).performClick()
        assertTrue(shadowOf(screen).lastRequestedPermission.requestedPermissions.contains(StoragePermission.getPermissions()[0]))
        grant()
        // Granting storage alone leaves the point showing while notifications are off. It hides
        // only once both are on and the fragment resumes.
        ctl.pause().resume()
        idle()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.point).visibility)
        notifications(true)
        ctl.pause().resume()
        idle()
        assertEquals(View.GONE, v.findViewById<View>(R.id.point).visibility)
    }

    @Test
    fun permissionGuideOpensOnlyWhileNotificationsAreOff() {
        // With isyindao at 1 and storage granted, a launch with notifications on opens nothing. A
        // launch with them off opens CPermissionActivity straight away.
        KeepAlive.config("isyindao" to 1)
        grant()
        launch()
        assertEquals(View.GONE, v.findViewById<View>(R.id.point).visibility)
        assertEquals(null, started())
        notifications(false)
        launch()
        assertEquals(CPermissionActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun rowsRefuseWithTheirToasts() {
        launch()
        val fileRows = mapOf(R.id.mClTuPin to "未检测到图片文件", R.id.mClShiPin to "未检测到视频文件",
            R.id.mClXiaZai to "未检测到下载文件", R.id.mClAPK to "未检测到安装包", R.id.mClWord to "未检测到文档文件",
            R.id.mClYinPin to "未检测到音频文件", R.id.mClDaWenJian to "未检测到超大文件")
        // Without storage permission, each file row and mTvCleanaa toast the same refusal. The
        // virus row toasts no_weChat_detected whatever the permission.
        for (id in fileRows.keys + R.id.mTvCleanaa) {
            click(id)
            assertEquals("没有储存权限", ShadowToast.getTextOfLatestToast())
        }
        click(R.id.virus)
        assertEquals(app.getString(R.string.no_weChat_detected), ShadowToast.getTextOfLatestToast())
        // With permission but no files, each row names its own missing kind. mTvCleanaa refuses
        // with no matching packages installed. Nothing is started and no route is issued.
        grant()
        for ((id, toast) in fileRows) {
            click(id)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        click(R.id.mTvCleanaa)
        assertEquals("未检测出短视频应用", ShadowToast.getTextOfLatestToast())
        assertEquals(null, started())
        assertEquals(null, lostRoute())
    }

    @Test
    fun rowsIssueTheirRoutes() {
        grant()
        storeFiles()
        // Installing these two packages makes the virus row and mTvCleanaa open their screens
        // instead of toasting.
        install("com.tencent.mm"); install("com.kuaishou.nebula")
        launch()
        waitRows()
        // Every file row routes to FileCleanActivity and differs only in the open_in_screena
        // number it sends.
        val fileRows = mapOf(R.id.mClTuPin to 1, R.id.mClShiPin to 2, R.id.mClAPK to 4, R.id.mClYinPin to 5,
            R.id.mClWord to 6, R.id.mClXiaZai to 7, R.id.mClDaWenJian to 8)
        for ((id, kind) in fileRows) {
            click(id)
            val route = lostRoute()!!
            assertEquals("/lib_content_clean/FileCleanActivity", route.path)
            assertEquals(kind, route.extras.getInt("open_in_screena"))
        }
        val rows = mapOf(R.id.speed to "/lib_speed/MemoryActivity", R.id.wx to "/lib_wifi/WifiActivity",
            R.id.superSpeed to "/lib_cpu/CpuActivity", R.id.battery to "/lib_battery_examine/BatteryExamineActivity",
            R.id.virus to "/lib_we_clean/WeCleanActivity", R.id.wifi to "/lib_battery/BatteryActivity")
        for ((id, path) in rows) {
            click(id)
            val route = lostRoute()!!
            assertEquals(path, route.path)
            // The -1 default makes a missing open_in_screen extra fail instead of reading as 0.
            assertEquals(0, route.extras.getInt("open_in_screen", -1))
        }
        click(R.id.mTvCleanaa)
        assertEquals(ShiPinCleanActivity::class.java.name, started()!!.component!!.className)
        // Waiting five seconds ends the scan, so the clean button starts CleanActivity with a size
        // extra such as "3.4".
        idle(5000)
        click(R.id.clean)
        val open = started()!!
        assertEquals(CleanActivity::class.java.name, open.component!!.className)
        assertTrue(open.getStringExtra("size")!!.matches(Regex("\\d\\.\\d")))
    }

    @Test
    fun guidesLeadOnAndRedPacketFollows() {
        launch()
        // The number of decor children before any guide is added.
        val bare = decor().childCount
        runScan()
        idle(6000)
        val before = decor().childCount
        // The scan's end adds one overlay to the decor as the first guide, while the agreement is
        // still unset.
        assertEquals(bare + 1, before)
        assertFalse(AppConfig.isAgreed())
        // Clicking the first guide starts CleanActivity and sets the agreement. The child count is
        // unchanged because a second guide takes the first one's place.
        decor().getChildAt(before - 1).performClick()
        idle()
        val open = started()!!
        assertEquals(CleanActivity::class.java.name, open.component!!.className)
        assertTrue(open.getStringExtra("size")!!.matches(Regex("\\d\\.\\d")))
        assertTrue(AppConfig.isAgreed())
        assertEquals(before, decor().childCount)
        // The second guide routes to MemoryActivity and removes itself.
        decor().getChildAt(before - 1).performClick()
        assertEquals("/lib_speed/MemoryActivity", lostRoute()?.path)
        assertEquals(before - 1, decor().childCount)
        val pager = ctl.get().findViewById<ViewPager>(com.norlebex.lib_main.R.id.main_pager)
        // Leaving for tab 1 and coming back to tab 0 shows the red packet dialog, recognised by
        // mTvHongBaoKai.
        pager.currentItem = 1
        idle()
        pager.currentItem = 0
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.mTvHongBaoKai) != null)
    }
}
