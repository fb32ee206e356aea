/*
 * Route tables for ARouter. The root table names five groups and the class that fills each one,
 * and each group class puts one path's RouteMeta into the atlas it is handed. The provider table
 * maps two interface names to the same provider routes, so they can be found by type. The tables
 * hold only class references, so building them creates no screen or provider.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.provider.ScreenLockProvider
import com.norlebex.lib_clean.CleanActivity
import com.norlebex.lib_content_clean.shipin.ShiPinCleanActivity
import com.norlebex.lib_end.EndProvider
import com.norlebex.lib_main.MainActivity
import com.norlebex.lib_screen.ScreenLockProviderImpl

/*
 * The app's route tables, in the form ARouter's annotation processor gives them for the @Route
 * classes: groups by the path's first segment, and the providers by the interface they serve.
 */

class `ARouter$$Root$$app` : IRouteRoot {
    /**
     * Each key must be the group name that the matching group class writes into its RouteMeta.
     * ARouter picks a group by a path's first segment, so a path under a name missing here is not
     * found.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["lib_main"] = `ARouter$$Group$$lib_main`::class.java
        routes["lib_clean"] = `ARouter$$Group$$lib_clean`::class.java
        routes["lib_content_clean"] = `ARouter$$Group$$lib_content_clean`::class.java
        routes["lib_end"] = `ARouter$$Group$$lib_end`::class.java
        routes["lib_screen"] = `ARouter$$Group$$lib_screen`::class.java
    }
}

class `ARouter$$Group$$lib_main` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Built with no parameter map, priority -1 and extra Int.MIN_VALUE, the values every route
        // in these tables uses.
        atlas["/lib_main/MainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java,
            "/lib_main/mainactivity", "lib_main", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$lib_clean` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The parameter map names the three extras this screen takes, each with the type code
        // ARouter uses to inject it; the other routes pass null because they declare none.
        val params = hashMapOf("SCREEN_FEATURES_STATUS" to 3, "size" to 8, "open_in_screen" to 3)
        atlas["/lib_clean/CleanActivity"] = RouteMeta.build(RouteType.ACTIVITY, CleanActivity::class.java,
            "/lib_clean/cleanactivity", "lib_clean", params, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$lib_content_clean` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/lib_content_clean/ShiPinCleanActivity"] = RouteMeta.build(RouteType.ACTIVITY,
            ShiPinCleanActivity::class.java, "/lib_content_clean/shipincleanactivity", "lib_content_clean",
            null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$lib_end` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // A PROVIDER route: asking for this path yields an EndProvider object rather than starting
        // a screen.
        atlas["/lib_end/EndFragment"] = RouteMeta.build(RouteType.PROVIDER, EndProvider::class.java,
            "/lib_end/endfragment", "lib_end", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$lib_screen` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/lib_screen/ScreenActivityIntent"] = RouteMeta.build(RouteType.PROVIDER,
            ScreenLockProviderImpl::class.java, "/lib_screen/screenactivityintent", "lib_screen", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Providers$$app` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        // Keyed by the interface's full class name, so a lookup by IEndProvider finds EndProvider;
        // the path given here points at the lib_end group's route for the same class.
        providers[IEndProvider::class.java.name] = RouteMeta.build(RouteType.PROVIDER, EndProvider::class.java,
            "/lib_end/EndFragment", "lib_end", null, -1, Int.MIN_VALUE)
        providers[ScreenLockProvider::class.java.name] = RouteMeta.build(RouteType.PROVIDER,
            ScreenLockProviderImpl::class.java, "/lib_screen/ScreenActivityIntent", "lib_screen", null, -1, Int.MIN_VALUE)
    }
}
