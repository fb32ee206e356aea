package com.norlebex.base.live

import android.content.Context

/**
 * A part of the keep-alive service that the service starts and destroys with itself.
 */
interface ServiceController {
    fun start(context: Context)

    fun destroy()
}
