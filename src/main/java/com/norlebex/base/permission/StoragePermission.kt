/*
 * Checks the read and write external storage permissions against the application context.
 */
package com.norlebex.base.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.norlebex.base.BaseApplication

object StoragePermission {
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Stops at the first denied permission and returns false; an empty array returns true, and a
     * null entry throws at the !! call.
     */
    fun hasPermissions(permissions: Array<out String?>): Boolean {
        for (permission in permissions) {
            val context: Context = BaseApplication.getInstance()
            val result = ContextCompat.checkSelfPermission(context, permission!!)
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    fun getPermissions(): Array<String> = STORAGE_PERMISSIONS
}
