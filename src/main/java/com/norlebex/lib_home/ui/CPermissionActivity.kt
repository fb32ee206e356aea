package com.norlebex.lib_home.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.norlebex.base.permission.NotificationHelper
import com.norlebex.base.permission.StoragePermission

/**
 * Shows which of the permissions Home needs are missing, each with a button that asks for it.
 */
class CPermissionActivity : AppCompatActivity() {
    private lateinit var root: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        setContentView(root)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        root.removeAllViews()
        if (!StoragePermission.hasPermissions(StoragePermission.getPermissions())) {
            row("存储权限未开启") {
                ActivityCompat.requestPermissions(this, StoragePermission.getPermissions(), 1)
            }
        }
        if (!NotificationHelper.getInstance().isEnabled(this)) {
            row("通知权限未开启") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 2)
                } else {
                    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
                }
            }
        }
        if (root.childCount == 0) {
            root.addView(TextView(this).apply { text = "所需权限已全部开启" })
        }
    }

    private fun row(label: String, ask: () -> Unit) {
        root.addView(TextView(this).apply { text = label })
        root.addView(Button(this).apply { text = "去开启"; setOnClickListener { ask() } })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refresh()
    }
}
