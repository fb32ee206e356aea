package com.norlebex.base_shandian.config

import com.norlebex.base.data.CleanTimeStore

/**
 * The phone counts as optimized while its last clean is recent.
 */
object DeviceState {
    @JvmStatic
    fun isOptimized(): Boolean = CleanTimeStore.isCleanedRecently()
}
