/*
 * Keeps an ongoing notification whose button states come from six NotificationSettings flags,
 * routes its clicks to feature screens through ARouter, and redraws it on two RxJava timers.
 * startWorkControl casts the context to a Service, builds a NotificationPresenter from the flags,
 * registers itself as click listener for both the presenter and NotificationUtils tips, shows the
 * notification and starts the timers. A button click clears that feature's flag and redraws; the
 * ten-minute timer redraws from the current flags, while the two-hour timer calls
 * NotificationSettings.refresh() first. onDestroy releases the presenter and disposes both
 * subscriptions.
 */
package com.norlebex.base.notification

import android.app.Service
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dboy.notify.base.BaseNotify
import com.dboy.notify.listener.NotifyClickListener
import com.norlebex.base.R
import com.norlebex.base.provider.IWorkControlProvider
import com.norlebex.base.utils.NotificationUtils
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Owns the ongoing notification and two periodic refresh subscriptions. startWorkControl must succeed
 * before any click or tick handler runs, since they dereference notifier with !!.
 */
class NotifcationWorkControl : NotifyClickListener, IWorkControlProvider {

    private var notifier: NotificationPresenter? = null
    /**
     * Set only when startWorkControl receives a Service, and passed to show and to every update.
     */
    private var service: Service? = null
    private val twoHourNotifyTag: String = "TWO_HOUR_NOTIFY"
    private val notifyTypeKey: String = "TOW_HOR_NOTIFY_TPYE_ID"
    private val minuteIntervalMillis = TimeUnit.SECONDS.toMillis(10 * 60)
    private val twoHourIntervalMillis = TimeUnit.SECONDS.toMillis(7200)
    /**
     * Shared tip list from NotificationUtils; cancelNotification searches it by type.
     */
    private val notifyList = NotificationUtils.tips
    override fun init(context: Context) {

    }

    /**
     * Both handles are kept so onDestroy can dispose them and set them back to null.
     */
    private var timerSubscription: Disposable? = null
    private var minuteSubscription: Disposable? = null

