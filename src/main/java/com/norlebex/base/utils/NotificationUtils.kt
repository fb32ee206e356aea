package com.norlebex.base.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dboy.notify.base.BaseNotify
import com.dboy.notify.listener.NotifyClickListener
import com.norlebex.base.R

/**
 * The app's one-off notifications: the full-screen lock prompt and the tip notifications.
 */
object NotificationUtils {
    private const val CHANNEL_LOCK = "lock_screen"
    private const val CHANNEL_TIP = "tips"

    private var fromNotification = false

    /** The tips of type 2 and 3 now shown; the ongoing notification's control cancels a tapped one. */
    @JvmField
    val tips = ArrayList<BaseNotify<*>>()

    /** Where taps on those tips go: the ongoing notification's control once the service has started it. */
    @JvmStatic
    var tipListener: NotifyClickListener? = null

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
    fun setLockNotifyId(notifyId: Int) {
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
     * number and size). A tap on a tip of type 2 or 3 goes to [tipListener]; one of type 4 opens
     * the app.
     */
    @JvmStatic
    fun showTip(context: Context, type: Int, count: Int, size: String): Notification {
        channel(context, CHANNEL_TIP, NotificationManager.IMPORTANCE_DEFAULT)
        val text = when (type) {
            2 -> "手机垃圾较多，点击立即清理"
            3 -> "手机内存占用过高，点击立即加速"
            else -> "发现${count}个无用安装包，共$size"
        }
        if (type == 2 || type == 3) {
            tips.filter { it.getType() == type }.forEach { it.release(); tips.remove(it) }
            val tip = TipNotify(type, text)
            tip.setClickListener(tipListener)
            tip.show(context)
            tips.add(tip)
            return tip.notification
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

/** A tip whose tap reaches its click listener as (type, 0). */
private class TipNotify(type: Int, text: String) : BaseNotify<String>(type, type, text) {
    override fun createView(context: Context, data: String): RemoteViews {
        val views = RemoteViews(context.packageName, android.R.layout.simple_list_item_1)
        views.setTextViewText(android.R.id.text1, data)
        views.setOnClickPendingIntent(android.R.id.text1, clickIntent(context, 0))
        return views
    }
}
