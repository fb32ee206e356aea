package com.norlebex.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.norlebex.base.utils.NotificationUtils;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application base: keeps the instance for static access, starts the key-value store,
 * lets the concrete application set up its components and schedules the first timed work. WorkManager
 * is set up on its first use from this application's configuration.
 */
public abstract class BaseApplication extends Application implements Configuration.Provider {
    public static final String UMENG_CHANNEL_VALUE = "official";

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        initComponents();
        scheduleWork(0);
    }

    protected abstract void initComponents();

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Queues the timed work after the time-th configured delay.
     */
    public abstract void scheduleWork(Integer time);

    /**
     * Shows a tip notification of the given type (2 clean, 3 memory, 4 unused installers) with the
     * number of files and their size.
     */
    public void sendNotification(int type, int count, String size) {
        NotificationUtils.showTip(this, type, count, size);
    }
}
