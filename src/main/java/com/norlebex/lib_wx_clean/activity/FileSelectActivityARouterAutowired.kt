/*
 * Resolves the end-page provider by its route path and assigns it to
 * FileSelectActivity.endProvider.
 */
package com.norlebex.lib_wx_clean.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.provider.IEndProvider

/**
 * Injects the @Autowired fields of [FileSelectActivity].
 */
class `FileSelectActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any other target type throws ClassCastException.
    val substitute = target as FileSelectActivity
    // A null navigation result leaves endProvider null.
    substitute.endProvider = ARouter.getInstance().build("/lib_end/EndFragment").navigation() as IEndProvider?
  }
}
