/*
 * Adds up the sizes of the cache manager's app caches when invoked. If an exception is thrown, it
 * returns whatever sum was reached, which is 0 if the failure comes before the loop.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class AppCacheSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val caches = CacheManager.getInstance(fragment.activity).appCaches
            for (i in caches.indices) {
                totalSize += caches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
