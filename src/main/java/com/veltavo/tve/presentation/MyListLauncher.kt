/*
 * Routes page-open requests to the My List modal activity, passing the chosen tab index as a
 * request parameter.
 */
package com.veltavo.tve.presentation

import android.app.Activity
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.utils.PageOpener

/**
 * A null activity makes the opener do nothing, and a null url becomes an empty string.
 */
val modalLauncher: PageOpener = PageOpener { activity, pageUrl, selectedTabIndex ->
    if (activity != null) openMyList(activity, pageUrl.orEmpty(), selectedTabIndex)
}

/** The page opener the app binds: My List pages open in their modal activity. */
fun createPageOpener(): PageOpener = modalLauncher

fun openMyList(context: Activity, pageUrl: String, pageIndex: Int) {
    val customArgs = mutableMapOf<String, String>()
    // The index travels as text; for example, 2 becomes "2" under SELECTED_TAB_INDEX. The url also
    // serves as the page name.
    customArgs["SELECTED_TAB_INDEX"] = pageIndex.toString()
    MyListActivity.launch(
        context, PageLoadRequest(
            url = pageUrl,
            pageName = pageUrl,
            contentLinkType = ContentLinkType.URL,
            params = customArgs
        )
    )
}
