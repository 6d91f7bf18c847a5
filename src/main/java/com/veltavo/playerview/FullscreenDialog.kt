/*
 * A full-screen themed dialog that borrows a view. show(view) records the view's parent, index and
 * layout params, detaches the view and makes it the dialog's content. Dismissing the dialog by any
 * route puts the view back into the same slot and then runs the optional dismiss action.
 */
package com.veltavo.playerview

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Full-screen window the player view moves into; on dismiss the view goes back where it was.
 */
class FullscreenDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private var playerView: View? = null
    private var originalParent: ViewGroup? = null
    private var originalIndex = 0
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    private var onDismissAction: (() -> Unit)? = null

    init {
        setOnDismissListener {
            restoreView()
            onDismissAction?.invoke()
        }
    }

    fun setOnDismissAction(action: () -> Unit) {
        onDismissAction = action
    }

    fun show(view: View) {
        val parent = view.parent as? ViewGroup
        originalParent = parent
        // A view with no parent has nothing to go back to; originalParent is then null, so this
        // index is never used.
        originalIndex = parent?.indexOfChild(view) ?: 0
        originalLayoutParams = view.layoutParams
        parent?.removeView(view)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerView = view
        show()
    }

    private fun restoreView() {
        val view = playerView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        originalParent?.addView(view, originalIndex, originalLayoutParams)
        playerView = null
    }
}
