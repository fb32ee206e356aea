/*
 * Round-trips each value type through MmkvStore's matching getter, then checks what missing,
 * removed and cleared keys read as. The second test nulls the backing store to show that reads
 * give null and writes are dropped, and restores it in finally so later tests keep a store.
 */
package com.norlebex.base.storage

import android.graphics.Rect
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MmkvStoreTest {
    @Test
    fun valuesReadBackWithTheirGetters() {
        MmkvStore.putValue("s", "text")
        MmkvStore.putValue("f", 1.5f)
        MmkvStore.putValue("b", true)
        MmkvStore.putValue("i", 7)
        MmkvStore.putValue("l", 1L shl 40)
        MmkvStore.putValue("d", 2.25)
        MmkvStore.putValue("bytes", byteArrayOf(1, 2, 3))
        MmkvStore.putStringSet("set", setOf("x", "y"))
        MmkvStore.putParcelable("rect", Rect(1, 2, 3, 4))
        assertEquals("text", MmkvStore.getString("s"))
        assertEquals(1.5f, MmkvStore.getFloat("f"))
        assertEquals(true, MmkvStore.getBoolean("b", false))
        assertEquals(7, MmkvStore.getInt("i", 0))
        assertEquals(1L shl 40, MmkvStore.getLong("l", 0L))
        assertEquals(2.25, MmkvStore.getDouble("d"))
        assertArrayEquals(byteArrayOf(1, 2, 3), MmkvStore.getBytes("bytes"))
        assertEquals(setOf("x", "y"), MmkvStore.getStringSet("set"))
        assertEquals(Rect(1, 2, 3, 4), MmkvStore.getParcelable("rect", Rect::class.java))

        // With a store set, a missing string reads as an empty string, not null.
        assertEquals("", MmkvStore.getString("missing"))
        MmkvStore.removeValue("s")
        assertEquals("", MmkvStore.getString("s"))
        MmkvStore.clear()
        // After clear, getInt gives its default and the string set reads empty.
        assertEquals(0, MmkvStore.getInt("i", 0))
        assertEquals(setOf<String>(), MmkvStore.getStringSet("set"))
    }

    @Test
    fun withoutAStoreReadsAreNullAndWritesSkipped() {
        val store = MmkvStore.getMmkv()
        MmkvStore.setMmkv(null)
        try {
            MmkvStore.putValue("s", "text")
            assertNull(MmkvStore.getString("s"))
            assertNull(MmkvStore.getInt("i", 3))
        } finally {
            MmkvStore.setMmkv(store)
        }
        // The put made without a store never reached it, so s is still absent.
        assertEquals("", MmkvStore.getString("s"))
    }
}
