/*
 * Moves a URL and a UrlOpenerConfig between activities: createIntent packs both into one Bundle
 * under fixed keys, and getUrl and getConfig read them back in the opened activity.
 */
package com.ralranex.adtech.ad.ui.urlopener.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ralranex.adtech.ad.ui.urlopener.UrlOpenerConfig

class WebViewIntent {
  /**
   * Yields null when the activity has no intent or no extra under this key.
   */
  fun getUrl(activity: Activity): String? = activity.intent?.getStringExtra(URL)
  fun getConfig(activity: Activity): UrlOpenerConfig? = activity.intent?.getParcelableExtra(CONFIG)
  fun createIntent(
    sourceActivity: Activity,
    activityToOpen: Class<out Any>,
    url: String,
    config: UrlOpenerConfig,
  ): Intent =
    Intent(sourceActivity, activityToOpen).apply {
      val bundle =
        Bundle().apply {
          putString(URL, url)
          putParcelable(CONFIG, config)
        }
      this.putExtras(bundle)
    }

  companion object {
    private const val URL = "URL_TO_LOAD"
    private const val CONFIG = "AD_CLICK_PLUGIN_CONFIG"
  }
}
