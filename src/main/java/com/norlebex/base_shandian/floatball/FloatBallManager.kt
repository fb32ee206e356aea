package com.norlebex.base_shandian.floatball

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

/**
 * Puts the float ball over other apps at the screen's right edge; green while the phone is safe,
 * red otherwise.
 */
class FloatBallManager private constructor(context: Context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val ball = FloatBall(context)
    private var shown = false

    fun setOnClickListener(listener: Runnable) {
        ball.setOnClickListener { listener.run() }
    }

    fun show() {
        if (shown) return
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            ball.width, ball.height, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        windowManager.addView(ball, params)
        shown = true
    }

    fun dismiss() {
        if (!shown) return
        windowManager.removeView(ball)
        shown = false
    }

    fun setText(text: String) = ball.setText(text)

    fun setSafeState(safe: Boolean) = ball.setBg(safe)

    companion object {
        @JvmStatic
        fun create(context: Context): FloatBallManager = FloatBallManager(context)
    }
}
