/*
 * Opens ad URLs in Custom Tabs and falls back to the WebView launcher when the tab cannot be
 * shown. open builds the intent through the factory and the configurator, launches it, and then
 * checks which activities resolve it. Any other failure is returned as an error result rather than
 * thrown.
 */
package com.ralranex.adtech.ad.ui.urlopener

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.ralranex.adtech.ad.ui.urlopener.webview.WebViewLauncher as WebViewStarter

internal class DefaultUrlOpener(
    private val config: UrlOpenerConfig,
    private val factory: CustomTabsBuilderFactory,
    private val webViewStarter: WebViewStarter,
) : UrlOpener {

    companion object {
        internal fun create(config: UrlOpenerConfig) = DefaultUrlOpener(
            config = config,
            factory = CustomTabsBuilderFactory(),
            webViewStarter = WebViewStarter.create(config)
        )
    }

    override fun open(
        url: String,
        fromActivity: Activity
    ): UrlOpenResult {
        val intent = factory.createBuilder()
            .applyConfig(fromActivity, config)
            .build()
        // launchUrl runs first, so when only a TV stub resolves the intent, the WebView is opened
        // after the stub has already received it.
        return try {
            intent.launchUrl(fromActivity, Uri.parse(url))
            handleUnresolvedIntent(fromActivity, url, intent.intent)
            UrlOpenResult.SuccessResult
        } catch (error: ActivityNotFoundException) {
            webViewStarter.open(fromActivity, url)
            UrlOpenResult.SuccessResult
        } catch (error: Exception) {
            UrlOpenResult.Error(error)
        }
    }



    /**
     * Zero or several matches both give false, so no fallback happens.
     */
    private fun List<ResolveInfo>.hasSingleResolveInfo() = this.size == 1

    /**
     * A null activityInfo yields a null package name and therefore false.
     */
    private fun ResolveInfo.isFrameworkStub(): Boolean = when (activityInfo?.packageName) {
        "com.google.android.tv.frameworkpackagestubs",
        "com.amazon.tv.intentsupport" -> true
        else -> false
    }


    // Falls back to the WebView when the only activity resolving the intent is a TV framework stub
    private fun handleUnresolvedIntent(activity: Activity, url: String, intent: Intent) {
        val resolved = activity.packageManager.queryIntentActivities(intent, 0)
        if (resolved.hasSingleResolveInfo() &&
            resolved.first().isFrameworkStub()) {
            webViewStarter.open(activity, url)
        }
    }
}
