package com.veltavo.tve.presentation.fragments.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Hides the software keyboard for a given view.
     *
     * @param view The view that currently has focus (for example, an EditText).
     * @param activity The activity from which the keyboard will be hidden.
     */
    fun hideKeyboard(view: View, activity: Activity?) {
        // A null activity makes this a no-op. The view only supplies the window token, so it needs
        // to be attached to a window.
        activity?.let {
            // The safe cast leaves imm null if the service is not an InputMethodManager, and then
            // nothing is hidden.
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
