package com.norlebex.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import com.norlebex.base.BaseApplication

/**
 * Questions about this app and the others on the phone.
 */
object AppUtils {
    @JvmStatic
    fun getVersionName(): String {
        val app = BaseApplication.getInstance()
        return try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean {
        if (context == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isWeChatInstalled(context: Context?): Boolean = isAppInstalled(context, "com.tencent.mm")

    /** Turns the screen on for a few seconds. */
    @JvmStatic
    fun wakeUpScreen(context: Context?) {
        val pm = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        @Suppress("DEPRECATION")
        val lock = pm.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "cleaner:wake"
        )
        lock.acquire(3000L)
    }
}