    /**
     * Each recognised view id opens MainActivity and then the matching feature screen with
     * open_in_screen = 2, clears that feature's flag in NotificationSettings and resets the
     * from-notification marker. An unknown id skips all of that. refreshNotification still runs in
     * every case, so a cleared flag appears on the notification at once.
     */
    private fun onNotifyButtonClick(buttonId: Int) {
        if (buttonId == R.id.notify_main_boost) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()

            ARouter.getInstance().build("/lib_speed/MemoryActivity")
                .withInt("open_in_screen", 2)
                .navigation()

            NotificationSettings.setBoostState(false)
            NotificationUtils.setFromNotification(false)
        } else if (buttonId == R.id.notify_main_cooling) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()
            ARouter.getInstance().build("/lib_cpu/CpuActivity").withInt("open_in_screen", 2)
                .navigation()
            NotificationSettings.setCoolingState(false)
            NotificationUtils.setFromNotification(false)
        } else if (buttonId == R.id.notify_main_clean) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()
            ARouter.getInstance().build("/lib_clean/CleanActivity").withInt("open_in_screen", 2)
                .navigation()
            NotificationSettings.setCleanState(false)
            NotificationUtils.setFromNotification(false)
        } else if (buttonId == R.id.notify_main_battery) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()
            ARouter.getInstance().build("/lib_battery/BatteryActivity").withInt("open_in_screen", 2)
                .navigation()
            NotificationSettings.setBatteryState(false)
            NotificationUtils.setFromNotification(false)
        } else if (buttonId == R.id.notify_main_wifi) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()
            ARouter.getInstance().build("/lib_wifi/WifiActivity").withInt("open_in_screen", 2)
                .navigation()
            NotificationSettings.setWifiState(false)
            NotificationUtils.setFromNotification(false)
        } else if (buttonId == R.id.notify_main_wx) {
            ARouter.getInstance().build("/lib_main/MainActivity")
                .navigation()
            ARouter.getInstance().build("/lib_we_clean/WeCleanActivity").withInt("open_in_screen", 2)
                .navigation()
            NotificationSettings.setWeChatState(false)
            NotificationUtils.setFromNotification(false)
        }
        refreshNotification()
    }

    /**
     * Cancels only the first tip whose getType() equals index; later matches stay, and with no
     * match nothing happens.
     */
    private fun cancelNotification(index: Int) {
        for (item in notifyList) {
            if (item.getType() == index) {
                item.cancel()
                break
            }
        }
    }
    /**
     * type selects the source: 1 is a notification button, with index holding the view id. 2 and 3
     * come from tips: they cancel the tip whose type equals that same value, then open the clean
     * or memory screen. Any other type is ignored.
     */
    override fun onNotifyClick(type: Int, index: Int) {
        when (type) {
            1 -> {
                onNotifyButtonClick(index)
            }
            2 -> {
                cancelNotification(type)
                ARouter.getInstance().build("/lib_clean/CleanActivity")
                    .withInt("open_in_screen", 2)
                    .navigation()
                NotificationUtils.setFromNotification(false)
            }
            3 -> {
                cancelNotification(type)
                ARouter.getInstance().build("/lib_speed/MemoryActivity")
                    .withInt("open_in_screen", 2)
                    .navigation()
                NotificationUtils.setFromNotification(false)
            }
        }
    }

    /**
     * A context that is not a Service ends the call before anything is set up, which leaves
     * notifier null.
     */
    override fun startWorkControl(context: Context) {
        try {
            service = context as Service
        } catch (e: ClassCastException) {
            return
        }

            // The initial state is read from the six stored flags in battery, clean, boost,
            // cooling, WeChat, wifi order, the same order every redraw uses.
            val data = NotificationData(
                NotificationSettings.getBatteryState(),
                NotificationSettings.getCleanState(),
                NotificationSettings.getBoostState(),
                NotificationSettings.getCoolingState(),
                NotificationSettings.getWeChatState(),
                NotificationSettings.getWifiState()
            )
            notifier = NotificationPresenter(data)
            notifier!!.setClickListener(this)
            // Also receiving tip clicks is what routes types 2 and 3 into onNotifyClick.
            NotificationUtils.tipListener = this
            notifier!!.show(service)
            // Emits first after two hours and then every two hours; observeOn moves the handlers
            // to the main thread, where the notification is updated. Ticks that arrive under
            // backpressure are dropped rather than queued.
            timerSubscription = Flowable.interval(
                2,
                2,
                TimeUnit.HOURS
            )
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTwoHourTick() },{ onTwoHourError(it) }
                )
            // An initial delay of 0 triggers one redraw right after show, then one every ten
            // minutes.
            minuteSubscription = Flowable.interval(
                0,
                10,
                TimeUnit.MINUTES
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(
                    { onMinuteTick() }, { onMinuteError(it) }
                )


    }

    /**
     * Re-reads the stored flags without calling refresh, unlike onTwoHourTick.
     */
    private fun refreshNotification() {
        val data = NotificationData(
            NotificationSettings.getBatteryState(),
            NotificationSettings.getCleanState(),
            NotificationSettings.getBoostState(),
            NotificationSettings.getCoolingState(),
            NotificationSettings.getWeChatState(),
            NotificationSettings.getWifiState()
        )
        notifier!!.update(service, data)


    }


    private fun onTwoHourTick(
        ) {
            // refresh() runs first, so the rebuilt data reflects whatever it changes in the stored
            // flags.
            NotificationSettings.refresh()
            val data = NotificationData(
                NotificationSettings.getBatteryState(),
                NotificationSettings.getCleanState(),
                NotificationSettings.getBoostState(),
                NotificationSettings.getCoolingState(),
                NotificationSettings.getWeChatState(),
                NotificationSettings.getWifiState()
            )
            notifier!!.update(service, data)
    }

    /**
     * Reports the error to Bugly and prints it without rethrowing; an onError call ends the
     * interval stream, so two-hour refreshes stop after it.
     */
    private fun onTwoHourError(e: Throwable) {
        CrashReport.postCatchedException(e)
        e.printStackTrace()
    }


    private fun onMinuteTick() {
        refreshNotification()
    }

    private fun onMinuteError(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
        throwable.printStackTrace()
    }

    /**
     * The null checks make this do nothing when startWorkControl never ran, and nulling the fields
     * makes a second call skip disposal.
     */
    override fun onDestroy() {
        notifier?.release()
        timerSubscription?.let {
            it.dispose()
            timerSubscription = null
        }
        minuteSubscription?.let {
            it.dispose()
            minuteSubscription = null
        }

    }

}
