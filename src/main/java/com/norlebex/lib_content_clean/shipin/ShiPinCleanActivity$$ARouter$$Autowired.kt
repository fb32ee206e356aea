/*
 * Fills ShiPinCleanActivity's endProvider when ARouter calls inject. It builds the
 * "/lib_end/EndFragment" route, navigates, and casts the result to IEndProvider, so a null result
 * leaves the field null. The target must be a ShiPinCleanActivity, or the cast throws.
 */
package com.norlebex.lib_content_clean.shipin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.provider.IEndProvider

class `ShiPinCleanActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShiPinCleanActivity
        substitute.endProvider = ARouter.getInstance().build("/lib_end/EndFragment").navigation() as IEndProvider?
    }
}
