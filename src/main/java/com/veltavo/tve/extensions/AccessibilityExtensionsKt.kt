/*
 * Extension helpers that change what accessibility services learn about a view. Each one installs
 * a new AccessibilityDelegateCompat on the view, which replaces any delegate set before, so only
 * the last helper called on a view takes effect. Every delegate first lets the default
 * implementation fill in the node info and then adjusts it: it adds a labelled click action and
 * marks the node clickable, or marks the node as a heading, or, for toolbars, either sets a
 * content description or marks a heading.
 */
package com.veltavo.tve.extensions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.veltavo.idsgo.R
import com.veltavo.tve.BooleanFlags

/**
 * Sets ACTION_CLICK to [message]
 * @param message the text that gets announced to the screen reader
 */
fun View.setActionLabel(message: String = "Activate") =
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                // The default node setup must run first, so the changes below are added to the
                // standard info rather than being overwritten by it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The label is attached to the standard ACTION_CLICK id, so the view's normal
                // click handling stays in use and only the spoken wording changes.
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        message,
                    )
                )
                // Marking the node clickable makes services offer the click action even on views
                // that were not set clickable themselves.
                info.isClickable = true
            }
        },
    )

fun AppCompatTextView.setHeading() =
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isHeading = true
            }
        },
    )

fun Toolbar.setToolbarHeading() =
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // When the flag is set, the toolbar heading text is used as content description;
                // otherwise the node is marked as a heading.
                if (BooleanFlags.falseValue) {
                    // The string is resolved from the toolbar's own context each time the node
                    // info is built.
                    info.contentDescription =
                        context.resources.getString(R.string.toolbar_heading)
                } else {
                    info.isHeading = true
                }
            }
        },
    )
