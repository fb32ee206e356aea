package com.norlebex.lib_util

import java.util.Locale

/**
 * Sizes in bytes as a number and a unit for display, e.g. 1536 → "1.50" "KB".
 */
object FileSizeUtils {
    class FileSizeResult(val value: String, val unit: String)

    @JvmStatic
    fun format(size: Long): FileSizeResult {
        val units = arrayOf("KB", "MB", "GB", "TB")
        if (size < 1024) return FileSizeResult(size.toString(), "B")
        var value = size / 1024.0
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return FileSizeResult(String.format(Locale.US, "%.2f", value), units[i])
    }
}
