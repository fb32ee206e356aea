package com.norlebex.base_shandian.permission

import android.content.Context
import android.provider.Settings

class PermissionChecker private constructor() {
    /** Whether the app may draw over other apps. */
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    companion object {
        private val instance = PermissionChecker()

        @JvmStatic
        fun getInstance(): PermissionChecker = instance
    }
}
