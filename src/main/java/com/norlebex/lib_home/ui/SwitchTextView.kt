package com.norlebex.lib_home.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shows its list of texts one after another, each for two seconds; with one text
 * it just shows it.
 */
class SwitchTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private val texts = ArrayList<String>()
    private var index = 0
    private val handler = Handler(Looper.getMainLooper())
    private val next = object : Runnable {
        override fun run() {
            index = (index + 1) % texts.size
            text = texts[index]
            handler.postDelayed(this, 2000)
        }
    }

    fun setTextList(list: List<String>) {
        handler.removeCallbacks(next)
        texts.clear()
        texts.addAll(list)
        index = 0
        text = texts.firstOrNull() ?: ""
        if (texts.size > 1) handler.postDelayed(next, 2000)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
