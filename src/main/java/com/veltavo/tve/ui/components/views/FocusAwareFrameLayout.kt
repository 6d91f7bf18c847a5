/*
 * The container forwards its own clicks to its first child through a listener set when it is
 * built.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children

/**
 * FrameLayout that dispatches click events to its first child.
 */
class FocusAwareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        // A later setOnClickListener on this layout replaces the forwarding.
        setOnClickListener { clickFirstChild(it) }
    }

    private fun clickFirstChild(view: View) {
        // Only the first child receives the click, and nothing happens when there are no children.
        children.firstOrNull()?.performClick()
    }
}
