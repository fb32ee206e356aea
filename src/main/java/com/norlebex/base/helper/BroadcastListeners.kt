/*
 * Subclasses pass the actions and implement dispatch to turn an intent into listener calls;
 * addListener and removeListener keep the registration in step with the list.
 */
package com.norlebex.base.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norlebex.base.BaseApplication

/**
 * Hands the given system broadcasts on to its listeners; the receiver is registered while there
 * is a listener.
 */
abstract class BroadcastListeners<L>(private vararg val actions: String) : BroadcastReceiver() {
    private val listeners = ArrayList<L>()

    fun addListener(listener: L) {
        // A listener already present is ignored, so it is held once and a single removal takes it
        // out.
        if (listeners.contains(listener)) return
        if (listeners.isEmpty()) {
            val filter = IntentFilter()
            actions.forEach { filter.addAction(it) }
            BaseApplication.getInstance().registerReceiver(this, filter)
        }
        listeners.add(listener)
    }

    fun removeListener(listener: L) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BaseApplication.getInstance().unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Dispatches over a copy, so a listener may add or remove listeners while it is being
        // called.
        ArrayList(listeners).forEach { dispatch(it, intent) }
    }

    protected abstract fun dispatch(listener: L, intent: Intent)
}
