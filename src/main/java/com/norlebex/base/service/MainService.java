package com.norlebex.base.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlebex.base.StatisticsHelper;
import com.norlebex.base.data.AppConfig;
import com.norlebex.base_shandian.acc.AccessibilityManager;
import com.norlebex.base_shandian.config.DeviceState;
import com.norlebex.base_shandian.floatball.FloatBallManager;
import com.norlebex.base_shandian.init.AppInitializer;
import com.norlebex.base_shandian.permission.PermissionChecker;
import com.norlebex.base.notification.NotifcationWorkControl;
import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.apache.commons.lang3.RandomUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * isServiceStopped and disposable are static so stopAllWork can be called without a service
 * instance.
 */
public class MainService extends AbsWorkService {
    //是否 任务完成, 不再需要服务运行?
    public static boolean isServiceStopped = false;
    public static Disposable disposable;
    Timer timer;
    NotifcationWorkControl notificationControl;
    private FloatBallManager floatBall;
    Timer floatBallTimer;

    public static void stopAllWork() {
        // Both stopWork() and onDestroy() call this, so it can run twice. The flag is only ever set to
        // true in this class, never reset.
        isServiceStopped = true;
        // Local copy, so the null check and dispose act on the same reference even if the static
        // field is reassigned meanwhile.
        Disposable disposable = MainService.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        AbsWorkService.cancelJobAlarmSub();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void unused) {
        return null;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return disposable != null && !disposable.isDisposed();
    }

    @Override
    public void onServiceKilled(Intent intent) {
    }

    //任务是否完成，不再需要服务运行？
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return isServiceStopped;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        super.startWork(intent, flags, startId);
        ARouter.getInstance().inject(this);


        AppInitializer.getInstance().init(this);
        AccessibilityManager.init(this);


        AccessibilityManager.start();
        notificationControl = new NotifcationWorkControl();
        notificationControl.startWorkControl(this);

        showFloatBall();
        // The work counts as running until stopAllWork disposes this, so a restart does not start it again.
        disposable = Disposables.empty();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        super.stopWork(intent, flags, startId);

        stopAllWork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is nulled after release, so a repeated onDestroy does not release it
        // twice.
        if (null != notificationControl) {
            notificationControl.onDestroy();
            notificationControl = null;
        }
        if (null != floatBall) {
            floatBall.dismiss();
            floatBall = null;
        }
        if (null != floatBallTimer) {
            floatBallTimer.cancel();
            floatBallTimer = null;
        }
        stopAllWork();
    }

    public boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are scanned, so a match beyond that returns false.
        // serviceName must be the fully qualified class name.
        int maxNum = 40;
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(maxNum);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }

        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }

        return false;
    }

    private void showFloatBall() {
        // The ball is shown only when the float-ball switch equals 1 and overlay permission is
        // granted; otherwise nothing is created.
        boolean isConfig = AppConfig.getConfig().getFloatBallSwitch() == 1;
        if (!isConfig) {
            return;
        }
        boolean hasPermission = PermissionChecker.getInstance().hasOverlayPermission(this);
        if (!hasPermission) {
            return;
        }
        // Created once per service instance; later calls do nothing while floatBall is set.
        if (floatBall == null) {
            floatBall = FloatBallManager.create(this);
            floatBall.setOnClickListener(() -> {
                StatisticsHelper.onEvent("um_xuanfuqiu_dian");
                ARouter.getInstance().build("/lib_speed/MemoryActivity")
                        .withInt("open_in_screen", 5)
                        .navigation();
            });
            floatBall.show();

            if (floatBallTimer != null) {
                floatBallTimer.cancel();
                floatBallTimer = null;
            }
            floatBallTimer = new Timer();
            // 定时刷新悬浮球显示的百分比
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view updates are posted to the
                    // main looper.
                    // Local copy, as onDestroy may null the field before a posted update runs;
                    // a tick that runs after it was nulled does nothing.
                    FloatBallManager ball = floatBall;
                    if (ball == null) return;
                    if (DeviceState.isOptimized()) {
                        // Text is the value from nextInt plus a % suffix. setSafeState is true in this
                        // branch and false in the other.
                        int intValue = RandomUtils.nextInt(24, 39);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ball.setText(intValue + "%");
                            ball.setSafeState(true);
                        });

                    } else {
                        int intValue = RandomUtils.nextInt(73, 88);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ball.setText(intValue + "%");
                            ball.setSafeState(false);
                        });

                    }
                }
            };
            // First refresh after 1 s, then every 7 s until onDestroy cancels the timer.
            floatBallTimer.schedule(task, 1000, 7000);
        }
    }

    @Subscribe
    public void onEvent() {

    }

}
