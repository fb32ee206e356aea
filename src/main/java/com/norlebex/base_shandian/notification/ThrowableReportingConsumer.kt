/*
 * Serves as an RxJava error consumer: each Throwable is posted to Bugly CrashReport as a caught
 * exception, then printed.
 */
package com.norlebex.base_shandian.notification

import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.functions.Consumer

internal object ThrowableReportingConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
        throwable.printStackTrace()
    }
}
