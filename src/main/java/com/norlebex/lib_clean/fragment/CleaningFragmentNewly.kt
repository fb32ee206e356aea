/*
 * Shows the cleaning animation while counting a junk amount down to zero, then hands over to
 * CleanActivity's result screen. initViews stretches the Lottie view to the display size and calls
 * setupAnimation, which starts the Lottie playback and then startAnimator. The ValueAnimator's
 * update listener writes the countdown into the progress text; once it falls below 0.1, the
 * listener stops both animations and calls showCleanResult with the amount in bytes. The fragment
 * must sit in a CleanActivity and be created through newInstance, since both are assumed with
 * casts and !!. onDestroy detaches and cancels the animator so no update runs after the fragment
 * is gone.
 */
package com.norlebex.lib_clean.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.norlebex.base.ui.mvp.BaseLifecycleFragment
import com.norlebex.base.utils.StatusBarUtils
import com.norlebex.lib_clean.CleanActivity
import com.norlebex.lib_clean.R

import org.apache.commons.lang3.RandomUtils

class CleaningFragmentNewly : BaseLifecycleFragment<CleaningPresenter?>(),
    CleaningContract.IView, View.OnClickListener {

    companion object {
        /**
         * Stores the amount under "size"; startAnimator treats 0 as missing and replaces it with a
         * random value between 1.5 and 3.3.
         */
        fun newInstance(size: Float): CleaningFragmentNewly {
            val fragment = CleaningFragmentNewly()
            val bundle = Bundle()
            bundle.putFloat("size", size)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Amount being cleaned, in the units shown on screen; multiplied by 1024 three times when
     * passed on as bytes.
     */
    private var cleanSize = 0F
    /**
     * Holds the animator start value (cleanSize * 100) until the first update, then the last
     * displayed amount.
     */
    private var progress = 0F
    var animator: ValueAnimator? = null



    override fun getLayoutId(): Int {
        return R.layout.fragment_cleaning_newly
    }

    @SuppressLint("WrongConstant")
    override fun initViews(view: View) {
        // activity!! throws if the fragment is not attached when views are set up.
        val mActivity = activity!!
        StatusBarUtils.setColor(mActivity, resources.getColor(R.color.new_home_green))
        // 让动画铺满整个屏幕
        try {
            // Any failure while sizing the view is printed, and the animation still starts below.
            val layoutParams = this.view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.layoutParams
            val display = (context as Activity).windowManager.defaultDisplay
            val w = display.width
            val h = display.height
            layoutParams.width = w
            layoutParams.height = h
            this.view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupAnimation()


    }

    /**
     * 设置动画
     */
    private fun setupAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.run {
            this.addLottieOnCompositionLoadedListener(CleaningAnimationListener())
        }
        view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.run {
            this.playAnimation()
        }
        startAnimator()
    }

    override fun createPresenter(): CleaningPresenter {
        return CleaningPresenter(this)
    }











    private fun startAnimator() {
        // arguments!! throws unless the fragment was built through newInstance or given arguments
        // some other way.
        cleanSize = arguments!!.getFloat("size", 0F)
        if (cleanSize == 0F) {
            cleanSize = RandomUtils.nextFloat(1.5F, 3.3F)
        }
        // Scaled by 100 and divided back on each update, e.g. 2.5 becomes 250 and animates from
        // 250 down to 0 over 4500 ms.
        progress = cleanSize * 100


        // Drops an earlier animator first so an older countdown stops writing the text.
        animator?.run {
            this.removeAllUpdateListeners()
            this.cancel()
        }
        animator = ValueAnimator.ofFloat(progress, 0F)
        animator!!.addUpdateListener { ani ->
            try {
                if (ani?.animatedValue != null) {
                    progress = ani.animatedValue as Float
                    progress /= 100F

                    var progressStr = progress.toString()

                    // Cuts the text to four characters without rounding, e.g. 1.2537 shows as 1.25
                    // and 10.25 as 10.2.
                    if (progressStr.length > 4) {
                        progressStr = progressStr.substring(0, 4)
                    }

                    // Below 0.1 (an animated value under 10) the countdown ends without waiting
                    // for 0: the text shows 0.00 and the result gets cleanSize in bytes, e.g. 2.5
                    // gives 2684354560.
                    if (progress < 0.1) {
                        view?.findViewById<TextView>(R.id.progress)!!.run {
                            this.text = "0.00"
                        }
                        animator!!.cancel()
                        view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.run {
                            this.cancelAnimation()
                        }
                        (activity as CleanActivity).showCleanResult((cleanSize * 1024 * 1024 * 1024).toLong())
                        return@addUpdateListener
                    }
                    view?.findViewById<TextView>(R.id.progress)!!.run {
                        this.text = progressStr
                    }
                } else {
                    view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.run {
                        this.cancelAnimation()
                    }
                    (activity as CleanActivity).showCleanResult((cleanSize * 1024 * 1024 * 1024).toLong())
                }
            } catch (e: Exception) {
                // If handing over to the result screen fails too, the activity is closed rather
                // than left on the countdown. Either way the countdown stops here.
                animator?.cancel()
                try {
                    view?.findViewById<LottieAnimationView>(R.id.cleaning)!!.run {
                        this.cancelAnimation()
                    }
                    (activity as CleanActivity).showCleanResult((cleanSize * 1024 * 1024 * 1024).toLong())
                } catch (e: Exception) {
                    activity?.finish()
                }
                return@addUpdateListener
            }

        }
        animator!!.duration = 4500
        animator!!.start()
    }

    /**
     * Attached in setupAnimation; its callback does nothing with the loaded composition.
     */
    private class CleaningAnimationListener : LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition) {
        }
    }

    override fun onClick(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listeners before cancelling keeps the update listener from touching the
        // destroyed view or calling showCleanResult afterwards.
        if (animator != null) {
            animator?.run {
                this.removeAllUpdateListeners()
                this.removeAllListeners()
                this.cancel()
            }
        }
        if (view?.findViewById<LottieAnimationView?>(R.id.cleaning) != null) {
            view?.findViewById<LottieAnimationView?>(R.id.cleaning)?.cancelAnimation()
        }
    }

    override fun onAdDismissed() {

    }

}
