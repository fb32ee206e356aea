/*
 * When invoked, totals only the large files whose size exceeds 15 * 1024 * 1024 = 15,728,640. A
 * file of exactly 15,728,640 adds nothing, and an exception returns the sum reached.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager

class LargeFileSizeTask(private val fragment: MainFragment) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val largeFiles = CacheManager.getInstance(fragment.activity).largeFiles
            for (i in largeFiles.indices) {
                if (largeFiles[i].size > 15 * 1024 * 1024) {
                    totalSize += largeFiles[i].size
                }
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
