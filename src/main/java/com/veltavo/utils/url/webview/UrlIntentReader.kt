package com.veltavo.utils.url.webview

import android.app.Activity
import com.veltavo.utils.url.UrlOpenerConfig

/**
 * Helper class for getting url and config from the intent.
 */
internal class UrlIntentReader {

    /**
     * Returns null when the activity has no intent or the extra is absent.
     */
    fun getUrlToLoad(activity: Activity): String? {
        return activity.intent?.getStringExtra("URL_TO_LOAD")
    }

    /**
     * The extra key must match the one the launching side puts in the intent.
     */
    fun getAdClickPluginConfig(activity: Activity): UrlOpenerConfig? {
        return activity.intent?.getParcelableExtra<UrlOpenerConfig>("AD_CLICK_PLUGIN_CONFIG")
    }
}
