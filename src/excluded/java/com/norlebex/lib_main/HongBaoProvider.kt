/*
 * Exposes, via an ARouter route, a provider that builds an Intent to start HongBaoQunActivity and
 * needs no initialization.
 */
package com.norlebex.lib_main

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.provider.IHongBaoProvider

/**
 * Callers look this provider up by this path string.
 */
@Route(name = "HongBaoProvider",path = "/lib_main/HongBaoProvider")
class HongBaoProvider:IHongBaoProvider {
    override fun getHongBaoQunIntent(context: Context?): Intent {
        return Intent(context, HongBaoQunActivity::class.java)
    }

    override fun init(context: Context) {
    }
}
