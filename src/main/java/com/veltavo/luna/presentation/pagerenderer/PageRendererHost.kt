package com.veltavo.luna.presentation.pagerenderer

import androidx.lifecycle.LifecycleOwner as b0
import androidx.lifecycle.ViewModelStoreOwner as t1

/**
 * Exposes the lifecycle owner and view model store that page rendering is scoped to.
 */
interface PageRendererHost {
    fun getLifecycleOwner(): b0
    val viewModelStoreOwner: t1
}
