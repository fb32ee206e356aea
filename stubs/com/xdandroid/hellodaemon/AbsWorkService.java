/* Stand-in for the HelloDaemon library (com.xdandroid.hellodaemon): a Service base that calls the
 * work hooks from onStartCommand. */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbsWorkService extends Service {

    /** True when the work is finished and the service should stop. */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    /** True when the work is already running. */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** Called when the task is removed from recents. */
    public abstract void onServiceKilled(Intent rootIntent);

    public void startWork(Intent intent, int flags, int startId) {
    }

    public void stopWork(Intent intent, int flags, int startId) {
    }

    /** Cancels the periodic restart alarm set by DaemonEnv.startServiceMayBind, if any. */
    public static void cancelJobAlarmSub() {
        DaemonEnv.cancelAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            stopSelf();
        } else if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }
}
