package com.norlebex.base.utils

import android.content.Context
import android.provider.Settings
import com.norlebex.base.storage.MmkvStore
import java.util.UUID

/**
 * The device's id towards the app's server: made once from ANDROID_ID and kept.
 */
object DeviceUtils {
    private const val KEY_UUID = "device_uuid"

    @JvmStatic
    fun getDeviceUUID(context: Context): String {
        val stored = MmkvStore.getString(KEY_UUID)
        if (!stored.isNullOrEmpty()) return stored
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val uuid = if (androidId.isNullOrEmpty()) UUID.randomUUID() else UUID.nameUUIDFromBytes(androidId.toByteArray())
        val id = uuid.toString().replace("-", "")
        MmkvStore.putValue(KEY_UUID, id)
        return id
    }
}
