package com.norlebex.base.helper

/**
 * One battery reading: the level in percent and whether it is charging.
 */
class BatteryInfo(val level: Int, val charging: Boolean)
