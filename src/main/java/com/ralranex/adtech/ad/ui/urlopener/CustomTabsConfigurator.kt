/*
 * Copies a UrlOpenerConfig onto a Custom Tabs builder. The title and share menu follow the flags,
 * and each bar color is set only when findColor resolves its resource.
 */
package com.ralranex.adtech.ad.ui.urlopener

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent

internal fun CustomTabsIntent.Builder.applyConfig(
    context: Context,
    config: UrlOpenerConfig
) = apply {
    setShowTitle(config.externalPageShowTitle)
    if (config.externalPageShowShareMenu) addDefaultShareMenuItem()
    context.findColor(config.externalPageToolbarColor)?.let { setToolbarColor(it) }
    context.findColor(config.externalPageNavigationBarColor)?.let { setNavigationBarColor(it) }
}
