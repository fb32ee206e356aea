package com.norlebex.base.net

import com.norlebex.base.BaseApplication
import com.norlebex.base.R
import com.norlebex.base.storage.MmkvStore

/**
 * Where the app's server is: the "api_base_url" setting, else the string resource of that name.
 */
object ApiUrls {
    private const val KEY_BASE_URL = "api_base_url"

    @JvmStatic
    fun getBaseUrl(): String = MmkvStore.getString(KEY_BASE_URL).takeUnless { it.isNullOrEmpty() }
        ?: BaseApplication.getInstance().getString(R.string.api_base_url)

    @JvmStatic
    fun setBaseUrl(url: String) {
        MmkvStore.putValue(KEY_BASE_URL, url)
    }
}
