/*
 * Starts a web view screen for a URL, choosing TvWebViewActivity when the activity reports
 * isTvDevice and WebViewActivity otherwise, and passes the launcher's fixed config through
 * WebViewIntent's extras.
 */
package com.ralranex.adtech.ad.ui.urlopener.webview

import android.app.Activity
import com.veltavo.player.utils.isTvDevice
import com.ralranex.adtech.ad.ui.urlopener.UrlOpenerConfig

class WebViewLauncher(private val config: UrlOpenerConfig, private val webViewIntent: WebViewIntent) {
  fun open(activity: Activity, url: String) {
    activity.startActivity(
      webViewIntent.createIntent(
        sourceActivity = activity,
        activityToOpen = if (activity.isTvDevice) TvWebViewActivity::class.java else WebViewActivity::class.java,
        url = url,
        config = config,
      ),
    )
  }

  companion object Factory {
    fun create(config: UrlOpenerConfig): WebViewLauncher = WebViewLauncher(config, WebViewIntent())
  }
}
