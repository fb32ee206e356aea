package com.norlebex.base.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.norlebex.base.R
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.HideTitleEvent
import com.norlebex.lib_util.FileSizeUtils

/**
 * The cleaning run: plays the animation while the size counts down to zero, then hands the size on
 * to the screen through onCleaningFinished.
 */
abstract class CleaningCountdownFragment : BaseFragment() {
    private var animator: ValueAnimator? = null

    protected val size: Long get() = arguments?.getLong(ARG_SIZE) ?: 0L
    protected val mode: Int get() = arguments?.getInt(ARG_MODE) ?: 0

    override fun getLayoutId(): Int = R.layout.fragment_cleaning_newly

    override fun initView() {
        EventBus.post(HideTitleEvent())
        findViewById<LottieAnimationView>(R.id.cleaning).playAnimation()
        val progress = findViewById<TextView>(R.id.progress)
        animator = ValueAnimator.ofFloat(size.toFloat(), 0f).apply {
            duration = 3000
            addUpdateListener {
                val left = FileSizeUtils.format((it.animatedValue as Float).toLong())
                progress.text = left.value + left.unit
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    findViewById<LottieAnimationView>(R.id.cleaning).cancelAnimation()
                    onCleaningFinished(size)
                }
            })
            start()
        }
    }

    /** The run is over; size is what was cleaned, in bytes. */
    protected abstract fun onCleaningFinished(size: Long)

    override fun onDestroyView() {
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val ARG_SIZE = "size"
        const val ARG_MODE = "mode"

        @JvmStatic
        fun args(size: Long, mode: Int) = Bundle().apply {
            putLong(ARG_SIZE, size)
            putInt(ARG_MODE, mode)
        }
    }
}
