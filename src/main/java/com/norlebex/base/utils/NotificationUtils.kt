package com.norlebex.base.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.norlebex.base.R

/**
 * The app's one-off notifications: the full-screen lock prompt and the tip notifications.
 */
object NotificationUtils {
    private const val CHANNEL_LOCK = "lock_screen"
    private const val CHANNEL_TIP = "tips"

    private var fromNotification = false

    /** Whether the screen being opened comes from a notification. */
    @JvmStatic
    fun setFromNotification(from: Boolean) {
        fromNotification = from
    }

    private var lockNotifyId = 1000011

    private fun manager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun channel(context: Context, id: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(NotificationChannel(id, id, importance))
        }
    }

    /** Remembers the id that the next full-screen notification is shown under. */
    @JvmStatic
    fun prepareChannel(notifyId: Int) {
        lockNotifyId = notifyId
    }

    @JvmStatic
    fun showFullScreenNotification(title: String, intent: PendingIntent, context: Context, desc: String) {
        channel(context, CHANNEL_LOCK, NotificationManager.IMPORTANCE_HIGH)
        val notification = NotificationCompat.Builder(context, CHANNEL_LOCK)
            .setSmallIcon(R.mipmap.app_logo)
            .setContentTitle(title)
            .setContentText(desc)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(intent, true)
            .setAutoCancel(true)
            .build()
        manager(context).notify(lockNotifyId, notification)
    }

    /**
     * A tip of type 2 (junk to clean), 3 (memory to free) or 4 (unused installers, with their
     * number and size); tapping it opens the app.
     */
    @JvmStatic
    fun showTip(context: Context, type: Int, count: Int, size: String): Notification {
        channel(context, CHANNEL_TIP, NotificationManager.IMPORTANCE_DEFAULT)
        val text = when (type) {
            2 -> "手机垃圾较多，点击立即清理"
            3 -> "手机内存占用过高，点击立即加速"
            else -> "发现${count}个无用安装包，共$size"
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        val pending = PendingIntent.getActivity(
            context, type, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_TIP)
            .setSmallIcon(R.mipmap.app_logo)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        manager(context).notify(type, notification)
        return notification
    }
}
