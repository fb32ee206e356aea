package com.norlebex.lib_comm

import android.content.Context
import com.alibaba.android.arouter.utils.PackageUtils

/**
 * ARouter finds its route tables by scanning the APK's dex files, which a host without dex (the
 * JVM test host) lacks. This writes the tables' class names into ARouter's own router-map cache
 * for the installed version, so ARouter's init loads them from there.
 */
object RouteTables {
    private val TABLES = setOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$app"
    )

    @JvmStatic
    fun register(context: Context) {
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE)
            .edit().putStringSet("ROUTER_MAP", TABLES).commit()
        if (PackageUtils.isNewVersion(context)) {
            PackageUtils.updateVersion(context)
        }
    }
}
