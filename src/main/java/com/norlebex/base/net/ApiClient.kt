package com.norlebex.base.net

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient {
    private val timeoutSeconds: Long = 20

    private val retrofit: Retrofit

    /** The system trust store's manager, the one the JSSE defaults would use. */
    private val trustManager = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as java.security.KeyStore?) }.trustManagers[0] as javax.net.ssl.X509TrustManager

    companion object {
        @JvmStatic
        var instance: ApiClient? = null
            get() {
                // Created lazily on first read. The second null check inside the class lock stops
                // two threads that both saw null from each building a client.
                if (field == null) {
                    synchronized(ApiClient::class.java) {
                        if (field == null) {
                            field = ApiClient()
                        }
                    }
                }
                return field
            }
            private set
    }

    private constructor() {
        // createSslContext() returns null when the protocol is unavailable or init fails, and the
        // !! then makes construction throw. The trust manager is handed over with the factory, as
        // recent runtimes do not let OkHttp extract it.
        val okHttpBuilder = OkHttpClient
            .Builder()
            .sslSocketFactory(createSslContext()!!.socketFactory, trustManager)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)

        // add Network Interceptor
        okHttpBuilder
            .addNetworkInterceptor(NetworkInterceptor())
        val logging =
            HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        // This is an application interceptor, so it logs the request before NetworkInterceptor
        // runs. BODY level writes full request and response bodies to the log.
        okHttpBuilder.addInterceptor(logging)

        // make okhttp
        val okHttpClient = okHttpBuilder.build()

        // build retrofit
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(ApiUrls.getBaseUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ConverterFactories.create())
            .build()
    }

    fun <T> create(service: Class<T>?): T {
        return retrofit.create(service)
    }

    /**
     * Create the SSL context used for HTTPS connections, backed by the system trust store.
     */
    private fun createSslContext(): javax.net.ssl.SSLContext? {
        try {
            val sslContext =
                javax.net.ssl.SSLContext.getInstance("SSL")
            // A null key manager makes the JSSE default apply; server certificates are checked
            // against the system trust store.
            sslContext.init(
                null, arrayOf(trustManager), java.security.SecureRandom()
            )
            return sslContext
        } catch (e: java.security.NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: java.security.KeyManagementException) {
            e.printStackTrace()
        }
        return null
    }
}
