package com.veltavo.tve.utils

import android.app.Activity

/**
 * Opens the page at the given URL from an activity.
 */
fun interface PageOpener {

    /**
     * The activity and URL may be null, so implementations must handle both.
     */
    fun openPage(
        activity: Activity?,
        pageUrl: String?,
        navItemIndex: Int
    )
}
