/*
 * View extensions that set a spoken accessibility role, show a content-rating label only when it
 * has text, and overwrite a view's margins.
 */
package com.veltavo.tve.ui.components.utils

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.updateLayoutParams
import com.veltavo.tve.extensions.getUpNextContentRating
import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * This replaces any accessibility delegate already on the view, and the given role is announced as
 * the node's role description.
 */
fun View.setAccessibilityRole(role: String) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(v, info)
            info.roleDescription = role
        }
    })
}

/**
 * The text comes from getUpNextContentRating, and empty text hides the view with GONE so it takes
 * no layout space.
 */
fun AppCompatTextView.bindTextOrHide(listVideoModel: ListVideoModel?) {
    text = getUpNextContentRating(listVideoModel, context)
    visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
}

/**
 * The target defaults to the receiver and all four margins are set, so any left out become 0;
 * updateLayoutParams casts the params and throws if they are not MarginLayoutParams.
 */
fun View.setViewMargins(view: View = this, marginLeft: Int = 0, marginTop: Int = 0, marginRight: Int = 0, marginBottom: Int = 0) {
    view.updateLayoutParams<MarginLayoutParams> { setMargins(marginLeft, marginTop, marginRight, marginBottom) }
}
