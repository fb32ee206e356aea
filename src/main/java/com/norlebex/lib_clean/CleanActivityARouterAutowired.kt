/*
 * Copies route data into a CleanActivity. The end provider is looked up through ARouter by its
 * path, and the three extras are read from the activity's intent. The int fields keep their
 * current values when their extras are absent, while size becomes null. The target must be a
 * CleanActivity or the cast throws.
 */
package com.norlebex.lib_clean

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.provider.IEndProvider

class `CleanActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as CleanActivity
        substitute.endProvider =
            ARouter.getInstance().build("/lib_end/EndFragment").navigation() as IEndProvider?
        substitute.screenFeaturesStatus = substitute.intent.getIntExtra(
            "SCREEN_FEATURES_STATUS",
            substitute.screenFeaturesStatus
        )
        substitute.size = substitute.intent.getStringExtra("size")
        substitute.openInScreen = substitute.intent.getIntExtra(
            "open_in_screen",
            substitute.openInScreen
        )
    }
}
