package com.norlebex.lib_clean

import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider

interface CleanContract {
    /** The junk clean screen. */
    interface IView : ContextProvider
}

class CleanPresenter(view: CleanContract.IView) : BasePresenter<CleanContract.IView>(view)
