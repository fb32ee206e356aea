package com.norlebex.base.net

import com.norlebex.base.utils.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server which app version is asking and that JSON is expected.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("ver", AppUtils.getVersionName())
                .build()
        )
}
