package com.norlebex.base.event

import org.greenrobot.eventbus.EventBus as Bus

/**
 * The app's event bus: screens register themselves and receive what others post.
 */
object EventBus {
    @JvmStatic
    fun register(subscriber: Any) {
        if (!Bus.getDefault().isRegistered(subscriber)) {
            Bus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        Bus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        Bus.getDefault().post(event)
    }
}
