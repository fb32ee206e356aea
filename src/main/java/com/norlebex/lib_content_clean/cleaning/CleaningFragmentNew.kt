package com.norlebex.lib_content_clean.cleaning

import com.norlebex.base.ui.CleaningCountdownFragment
import com.norlebex.lib_content_clean.shipin.ShiPinCleanActivity

/**
 * The short-video cleaning run; when it is over the screen shows its result.
 */
class CleaningFragmentNew : CleaningCountdownFragment() {
    override fun onCleaningFinished(size: Long) {
        (activity as? ShiPinCleanActivity)?.showCleanResult(size)
    }

    companion object {
        @JvmStatic
        fun newInstance(size: Long, mode: Int) = CleaningFragmentNew().apply { arguments = args(size, mode) }
    }
}
