/*
 * When invoked, returns the total size of the data caches. Any exception stops the count and
 * returns the partial sum, or 0 if the lookup itself fails.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class DataCacheSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val caches = CacheManager.getInstance(fragment.activity).dataCaches
            for (i in caches.indices) {
                totalSize += caches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
