package com.norlebex.lib_wx_clean.activity

import androidx.lifecycle.LifecycleOwner
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider

interface MiddleContract {
    /** A screen that only shows the cleaning run and its result. */
    interface CleaningCallback : ContextProvider {
        fun initData()
        fun showLoading()
        fun showCleaning()
    }
}

/** Starts the cleaning run as soon as the screen is created. */
class MiddlePresenter(view: MiddleContract.CleaningCallback) : BasePresenter<MiddleContract.CleaningCallback>(view) {
    override fun onCreate(owner: LifecycleOwner) {
        view?.initData()
        view?.showCleaning()
    }
}
