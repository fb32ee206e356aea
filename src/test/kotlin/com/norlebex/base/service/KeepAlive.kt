package com.norlebex.base.service

import android.content.Context
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.google.gson.JsonParser
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.helper.ChargingStateHelper
import com.norlebex.base.helper.ScreenStateMonitor
import com.norlebex.base.helper.ScreenUnlockHelper
import com.norlebex.base.net.model.ConfigData
import com.norlebex.base_shandian.init.AppInitializer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Starts the keep-alive service as the Application asked DaemonEnv to. App singletons and ARouter
 * outlive the Application of one test, so this first points them at the current one. Routes the
 * app lacks are caught in [lost] as (path, open_in_screen).
 */
object KeepAlive {
    val lost = ArrayList<Pair<String, Int>>()

    class LostRoutes : DegradeService {
        override fun onLost(context: Context?, postcard: Postcard) {
            lost.add(postcard.path to postcard.extras.getInt("open_in_screen", -1))
        }

        override fun init(context: Context?) {}
    }

    private fun static(cls: String, name: String): Any =
        Class.forName(cls).getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Suppress("UNCHECKED_CAST")
    private fun warehouse(name: String) = static("com.alibaba.android.arouter.core.Warehouse", name) as MutableMap<Any, Any>

    fun start(overlay: Boolean = true): ServiceController<MainService> {
        val app = RuntimeEnvironment.getApplication()
        TestServer.routeFromThisApp()
        val degrade = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", null, -1, 0)
        warehouse("routes")["/test/lost"] = degrade
        warehouse("providersIndex")[DegradeService::class.java.name] = degrade
        lost.clear()
        for (o in listOf(AppInitializer.getInstance() to "controllers", ScreenStateMonitor.getInstance() to "listeners",
                ChargingStateHelper.getInstance() to "listeners", ScreenUnlockHelper.getInstance() to "listeners")) {
            (generateSequence<Class<*>>(o.first.javaClass) { it.superclass }
                .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == o.second } }.apply { isAccessible = true }.get(o.first) as MutableList<*>).clear()
        }
        ShadowSettings.setCanDrawOverlays(overlay)
        val service = Robolectric.buildService(MainService::class.java, shadowOf(app).nextStartedService)
        return service.create().startCommand(0, 1).also { idle() }
    }

    /** Ends the service and takes the lost-route catcher out of ARouter again. */
    fun stop(service: ServiceController<MainService>) {
        service.destroy()
        warehouse("routes").remove("/test/lost")
        warehouse("providersIndex").remove(DegradeService::class.java.name)
        warehouse("providers").clear()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Views the app has put over other apps. */
    fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

    /** Waits for the init data that the app loads at its start (TestServer.settle). */
    fun settle() = TestServer.settle()

    /** Stores ConfigData's config with the given values changed, after the start's init data has landed. */
    fun config(vararg values: Pair<String, Any>) {
        settle()
        val json = JsonParser.parseString(ConfigData.appConfigJson).asJsonObject
        for ((k, v) in values) json.add(k, JsonParser.parseString(v.toString()))
        AppConfig.update(json, null, null)
    }
}
