/* Stand-in for the HelloDaemon library (com.xdandroid.hellodaemon): starts the work service and
 * keeps a repeating AlarmManager alarm that restarts it. */
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Static state that initialize stores and startServiceMayBind reads; unlike HelloDaemon, which
 * also binds the started service, this stub only starts it and schedules its own repeating
 * AlarmManager alarm, which each later start cancels and replaces.
 */
public final class DaemonEnv {

    private static final int ALARM_REQUEST_CODE = 0x4844; // "HD"

    static Context app;
    static Class<? extends AbsWorkService> serviceClass;
    static Integer wakeUpInterval;
    private static PendingIntent alarmIntent;

    private DaemonEnv() {
    }

    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpIntervalMs) {
        Context appContext = app.getApplicationContext();
        DaemonEnv.app = appContext != null ? appContext : app;
        DaemonEnv.serviceClass = serviceClass;
        DaemonEnv.wakeUpInterval = wakeUpIntervalMs;
    }

    /** Starts the service and schedules a repeating alarm at the stored interval that starts it again. */
    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (app == null) {
            return;
        }
        app.startService(new Intent(app, serviceClass));
        if (wakeUpInterval == null || wakeUpInterval <= 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        cancelAlarm();
        alarmIntent = PendingIntent.getService(app, ALARM_REQUEST_CODE, new Intent(app, serviceClass),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        long interval = wakeUpInterval;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, alarmIntent);
    }

    static void cancelAlarm() {
        if (alarmIntent == null || app == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        alarmIntent.cancel();
        alarmIntent = null;
    }
}
