/*
 * Base application class that, during component setup, gives each non-main process its own WebView
 * data directory, registers routes, initializes push, registers a proxy activity through
 * reflection and starts a repeating init-data load. onCreate runs the base onCreate first, then
 * starts a daemon-managed MainService. scheduleWork turns a slot index into a one-time WorkManager
 * job for TimeWork, with its delay read from the AppConfig work-time list. The loader and
 * disposable container created during initComponents are released in onTerminate.
 */
package com.norlebex.lib_comm

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.igexin.sdk.PushManager
import com.norlebex.base.BaseApplication
import com.norlebex.base.BaseLogUtil
import com.norlebex.base.ProxyActivity
import com.norlebex.base.data.AppConfig
import com.norlebex.base.net.NetDataLoader
import com.norlebex.base.service.MainService
import com.norlebex.lib_comm.work.TimeWork
import com.norlebex.lib_util.ProcessUtils
import com.xdandroid.hellodaemon.DaemonEnv
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

abstract class CommApplication : BaseApplication() {
    private val tag = CommApplication::class.java.simpleName
    /**
     * Created lazily by schedulePeriodicInit, so it stays null if initComponents never ran;
     * onTerminate checks for that.
     */
    var initData: NetDataLoader? = null
    private var disposables: CompositeDisposable? = null

    private fun schedulePeriodicInit() {
        if (initData == null) {
            initData = NetDataLoader()
        }
        // 定期进行初始化
        val period: Long = 20 * 60 * 1000L
        // A start delay of 0 means the first load runs at once on the Timer's own thread, then
        // every 1,200,000 ms (20 minutes). Each call creates a new Timer.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                initData!!.loadInitData()
                Log.i("dsadasda", "getInitData")
            }
        }, 0, period)
    }

    override fun initComponents() {
        try { // 在 Android9 上，想要使用 WebView 必须使用目录隔离
            // On API 28+ the suffix must be set before any WebView is created in the process. The
            // main process, whose name equals packageName, keeps the default directory. Any
            // exception here is swallowed, so the rest of setup still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = ProcessUtils.getProcessName(this)
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Exception) {
        }
        disposables = CompositeDisposable()
        RouteTables.register(this)
        ARouter.init(this)
        registerProxyActivity()
        initPush()
        schedulePeriodicInit()
    }

    override fun scheduleWork(time: Int?) {
        // A null time throws NullPointerException here, before any work is queued.
        enqueueTimeWork(time!!)
    }

    override fun onCreate() {
        super.onCreate()
        startDaemonService()
    }

    override fun onTerminate() {
        Log.d(tag, "onTerminate")
        super.onTerminate()
        if (null != initData) {
            initData!!.release()
        }
        if (null != disposables) {
            disposables!!.clear()
        }
    }

    override fun onTrimMemory(level: Int) {
        Log.d(tag, "onTrimMemory")
        super.onTrimMemory(level)
    }


    /////////////////////////////////////////////////////////////////////////////
    /// [个推]
    /////////////////////////////////////////////////////////////////////////////
    /**
     * 保活
     */
    protected open fun startDaemonService() {
        // The interval passed here is 5 * 60 * 1000 = 300,000 ms. The stopped flag is cleared
        // before the service is started.
        DaemonEnv.initialize(this, (MainService::class.java), 5 * 60 * 1000)
        MainService.isServiceStopped = false
        DaemonEnv.startServiceMayBind((MainService::class.java))
    }

    /**
     * 个推推送初始化
     */
    protected fun initPush() {
        // Any exception from the SDK is ignored, so the app keeps starting without push. The
        // logger lambda forwards each debug message to logPushDebug.
        try {
            PushManager.getInstance().initialize(this)
            PushManager.getInstance().setDebugLogger(
                this
            ) { msg: String -> logPushDebug(msg) }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 推送日志输出
     */
    private fun logPushDebug(msg: String) {
        BaseLogUtil.log("GT", "个推信息===>$msg")
    }


    /////////////////////////////////////////////////////////////////////////////
    /// [个推]
    /////////////////////////////////////////////////////////////////////////////
    /**
     * 注册 个推 Activity 用于接管各类页面/集成长期服务
     */
    protected fun registerProxyActivity() {
        try {
            // The method is looked up among declared methods by name and its (Context, Class)
            // parameters, then made accessible so it can be called even if not public. Only the
            // three reflection exceptions below are caught, and they are just printed.
            val method: Method = PushManager::class.java.getDeclaredMethod(
                "registerPushActivity",
                Context::class.java,
                Class::class.java
            )
            method.setAccessible(true)
            method.invoke(
                PushManager.getInstance(),
                applicationContext,
                ProxyActivity::class.java
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * 创建定时任务
     */
    @SuppressLint("EnqueueWork")
    open fun enqueueTimeWork(time: Int) {
        // The delay stays at 15 minutes if the lookup throws, for example when the index is out of
        // range. A configured 0 becomes 1 minute, so a delay of 0 yields 1 and a delay of 30
        // yields 30.
        var timeW: Long = 15
        try {
            timeW = if (AppConfig.getConfig().getWorkTimeList().get(time).getDelayMinutes() == 0L) {
                1
            } else {
                AppConfig.getConfig().getWorkTimeList()[time].getDelayMinutes()
            }
        } catch (r: Exception) {
        }
        // Each call enqueues a new, independent request tagged "tag1". Earlier requests are not
        // replaced.
        val workRequest = OneTimeWorkRequest.Builder(TimeWork::class.java)
            .setInitialDelay(timeW, TimeUnit.MINUTES)
            .addTag("tag1")
            .build()
        WorkManager.getInstance(this)
            .enqueue(workRequest)
    }
}
