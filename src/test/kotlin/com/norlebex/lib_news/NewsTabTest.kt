/*
 * Checks the News tab's BaiduWebNewsFragment in each mode it reads from the "toutiao" section of
 * the app config. news() edits that section and applies it through AppConfig.update, then openNews
 * builds MainActivity and shows tab 1. Tests inspect the status bar colour, which of webView and
 * webViewa is visible, the URL loaded into the WebView inside webView, and what its WebViewClient
 * and key listener do. Links after the first page open NewsDetlisAcitvity, and starting offline
 * shows a retry panel.
 */
package com.norlebex.lib_news

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlebex.TestServer
import com.norlebex.base.data.AppConfig
import com.norlebex.base.net.model.ConfigData
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NewsTabTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Sets the news part of the config (after the app's own init data has landed). */
    private fun news(edit: JsonObject.() -> Unit) {
        // Settling first keeps the app's own init data from landing later and replacing these
        // edits.
        TestServer.settle()
        // The whole current config is parsed and only "toutiao" is edited, so the other sections
        // reach update unchanged.
        val config = JsonParser.parseString(ConfigData.appConfigJson).asJsonObject
        config.getAsJsonObject("toutiao").edit()
        AppConfig.update(config, null, null)
    }

    /** Starts the launcher and shows the News tab. */
    private fun openNews(): Pair<MainActivity, BaiduWebNewsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<LinearLayout>(com.norlebex.lib_main.R.id.main_tabs).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val news = activity.supportFragmentManager.fragments.filterIsInstance<BaiduWebNewsFragment>().single()
        return activity to news
    }

    /**
     * The fragment adds its WebView in code as the first child of the webView layout.
     */
    private fun web(news: BaiduWebNewsFragment): WebView =
        news.requireView().findViewById<LinearLayout>(R.id.webView).getChildAt(0) as WebView

    /**
     * Throws away the starts made during launch, so the next intent read belongs to the link.
     */
    private fun drainStarted() {
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @Test
    fun newsPageLoadsConfiguredUrlAndOpensLaterLinks() {
        news { addProperty("options", 2); addProperty("url", "https://news.example/feed"); addProperty("top_back", "#123456") }
        val (activity, news) = openNews()
        val root = news.requireView()
        // top_back "#123456" becomes the opaque colour 0xFF123456.
        assertEquals(0xFF123456.toInt(), (root.findViewById<View>(R.id.statusBar).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.webView).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.webViewa).visibility)
        val web = web(news)
        val shadow = shadowOf(web)
        assertEquals("https://news.example/feed", shadow.lastLoadedUrl)
        // the first page's own navigation stays in the WebView
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(web, "https://news.example/feed?p=2"))
        // Once the first page has finished, later main-frame links are taken over (true). Each
        // opens NewsDetlisAcitvity, titled "资讯", which loads that link.
        shadow.webViewClient.onPageFinished(web, "https://news.example/feed")
        drainStarted()
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://news.example/a1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, link))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(NewsDetlisAcitvity::class.java.name, started.component!!.className)
        assertEquals("资讯", started.getStringExtra("title"))
        val detail = Robolectric.buildActivity(NewsDetlisAcitvity::class.java, started).setup().get()
        assertEquals("https://news.example/a1", shadowOf(detail.webView).lastLoadedUrl)
        // back: in the WebView while it has history, else the task moves back
        // the stand-in WebView has no key handling of its own, so the fragment's key listener is called
        val keys = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // Back with history calls goBack once. Without history, the task moves back.
        shadow.setCanGoBack(true)
        keys.onKey(web, KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        shadow.setCanGoBack(false)
        keys.onKey(web, KeyEvent.KEYCODE_BACK, back)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun urlTypeTwoAppendsOaidAndBlankUrlFallsBack() {
        // A blank url falls back to a built-in address and a blank top_back to 0xFF1366FE.
        // url_type 2 appends the stored oaid and its 16-character MD5.
        news { addProperty("options", 1); addProperty("url", ""); addProperty("url_type", 2); addProperty("top_back", "") }
        MmkvStore.putValue("oaid", "OAID-1")
        val (_, news) = openNews()
        assertEquals(0xFF1366FE.toInt(), (news.requireView().findViewById<View>(R.id.statusBar).background as ColorDrawable).color)
        assertEquals("https://m.51yangsheng.com/gza-dtq/?oaid=OAID-1&oaidMd5=" + com.norlebex.base.utils.Md5Utils.parseStrToMd5U16("OAID-1"),
            shadowOf(web(news)).lastLoadedUrl)

        news { addProperty("options", 1); addProperty("url", "https://n.example/?a=1"); addProperty("url_type", 2) }
        // With an empty oaid, the 16-character outer id fills both oaid and oaidMd5. The url
        // already has a query, so "&" joins them.
        MmkvStore.putValue("oaid", "")
        val (_, news2) = openNews()
        val id = AppConfig.getOuterId()
        assertEquals(16, id.length)
        assertEquals("https://n.example/?a=1&oaid=$id&oaidMd5=$id", shadowOf(web(news2)).lastLoadedUrl)
    }

    @Test
    fun offlineShowsRetryThatLoadsWhenBack() {
        news { addProperty("options", 2); addProperty("url", "https://news.example/feed") }
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The network is disconnected before the tab opens, so the retry panel shows instead of
        // the page.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val (_, news) = openNews()
        val root = news.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.webViewa).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.webView).visibility)
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // With the network back, retry hides the panel and loads the configured url.
        root.findViewById<View>(R.id.mBtn).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.webViewa).visibility)
        assertEquals("https://news.example/feed", shadowOf(web(news)).lastLoadedUrl)
    }

    @Test
    fun modeThreeShowsConfiguredTabs() {
        // options 3 shows mClBaiDu with one tab for each configured news tab. The first
        // NewTabFragment's WebView loads the expected page.
        news { addProperty("options", 3) }
        val (_, news) = openNews()
        val root = news.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mClBaiDu).visibility)
        val tabs = root.findViewById<TabLayout>(R.id.mTb)
        val expected = AppConfig.getConfig().newsConfig.tabs.map { it.title }
        assertEquals(expected, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val first = news.childFragmentManager.fragments.filterIsInstance<NewTabFragment>().first()
        assertEquals("https://cpu.baidu.com/1022/YOUR_BAIDU_APP_ID/i", shadowOf(first.requireView() as WebView).lastLoadedUrl)
    }

    @Test
    fun encryptsWithTheBuiltInPublicKey() {
        // Only the length of the decoded result is checked, 256 bytes, not its content.
        val sealed = android.util.Base64.decode(BaiduWebNewsFragment().encryptByPublicKey("clientid"), android.util.Base64.DEFAULT)
        assertEquals(256, sealed.size)
    }
}
