/*
 * Runs the junk-cleaning screen. On start it records an entry statistic and loads ads, then either
 * shows the cleaning animation fragment or, when CleanTimeStore reports a recent clean, jumps
 * straight to the result. CleaningFragmentNewly calls back into showCleanResult when its countdown
 * ends. That method saves the clean time, builds the result text and swaps in the end fragment
 * from the injected IEndProvider, in the same container. The route extras decide which statistic
 * names are used and how large the animated amount is.
 */
package com.norlebex.lib_clean

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RefreshEvent
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.utils.ResultType
import com.norlebex.base.utils.StatusBarUtils
import com.norlebex.lib_ad.ad.BaseResultActivity
import com.norlebex.lib_ad.ad.AdManager
import com.norlebex.lib_clean.fragment.CleaningFragmentNewly
import com.norlebex.lib_util.SpanUtils
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_util.showFragment


import org.apache.commons.lang3.RandomUtils

@Route(path = "/lib_clean/CleanActivity")
class CleanActivity : BaseResultActivity<CleanPresenter?>(), CleanContract.IView {
    var cleanedSize: Long = 0
    var cleaned = false


    @Autowired(name = "SCREEN_FEATURES_STATUS")
    @JvmField
    var screenFeaturesStatus: Int = 0

    @Autowired(name = "size")
    @JvmField
    var size: String? = null

    /**
     * Entry source read by initViews and showCleanResult: 1 and 2 pick their own statistic names
     * and any other value falls back to the default ones; 1 also ignores size and animates a
     * random amount.
     */
    @Autowired(name = "open_in_screen")
    @JvmField
    var openInScreen: Int = 0

    /**
     * Filled by the injector by navigating to this path; showCleanResult dereferences it with !!,
     * so a missing provider throws there.
     */
    @Autowired(name = "/lib_end/EndFragment")
    @JvmField
    var endProvider: IEndProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clean
    }

    override fun initViews() {
        super.initViews()
        adType = ResultType.CLEAN
        when (openInScreen) {
            1 -> {
            }
            2 -> StatisticsHelper.onEvent("um_tongzhi_qingli")
            else -> StatisticsHelper.onEvent("um_laji")
        }
        StatusBarUtils.setColor(this, Color.parseColor("#45E59C"))
        val extras = intent.extras //获取意图的数据
        // Re-reads the same extra the injector already set; extras!! throws if the activity was
        // started without any extras.
        size = extras!!.getString("size") //得值
        //请求广告
        loadAd()
        val manager = AdManager.getInstance()!!
        manager.preloadAds()
        // A recent clean skips the animation and shows the result with size 0, which takes the
        // zero branch of showCleanResult.
        if (CleanTimeStore.isCleanedRecently()) {
            showCleanResult(0L)
        } else {
            if (openInScreen == 1) {
                showCleaningFragment(RandomUtils.nextFloat(1.5F, 3.3F))
            } else {
                if (size != null) {
                    // Appending "0" keeps a decimal value unchanged, e.g. "1.5" becomes "1.50" and
                    // parses to 1.5F; toFloat throws NumberFormatException on a non-numeric
                    // string.
                    size =
                        size.toString() + "0"
                    showCleaningFragment(size!!.toFloat())
                } else {
                    showCleaningFragment(RandomUtils.nextFloat(1.5F, 3.3F))
                }
            }
        }
    }

    private fun showCleaningFragment(size: Float) {
        supportFragmentManager.showFragment(
            CleaningFragmentNewly.newInstance(size),
            R.id.mContainer,
            R.anim.fragment_enter_anim,
            R.anim.fragment_ext_anim
        )
    }

    override fun onAdDismissed() {

    }

    override fun createPresenter(): CleanPresenter {
        return CleanPresenter(this)
    }


    /**
     * Called either from initViews with 0 or from the fragment's countdown with the cleaned amount
     * in bytes.
     */
    fun showCleanResult(size: Long) {
        //统计-完成
        val theme = if (openInScreen == 1) {
            "um_dingshi_dian_wan"
        } else if (openInScreen == 2) {
            "um_tongzhi_qingli_wan"
        } else {
            "um_laji_wan"
        }
        // Saving the time here is what makes isCleanedRecently true on the next launch, so later
        // entries within that window come straight to this method.
        CleanTimeStore.saveCleanTime()
        cleaned = false

        // Joins the value and unit from FileSizeUtils into the amount shown in the result text.
        val sb = FileSizeUtils.format(size).value + FileSizeUtils.format(size).unit
        var builder = SpannableStringBuilder()

        // Non-zero sizes come from the finished countdown and show the amount; zero comes from the
        // recent-clean path and shows only the label, with a different title and status bar
        // colour.
        if (size != 0L) {
            builder = SpanUtils().append("已清理").append(sb).setForegroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.comm_white_fff
                )
            ).append(
                "垃圾"
            ).create()
            supportFragmentManager.showFragment(
                endProvider!!.getEndFragment("清理完成", builder, theme) {
                    StatusBarUtils.setColor(this, resources.getColor(R.color.new_home_green))
                },
                R.id.mContainer,
                R.anim.fragment_enter_anim,
                R.anim.fragment_ext_anim
            )
        } else {
            builder = SpanUtils().append("已清理").create()
            supportFragmentManager.showFragment(
                endProvider!!.getEndFragment(resources.getString(R.string.home_clean), builder, theme) {
                    StatusBarUtils.setColor(this, resources.getColor(R.color.home_45E59C))
                },
                R.id.mContainer,
                R.anim.fragment_enter_anim,
                R.anim.fragment_ext_anim
            )
        }
        // Posted after the end fragment is shown, on every call of this method.
        EventBus.post(RefreshEvent(4113))
    }
}
