/*
 * When invoked, totals the sizes of the file caches that the cache manager returns for argument 0.
 * An exception ends the count early and returns the sum reached so far, starting from 0.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class FileCacheSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val manager = CacheManager.getInstance(fragment.activity)
            val fileCaches = manager.getFileCaches(0)
            for (i in fileCaches.indices) {
                totalSize += fileCaches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
