package com.norlebex.base.data

import com.norlebex.base.storage.MmkvStore

/**
 * When the junk was last cleaned. A clean within the configured interval (fun_interval, in minutes)
 * counts as recent, and then the app shows the phone as cleaned.
 */
object CleanTimeStore {
    private const val KEY_CLEAN_TIME = "clean_time"

    @JvmStatic
    fun saveCleanTime() {
        MmkvStore.putValue(KEY_CLEAN_TIME, System.currentTimeMillis())
    }

    @JvmStatic
    fun isCleanedRecently(): Boolean {
        val last = MmkvStore.getLong(KEY_CLEAN_TIME, 0L) ?: 0L
        val window = AppConfig.getConfig().funInterval * 60 * 1000L
        return last > 0 && System.currentTimeMillis() - last < window
    }

    /** The red dot on the clean entry is not needed while the phone counts as cleaned. */
    @JvmStatic
    fun hasNewRedDot(): Boolean = isCleanedRecently()
}
