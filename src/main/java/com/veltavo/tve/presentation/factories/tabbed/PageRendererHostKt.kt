package com.veltavo.tve.presentation.factories.tabbed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost

/** The property forms the page templates read the host's owners under. */
val PageRendererHost.lifecycleOwner: LifecycleOwner
    get() = getLifecycleOwner()

val PageRendererHost.viewModelStore: ViewModelStoreOwner
    get() = viewModelStoreOwner
