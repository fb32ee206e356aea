package com.norlebex.lib_main

import android.graphics.Color
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.data.AppConfig
import com.norlebex.base.ui.BaseActivity
import com.norlebex.base.ui.BaseFragment
import com.norlebex.lib_home.ui.MainFragment
import com.norlebex.lib_me.MyFragment
import com.norlebex.lib_news.BaiduWebNewsFragment
import com.norlebex.lib_news.CpuVideoFragment

/**
 * The launcher: the Home, News, Video and Me tabs in a pager with a tab bar.
 */
@Route(path = "/lib_main/MainActivity")
class MainActivity : BaseActivity() {
    private val tabs: List<Fragment> = listOf(MainFragment(), BaiduWebNewsFragment(), CpuVideoFragment(), MyFragment())
    private lateinit var pager: ViewPager

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        AppConfig.recordFirstOpen()
        pager = findViewById(R.id.main_pager)
        pager.offscreenPageLimit = tabs.size - 1
        pager.adapter = TabAdapter()
        val bar = findViewById<LinearLayout>(R.id.main_tabs)
        for (i in 0 until bar.childCount) {
            bar.getChildAt(i).setOnClickListener { pager.currentItem = i }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = markTab(bar, position)
        })
        markTab(bar, 0)
    }

    private fun markTab(bar: LinearLayout, selected: Int) {
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as TextView).setTextColor(Color.parseColor(if (i == selected) "#45E59C" else "#666666"))
        }
    }

    /** The shown tab sees the key first. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val tab = tabs[pager.currentItem] as BaseFragment
        return tab.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Tells each tab through setMenuVisibility when it becomes the shown one. A tab that is not yet
     * added is told once its transaction has run, so it is attached when it reacts.
     */
    private inner class TabAdapter : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var pending: Pair<Int, Any>? = null

        override fun getCount() = tabs.size

        override fun getItem(position: Int) = tabs[position]

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            if ((item as Fragment).isAdded) {
                super.setPrimaryItem(container, position, item)
            } else {
                pending = position to item
            }
        }

        override fun finishUpdate(container: ViewGroup) {
            super.finishUpdate(container)
            pending?.let { (position, item) ->
                pending = null
                super.setPrimaryItem(container, position, item)
                super.finishUpdate(container)
            }
        }
    }
}
