package com.norlebex.lib_me

import com.norlebex.base.ui.WebPageActivity

/** The feedback, privacy and service pages. */
class KeFuAcitvity : WebPageActivity()
