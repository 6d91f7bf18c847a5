package com.veltavo.tve.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.webkit.WebView
import com.veltavo.common.isNotNull
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import timber.log.Timber

internal fun String.hasQueryParameter(queryParameter: String): Boolean {
    val uri = Uri.parse(this)
    val queryNames = uri.queryParameterNames
    return queryNames.isNotEmpty() && queryNames.contains(queryParameter)
}

internal fun String.Companion.emptyString(): String = ""

internal fun String.getQueryParameterOrEmpty(queryParameter: String): String {
    val uri = Uri.parse(this)

    return uri.getQueryParameter(queryParameter) ?: String.emptyString()
}

/**
 * In "intent:" URLs apps can be referenced by the domain. This code picks up that particular
 * case to find out which app to use. Otherwise it loads the browser fallback URL in the WebView.
 */
internal fun String.handleIntentUrl(context: Context, view: WebView?): Boolean {
    try {
        val intent = Intent.parseUri(this, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            // No application can handle this intent
            // Fetch fallbackUrl and load web page instead
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (fallbackUrl != null) {
                view?.loadUrl(fallbackUrl)
                return true
            }
            false
        }
    } catch (e: Exception) {
        Timber.e("Can't resolve intent:// $e")
    }
    return false
}

internal fun String.openInGoogleDocsViewer(view: WebView?): Boolean {
    try {
        view?.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=$this")
    } catch (e: Exception) {
        val error = "Link cannot be opened/ $e"
        Timber.e(error)
        return false
    }

    return true
}

/**
 * To be used to check if the given string contains only digits
 *
 * returns true if the given string contains only digits
 * returns false otherwise
 */
fun String.isNumeric(): Boolean {

    for (char in this) {
        if (!Character.isDigit(char)) {
            return false
        }
    }

    return true
}

fun String.isPersonalizedAiRail() =
    contains("personalized-ai-rail")

// If Chrome is not installed, then open the URL on a browser
fun openInBrowser(url: String?, activity: Activity?) {
    activity?.let {
        val intent = AccessibilityUtils.createViewIntent(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AccessibilityUtils.startActivitySafely(intent, it)
    }
}

// If Chrome is installed, then open the URL on a Chrome browser
fun openInChrome(url: String?, activity: Activity?) {
    activity?.let {
        val intent = AccessibilityUtils.createViewIntent(url)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        AccessibilityUtils.startActivitySafely(intent, it)
    }
}

// Open the URL clicked to be opened on a Chrome browser, if installed on the device. Else open the
// URL on a browser
fun String.openUrl(activity: Activity?) {
    if (AccessibilityUtils.isChromeInstalled(activity)) {
        openInChrome(this, activity)
    } else {
        openInBrowser(this, activity)
    }
}

fun String.launchPackageOrMarket(activity: Activity?) {
    val packageName = this

    val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
    activity?.let {
        if (launchIntent.isNotNull()) {
            it.startActivity(launchIntent)
        } else {
            val marketIntent = AccessibilityUtils.createViewIntent("market://details?id=$packageName")
            AccessibilityUtils.startActivitySafely(Intent(marketIntent), it)
        }
    }
}

fun String.ifEmpty(default: String): String {
    return if(this.isEmpty()) default else this
}

fun String.removeSpecialChars(): String = Regex("[()/;]").replace(this, " ")

fun String.sendEmail(context: Context) {
    val mailUrl = this

    val mailTo = MailTo.parse(mailUrl)
    val intent: Intent
    try {
        intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
            putExtra(Intent.EXTRA_TEXT, mailTo.body)
        }
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No email client found
        Timber.e("No email client found ?? $e")
    }
}
