/*
 * Sums the temp cache sizes when invoked. It first writes the number of temp cache entries into
 * the shared count box, so the count stays set even if summing then throws and returns the partial
 * total.
 */
package com.norlebex.lib_home.ui

import com.norlebex.base.cache.CacheManager
import kotlin.jvm.internal.Ref

class TempCacheSizeTask(
    private val fragment: MainFragment,
    private val count: Ref.IntRef
) {
    operator fun invoke(): Long {
        var totalSize = 0L
        try {
            val tempCaches = CacheManager.getInstance(fragment.activity).tempCaches
            count.element = tempCaches.size
            for (i in tempCaches.indices) {
                totalSize += tempCaches[i].size
            }
        } catch (e: Exception) {
            // 任务失败，默认为0
        }
        return totalSize
    }
}
