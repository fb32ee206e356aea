/*
 * Checks WeChatShare against WeChat set up inside Robolectric: package com.tencent.mm with a
 * launcher activity, plus WeChatProvider at the SDK's provider authority. Each share and the login
 * are read back by parsing the extras of the Intent the SDK started into the SDK's request types,
 * and the mini-program launch shows up as a provider query. Without the package, every call except
 * a null-bitmap image share toasts and nothing starts. The clipboard helpers are checked against
 * ClipboardManager.
 */
package com.norlebex.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** WeChat's provider: records the queries the SDK makes (the mini-program launch goes through it). */
class WeChatProvider : ContentProvider() {
    /**
     * Lives for the whole JVM, so earlier tests' queries stay; checks read only the last entry.
     */
    companion object { val queries = mutableListOf<String>() }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, args: Array<out String>?, o: String?): Cursor? {
        // Records the path's last segment and the selection args joined by ", ", so an empty arg
        // shows as nothing between commas.
        queries.add(uri.lastPathSegment + " " + args?.joinToString())
        return null
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class WeChatShareTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val shadowApp get() = shadowOf(app)

    @Before
    fun freshApi() {
        // the shared IWXAPI keeps the first Application it saw; each test has a new one
        WeChatShare::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Makes WeChat look installed to the package manager and answers the SDK's provider queries
     * with WeChatProvider.
     */
    private fun installWeChat() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        Robolectric.setupContentProvider(WeChatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
    }

    /**
     * Pops the most recent started activity and requires it to target WeChat by component or,
     * failing that, by package.
     */
    private fun sentToWeChat(): Intent {
        val intent = shadowApp.nextStartedActivity
        assertEquals("com.tencent.mm", intent.component?.packageName ?: intent.`package`)
        return intent
    }

    @Test
    fun sharesLoginAndMiniProgramGoToWeChat() {
        installWeChat()
        WeChatShare.shareText(app, "hello", SendMessageToWX.Req.WXSceneTimeline)
        // Req(Bundle) reads back the fields the SDK wrote into the extras.
        val text = SendMessageToWX.Req(sentToWeChat().extras)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene)
        assertEquals("hello", (text.message.mediaObject as WXTextObject).text)
        // The text is also set as the message description.
        assertEquals("hello", text.message.description)

        val bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        WeChatShare.shareImage(app, bmp, SendMessageToWX.Req.WXSceneSession)
        val image = SendMessageToWX.Req(sentToWeChat().extras)
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene)
        assertTrue((image.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        assertTrue(image.message.thumbData.isNotEmpty())
        // shareImage recycles the bitmap it was given, so callers must not draw with it
        // afterwards.
        assertTrue(bmp.isRecycled)

        WeChatShare.shareWebpage(app, "https://example.org/a", "title", "desc", SendMessageToWX.Req.WXSceneFavorite)
        val web = SendMessageToWX.Req(sentToWeChat().extras)
        assertEquals("https://example.org/a", (web.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("title", web.message.title)
        assertEquals("desc", web.message.description)
        // A thumbnail is set although none was passed in.
        assertTrue(web.message.thumbData.isNotEmpty())

        WeChatShare.loginWeChat(app)
        val login = SendAuth.Req(sentToWeChat().extras)
        assertEquals("snsapi_userinfo", login.scope)
        assertEquals("test_login", login.state)

        WeChatShare.launchMiniProgram(app)
        // The launch starts WeChat's main activity, and its request appears as the provider query
        // checked next.
        assertEquals(Intent.ACTION_MAIN, sentToWeChat().action)
        assertEquals("launchWXMiniprogram ${WeChatShare.APP_ID}, YOUR_MINI_PROGRAM_ID, , 0, ", WeChatProvider.queries.last())
        // No call in the installed run showed a toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun withoutWeChatEachSendToastsAndSendsNothing() {
        // A null bitmap shows no toast even with WeChat missing.
        WeChatShare.shareImage(app, null, 0)
        assertEquals(0, ShadowToast.shownToastCount())

        WeChatShare.shareText(app, "hello", 0)
        WeChatShare.shareImage(app, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 0)
        WeChatShare.shareWebpage(app, "https://example.org/a", "t", "d", 0)
        WeChatShare.loginWeChat(app)
        WeChatShare.launchMiniProgram(app)
        // Each of the next five calls toasts once, for 5 in all.
        assertEquals(5, ShadowToast.shownToastCount())
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast())
        assertNull(shadowApp.nextStartedActivity)
    }

    @Test
    fun clipboardCopyAndRead() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", WeChatShare.getClipboardText())
        WeChatShare.copyToClipboard("邀请码 123")
        assertEquals("邀请码 123", WeChatShare.getClipboardText())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("邀请码 123", clipboard.primaryClip!!.getItemAt(0).text)
        // A clip holding only a URI has no text, so it reads as an empty string.
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/1")))
        assertEquals("", WeChatShare.getClipboardText())
    }
}
