/* Stand-in for the GeTui push SDK (com.igexin.sdk): records the init call, the debug logger and the
 * push activity registered by reflection. No push connection is made. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean initialized;
    private IUserLoggerInterface logger;
    private Class<?> pushActivity;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.initialized = true;
    }

    /** Stores the logger and reports the current state to it once. */
    public synchronized void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        if (logger != null) {
            logger.log(initialized ? "initialized" : "not initialized");
        }
    }

    /** Called by the app through reflection (getDeclaredMethod). */
    private synchronized void registerPushActivity(Context context, Class<?> activityClass) {
        this.pushActivity = activityClass;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Class<?> getPushActivity() {
        return pushActivity;
    }
}
