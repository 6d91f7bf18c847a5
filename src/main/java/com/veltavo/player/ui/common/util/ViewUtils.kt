package com.veltavo.player.ui.common.util

import android.view.View

/**
 * Focus helpers for the player's views (D-pad navigation on TV).
 */
object ViewUtils {

    /** Once attached, a focusable view (the TV player container) takes focus for the D-pad. */
    fun setUpView(view: View) = view.restoreFocus()

    fun requestViewFocus(view: View) {
        view.requestFocus()
    }
}
