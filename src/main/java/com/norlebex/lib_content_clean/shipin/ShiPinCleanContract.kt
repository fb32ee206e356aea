package com.norlebex.lib_content_clean.shipin

import androidx.lifecycle.LifecycleOwner
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider

interface ShiPinCleanContract {
    /** The short-video cache screen. */
    interface View : ContextProvider {
        fun initData()
    }
}

class ShiPinCleanPresenter(view: ShiPinCleanContract.View) : BasePresenter<ShiPinCleanContract.View>(view) {
    override fun onCreate(owner: LifecycleOwner) {
        view?.initData()
    }
}
