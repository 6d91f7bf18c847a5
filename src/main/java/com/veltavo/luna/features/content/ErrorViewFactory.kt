/*
 * Contract for building the view shown for a failed page from its parent, the error state and a
 * retry callback.
 */
package com.veltavo.luna.features.content

import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.presentation.models.PageError

interface ErrorViewFactory {
    fun createView(parent: ViewGroup, errorState: PageError, retryHandler: () -> Unit) : View
}
