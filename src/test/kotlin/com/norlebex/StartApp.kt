/*
 * Builds MainActivity on a 360 by 640 dp xhdpi screen with native rendering once AppServer is
 * listening, then captures the decor view. texts walks the same view tree depth first, so the
 * lines print in layout order.
 */
package com.norlebex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlebex.lib_main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: the app in its host with the stand-in server running; writes the
 * launcher screen to target/screenshot.png and prints the texts shown on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        TestServer.ensure()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Moves the paused main looper six seconds on and runs the tasks posted with delays up to
        // then, so later UI changes are in the capture.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        val decor = activity.window.decorView
        // At xhdpi a dp is two pixels, so a full-screen decor gives a 720 by 1280 bitmap.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        File("target/screenshot.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screenshot.png; texts shown:")
        texts(decor).forEach { println("  $it") }
    }

    /**
     * A hidden or off-screen ViewGroup drops its whole subtree, and Buttons count as TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
