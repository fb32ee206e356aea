package com.norlebex.base.data

import com.norlebex.base.storage.MmkvStore

/**
 * Records that the WeChat files were cleaned.
 */
object CleanState {
    private const val KEY_WECHAT_CLEAN_TIME = "wechat_clean_time"

    @JvmStatic
    fun markCleaned() {
        MmkvStore.putValue(KEY_WECHAT_CLEAN_TIME, System.currentTimeMillis())
    }
}
