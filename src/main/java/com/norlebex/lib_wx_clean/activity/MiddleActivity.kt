/*
 * Shows a cleaning animation and then the end page for a clean started elsewhere. showCleaning, a
 * MiddleContract callback, places CleaningFragmentNew with the size extra in battery_container.
 * showCleanResult marks the clean, posts a refresh event and adds the end fragment from
 * endProvider on top. A HideTitleEvent hides the title view.
 */
package com.norlebex.lib_wx_clean.activity

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.norlebex.base.data.CleanState
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.HideTitleEvent
import com.norlebex.base.event.RefreshEvent
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.utils.PageStyle
import com.norlebex.base.utils.StatusBarUtils
import com.norlebex.lib_ad.ad.BaseResultActivity
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_util.SpanUtils
import com.norlebex.lib_util.addFragment
import com.norlebex.lib_util.showFragment
import com.norlebex.lib_wx_clean.R
import com.norlebex.lib_wx_clean.fragment.CleaningFragmentNew


class MiddleActivity : BaseResultActivity<MiddlePresenter>(), MiddleContract.CleaningCallback {
    @Autowired(name = "/lib_end/EndFragment")
    @JvmField
    var endProvider: IEndProvider? = null

    /**
     * Injected from the intent extra of the same name, and stays 0 when that extra is absent.
     */
    @Autowired(name = "SCREEN_FEATURES_STATUS")
    @JvmField
    var screenFeaturesStatus = 0
    override fun getLayoutId(): Int {
        return R.layout.battery_layout_activity
    }

    override fun initView() {
        super.initView()
        pageStyle = PageStyle.CLEAN
        applyPageStyle()
        StatusBarUtils.setColor(this, resources.getColor(R.color.new_home_green))
    }


    /**
     * A missing size extra gives 0; this screen passes mode 2, while FileSelectActivity passes 1.
     */
    override fun showCleaning() {
        supportFragmentManager.showFragment(
            CleaningFragmentNew.newInstance(
                intent.getLongExtra(
                    "size",
                    0L
                ), 2
            ), R.id.battery_container
        )
    }

    override fun initData() {
    }

    override fun showLoading() {}
    override fun createPresenter(): MiddlePresenter {
        return MiddlePresenter(this)
    }

    fun showCleanResult(size: Long) {
        // The statistics name comes from the umname extra and is null if the caller did not set
        // it.
        val result = intent.getStringExtra("umname")
        val cleanSize = FileSizeUtils.format(size).value + FileSizeUtils.format(size).unit
        CleanState.markCleaned()
        val builder = SpanUtils()
            .append("已清理").append(cleanSize).append("垃圾").create()
        EventBus.post(RefreshEvent(4121))
        // Unlike FileSelectActivity, the end fragment is added even for a zero size, and it is
        // added rather than replacing the cleaning fragment.
        supportFragmentManager.addFragment(
            endProvider!!.getEndFragment("清理完成", builder, result, {
                StatusBarUtils.setColor(this, resources.getColor(R.color.new_home_green))
            }), R.id.battery_container, R.anim.fragment_enter_anim, R.anim.fragment_ext_anim
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the activity no longer holds the provider after it is destroyed.
        endProvider = null
    }

    /**
     * Hides the title for a HideTitleEvent, then always passes the event on to the base handler.
     */
    override fun onEvent(event: Any) {
        if (event is HideTitleEvent) {
            findViewById<TextView>(R.id.mtitle)!!.visibility = View.GONE

        }
        super.onEvent(event)
    }
}
