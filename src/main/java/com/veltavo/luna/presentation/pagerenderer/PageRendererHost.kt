/*
 * Contract for a page renderer's host, which supplies a lifecycle owner and a view-model store
 * owner.
 */
package com.veltavo.luna.presentation.pagerenderer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface PageRendererHost {
    fun getLifecycleOwner(): LifecycleOwner
    val viewModelStoreOwner: ViewModelStoreOwner
}
