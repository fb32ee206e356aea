/*
 * When invoked, totals the thumbnail cache sizes. An exception returns the sum reached so far,
 * which is 0 if the lookup fails.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class ThumbCacheSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val thumbCaches = CacheManager.getInstance(fragment.activity).thumbCaches
            for (i in thumbCaches.indices) {
                totalSize += thumbCaches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
