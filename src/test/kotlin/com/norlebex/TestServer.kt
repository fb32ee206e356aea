package com.norlebex

import com.norlebex.base.BaseApplication
import com.norlebex.base.data.AppConfig
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_comm.CommApplication
import com.norlebex.lib_main.R
import com.norlebex.stubserver.AppServer
import java.net.BindException
import java.net.URI
import org.robolectric.RuntimeEnvironment

/**
 * Runs the stand-in server at the address of the app's api_base_url setting, once per test JVM.
 */
object TestServer {
    const val SECRET = "YOUR_SIGN_SECRET"

    /**
     * ARouter keeps the Application of its first init for the process, and its providers made with
     * it; a test has an Application of its own, so this points ARouter at it.
     */
    fun routeFromThisApp() {
        val app = RuntimeEnvironment.getApplication()
        for (cls in listOf("launcher._ARouter", "core.LogisticsCenter")) {
            Class.forName("com.alibaba.android.arouter.$cls").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        }
        (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun ensure() {
        val port = URI(BaseApplication.getInstance().getString(R.string.api_base_url)).port
        try {
            AppServer(port, SECRET).start()
        } catch (e: BindException) {
            // already running for an earlier test in this JVM
        }
    }

    /**
     * Starts the server and waits until the init data that the app loads at its start has landed
     * (the config first, the account last), so a test's own config changes are not overwritten by
     * it. An earlier test's load may still be finishing its writes into this test's store, so the
     * config must be there too, and this app's own load, if still coming, is stopped.
     */
    fun settle() {
        ensure()
        val end = System.currentTimeMillis() + 60_000
        while ((AppConfig.getUser() == null || MmkvStore.getString("config_json").isNullOrEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        check(AppConfig.getUser() != null) { "the app's init data did not arrive" }
        (RuntimeEnvironment.getApplication() as CommApplication).initData?.release()
    }
}
