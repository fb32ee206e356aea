/*
 * Covers TextSizeSpan, the RxSchedulers transformers and AdLog's switch. The Paint shadows make
 * measureText return length times text size, so a width reveals the size it was measured at.
 * threadsOf subscribes once and idles the main looper while waiting up to 5 s, since main-thread
 * delivery runs only when that looper is idled.
 */
package com.norlebex.base.utils

import android.graphics.Paint
import android.os.Looper
import android.text.TextPaint
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPaint
import java.util.concurrent.atomic.AtomicReference

/** A font whose glyphs are as wide as the text size, so widths show the size they were measured at. */
@Implements(Paint::class)
open class SizedPaint : ShadowPaint() {
    @RealObject
    private lateinit var real: Paint

    @Implementation
    override fun measureText(text: String): Float = text.length * real.textSize
}

/** Named for TextPaint too: a shadow looked up for it earlier in the sandbox would not be SizedPaint. */
@Implements(TextPaint::class)
class SizedTextPaint : SizedPaint()

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    @Config(shadows = [SizedPaint::class, SizedTextPaint::class])
    fun textSizeSpanMeasuresAtItsOwnSize() {
        val paint = Paint().apply { textSize = 10f }
        // Chars 1 until 4 of "a中bc" are 中bc, three glyphs at size 30, so 3 × 30 = 90, where the
        // paint's own 10 would give 30.
        assertEquals(90, TextSizeSpan(30).getSize(paint, "a中bc", 1, 4, null))
        assertEquals(10f, paint.textSize)
    }

    /** Returns the thread that did the work and the one the result arrived on. */
    private fun threadsOf(transformer: ObservableTransformer<String, String>): Pair<String, String> {
        // Holds the pair across threads; it stays null if nothing arrives in time.
        val result = AtomicReference<Pair<String, String>>()
        Observable.fromCallable { Thread.currentThread().name }.compose(transformer)
            .subscribe { result.set(it to Thread.currentThread().name) }
        val end = System.currentTimeMillis() + 5_000
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result.get()
    }

    @Test
    fun rxSchedulersWorkOnIoAndDeliverWhereNamed() {
        val main = Looper.getMainLooper().thread.name
        // Work must run on the cached I/O pool for every transformer, even the computation ones,
        // and each is paired with where its result should arrive.
        for ((transformer, delivery) in listOf(
            RxSchedulers.ioToMain<String>() to main,
            RxSchedulers.computation<String>() to "RxCachedThreadScheduler",
            RxSchedulers.computationToMain<String>() to main,
            RxSchedulers.computationToNewThread<String>() to "RxNewThreadScheduler",
        )) {
            val (worker, receiver) = threadsOf(transformer)
            assertTrue(worker, worker.startsWith("RxCachedThreadScheduler"))
            // Main delivery must match exactly, while pool threads only need the name prefix, as
            // their names end in a number such as RxNewThreadScheduler-1.
            assertTrue(receiver, if (delivery == main) receiver == main else receiver.startsWith(delivery))
        }
    }

    @Test
    fun adLogWritesOnlyWhileEnabled() {
        try {
            AdLog.setEnabled(false)
            AdLog.logDebug("Lock", "off")
            AdLog.setEnabled(true)
            AdLog.logDebug("Lock", "on")
        } finally {
            // Leaves logging on for later tests even if a call throws.
            AdLog.setEnabled(true)
        }
        // Only the enabled call logs, under a tag AdLog builds by prefixing Lock.
        assertEquals(listOf("on"), ShadowLog.getLogsForTag("=======>ads----->Lock").map { it.msg })
    }
}
