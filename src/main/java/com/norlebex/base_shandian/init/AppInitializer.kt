package com.norlebex.base_shandian.init

import android.content.Context
import com.norlebex.base.live.ServiceController
import com.norlebex.base.screenlock.ScreenLockController

/**
 * The keep-alive service's init: starts its controllers once.
 */
class AppInitializer private constructor() {
    private val controllers = ArrayList<ServiceController>()

    fun init(context: Context) {
        if (controllers.isNotEmpty()) return
        controllers.add(ScreenLockController())
        controllers.forEach { it.start(context) }
    }

    companion object {
        private val instance = AppInitializer()

        @JvmStatic
        fun getInstance(): AppInitializer = instance
    }
}
