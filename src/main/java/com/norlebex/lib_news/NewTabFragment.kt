package com.norlebex.lib_news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.norlebex.base.data.AppConfig

/**
 * One news channel: the channel's content page (the form of BaiduWebNewsFragment.url, with the
 * channel id and the configured content app id) in a WebView.
 */
class NewTabFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(inflater.context)
        web.webViewClient = WebViewClient()
        web.settings.javaScriptEnabled = true
        val channel = arguments?.getString(ARG_CHANNEL).orEmpty()
        web.loadUrl("https://cpu.baidu.com/$channel/${AppConfig.getConfig().cpuAppId}/i")
        return web
    }

    companion object {
        private const val ARG_CHANNEL = "channel"

        @JvmStatic
        fun newInstance(channelId: String): NewTabFragment =
            NewTabFragment().apply { arguments = Bundle().apply { putString(ARG_CHANNEL, channelId) } }
    }
}
