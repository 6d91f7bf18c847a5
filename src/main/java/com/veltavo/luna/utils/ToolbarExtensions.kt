/*
 * Returns the Activity behind the toolbar's parent view context, or null when there is no
 * ViewGroup parent or the context is not an Activity.
 */
package com.veltavo.luna.utils

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar

fun Toolbar.findHostActivity(): Activity? {
    return (parent as? ViewGroup)?.context as? Activity
}
