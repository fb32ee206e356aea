/*
 * Makes Retrofit read and write bodies as JSON through Gson.
 */
package com.norlebex.base.net

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object ConverterFactories {
    @JvmStatic
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
