/*
 * Finds this process's name by matching its pid among the running app processes; it is null when
 * no entry matches or the list is null.
 */
package com.norlebex.lib_util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    @JvmStatic
    fun getProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
