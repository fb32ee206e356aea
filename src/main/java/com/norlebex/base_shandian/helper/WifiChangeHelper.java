/*
 * Keeps one process-wide receiver for Wi-Fi radio state broadcasts and passes the changes on to
 * registered listeners. The first getInstance call builds the singleton, and its constructor
 * registers the receiver on the application object; nothing here unregisters it. Listeners are
 * held in a list alongside a parallel list of their class names, and that name list decides
 * duplicates. The receiver reports every disabled state, but reports enabled only when a disabled
 * state came before it.
 */
package com.norlebex.base_shandian.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.norlebex.base.BaseApplication;

import java.util.ArrayList;

public class WifiChangeHelper {
    private final String tag = WifiChangeHelper.class.getSimpleName();

    // instance
    private static WifiChangeHelper instance = null;

    private WiFiReceiver receiver = null;
    private boolean receiverRegistered = false;

    /**
     * These two lists are parallel: each listener is added together with its class name, so the
     * name list works as a per-class guard.
     */
    private ArrayList<WifiStateListener> listeners = new ArrayList<WifiStateListener>();
    private ArrayList<String> listenerClassNames = new ArrayList<String>();

    private WifiChangeHelper() {
        if (!receiverRegistered) {
            // The receiver lives as long as the singleton.
            receiver = new WiFiReceiver();
            receiver.register();
            receiverRegistered = true;
        }
    }

    public static WifiChangeHelper getInstance() {
        // Checked again inside the lock so that two threads racing past the first test still build
        // only one instance.
        if (instance == null) {
            synchronized (WifiChangeHelper.class) {
                if (instance == null) {
                    instance = new WifiChangeHelper();
                }
            }
        }
        return instance;
    }

    public void addListener(WifiStateListener listener) {
        // Duplicates are judged by class, not instance, so a second object of the same class is
        // ignored. Each anonymous or local class has its own binary name, so they are kept apart.
        String listenerClassName = listener.getClass().getName();
        // For detecting duplicate...
        if (listenerClassNames.contains(listenerClassName)) {
            return;
        }
        listeners.add(listener);
        listenerClassNames.add(listener.getClass().getName());
    }

    public void removeListener(WifiStateListener listener) {
        String listenerClassName = listener.getClass().getName();
        // Removal is also keyed by class name; the listener object itself is then removed from the
        // list by equals.
        if (listenerClassNames.contains(listenerClassName)) {
            listeners.remove(listener);
            listenerClassNames.remove(listener.getClass().getName());
        }
    }

    public interface WifiStateListener {
        void onDisabled();
        void onConnected();
    }

    public class WiFiReceiver extends BroadcastReceiver {

        boolean registered = false;

        /**
         * Set by a disabled broadcast and cleared by the next enabled one, so onConnected fires
         * once per off-to-on cycle.
         */
        private boolean wasDisabled = false;

        public WiFiReceiver() {

        }

        public void register() {
            if (!registered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                // Registered on the application object rather than on an activity, so broadcasts
                // keep arriving across activity lifetimes.
                BaseApplication.getInstance().registerReceiver(this, intentFilter);
                registered = true;
            }
        }

        public void unregister() {
            if (registered) {
                BaseApplication.getInstance().unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Ignores intents that carry no action or any other action.
            if (action == null || !action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                return;
            }
            // A missing extra reads as UNKNOWN. Like ENABLING and DISABLING, it falls to the empty
            // default and is ignored.
            final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                // For example, DISABLED makes listeners get onDisabled and sets the flag. A
                // following ENABLED calls onConnected and clears it, and a repeated ENABLED then
                // does nothing.
                case WifiManager.WIFI_STATE_ENABLED:
                    if (wasDisabled) {
                        wasDisabled = false;
                        for (WifiStateListener listener : listeners) {
                            if (listener != null) {
                                listener.onConnected();
                            }
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    // Unlike the enabled case, every disabled broadcast is passed on, repeats
                    // included.
                    wasDisabled = true;
                    for (WifiStateListener listener : listeners) {
                        if (listener != null) {
                            listener.onDisabled();
                        }
                    }
                    break;
                default:
            }
        }
    }
}
