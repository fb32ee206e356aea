/*
 * Wraps one MMKV instance, the default one unless setMmkv swaps it, behind typed get and put
 * calls. Every call goes through the nullable field, so after setMmkv(null) writes are dropped and
 * reads return null.
 */
package com.norlebex.base.storage

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import java.util.Collections

object MmkvStore {
    /**
     * Evaluated when the object is first accessed, so MMKV must be initialized before any call
     * here.
     */
    private var mmkv: MMKV? = MMKV.defaultMMKV()
    fun clear() {
        mmkv?.clearAll()
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        return mmkv?.decodeParcelable(key, tClass)
    }

    /**
     * Like putStringSet, a null value returns without writing, so the key keeps any earlier value;
     * removeValue is the way to delete it.
     */
    fun <T : Parcelable> putParcelable(key: String, parcelable: T?) {
        if (parcelable == null) {
            return
        }
        mmkv?.encode(key, parcelable)
    }

    fun putStringSet(key: String, value: Set<String>?) {
        if (value == null) {
            return
        }
        mmkv?.encode(key, value)
    }

    fun getBoolean(key: String, def: Boolean): Boolean? {
        return mmkv?.decodeBool(key, def)
    }

    fun getBytes(key: String): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    /**
     * A missing key reads as 0, with no caller-chosen default, unlike getInt and getLong.
     */
    fun getDouble(key: String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    fun getFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0.0f)
    }

    fun getInt(key: String, def: Int): Int? {
        return mmkv?.decodeInt(key, def)
    }

    fun getLong(key: String, def: Long): Long? {
        return mmkv?.decodeLong(key, def)
    }

    fun getMmkv(): MMKV? {
        return mmkv
    }

    fun setMmkv(mmkv: MMKV?) {
        this.mmkv = mmkv
    }

    fun getString(key: String): String? {
        return mmkv?.decodeString(key, "")
    }

    fun getStringSet(key: String): MutableSet<String>? {
        return mmkv?.decodeStringSet(key, Collections.emptySet())
    }

    /**
     * Dispatches on the runtime type to the matching encode overload; null and any other type,
     * such as a Set or a Parcelable, are ignored without a write.
     */
    fun putValue(key: String, value: Any?) {
        if (value is String) {
            mmkv?.encode(key, value)
        } else if (value is Float) {
            mmkv?.encode(key, value)
        } else if (value is Boolean) {
            mmkv?.encode(key, value)
        } else if (value is Int) {
            mmkv?.encode(key, value)
        } else if (value is Long) {
            mmkv?.encode(key, value)
        } else if (value is Double) {
            mmkv?.encode(key, value)
        } else if (value is ByteArray) {
            mmkv?.encode(key, value)
        }
    }

    fun removeValue(key: String) {
        mmkv?.removeValueForKey(key)
    }
}
