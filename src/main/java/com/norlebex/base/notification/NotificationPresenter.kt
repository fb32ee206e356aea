package com.norlebex.base.notification

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.dboy.notify.base.BaseNotify
import com.norlebex.base.R

/**
 * The feature states shown on the ongoing notification, in the order its buttons stand.
 */
class NotificationData(
    val battery: Boolean,
    val clean: Boolean,
    val boost: Boolean,
    val cooling: Boolean,
    val weChat: Boolean,
    val wifi: Boolean
)

/**
 * The ongoing notification with the six feature buttons; a feature that asks for attention is
 * shown in red.
 */
class NotificationPresenter(data: NotificationData) : BaseNotify<NotificationData>(1, NOTIFY_ID, data) {

    override fun createView(context: Context, data: NotificationData): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.notify_main)
        val buttons = listOf(
            R.id.notify_main_boost to data.boost,
            R.id.notify_main_cooling to data.cooling,
            R.id.notify_main_clean to data.clean,
            R.id.notify_main_battery to data.battery,
            R.id.notify_main_wifi to data.wifi,
            R.id.notify_main_wx to data.weChat
        )
        for ((id, attention) in buttons) {
            views.setTextColor(id, if (attention) Color.parseColor("#FE0000") else Color.parseColor("#333333"))
            views.setOnClickPendingIntent(id, clickIntent(context, id))
        }
        return views
    }

    companion object {
        const val NOTIFY_ID = 1001
    }
}
