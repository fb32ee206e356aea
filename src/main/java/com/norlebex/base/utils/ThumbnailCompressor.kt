package com.norlebex.base.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object ThumbnailCompressor {
    /** The bitmap as PNG bytes; recycle frees the bitmap afterwards. */
    @JvmStatic
    fun bmpToByteArray(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        if (recycle) bitmap.recycle()
        return out.toByteArray()
    }
}
