/*
 * Fills MiddleActivity's endProvider from the end-page route and its screenFeaturesStatus from the
 * intent; a target of any other type throws ClassCastException.
 */
package com.norlebex.lib_wx_clean.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.norlebex.base.provider.IEndProvider

/**
 * Injects the @Autowired fields of [MiddleActivity].
 */
class `MiddleActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MiddleActivity
    substitute.endProvider = ARouter.getInstance().build("/lib_end/EndFragment").navigation() as IEndProvider?
    substitute.screenFeaturesStatus = substitute.intent.getIntExtra("SCREEN_FEATURES_STATUS", substitute.screenFeaturesStatus)
  }
}
