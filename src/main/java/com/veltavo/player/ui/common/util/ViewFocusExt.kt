package com.veltavo.player.ui.common.util

import android.view.View

/**
 * Gives focus back to this view once it is laid out (D-pad navigation after a controls change);
 * a view that is not focusable is left alone.
 */
fun View.restoreFocus() {
    if (!isFocusable) return
    if (isLaidOut) requestFocus() else post { requestFocus() }
}
