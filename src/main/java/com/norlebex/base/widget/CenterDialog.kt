package com.norlebex.base.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

/**
 * A dialog that shows the given view in the middle of the screen, moved by the given offsets in
 * pixels.
 */
class CenterDialog(
    context: Context,
    private val offsetX: Int,
    private val offsetY: Int,
    private val view: View,
    themeResId: Int
) : Dialog(context, themeResId) {

    init {
        setContentView(view)
        window?.let {
            val params = it.attributes
            params.gravity = Gravity.CENTER
            params.x = offsetX
            params.y = offsetY
            it.attributes = params
        }
    }
}
