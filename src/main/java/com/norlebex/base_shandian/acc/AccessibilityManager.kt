package com.norlebex.base_shandian.acc

import android.content.Context
import android.view.accessibility.AccessibilityManager as SystemAccessibility

/**
 * Follows whether accessibility services are on, which the service reads while it runs.
 */
object AccessibilityManager {
    private var manager: SystemAccessibility? = null

    @JvmStatic
    var enabled = false
        private set

    private val listener = SystemAccessibility.AccessibilityStateChangeListener { enabled = it }

    @JvmStatic
    fun init(context: Context) {
        manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? SystemAccessibility
    }

    @JvmStatic
    fun start() {
        val m = manager ?: return
        enabled = m.isEnabled
        m.removeAccessibilityStateChangeListener(listener)
        m.addAccessibilityStateChangeListener(listener)
    }
}
