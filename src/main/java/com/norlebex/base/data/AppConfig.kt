package com.norlebex.base.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlebex.base.net.model.AdConfig
import com.norlebex.base.net.model.ConfigData
import com.norlebex.base.net.model.SwitchConfig
import com.norlebex.base.net.model.UserBean
import com.norlebex.base.storage.MmkvStore

/**
 * The app's configuration: the function switches and ad positions from ConfigData's JSON, replaced
 * by the server's init data once it has answered, the signed-in account and a few device flags.
 */
object AppConfig {
    private const val KEY_CONFIG = "config_json"
    private const val KEY_ADS = "ads_json"
    private const val KEY_USER = "user_json"
    private const val KEY_GUIDE = "guide_shown"
    private const val KEY_OAID = "oaid"
    private const val KEY_OUTER_ID = "outer_id"
    private const val KEY_FIRST_OPEN = "first_open_time"

    private val gson = Gson()
    /** The last JSON read for each key with what it parsed to, so unchanged JSON is parsed once. */
    private val parsed = HashMap<String, Pair<String, Any>>()

    private fun <T : Any> read(key: String, fallback: String, type: Class<T>): T {
        val json = MmkvStore.getString(key).takeUnless { it.isNullOrEmpty() } ?: fallback
        synchronized(parsed) {
            parsed[key]?.let { (cachedJson, value) -> if (cachedJson == json) return type.cast(value) }
            return gson.fromJson(json, type).also { parsed[key] = json to it }
        }
    }

    @JvmStatic
    fun getConfig(): SwitchConfig = read(KEY_CONFIG, ConfigData.appConfigJson, SwitchConfig::class.java)

    @JvmStatic
    fun getAdConfig(): AdConfig = read(KEY_ADS, ConfigData.adPositionConfigJson, AdConfig::class.java)

    /** Ads are shown only while the ad positions are switched on as a whole. */
    @JvmStatic
    fun isAdOpen(): Boolean = getAdConfig().allOpen == 1

    @JvmStatic
    fun getUser(): UserBean? = MmkvStore.getString(KEY_USER).takeUnless { it.isNullOrEmpty() }
        ?.let { gson.fromJson(it, UserBean::class.java) }

    /**
     * Stores what the server's init data carries; a part it leaves out keeps its current value.
     */
    @JvmStatic
    fun update(config: JsonObject?, ads: JsonObject?, user: UserBean?) {
        config?.let { MmkvStore.putValue(KEY_CONFIG, it.toString()) }
        ads?.let { MmkvStore.putValue(KEY_ADS, it.toString()) }
        user?.let { MmkvStore.putValue(KEY_USER, gson.toJson(it)) }
    }

    /** True once the first-use guide has been shown and tapped. */
    @JvmStatic
    fun isAgreed(): Boolean = MmkvStore.getBoolean(KEY_GUIDE, false) == true

    @JvmStatic
    fun setGuideShown(shown: Boolean) {
        MmkvStore.putValue(KEY_GUIDE, shown)
    }

    @JvmStatic
    fun getOaId(): String = MmkvStore.getString(KEY_OAID) ?: ""

    @JvmStatic
    fun getOuterId(): String = MmkvStore.getString(KEY_OUTER_ID) ?: ""

    @JvmStatic
    fun setOuterId(id: String) {
        MmkvStore.putValue(KEY_OUTER_ID, id)
    }

    /** The time of the app's first open in milliseconds, "0" before it is recorded. */
    @JvmStatic
    fun getKeyFirstOpenTime(): String = (MmkvStore.getLong(KEY_FIRST_OPEN, 0L) ?: 0L).toString()

    @JvmStatic
    fun recordFirstOpen() {
        if ((MmkvStore.getLong(KEY_FIRST_OPEN, 0L) ?: 0L) < 1) {
            MmkvStore.putValue(KEY_FIRST_OPEN, System.currentTimeMillis())
        }
    }
}
