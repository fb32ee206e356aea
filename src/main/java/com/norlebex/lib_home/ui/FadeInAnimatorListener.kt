/*
 * Makes the given view visible as soon as an animation starts, so that a fade-in can be seen. The
 * view must be non-null by then.
 */
package com.norlebex.lib_home.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeInAnimatorListener(private val view: View?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view!!.visibility = View.VISIBLE
    }
}
