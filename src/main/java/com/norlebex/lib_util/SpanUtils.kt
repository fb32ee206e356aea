/*
 * Keeps one SpannableStringBuilder and the offset start where the latest append or appendImage
 * began. setForegroundColor spans from start to the current end. create hands back that same
 * builder, so later calls still change text that was already returned.
 */
package com.norlebex.lib_util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import com.norlebex.base.BaseApplication

/**
 * Builds styled text piece by piece; a style applies to the piece appended last.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun appendImage(resId: Int): SpanUtils {
        start = builder.length
        builder.append(" ")
        builder.setSpan(ImageSpan(BaseApplication.getInstance(), resId), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        // For example, append("ab").append("cd") leaves start at 2, so the colour covers only
        // "cd", not "ab".
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder = builder
}
