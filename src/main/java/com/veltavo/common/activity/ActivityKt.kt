package com.veltavo.common.activity

import android.app.Activity
import android.view.View

fun findRootView(activity: Activity): View {
    // The content frame's root view is the window's top view, not the content frame itself.
    return activity.findViewById<View>(android.R.id.content).rootView
}

/**
 * The activity's root view, as [findRootView] finds it.
 */
val Activity.root: View
    get() = findRootView(this)

/** Extension form of [findRootView]. */
@JvmName("findRootViewOf")
fun Activity.findRootView(): View = findRootView(this)
