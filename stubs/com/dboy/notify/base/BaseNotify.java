/* Stand-in for the notification library (com.dboy.notify.base): an ongoing notification with a
 * custom RemoteViews content, posted through the platform NotificationManager. Clicks come back as
 * package-local broadcasts to a receiver that show() registers. */
package com.dboy.notify.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import com.dboy.notify.listener.NotifyClickListener;

public abstract class BaseNotify<T> {

    private static final String EXTRA_INDEX = "com.dboy.notify.extra.INDEX";

    private final int type;
    private final int notifyId;
    private T data;
    private NotifyClickListener clickListener;
    private Context context;
    private BroadcastReceiver receiver;
    private Notification notification;

    public BaseNotify(int type, int notifyId, T data) {
        this.type = type;
        this.notifyId = notifyId;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setClickListener(NotifyClickListener listener) {
        this.clickListener = listener;
    }

    public Notification getNotification() {
        return notification;
    }

    /** Builds the content view for the data. */
    protected abstract RemoteViews createView(Context context, T data);

    /** A broadcast that, once delivered, calls the click listener with (getType(), index). */
    protected PendingIntent clickIntent(Context context, int index) {
        Intent intent = new Intent(clickAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_INDEX, index);
        return PendingIntent.getBroadcast(context, index, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void show(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        registerReceiver();
        post(context);
    }

    public void update(Context context, T data) {
        this.data = data;
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            return;
        }
        if (this.context == null) {
            Context app = ctx.getApplicationContext();
            this.context = app != null ? app : ctx;
        }
        post(ctx);
    }

    public void cancel() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    public void release() {
        cancel();
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        receiver = null;
    }

    private void post(Context ctx) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        String channelId = "notify_" + type;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(ctx, channelId);
        } else {
            builder = new Notification.Builder(ctx);
        }
        RemoteViews view = createView(ctx, data);
        builder.setSmallIcon(android.R.drawable.stat_notify_sync).setOngoing(true);
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(view);
            } else {
                builder.setContent(view);
            }
        }
        notification = builder.build();
        manager.notify(notifyId, notification);
    }

    private void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NotifyClickListener listener = clickListener;
                if (listener != null) {
                    listener.onNotifyClick(getType(), intent.getIntExtra(EXTRA_INDEX, -1));
                }
            }
        };
        IntentFilter filter = new IntentFilter(clickAction(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private NotificationManager manager() {
        return context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** One action per notification (package, type and id), so receivers of two notifications never mix. */
    private String clickAction(Context ctx) {
        return ctx.getPackageName() + ".dboy.notify.CLICK." + type + "." + notifyId;
    }
}
