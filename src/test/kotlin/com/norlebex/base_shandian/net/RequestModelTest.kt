/*
 * Checks that RequestModel's chained setters write, under the keys shown, into the options map
 * taken before they ran.
 */
package com.norlebex.base_shandian.net

import com.norlebex.base_shandian.net.model.RequestModel
import org.junit.Assert.assertEquals
import org.junit.Test

class RequestModelTest {
    @Test
    fun settersFillTheLiveOptionsMap() {
        val model = RequestModel()
        // Read before the setters run, so the assertion passes only if the setters change this map
        // rather than replace it.
        val options = model.options
        model.setAid("a").setDeviceId("d").setAppVersionName("1.0.0").setAppVersionCode("1").setLocal("CN")
            .setLan("zh").setTimestamp("123").setOsv("15").setOrganic(1).setAppId("app")
        assertEquals(
            mapOf<String, Any>("aid" to "a", "device_id" to "d", "app_version_name" to "1.0.0",
                "app_version_code" to "1", "local" to "CN", "lan" to "zh", "timestamp" to "123",
                "osv" to "15", "organic" to Integer.valueOf(1), "appId" to "app"),
            options)
    }
}
