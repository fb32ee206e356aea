package com.norlebex.lib_util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Adds the fragment over what the container holds. */
fun FragmentManager.addFragment(fragment: Fragment, containerId: Int, enterAnim: Int = 0, exitAnim: Int = 0) {
    beginTransaction().setCustomAnimations(enterAnim, exitAnim).add(containerId, fragment).commitAllowingStateLoss()
}

/** Puts the fragment in place of what the container holds. */
fun FragmentManager.replaceFragment(fragment: Fragment, containerId: Int, enterAnim: Int = 0, exitAnim: Int = 0) {
    beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(containerId, fragment).commitAllowingStateLoss()
}

/** Shows the fragment alone in the container. */
fun FragmentManager.showFragment(fragment: Fragment, containerId: Int, enterAnim: Int = 0, exitAnim: Int = 0) {
    replaceFragment(fragment, containerId, enterAnim, exitAnim)
}
