/*
 * When invoked, returns the summed sizes of the media caches. On an exception it returns the
 * partial total, or 0 if nothing was counted yet.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class MediaCacheSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val caches = CacheManager.getInstance(fragment.activity).mediaCaches
            for (i in caches.indices) {
                totalSize += caches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
