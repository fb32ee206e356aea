/*
 * Reports a caught Throwable to Bugly's CrashReport and prints its stack trace, serving as an
 * RxJava error handler.
 */
package com.norlebex.base_shandian.notification

import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.functions.Consumer

internal object CrashReportConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        CrashReport.postCatchedException(e)
        e.printStackTrace()
    }
}
