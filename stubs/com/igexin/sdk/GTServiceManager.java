/* Stand-in for the GeTui push SDK (com.igexin.sdk): remembers the last activity handed to it. */
package com.igexin.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private WeakReference<Activity> lastActivity;

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityCreate(Activity activity) {
        lastActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public synchronized Activity getLastActivity() {
        return lastActivity == null ? null : lastActivity.get();
    }
}
