package com.norlebex.base.event

/**
 * Asks open screens to refresh; 4113 after a junk clean, 4121 after a content clean.
 */
class RefreshEvent(private val code: Int) {
    fun code(): Int = code
}

/**
 * Coins granted by a red packet or a dialog close.
 */
class RewardEvent(val coins: Int)

/**
 * Asks the cleaning screen to hide its title.
 */
class HideTitleEvent
