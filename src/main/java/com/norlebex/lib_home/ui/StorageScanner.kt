package com.norlebex.lib_home.ui

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Walks external storage and totals the files of each kind, in bytes.
 */
object StorageScanner {
    private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv")
    private val AUDIO = setOf("mp3", "wav", "aac", "amr", "flac", "ogg", "m4a")
    private val DOCUMENT = setOf("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf")
    /** Files above 15 MB count as large. */
    private const val LARGE = 15L * 1024 * 1024

    private fun files(): Sequence<File> =
        Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile }

    private fun sizeOf(kinds: Set<String>): Long =
        files().filter { it.extension.lowercase() in kinds }.sumOf { it.length() }

    @JvmStatic
    fun getImageSize(context: Context): Long = sizeOf(IMAGE)

    @JvmStatic
    fun getVideoSize(context: Context): Long = sizeOf(VIDEO)

    @JvmStatic
    fun getAudioSize(context: Context): Long = sizeOf(AUDIO)

    @JvmStatic
    fun getDocumentSize(context: Context): Long = sizeOf(DOCUMENT)

    @JvmStatic
    fun getApkFiles(context: Context): List<File> = files().filter { it.extension.lowercase() == "apk" }.toList()

    @JvmStatic
    fun getDownloadSize(context: Context): Long =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .walkTopDown().filter { it.isFile }.sumOf { it.length() }

    @JvmStatic
    fun getLargeFileSize(context: Context): Long = files().filter { it.length() > LARGE }.sumOf { it.length() }
}
