package com.norlebex.base.utils

import android.widget.Toast
import com.norlebex.base.BaseApplication

object ToastUtils {
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
    }
}
