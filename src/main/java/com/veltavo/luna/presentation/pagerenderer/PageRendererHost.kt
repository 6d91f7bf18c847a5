package com.veltavo.luna.presentation.pagerenderer

import androidx.lifecycle.b0
import androidx.lifecycle.t1

/**
 * Exposes the lifecycle owner and view model store that page rendering is scoped to.
 */
internal interface PageRendererHost {
    fun getLifecycleOwner(): b0
    fun getViewModelStore(): t1
}
