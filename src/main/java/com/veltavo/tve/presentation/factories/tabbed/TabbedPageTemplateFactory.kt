/*
 * Offers a tabbed-page layout factory that builds a fresh TabbedPageTemplate for each renderer
 * request and lets it create the renderer.
 */
package com.veltavo.tve.presentation.factories.tabbed

import android.view.ViewGroup
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost
import com.veltavo.luna.templateengine.LayoutFactory
import com.veltavo.luna.templateengine.TemplatePageController
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider

/**
 * A [LayoutFactory] for tabbed pages that builds its renderer through [TabbedPageTemplate].
 */
class TabbedPageTemplateFactory(componentId: String, private val layoutManager: LayoutManagerProvider?) : LayoutFactory(componentId) {
    override fun createPageRenderer(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: PageRendererHost,
        templateId: String,
        defaultLayoutManager: LayoutManagerProvider?
    ): TemplatePageController {
        // The engine's defaultLayoutManager is not forwarded: only the constructor's layoutManager
        // reaches the template, and templateId becomes the template's componentId.
        return createTabbedPage(templateId, viewContainer, viewModelStoreLifecycleOwnerProvider)
    }

    private fun createTabbedPage(templateId: String, viewContainer: ViewGroup, provider: PageRendererHost) =
        TabbedPageTemplate(templateId, layoutManager).createRenderer(viewContainer, provider)
}
