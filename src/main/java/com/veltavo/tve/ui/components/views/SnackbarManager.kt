package com.veltavo.tve.ui.components.views

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows one short message at a time; a new one replaces the one showing. */
object SnackbarManager {
    private var currentToast: Toast? = null

    fun showToast(context: Context, @StringRes message: Int) {
        dismissCurrentToast()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun dismissCurrentToast() {
        currentToast?.cancel()
        currentToast = null
    }
}
