package com.norlebex.lib_clean.fragment

import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider

interface CleaningContract {
    /** The cleaning countdown. */
    interface IView : ContextProvider {
        fun onAdDismissed()
    }
}

class CleaningPresenter(view: CleaningContract.IView) : BasePresenter<CleaningContract.IView>(view)
