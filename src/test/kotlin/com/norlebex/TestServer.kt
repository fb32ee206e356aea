package com.norlebex

import com.norlebex.base.BaseApplication
import com.norlebex.base.data.AppConfig
import com.norlebex.lib_main.R
import com.norlebex.stubserver.AppServer
import java.net.BindException
import java.net.URI

/**
 * Runs the stand-in server at the address of the app's api_base_url setting, once per test JVM.
 */
object TestServer {
    const val SECRET = "YOUR_SIGN_SECRET"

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
     * (it carries the account), so a test's own config changes are not overwritten by it.
     */
    fun settle() {
        ensure()
        val end = System.currentTimeMillis() + 60_000
        while (AppConfig.getUser() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        check(AppConfig.getUser() != null) { "the app's init data did not arrive" }
    }
}
