/*
 * Checks ApiClient's Retrofit against AppServer: its base URL equals ApiUrls.getBaseUrl(), its
 * OkHttp client has a NetworkInterceptor, and a real getInitData call returns code 1 with a
 * non-empty user token. The second test resets the singleton so it is built again with Conscrypt
 * off.
 */
package com.norlebex.base.net

import com.norlebex.TestServer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @Test
    fun requestReachesTheServerAtApiUrls() {
        TestServer.ensure()
        val client = ApiClient.instance!!
        // retrofit is private, so reflection reads it off the singleton.
        val retrofit = ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(client) as Retrofit
        assertEquals(ApiUrls.getBaseUrl(), retrofit.baseUrl().toString())
        assertTrue((retrofit.callFactory() as OkHttpClient).networkInterceptors().any { it is NetworkInterceptor })

        val data = client.create(Api::class.java).getInitData(mapOf("clientid" to "api-client-test")).blockingFirst()
        assertEquals(1, data.code)
        assertTrue(data.user.token.isNotEmpty())
    }

    /** On a plain JDK runtime (no Conscrypt) OkHttp cannot dig the trust manager out of a socket factory. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun clientBuildsWithoutConscrypt() {
        TestServer.ensure()
        // Clears the cached instance so the next access builds a client under this runtime.
        ApiClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        assertEquals(1, ApiClient.instance!!.create(Api::class.java).getInitData(mapOf("clientid" to "plain-jdk")).blockingFirst().code)
    }
}
