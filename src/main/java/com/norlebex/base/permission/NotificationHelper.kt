package com.norlebex.base.permission

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications.
 */
class NotificationHelper private constructor() {
    fun isEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    companion object {
        private val instance = NotificationHelper()

        @JvmStatic
        fun getInstance(): NotificationHelper = instance
    }
}
