package com.veltavo.tve.ui.components.views

import android.content.Context

/** Shows one custom toast at a time; a new one replaces the one showing. */
object SnackbarManager {
    var currentToast: CustomToast? = null

    /** Tracks if a custom snack bar has been shown, at least once. */
    var hasCustomSnackBarBeenShown: Boolean = false

    fun dismissCurrentToast() {
        // Safe call on the shared property; nothing happens when no toast exists or it is hidden.
        if (currentToast?.isShowing() == true) {
            currentToast?.dismiss()
        }
    }

    /**
     * Only one toast is tracked; any previous one is dismissed before the new one replaces it.
     */
    fun showToast(context: Context, text: Int) {
        currentToast?.dismiss()
        currentToast = CustomToast(context, context.getString(text))
        currentToast?.show()
    }
}
