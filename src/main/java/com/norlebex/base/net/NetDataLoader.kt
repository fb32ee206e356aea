package com.norlebex.base.net

import com.norlebex.base.BaseApplication
import com.norlebex.base.data.AppConfig
import com.norlebex.base.utils.AppUtils
import com.norlebex.base.utils.DeviceUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the init data from the server into AppConfig. When the server does not answer, the
 * config stays as it was (ConfigData's JSON until a first answer).
 */
class NetDataLoader {
    private val disposables = CompositeDisposable()

    fun loadInitData() {
        val params = HashMap<String, String>()
        params["clientid"] = DeviceUtils.getDeviceUUID(BaseApplication.getApplication())
        params["ver"] = AppUtils.getVersionName()
        params["channel"] = BaseApplication.UMENG_CHANNEL_VALUE
        disposables.add(
            ApiClient.instance!!.create(Api::class.java).getInitData(params)
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    if (data.code == 1) {
                        AppConfig.update(data.config, data.ads, data.user)
                    }
                }, { })
        )
    }

    fun release() {
        disposables.dispose()
    }
}
