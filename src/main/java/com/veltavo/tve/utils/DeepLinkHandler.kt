/*
 * Opens deep links as generic view intents, falling back to the splash launcher when the URL is
 * null or empty or no activity can handle it. It also opens pages through a page opener once an
 * activity is found from the given context.
 */
package com.veltavo.tve.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.veltavo.tve.extensions.findActivity
import timber.log.Timber

class DeepLinkHandler(
    private val splashActivityLauncher: ResourceProvider,
    private val myListActivityLauncher: PageOpener
) {

    fun openSplash(context: Activity) {
        splashActivityLauncher.launch(context)
    }

    fun openDeeplink(url: String?, context: Activity) {
        if (!url.isNullOrEmpty()) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Timber.e(e, "Deeplink couldn't open the targeted activity")
                openSplash(context)
            }
        } else {
            openSplash(context)
        }
    }

    fun openPageFromUrl(context: Context, pageUrl: String, currentNavIndex: Int) {
        // Nothing opens when the context does not resolve to an activity.
        context.findActivity()?.let { activity ->
            myListActivityLauncher.openPage(activity = activity, pageUrl = pageUrl, navItemIndex = currentNavIndex)
        }
    }
}
