package com.norlebex.base.utils

import java.io.File

object FileUtils {
    /** Bytes of a file, or of everything under a folder. */
    @JvmStatic
    fun getSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { getSize(it) } ?: 0L
    }

    /** Deletes a file, or a folder with everything under it; true when nothing is left. */
    @JvmStatic
    fun delete(file: File): Boolean {
        if (file.isDirectory) {
            file.listFiles()?.forEach { delete(it) }
        }
        return file.delete() || !file.exists()
    }
}
