/*
 * Reports whether the application's active network is connected, using the ConnectivityManager of
 * the BaseApplication instance; having no active network counts as not connected.
 */
package com.norlebex.lib_util

import android.content.Context
import android.net.ConnectivityManager
import com.norlebex.base.BaseApplication

object NetworkUtils {
    @JvmStatic
    fun isConnected(): Boolean {
        val cm = BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
