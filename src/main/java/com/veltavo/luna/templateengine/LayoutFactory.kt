package com.veltavo.luna.templateengine

import android.view.ViewGroup
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider

/**
 * Makes the page view (a [TemplatePageController]) for pages drawn with the layout [layoutId].
 */
abstract class LayoutFactory(val layoutId: String) {

    abstract fun createPageRenderer(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: PageRendererHost,
        templateId: String,
        defaultLayoutManager: LayoutManagerProvider?
    ): TemplatePageController

    fun createView(viewContainer: ViewGroup, host: PageRendererHost, templateId: String): TemplatePageController =
        createPageRenderer(viewContainer, host, templateId, null)

    /** The page view for this factory's own layout. */
    fun createRenderer(viewContainer: ViewGroup, host: PageRendererHost): TemplatePageController =
        createView(viewContainer, host, layoutId)
}
