package com.norlebex

import com.norlebex.stubserver.AppServer
import java.io.File
import java.net.BindException
import java.net.URI
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the stand-in server at the app's api_base_url (read from its string resource) before the
 * first test, so the init data that every test's Application loads at its start can land.
 */
class ServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        val strings = File("src/main/res/values/strings.xml").readText()
        val url = Regex("name=\"api_base_url\">([^<]+)<").find(strings)!!.groupValues[1]
        try {
            AppServer(URI(url).port, TestServer.SECRET).start()
        } catch (e: BindException) {
            // already running
        }
    }
}
