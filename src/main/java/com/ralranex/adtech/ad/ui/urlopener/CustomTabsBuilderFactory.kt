/*
 * Gives DefaultUrlOpener a new Custom Tabs builder on each call.
 */
package com.ralranex.adtech.ad.ui.urlopener

import androidx.browser.customtabs.CustomTabsIntent

internal class CustomTabsBuilderFactory {
    fun createBuilder(): CustomTabsIntent.Builder = CustomTabsIntent.Builder()
}
