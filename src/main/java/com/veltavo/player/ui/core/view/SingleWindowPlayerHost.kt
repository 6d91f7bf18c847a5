/*
 * Puts the overlay layout into an existing window as a full-size content view and shows or hides
 * it by changing its visibility, instead of opening a separate window.
 */
package com.veltavo.player.ui.core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window

internal class SingleWindowPlayerHost(
    context: Context,
    backPressedCallback: () -> Unit,
    override var dialogWindow: Window?,
) : BaseOverlay(context, backPressedCallback) {

    init {
        dialogWindow?.addContentView(
            overlayLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun show() {
        overlayLayout.visibility = View.VISIBLE
    }

    override fun dismiss() {
        overlayLayout.visibility = View.GONE
    }

    override fun release() {
        // Only drops the window reference. The overlay layout stays in the window's content.
        dialogWindow = null
    }
}
