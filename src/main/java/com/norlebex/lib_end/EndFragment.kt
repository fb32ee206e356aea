package com.norlebex.lib_end

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.AppConfig
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.ui.EndBaseFragment
import com.norlebex.base.ui.mvp.BasePresenter
import com.norlebex.base_shandian.callback.FragmentCallback
import com.norlebex.lib_ad.ad.banner.BannerAd

/**
 * The result page after a clean: its title, what was cleaned, and the page's banner once the
 * screen's ad is done. The callback runs when the page shows.
 */
class EndFragment : EndBaseFragment<BasePresenter<*>>() {
    private var callback: FragmentCallback? = null
    private var banner: BannerAd? = null

    override fun getLayoutId(): Int = R.layout.fragment_end

    override fun createPresenter(): BasePresenter<*>? = null

    override fun initViews(view: android.view.View) {}

    override fun initData() {
        refreshData()
        initListeners()
        arguments?.getString(ARG_EVENT)?.let { StatisticsHelper.onEvent(it) }
        callback?.onFragmentShown()
    }

    override fun refreshData() {
        findViewById<TextView>(R.id.end_title).text = arguments?.getCharSequence(ARG_TITLE)
        findViewById<TextView>(R.id.end_text).text = arguments?.getCharSequence(ARG_TEXT)
    }

    override fun initListeners() {}

    override fun onAdComplete() {
        if (banner == null && view != null) {
            banner = BannerAd(activity, AppConfig.getAdConfig().nativeAd.adId, findViewById<FrameLayout>(R.id.end_ad), "")
            banner!!.loadAd()
        }
    }

    override fun onDestroyView() {
        banner?.destroy()
        banner = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"
        private const val ARG_EVENT = "event"

        @JvmStatic
        fun newInstance(title: CharSequence?, text: CharSequence?, event: String?, callback: FragmentCallback?) =
            EndFragment().apply {
                arguments = android.os.Bundle().apply {
                    putCharSequence(ARG_TITLE, title)
                    putCharSequence(ARG_TEXT, text)
                    putString(ARG_EVENT, event)
                }
                this.callback = callback
            }
    }
}

/**
 * Makes the result page; every form gives the same page with what it is handed.
 */
@Route(path = "/lib_end/EndFragment")
class EndProvider : IEndProvider {
    override fun init(context: Context?) {}

    override fun getEndFragment(type: String?, titleText: CharSequence?, webUrl: String?, callback: FragmentCallback?) =
        EndFragment.newInstance(type, titleText, webUrl, callback)

    override fun createFragmentWithUrl(type: String?, titleText: CharSequence?, webUrl: String?) =
        EndFragment.newInstance(type, titleText, webUrl, null)

    override fun createFragmentWithTitle(type: String?, titleText: CharSequence?) =
        EndFragment.newInstance(type, titleText, null, null)

    override fun createFragmentWithExtras(type: String?, extra: String?, title: CharSequence?, callback: FragmentCallback?) =
        EndFragment.newInstance(title, extra, type, callback)

    override fun createFragmentWithListener(type: String?, title: CharSequence?, callback: FragmentCallback?) =
        EndFragment.newInstance(title, null, type, callback)

    override fun createFragmentWithState(type: String?, title: CharSequence?, callback: FragmentCallback?) =
        EndFragment.newInstance(title, null, type, callback)
}
