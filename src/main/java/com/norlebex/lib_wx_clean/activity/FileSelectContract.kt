/*
 * Pairs the file-list screen's callbacks with a presenter that asks the view to initData when its
 * onCreate is called, and that deletes the given files on a background IO coroutine.
 */
package com.norlebex.lib_wx_clean.activity

import androidx.lifecycle.LifecycleOwner
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base.ui.mvp.im.ContextProvider
import com.norlebex.base.utils.FileUtils
import com.norlebex.lib_wx_clean.data.CategoryFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

interface FileSelectContract {
    /** The WeChat picture and video list. */
    interface CleanPageCallback : ContextProvider {
        fun initData()
        fun showLoading()
        fun hideLoading()
        fun showEmpty()
    }
}

class FileSelectPresenter(view: FileSelectContract.CleanPageCallback) :
    BasePresenter<FileSelectContract.CleanPageCallback>(view) {

    override fun onCreate(owner: LifecycleOwner) {
        view?.initData()
    }

    /** Deletes exactly these files, off the main thread. */
    fun deleteFiles(files: List<CategoryFile>) {
        val paths = files.map { it.filePath() }
        // GlobalScope is not tied to the presenter, so deletion goes on after the screen closes,
        // and the view is never told when it ends.
        GlobalScope.launch(Dispatchers.IO) {
            paths.forEach { FileUtils.delete(File(it)) }
        }
    }
}
