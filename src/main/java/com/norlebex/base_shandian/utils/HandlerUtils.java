package com.norlebex.base_shandian.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so pending messages do not keep a screen
 * alive.
 */
public class HandlerUtils {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    public static class WeakHandler extends Handler {
        private final WeakReference<HandlerCallback> callback;

        public WeakHandler(HandlerCallback callback) {
            super(Looper.getMainLooper());
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerCallback target = callback.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
