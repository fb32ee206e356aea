package com.norlebex.lib_comm.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norlebex.base.BaseApplication

/**
 * The timed prompt: when its delay is over it shows the clean tip notification.
 */
class TimeWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        BaseApplication.getApplication().sendNotification(2, 0, "")
        return Result.success()
    }
}
