/*
 * Runs a persistent notification for a Service. startWorkControl builds a MainNotification from
 * NotifyDataHelper's six content strings, registers this object as its action listener and keeps
 * two subscriptions whose consumers rebuild it, one calling NotifyDataHelper.refresh() first.
 * Clicks arrive through onNotifyAction, which sends notify id 1 to the per-button handler and ids
 * 2 and 3 to cancel-and-navigate branches. Each handled button opens an ARouter route, clears its
 * NotifyDataHelper flag and the NotificationUtils pending state, then redraws. startWorkControl
 * must run first, since later paths use notifier with !!; onDestroy destroys the notifier and
 * disposes both subscriptions.
 */
package com.norlebex.base_shandian.notification

import android.app.Service
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.dboy.notify.base.BaseNotification
import com.dboy.notify.listener.OnNotifyActionListener
import com.norlebex.base_shandian.R
import com.norlebex.base_shandian.notification.helper.NotifyDataHelper
import com.norlebex.base_shandian.provider.IWorkControlProvider
import com.norlebex.base_shandian.utils.NotificationUtils

import d.a.l
import d.a.d1.b_2
import d.a.s0.d.a_2

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class NotifcationWorkControl : OnNotifyActionListener, IWorkControlProvider {

    private val twoHourNotifyTag = "TWO_HOUR_NOTIFY"

    private val notifyTypeIdKey = "TOW_HOR_NOTIFY_TPYE_ID"
    private var tenMinuteTimer: Disposable? = null
    private val shortIntervalMillis = (10 * 60 * 1000).toLong()
    private val longIntervalMillis = (2 * 60 * 60 * 1000).toLong()

    /**
     * Set only when startWorkControl receives a Service; it is the context passed to every show
     * and update call.
     */
    private var service: Service? = null
    private var notifier: MainNotification? = null
    private var twoHourTimer: Disposable? = null
    /**
     * Searched by cancelNotification for a matching notify id.
     */
    private val notifications = ArrayList<BaseNotification<*>>()

    /**
     * Handles button clicks on the main notification (notify id 1).
     */
    private fun handleNotifyViewClick(viewId: Int) {
        // navigate
        if (viewId == R.id.notify_main_boost) {// 一键加速
            // MainActivity is launched first, so the feature screen launched next sits above it.
            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_speed/MemoryActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setBoostFlag(false);
            NotificationUtils.setPending(false);
        } else if (viewId == R.id.notify_main_cooling) {// 手机降温
            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_cpu/CpuActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setCoolingFlag(false);
            NotificationUtils.setPending(false);
        } else if (viewId == R.id.notify_main_clean) {// 深度清理
            // arouter navigation


            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_clean/CleanActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setCleanFlag(false);
            NotificationUtils.setPending(false);
        } else if (viewId == R.id.notify_main_battery) {// 省电管家
            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_battery/BatteryActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setBatteryFlag(false);
            NotificationUtils.setPending(false);
        } else if (viewId == R.id.notify_main_wifi) {// wifi 管理
            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_wifi/WifiActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setWifiFlag(false);
            NotificationUtils.setPending(false);
        } else if(viewId == R.id.notify_main_wx) { // 微信清理
            ARouter.getInstance().build("/lib_main/MainActivity").navigation()
            ARouter.getInstance().build("/lib_we_clean/WeCleanActivity")
                .withInt("open_in_screen", 2).navigation()
            NotifyDataHelper.setWeChatFlag(false);
            NotificationUtils.setPending(false);
        }
        // Runs for every view id, even one matching no branch, so any click redraws the
        // notification with the helper's current contents.
        showNotification()
    }

    override fun init(context: Context) {
    }

    private fun showNotification() {
        // Throws if startWorkControl returned early or has not run, because notifier is still null
        // then.
        notifier!!.update(
            service,
            MainNotificationData(
                NotifyDataHelper.getFirstContent(),
                NotifyDataHelper.getSecondContent(),
                NotifyDataHelper.getThirdContent(),
                NotifyDataHelper.getFourthContent(),
                NotifyDataHelper.getFifthContent(), NotifyDataHelper.getSixthContent()
            )
        )
    }

    /**
     * Cancels only the first entry with this id; if none matches, nothing happens.
     */
    private fun cancelNotification(notifyId: Int) {
        for (notification in notifications) {
            if (notification.getNotifyId() == notifyId) {
                notification.cancel()
                break
            }
        }

    }

    /**
     * Ids 2 and 3 cancel their own notification and open a single screen without MainActivity
     * beneath it; other ids are ignored.
     */
    override fun onNotifyAction(notifyId: Int, viewId: Int) {
        if (notifyId == 1) {
            handleNotifyViewClick(viewId)
        } else if (notifyId == 2) {
            cancelNotification(notifyId)
            ARouter.getInstance().build("/lib_clean/CleanActivity")
                .withInt("open_in_screen", 2).navigation()
            NotificationUtils.setPending(false);
        } else if (notifyId == 3) {// 加速
            cancelNotification(notifyId)
            ARouter.getInstance().build("/lib_speed/MemoryActivity")
                .withInt("open_in_screen", 2).navigation()
            NotificationUtils.setPending(false);
        }
    }

    override fun startWorkControl(context: Context) {
        try {
            // A non-Service context ends setup here, so no notifier or subscription is created and
            // onDestroy has nothing to release except null fields.
            service = context as Service
        } catch (e: ClassCastException) {
            return
        }


        notifier = MainNotification(
            MainNotificationData(
                NotifyDataHelper.getFirstContent(), NotifyDataHelper.getSecondContent(),
                NotifyDataHelper.getThirdContent(), NotifyDataHelper.getFourthContent(),
                NotifyDataHelper.getFifthContent(), NotifyDataHelper.getSixthContent()
            )
        )
        // The listener is attached before show, so clicks on the first displayed notification
        // already reach onNotifyAction.
        notifier!!.setOnNotifyActionListener(this)

        notifier!!.show(service)


        twoHourTimer = l.q3(2, 2, TimeUnit.HOURS).s4().o6(
            b_2.d()
        ).o4(
            a_2.c()
        ).j6(object : Consumer<Long> {
            override fun accept(l: Long) {
                // Refreshes the helper's data before reading the six strings, so this update shows
                // new content rather than redrawing old values.
                NotifyDataHelper.refresh()

                notifier!!.update(
                    service,
                    MainNotificationData(
                        NotifyDataHelper.getFirstContent(), NotifyDataHelper.getSecondContent(),
                        NotifyDataHelper.getThirdContent(), NotifyDataHelper.getFourthContent(),
                        NotifyDataHelper.getFifthContent(), NotifyDataHelper.getSixthContent()
                    )
                )
            }
        }, CrashReportConsumer)

        // This consumer only redraws through showNotification and never calls refresh, so it
        // repeats whatever the helper currently holds.
        tenMinuteTimer = l.q3(0, 10, TimeUnit.MINUTES)
            .o6(b_2.d())
            .o4(a_2.c())
            .s4()
            .j6(object : Consumer<Long?> {
                override fun accept(l: Long?) {
                    showNotification()
                }
            }, ThrowableReportingConsumer)


    }

    /**
     * Safe-call operators let this run even if startWorkControl returned early; clearing both
     * fields makes a repeated call skip the dispose steps.
     */
    override fun onDestroy() {
        notifier?.destroy()
        twoHourTimer?.dispose()
        twoHourTimer = null
        tenMinuteTimer?.dispose()
        tenMinuteTimer = null

    }
}
