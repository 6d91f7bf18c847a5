package com.veltavo.tve.ui.components.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.core.view.ViewCompat
import timber.log.Timber

/**
 * Accessibility and intent helpers shared by the cards, the toolbars and the link utilities.
 */
object AccessibilityUtils {

    private const val MY_LIST_PAGE = "my-list"
    private const val CHROME_PACKAGE = "com.android.chrome"

    /** Set by the toolbars once the user has moved back with accessibility focus. */
    @set:JvmName("updateEnabled")
    var enabled: Boolean = false
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Each view of a section announces the section title after its own description; sectionName
     * is the id or name of the item the views belong to.
     */
    fun setSectionAccessibility(sectionViews: List<View?>, sectionName: String?, section: String) {
        sectionViews.filterNotNull().forEach { view ->
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setStateDescription(view, section.ifEmpty { null })
            if (view.contentDescription.isNullOrEmpty() && !sectionName.isNullOrEmpty()) {
                view.contentDescription = sectionName
            }
        }
    }

    fun setContentDescriptions(views: List<View?>, description: String?) {
        views.filterNotNull().forEach { it.contentDescription = description }
    }

    /** True when the page's alias or parameters name the My List page. */
    fun isMyListPage(page: Any?): Boolean = page?.toString()?.contains(MY_LIST_PAGE) == true

    fun createViewIntent(url: String?): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty()))

    fun isChromeInstalled(activity: Activity?): Boolean = activity?.let {
        try {
            it.packageManager.getPackageInfo(CHROME_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    } ?: false

    /** A missing handler is logged instead of crashing the caller. */
    fun startActivitySafely(intent: Intent, context: Context) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e("No activity found for $intent: ${e.message}")
        }
    }
}

fun List<View?>.setSectionAccessibility(sectionName: String?, section: String) =
    AccessibilityUtils.setSectionAccessibility(this, sectionName, section)

fun setContentDescriptions(views: List<View?>, description: String?) =
    AccessibilityUtils.setContentDescriptions(views, description)
