package com.norlebex.base;

import android.app.Application;

import com.norlebex.base.utils.NotificationUtils;
import com.tencent.mmkv.MMKV;

/**
 * The app's Application base: keeps the instance for static access, starts the key-value store,
 * lets the concrete application set up its components and schedules the first timed work.
 */
public abstract class BaseApplication extends Application {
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
