package com.norlebex.lib_content_clean

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.norlebex.base.event.RefreshEvent
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the main looper (and lets worker threads go on) until the condition holds. */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Lets the 3-second cleaning countdown run out. */
fun passCountdown() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))

fun installApps(vararg packages: String) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.forEach { pkg ->
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
    }
}

/** A file of the given size, with its folders. */
fun fileOf(dir: File, name: String, bytes: Int): File =
    File(dir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

/** Collects the codes of the RefreshEvents posted on the app's bus. */
class RefreshProbe {
    val codes = ArrayList<Int>()

    @Subscribe
    fun on(event: RefreshEvent) {
        codes.add(event.code())
    }
}
