package com.norlebex.lib_wx_clean.fragment

import com.norlebex.base.ui.CleaningCountdownFragment
import com.norlebex.lib_wx_clean.activity.FileSelectActivity
import com.norlebex.lib_wx_clean.activity.MiddleActivity

/**
 * The WeChat cleaning run, mode 1 in the file list and mode 2 in the middle screen; when it is
 * over that screen shows its result.
 */
class CleaningFragmentNew : CleaningCountdownFragment() {
    override fun onCleaningFinished(size: Long) {
        when (mode) {
            1 -> (activity as? FileSelectActivity)?.showCleanResult(size)
            else -> (activity as? MiddleActivity)?.showCleanResult(size)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(size: Long, mode: Int) = CleaningFragmentNew().apply { arguments = args(size, mode) }
    }
}
