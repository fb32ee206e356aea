/*
 * Checks StoragePermission.hasPermissions on its own list. It is false until both read and write
 * external storage are granted on the shadow application, and true for an empty array, which has
 * nothing denied.
 */
package com.norlebex.base.permission

import android.Manifest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoragePermissionTest {
    @Test
    fun grantedOnlyWhenNoneIsDenied() {
        // Robolectric grants no runtime permissions at first, so the first check is false.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertFalse(StoragePermission.hasPermissions(StoragePermission.getPermissions()))
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertFalse(StoragePermission.hasPermissions(StoragePermission.getPermissions()))
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(StoragePermission.hasPermissions(StoragePermission.getPermissions()))
        assertTrue(StoragePermission.hasPermissions(arrayOf()))
    }
}
