package com.norlebex.lib_screen

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.R
import com.norlebex.base.provider.ScreenLockProvider
import com.norlebex.base.storage.MmkvStore

/**
 * The lock screen: shown over the keyguard with the lock title and text; a tap closes it.
 */
class LockScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setBackgroundColor(resources.getColor(R.color.new_home_green))
        for ((text, size) in listOf(getString(R.string.lock_title) to 24f, getString(R.string.lock_desc) to 16f)) {
            root.addView(TextView(this).apply {
                this.text = text
                textSize = size
                setTextColor(resources.getColor(R.color.comm_white_fff))
            })
        }
        root.setOnClickListener { finish() }
        setContentView(root)
        running = true
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    companion object {
        @Volatile
        var running = false
            private set
    }
}

/**
 * Opens the lock screen; the setting whether it is wanted is kept on the device.
 */
@Route(path = "/lib_screen/ScreenActivityIntent")
class ScreenLockProviderImpl : ScreenLockProvider {
    private var context: Context? = null
    private var screenOn = false

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun createIntent(context: Context): Intent = Intent(context, LockScreenActivity::class.java)

    override fun isScreenLockEnabled(): Boolean = MmkvStore.getBoolean(KEY_ENABLED, true) == true

    override fun setScreenLockEnabled(enabled: Boolean) {
        MmkvStore.putValue(KEY_ENABLED, enabled)
    }

    override fun isLocked(): Boolean =
        (context?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked == true

    override fun isScreenLockRunning(): Boolean = LockScreenActivity.running

    override fun setScreenOn(screenOn: Boolean) {
        this.screenOn = screenOn
    }

    override fun showScreenLockView(): Boolean {
        val ctx = context ?: return false
        // Only after the screen has come on with the lock screen switched on, and never twice.
        if (!screenOn || isScreenLockRunning()) return false
        ctx.startActivity(createIntent(ctx).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    companion object {
        private const val KEY_ENABLED = "screen_lock_enabled"
    }
}
