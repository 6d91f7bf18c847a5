package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.veltavo.luna.presentation.dialog.DialogActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * In-app web view: WebViewActivity loads the page it is given (a stand-in server page) under
 * the given title, shows it once loaded, and hands a mailto: link to the email app; without a
 * title it shows its load error dialog, whose close button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class WebViewJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theWebViewLoadsTheGivenPageSendsMailLinksToTheEmailAppAndClosesFromItsErrorDialog() {
        val url = server.base + "/web/terms"
        val intent = Intent(ListJobs.start(), WebViewActivity::class.java)
            .putExtra("url_extra", url).putExtra("title", "Terms of Use").putExtra("alias", "terms-link")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().visible().get()
        val webView = AccountJobs.find<WebView>(activity)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue("Terms" in AccountJobs.fetch(url))
        assertEquals("Terms of Use", activity.supportActionBar?.title?.toString())

        val client = shadowOf(webView).webViewClient
        client.onPageFinished(webView, url)
        assertEquals(View.VISIBLE, webView.visibility)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@example.com")))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        // Without a title the page shows its load error dialog (retry, close); the viewer taps close.
        val untitled = Robolectric.buildActivity(WebViewActivity::class.java, Intent(intent).apply { removeExtra("title") }).setup().get()
        val dialog = shadowOf(untitled).nextStartedActivityForResult
        shadowOf(untitled).receiveResult(dialog.intent, Activity.RESULT_OK,
            Intent().putExtra(DialogActivity.KEY_RESULT, DialogActivity.RESULT_NEGATIVE_BUTTON))
        assertTrue(untitled.isFinishing)
    }

    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("web-view")
    }
}
