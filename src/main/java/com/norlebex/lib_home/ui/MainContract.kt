package com.norlebex.lib_home.ui

import android.app.Activity
import android.content.Intent
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider

interface MainContract {
    /** The Home tab. */
    interface MessageCallback : ContextProvider
}

class MainPresenter(view: MainContract.MessageCallback) : BasePresenter<MainContract.MessageCallback>(view) {
    /** Guides the user to the permissions the app still lacks. */
    fun showPermissionGuide(activity: Activity) {
        activity.startActivity(Intent(activity, CPermissionActivity::class.java))
    }
}
